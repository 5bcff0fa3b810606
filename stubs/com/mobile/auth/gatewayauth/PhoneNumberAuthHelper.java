// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.gatewayauth), a sign-in service that is not rebuilt: only the members this app calls.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One-click sign-in with the device's own number. The environment is available only when the
 * device reports its phone number (TelephonyManager.getLine1Number). getLoginToken then answers
 * through the listener on the main thread: first code 600001 (the sign-in page is up), then 600000
 * with the token "onekey:" + that number, which the app's server exchanges for that user's session.
 * Without a number it answers onTokenFailed with 600024. No page is drawn: its settings and custom
 * views are kept, and quitLoginPage / hideLoginLoading only close it in state. The SDK secret is
 * kept unchecked; no key is made.
 */
public class PhoneNumberAuthHelper {
    private static final String CODE_SUCCESS = "600000";
    private static final String CODE_PAGE_UP = "600001";
    private static final String CODE_ENV_UNAVAILABLE = "600024";
    private static final String TOKEN_PREFIX = "onekey:";

    private static PhoneNumberAuthHelper instance;

    private Context context;
    private final PnsReporter reporter = new PnsReporter();
    private final Map<String, AuthRegisterViewConfig> customViews = new LinkedHashMap<>();
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig uiConfig;
    private String sdkInfo;
    private boolean userControlsCancel;
    private boolean dayLight;
    private boolean landscapeFullScreen;
    private boolean expandCheckedScope;
    private boolean pageShown;
    private boolean loading;

    private PhoneNumberAuthHelper() {
    }

    /** The one helper, now working with this context and answering to this listener. */
    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.context = context.getApplicationContext();
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** True when the device reports its own phone number. */
    public boolean checkEnvAvailable() {
        return phoneNumber() != null;
    }

    /** Opens the (state-only) sign-in page and answers with the token for the device's number. */
    public void getLoginToken(Context context, int timeoutMillis) {
        String number = phoneNumber();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            if (number == null) {
                answer(false, CODE_ENV_UNAVAILABLE, "phone number not available", "");
                return;
            }
            pageShown = true;
            loading = true;
            answer(true, CODE_PAGE_UP, "login page shown", "");
            mainHandler.post(() -> {
                loading = false;
                answer(true, CODE_SUCCESS, "token issued", TOKEN_PREFIX + number);
            });
        });
    }

    public void hideLoginLoading() {
        loading = false;
    }

    public void quitLoginPage() {
        loading = false;
        pageShown = false;
    }

    public void userControlAuthPageCancel() {
        userControlsCancel = true;
    }

    public void setAuthPageUseDayLight(boolean enabled) {
        dayLight = enabled;
    }

    public void keepAuthPageLandscapeFullSreen(boolean enabled) {
        landscapeFullScreen = enabled;
    }

    public void expandAuthPageCheckedScope(boolean enabled) {
        expandCheckedScope = enabled;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    /** This app registers no views from XML, so there is nothing to remove. */
    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
        customViews.clear();
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        customViews.put(name, config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /** The device's own number, or null when it reports none or may not be asked. */
    private String phoneNumber() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        try {
            String number = tm.getLine1Number();
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    private void answer(boolean success, String code, String msg, String token) {
        String json;
        try {
            json = new JSONObject().put("code", code).put("msg", msg).put("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        reporter.log((success ? "success " : "failed ") + json);
        TokenResultListener l = listener;
        if (l == null) {
            return;
        }
        if (success) {
            l.onTokenSuccess(json);
        } else {
            l.onTokenFailed(json);
        }
    }
}
