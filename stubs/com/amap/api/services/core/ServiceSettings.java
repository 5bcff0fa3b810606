// Replacement for AMap's search SDK (com.amap.api.services), whose servers can't be reached: only the members this app calls.
package com.amap.api.services.core;

import android.content.Context;

/**
 * The real SDK needs the user's privacy consent before it contacts AMap's servers; this
 * replacement answers from a local place list and contacts no server, so there is nothing to gate.
 */
public final class ServiceSettings {
    private ServiceSettings() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
