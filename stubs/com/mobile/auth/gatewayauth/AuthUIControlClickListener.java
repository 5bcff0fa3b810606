// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.gatewayauth), a sign-in service that is not rebuilt: only the members this app calls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Called for taps on the sign-in page's own controls: a code and a JSON text with details. */
public interface AuthUIControlClickListener {

    void onClick(String code, Context context, String jsonString);
}
