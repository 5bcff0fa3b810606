/*
 * Draws a 3-column grid of TextView keys built in code from KEYS and turns each tap into one
 * listener call. The delete key calls onDelLister, the finish key calls onDownLister, and every
 * other key calls onNumLister with its text. With no listener set, taps are ignored.
 */
package com.hg.grzj.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * A number pad: 1-9, ".", 0, delete, and a "完成" key. Keys are reported to the listener
 * (onNumLister with the digit or ".", onDelLister, onDownLister).
 */
public class NumKeyboard extends GridLayout {

    /**
     * Twelve keys fill four rows of three; the thirteenth and last key sits alone on a fifth row.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "删除", "完成"};

    private NumKeyBoardLister mListener;

    public NumKeyboard(Context context) {
        this(context, null);
    }

    public NumKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        setBackgroundColor(Color.parseColor("#F5F5F7"));
        // Each key is 50dp tall, converted to pixels for this display.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        for (int i = 0; i < KEYS.length; i++) {
            String key = KEYS[i];
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setGravity(Gravity.CENTER);
            keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            keyView.setTextColor(Color.parseColor("#333333"));
            keyView.setBackgroundColor(Color.WHITE);
            // The last key (完成) takes the whole bottom row.
            boolean last = i == KEYS.length - 1;
            // Column weight 1 with width 0 shares a row's width equally among its keys.
            LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, last ? 3 : 1, 1f));
            params.width = 0;
            params.height = height;
            // The 1px gaps let the grey background show through as grid lines between the white
            // keys.
            params.setMargins(1, 1, 1, 1);
            addView(keyView, params);
            keyView.setOnClickListener(v -> onKey(key));
        }
    }

    private void onKey(String key) {
        if (mListener == null) {
            return;
        }
        // Keys are matched on their text, so renaming a label in KEYS requires changing the
        // matching case here too.
        switch (key) {
            case "删除":
                mListener.onDelLister();
                break;
            case "完成":
                mListener.onDownLister();
                break;
            default:
                mListener.onNumLister(key);
                break;
        }
    }

    public void setOnNumKeyBoardLister(NumKeyBoardLister listener) {
        mListener = listener;
    }

    public interface NumKeyBoardLister {

        /** A digit or "." was pressed. */
        void onNumLister(String num);

        void onDelLister();

        void onDownLister();
    }
}
