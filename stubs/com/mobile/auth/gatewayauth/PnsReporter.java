// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.gatewayauth), a sign-in service that is not rebuilt: only the members this app calls.
package com.mobile.auth.gatewayauth;

import android.util.Log;

/** Logs the helper's answers while the logger is enabled. */
public class PnsReporter {
    private boolean loggerEnabled;

    public void setLoggerEnable(boolean enabled) {
        loggerEnabled = enabled;
    }

    void log(String message) {
        if (loggerEnabled) {
            Log.d("PhoneNumberAuthHelper", message);
        }
    }
}
