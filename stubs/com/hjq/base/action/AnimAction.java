// Replacement for the "base" library (com.hjq.base), which no registry serves: only the members this app calls.
package com.hjq.base.action;

import com.hjq.base.R;

/** Window animation styles for dialogs and popups (styles in res/values/styles_base.xml). */
public interface AnimAction {

    /** Chosen from the gravity (dialogs) or the system default (popups). */
    int ANIM_DEFAULT = -1;

    /** No animation. */
    int ANIM_EMPTY = 0;

    int ANIM_SCALE = R.style.BaseScaleAnimStyle;

    int ANIM_IOS = R.style.BaseIOSAnimStyle;

    int ANIM_TOAST = android.R.style.Animation_Toast;

    int ANIM_TOP = R.style.BaseTopAnimStyle;

    int ANIM_BOTTOM = R.style.BaseBottomAnimStyle;

    int ANIM_LEFT = R.style.BaseLeftAnimStyle;

    int ANIM_RIGHT = R.style.BaseRightAnimStyle;
}
