// Replacement for TitleBar (com.hjq.bar), which no registry serves: only the members this app calls.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A bar with a left view (a back "<" by default), a centred title and a right view.
 * Clicks on them go to the {@link OnTitleBarListener}.
 */
public class TitleBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(48));

        mLeftView = newTextView(Gravity.START | Gravity.CENTER_VERTICAL, 16);
        mTitleView = newTextView(Gravity.CENTER, 18);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
        mRightView = newTextView(Gravity.END | Gravity.CENTER_VERTICAL, 15);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyleAttr, 0);
        mTitleView.setText(a.getString(R.styleable.TitleBar_barTitle));
        String leftTitle = a.getString(R.styleable.TitleBar_barLeftTitle);
        int leftIcon = a.getResourceId(R.styleable.TitleBar_barLeftIcon, 0);
        boolean backButton = a.getBoolean(R.styleable.TitleBar_barBackButton, true);
        mRightView.setText(a.getString(R.styleable.TitleBar_barRightTitle));
        int rightIcon = a.getResourceId(R.styleable.TitleBar_barRightIcon, 0);
        a.recycle();

        if (leftTitle != null) {
            mLeftView.setText(leftTitle);
        } else if (backButton && leftIcon == 0) {
            // With no left text or icon, this stub shows the back button as the text "<", where
            // TitleBar draws a back-arrow icon.
            mLeftView.setText("<");
        }
        mLeftView.setCompoundDrawablesRelativeWithIntrinsicBounds(leftIcon, 0, 0, 0);
        if (TextUtils.isEmpty(mLeftView.getText()) && leftIcon == 0) {
            mLeftView.setVisibility(GONE);
        }
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, rightIcon, 0);

        mLeftView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onLeftClick(v);
            }
        });
        mTitleView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTitleClick(v);
            }
        });
        mRightView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRightClick(v);
            }
        });

        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private TextView newTextView(int gravity, int textSizeSp) {
        TextView view = new TextView(getContext());
        view.setGravity(gravity);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setPadding(dp(15), 0, dp(15), 0);
        view.setCompoundDrawablePadding(dp(5));
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }
}
