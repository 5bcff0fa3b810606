package com.hg.grzj.other;

/**
 * Licence settings of the Baidu face SDK. These are placeholders: the licence is issued by Baidu
 * for the app's package and signature and is not part of this code.
 */
public final class Config {

    public static final String licenseID = "YOUR_FACE_LICENSE_ID";
    public static final String licenseFileName = "idl-license.face-android";
    public static final String keyName = "YOUR_FACE_KEY_NAME";

    private Config() {}
}
