// Replacement for the widget module (com.hjq.widget), which no registry serves: only the members this app calls.
package com.hjq.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.widget.R;

/** A settings row: a label on the left and a value (with an optional icon after it) on the right. */
public class SettingBar extends LinearLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        setPadding(dp(15), dp(12), dp(15), dp(12));

        mLeftView = new TextView(context);
        mLeftView.setTextColor(Color.parseColor("#333333"));
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightView = new TextView(context);
        mRightView.setTextColor(Color.parseColor("#999999"));
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRightView.setSingleLine(true);
        mRightView.setEllipsize(TextUtils.TruncateAt.END);
        mRightView.setCompoundDrawablePadding(dp(5));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingBar, defStyleAttr, 0);
        mLeftView.setText(a.getString(R.styleable.SettingBar_bar_leftText));
        mRightView.setText(a.getString(R.styleable.SettingBar_bar_rightText));
        // Only these three bar_ attributes are read; the library's SettingBar also takes left
        // icons, text styles and a divider line, which this stub ignores.
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, a.getResourceId(R.styleable.SettingBar_bar_rightDrawable, 0), 0);
        a.recycle();

        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams rightParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        rightParams.setMarginStart(dp(10));
        addView(mRightView, rightParams);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setRightText(CharSequence text) {
        mRightView.setText(text);
    }

    public CharSequence getRightText() {
        return mRightView.getText();
    }
}
