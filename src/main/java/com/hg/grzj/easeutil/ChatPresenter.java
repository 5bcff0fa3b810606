package com.hg.grzj.easeutil;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.manager.EaseChatPresenter;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

/**
 * Registered by HxInitHelper: hears every chat message received while signed in and tells the
 * screens, "receive_msg" for the conversation lists and "refresh_msg" for the unread badge.
 */
public class ChatPresenter extends EaseChatPresenter {
    private static final ChatPresenter INSTANCE = new ChatPresenter();

    public static ChatPresenter getInstance() {
        return INSTANCE;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        LiveEventBus.get("receive_msg").post("");
        LiveEventBus.get("refresh_msg").post("");
    }
}
