package com.hg.grzj.easeutil;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.db.DbUserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.Map;

/**
 * Background loop: fetches the nickname and avatar of the queued chat users from the chat
 * server, keeps them in the local user table and posts "refresh_user" with each user name so
 * open screens redraw. Runs until its thread is interrupted.
 */
public class FetchUserRunnable implements Runnable {

    @Override
    public void run() {
        FetchUserInfoList list = FetchUserInfoList.getInstance();
        while (!Thread.currentThread().isInterrupted()) {
            List<String> userIds;
            try {
                userIds = list.takeUserIds();
            } catch (InterruptedException e) {
                return;
            }
            fetch(userIds);
        }
    }

    private void fetch(List<String> userIds) {
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(userIds.toArray(new String[0]),
                new EMValueCallBack<Map<String, EMUserInfo>>() {
                    @Override
                    public void onSuccess(Map<String, EMUserInfo> users) {
                        if (users == null) return;
                        for (EMUserInfo info : users.values()) {
                            save(info);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        // the names stay unknown until a screen asks for them again
                    }
                });
    }

    private void save(EMUserInfo info) {
        EaseUser user = new EaseUser();
        user.setUsername(info.getUserId());
        user.setNickname(info.getNickname() == null ? "" : info.getNickname());
        user.setAvatar(info.getAvatarUrl() == null ? "" : info.getAvatarUrl());
        DbUserHelper helper = DbUserHelper.getInstance();
        if (helper.isExistence(info.getUserId())) {
            helper.updateUser(user);
        } else {
            helper.insertUser(user);
        }
        LiveEventBus.get("refresh_user").post(info.getUserId());
    }
}
