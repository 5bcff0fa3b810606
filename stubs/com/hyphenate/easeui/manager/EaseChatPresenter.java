// Replacement for the EaseIMKit UI kit (com.hyphenate.easeui), built on the Hyphenate SDK replacement: only the members this app calls or overrides.
package com.hyphenate.easeui.manager;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/** Base of the app's presenter that EaseIM registers as a message listener. */
public abstract class EaseChatPresenter implements EMMessageListener {
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
    }
}
