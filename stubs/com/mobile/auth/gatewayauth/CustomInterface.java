// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.gatewayauth), a sign-in service that is not rebuilt: only the members this app calls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

/** Called when a view the app added to the sign-in page is tapped. */
public interface CustomInterface {

    void onClick(Context context);
}
