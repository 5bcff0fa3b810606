// Replacement for the Hyphenate chat SDK (com.hyphenate.chat), whose native library and server do not run here: only the members this app calls.
package com.hyphenate.chat;

/** Start-up options: the chat store's base URL and whether a remembered user is signed in again at init. */
public class EMOptions {
    private String restServer;
    private boolean autoLogin = true;

    public void setRestServer(String url) {
        restServer = url;
    }

    public String getRestServer() {
        return restServer;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean getAutoLogin() {
        return autoLogin;
    }
}
