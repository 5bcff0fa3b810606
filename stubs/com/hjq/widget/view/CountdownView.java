// Replacement for the widget module (com.hjq.widget), which no registry serves: only the members this app calls.
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button for "send code": {@link #start()} disables it and shows the seconds left,
 * once a second; at zero (or on {@link #stop()}) its own text comes back and it is enabled again.
 */
public class CountdownView extends TextView {

    private static final int TOTAL_SECONDS = 60;

    private CharSequence mIdleText;
    private int mSecondsLeft;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mSecondsLeft <= 0) {
                stop();
                return;
            }
            setText(mSecondsLeft + " s");
            mSecondsLeft--;
            postDelayed(this, 1000);
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (!mRunning) {
            mIdleText = getText();
            mRunning = true;
        }
        removeCallbacks(mTick);
        mSecondsLeft = TOTAL_SECONDS;
        setEnabled(false);
        mTick.run();
    }

    public void stop() {
        removeCallbacks(mTick);
        if (mRunning) {
            mRunning = false;
            setText(mIdleText);
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
