/*
 * Sets up the chat UI kit. It registers the chat presenter, fixed notification settings and a user
 * profile provider, opens the local user database, and starts a background thread running
 * FetchUserRunnable. Profile lookups are answered from saved login data for the current user and
 * from the database for everyone else, and ids with missing or stale data are queued on
 * FetchUserInfoList. init must run before any lookup, because getUserInfo reads the fields that
 * init assigns.
 */
package com.hg.grzj.easeutil;

import android.content.Context;
import android.util.Log;

import com.hg.grzj.other.SpConfigUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.db.DbUserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseSettingsProvider;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;

public class HxInitHelper {
    private static HxInitHelper mInstance;
    private Thread fetchUserTread;
    private FetchUserRunnable fetchUserRunnable;
    private FetchUserInfoList fetchUserInfoList;
    private DbUserHelper dbUserHelper;

    private HxInitHelper() {

    }

    /**
     * Double-checked locking creates the single instance lazily; the constructor is private, so
     * this method is the only way to get it.
     */
    public static HxInitHelper getInstance() {
        if (mInstance == null) {
            synchronized (HxInitHelper.class) {
                if (mInstance == null) {
                    mInstance = new HxInitHelper();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        initEaseUI(context);
        initSql(context);

        fetchUserInfoList = FetchUserInfoList.getInstance();
        fetchUserRunnable = new FetchUserRunnable();
        fetchUserTread = new Thread(fetchUserRunnable);
        // Calling init again starts a second thread and reassigns every field.
        fetchUserTread.start();
    }

    private void initSql(Context context) {
        dbUserHelper = DbUserHelper.getInstance();
        dbUserHelper.init(context);
    }

    private void initEaseUI(Context context) {
        EaseIM.getInstance().addChatPresenter(ChatPresenter.getInstance());
        EaseIM.getInstance()
                // set settings provider
                .setSettingsProvider(new EaseSettingsProvider() {

                    // For every message, notifications and sound are allowed and vibration is
                    // refused, whatever the sender or content.
                    @Override
                    public boolean isMsgNotifyAllowed(EMMessage message) {
                        return true;
                    }

                    @Override
                    public boolean isMsgSoundAllowed(EMMessage message) {
                        return true;
                    }

                    @Override
                    public boolean isMsgVibrateAllowed(EMMessage message) {
                        return false;
                    }

                    @Override
                    public boolean isSpeakerOpened() {
                        return true;
                    }
                })
                // set user profile provider
                .setUserProvider(new EaseUserProfileProvider() {

                    @Override
                    public EaseUser getUser(String username) {
                        Log.e("username=", username);
                        return getUserInfo(username);
                    }
                });
    }

    private EaseUser getUserInfo(String username) {
        EaseUser currentUser = null;
        EaseUser user = null;
        // username must not be null, because equals is called on it; the current user's profile
        // comes from stored login data, not the database.
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            currentUser = new EaseUser();
            currentUser.setAvatar(SpConfigUtil.INSTANCE.getUserIcon());
            currentUser.setNickname(SpConfigUtil.INSTANCE.getUserName());
            return currentUser;
        }
        if (dbUserHelper.isExUser(username)) {
            // get user infomation from db
            user = dbUserHelper.queryUserByUserIdFromEaseUser(username);
            // Rows older than 60,000 ms are still returned but also queued for refresh; a row
            // modified 90 s ago gives 90,000 > 60,000 and is queued.
            if (System.currentTimeMillis() - user.getLastModifyTimestamp() > 60 * 1000) { // modify time over 1 minute
                fetchUserInfoList.addUserId(username);
            }
            return user;
        } else {
            // Unknown users are queued for fetching and null is returned, so the UI kit has no
            // profile for them on this call.
            fetchUserInfoList.addUserId(username);
        }
        return user;
    }


}
