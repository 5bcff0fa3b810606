package com.hg.grzj.other;

/**
 * Settings and state about the signed-in user.
 */
public final class AppUserConfig {

    /** Avatar shown when the user has none: a file served by the app's server. */
    public static final String DEFAULT_USER_ICON = "http://127.0.0.1:8080/files/default_avatar.png";

    /** Real-name status of the signed-in user as the server reports it; 1 = verified. */
    public static int USER_AUTH_NAME_STATUS = 0;

    private AppUserConfig() {}
}
