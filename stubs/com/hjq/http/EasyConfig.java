// Replacement for EasyHttp (com.hjq.http), which no registry serves: only the members this app calls.
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/** The shared settings of every request: client, server, handler and headers. */
public final class EasyConfig {

    private static volatile EasyConfig sInstance;

    public static EasyConfig getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("EasyConfig is not set up: call EasyConfig.with(client)...into() first");
        }
        return sInstance;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    private final OkHttpClient mClient;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private String mServer = "";
    private IRequestHandler mHandler;
    private boolean mLogEnabled;

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public EasyConfig setServer(String server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    /** Sent with every later request; a name added again replaces the old value. */
    public EasyConfig addHeader(String name, String value) {
        synchronized (mHeaders) {
            mHeaders.put(name, value);
        }
        return this;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    /**
     * Stores the settings without any check, so a null handler or an empty server passes here;
     * EasyHttp's into throws IllegalArgumentException when the client, server or handler is
     * missing.
     */
    public void into() {
        sInstance = this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public String getServer() {
        return mServer;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public Map<String, String> getHeaders() {
        synchronized (mHeaders) {
            return new LinkedHashMap<>(mHeaders);
        }
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }
}
