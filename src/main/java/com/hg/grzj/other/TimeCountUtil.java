package com.hg.grzj.other;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the "get code" button: disabled and counting seconds until it may send again.
 */
public class TimeCountUtil extends CountDownTimer {

    private final TextView mView;

    public TimeCountUtil(long millisInFuture, TextView view) {
        super(millisInFuture, 1000);
        mView = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mView.setEnabled(false);
        mView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mView.setEnabled(true);
        mView.setText("重新获取");
    }
}
