/*
 * Title bar that inflates a layout with a back icon, a title, right-hand text, a right icon and a
 * divider line, then styles them from XML attributes. The constructor's order matters: the views
 * are looked up first, the attributes are then applied to them, and last the back icon gets a
 * default click that calls onBackPressed on the hosting Activity. The right text and right icon
 * are made visible only when an attribute supplies them. The public setters change the background,
 * the title text or the title color at runtime, or replace the back click.
 */
package com.hg.grzj.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.hg.grzj.R;

public class TitleView extends FrameLayout {
    /**
     * Default passed to getResourceId for the right icon. initAttrs compares against it to decide
     * whether to show the icon at all.
     */
    private static final int NO_RES_VAL = -777;
    private RelativeLayout rlContainer;
    private ImageView imgBack;
    private TextView tvTitle;
    private ImageView imgRightIcon;
    private TextView tvRight;
    private View vLine;

    private int mBgColor;
    private int mBackIconColor;
    private int mTitleTextColor;
    private int mRightTitleColor;
    private String mTitleText;
    private String mRightTitleText;
    private boolean mHasLine;
    private int mRightIcon;
    private boolean mShowBackIcon = true;
    private float mTitleTextSize;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_title, this);
        // initView must run before initAttrs, because initAttrs writes into the views it looks up
        // and those fields would still be null.
        initView();
        initAttrs(context, attrs);
        initDefaultListener();
    }


    private void initDefaultListener() {
        imgBack.setOnClickListener(v -> {
            // If the context is not an Activity, the default back click does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    /**
     * 初始化view属性
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        mBgColor = typedArray.getColor(2, getResources().getColor(R.color.white));
        mBackIconColor = typedArray.getColor(1, getResources().getColor(R.color.colorTitleBack));
        mTitleTextColor = typedArray.getColor(9, getResources().getColor(R.color.colorTitle));
        mRightTitleColor = typedArray.getColor(6, getResources().getColor(R.color.colorTitle));
        mTitleText = typedArray.getString(8);
        mShowBackIcon = typedArray.getBoolean(7, true);
        mHasLine = typedArray.getBoolean(3, false);
        mRightTitleText = typedArray.getString(5);
        mRightIcon = typedArray.getResourceId(4, NO_RES_VAL);
        // A size of 0, which is the default, keeps the layout's own text size. A positive value is
        // applied in pixels, because getDimension has already converted it to pixels.
        mTitleTextSize = typedArray.getDimension(13, 0);
        typedArray.recycle();
        if (mTitleTextSize > 0) {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        }
        rlContainer.setBackgroundColor(mBgColor);

        vLine.setVisibility(mHasLine ? VISIBLE : GONE);
        // An empty or missing title keeps the text the layout defines. The title color is applied
        // in either case.
        if (!TextUtils.isEmpty(mTitleText)) {
            tvTitle.setText(mTitleText);
        }
        tvTitle.setTextColor(mTitleTextColor);

        // The right text and its color are applied only when text is present. Otherwise tvRight
        // keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(mRightTitleText)) {
            tvRight.setText(mRightTitleText);
            tvRight.setTextColor(mRightTitleColor);
            tvRight.setVisibility(VISIBLE);
        }

        if (mRightIcon != NO_RES_VAL) {
            imgRightIcon.setImageResource(mRightIcon);
            imgRightIcon.setVisibility(VISIBLE);
        }
        if (mShowBackIcon) {
            // The back arrow vector is tinted with the back icon color. If it cannot be created,
            // the image view keeps the drawable from the layout.
            VectorDrawableCompat backDrawable = VectorDrawableCompat.create(getResources(), R.drawable.svg_back, getContext().getTheme());
            if (backDrawable != null) {
                backDrawable.setTint(mBackIconColor);
                imgBack.setImageDrawable(backDrawable);
            }
        } else {
            // Hiding the back icon also removes the target of the default back click.
            imgBack.setVisibility(GONE);
        }
    }

    private void initView() {
        rlContainer = findViewById(R.id.rl_container);
        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);
        imgRightIcon = findViewById(R.id.img_right_icon);
        tvRight = findViewById(R.id.tv_right);
        vLine = findViewById(R.id.v_line);
    }

    public void setTitleBgColor(int color) {
        this.mBgColor = color;
        rlContainer.setBackgroundColor(mBgColor);
    }

    /**
     * Unlike setTitleTextColor, this setter does not store the new text in its field.
     */
    public void setTitleText(String titleText) {
        tvTitle.setText(titleText);
    }

    public void setTitleTextColor(int titleTextColor) {
        this.mTitleTextColor = titleTextColor;
        tvTitle.setTextColor(this.mTitleTextColor);
    }

    /**
     * Replaces the default back-press listener set in the constructor.
     */
    public void setBackClickListener(OnClickListener listener) {
        imgBack.setOnClickListener(listener);
    }

}
