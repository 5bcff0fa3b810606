package com.hg.grzj.other;

import com.hjq.http.EasyConfig;

/**
 * App-wide settings.
 */
public final class AppConfig {

    /** The app id registered with WeChat's open platform; set the real one here. */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private AppConfig() {}

    /** This build is a debug build: logging is on. */
    public static boolean isLogEnable() {
        return true;
    }

    public static String getWXAppId() {
        return WX_APP_ID;
    }

    /** An agreement page (userAgreement, privacyAgreement, ...): the server's address is the setting. */
    public static String getAgreementUrl(String name) {
        return EasyConfig.getInstance().getServer() + "/agreement/" + name;
    }
}
