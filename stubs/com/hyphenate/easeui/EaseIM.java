// Replacement for the EaseIMKit UI kit (com.hyphenate.easeui), built on the Hyphenate SDK replacement: only the members this app calls or overrides.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.manager.EaseChatPresenter;
import com.hyphenate.easeui.provider.EaseSettingsProvider;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;

/** Starts the chat SDK and holds the app's providers for the kit's screens. */
public class EaseIM {
    private static final EaseIM INSTANCE = new EaseIM();
    private EaseSettingsProvider settingsProvider;
    private EaseUserProfileProvider userProvider;

    public static EaseIM getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, EMOptions options) {
        EMClient.getInstance().init(context, options);
        return true;
    }

    /** The presenter hears every message received while signed in. */
    public EaseIM addChatPresenter(EaseChatPresenter presenter) {
        EMClient.getInstance().chatManager().addMessageListener(presenter);
        return this;
    }

    public EaseIM setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
        return this;
    }

    public EaseIM setUserProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
        return this;
    }

    public EaseUserProfileProvider getUserProvider() {
        return userProvider;
    }
}
