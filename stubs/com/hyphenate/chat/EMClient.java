// Replacement for the Hyphenate chat SDK (com.hyphenate.chat), whose native library and server do not run here: only the members this app calls.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Signs a user in to the app's chat store over HTTP and, while signed in, polls it every two
 * seconds for new messages. All network work runs on one background thread, where the callbacks
 * fire too.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private static final String PREFS = "em_client";
    private static final String KEY_USER = "last_user";
    private static final long POLL_MS = 2000;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "em-client");
        t.setDaemon(true);
        return t;
    });
    private final ImHttp http = new ImHttp();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager(this);
    private Context context;
    private volatile String currentUser;
    private ScheduledFuture<?> polling;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Takes the server address from the options and signs the remembered user in again. */
    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        PathUtil.getInstance().initDirs(new File(this.context.getFilesDir(), "hyphenate"));
        if (options != null && options.getRestServer() != null) {
            setServerUrl(options.getRestServer());
        }
        String last = prefs().getString(KEY_USER, null);
        // The remembered user counts as signed in without asking the server, while the SDK's
        // auto-login reconnects to its server.
        if (last != null && (options == null || options.getAutoLogin())) {
            currentUser = last;
            startPolling();
        }
    }

    public void setServerUrl(String url) {
        http.setBaseUrl(url);
    }

    public void login(String username, String password, EMCallBack callback) {
        executor.execute(() -> {
            if (currentUser != null) {
                callback.onError(EMError.USER_ALREADY_LOGIN, "User is already login");
                return;
            }
            Map<String, String> body = new HashMap<>();
            body.put("username", username);
            body.put("password", password);
            try {
                http.post("/im/login", body);
            } catch (ImHttp.Failure f) {
                callback.onError(f.code, f.getMessage());
                return;
            }
            currentUser = username;
            if (context != null) {
                prefs().edit().putString(KEY_USER, username).apply();
            }
            chatManager.refresh(false);
            startPolling();
            callback.onSuccess();
        });
    }

    /**
     * unbindToken is ignored; the SDK uses it to unbind the device's push token.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        executor.execute(() -> {
            stopPolling();
            currentUser = null;
            if (context != null) {
                prefs().edit().remove(KEY_USER).apply();
            }
            chatManager.clear();
            callback.onSuccess();
        });
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    public boolean isLoggedInBefore() {
        return context != null && prefs().getString(KEY_USER, null) != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }

    ImHttp http() {
        return http;
    }

    void execute(Runnable task) {
        executor.execute(task);
    }

    private synchronized void startPolling() {
        if (polling == null) {
            // New messages come only from this poll, unlike the SDK, which keeps a connection that
            // pushes them.
            polling = executor.scheduleWithFixedDelay(() -> chatManager.refresh(true), POLL_MS, POLL_MS, TimeUnit.MILLISECONDS);
        }
    }

    private synchronized void stopPolling() {
        if (polling != null) {
            polling.cancel(false);
            polling = null;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
