// Replacement for TitleBar (com.hjq.bar), which no registry serves: only the members this app calls.
package com.hjq.bar;

import android.view.View;

/** Receives clicks on the three parts of a {@link TitleBar}. */
public interface OnTitleBarListener {

    default void onLeftClick(View view) {}

    default void onTitleClick(View view) {}

    default void onRightClick(View view) {}
}
