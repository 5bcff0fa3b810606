package com.hg.grzj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The bottom tab's selection mark: it pops in when its tab is selected and resets when not. */
public class TabAnimView extends View {

    public TabAnimView(Context context) {
        super(context);
    }

    public TabAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        animate().cancel();
        setScaleX(0f);
        setScaleY(0f);
        setAlpha(1f);
        animate().scaleX(1f).scaleY(1f).setDuration(250).start();
    }

    public void resetAnim() {
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(0f);
    }
}
