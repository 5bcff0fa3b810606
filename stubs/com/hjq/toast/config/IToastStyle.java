// Replacement for Toaster (com.hjq.toast), which no registry serves: only the members this app calls.
package com.hjq.toast.config;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Makes the view of a toast. The text goes into the view itself when it is a TextView, else
 * into its child with id {@code android.R.id.message}.
 */
public interface IToastStyle<V extends View> {

    V createView(Context context);

    default int getGravity() {
        return Gravity.CENTER;
    }

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 0;
    }
}
