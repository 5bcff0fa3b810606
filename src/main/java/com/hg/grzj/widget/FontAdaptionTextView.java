/*
 * A TextView that, after the normal measure pass, rescales its text size so that text which
 * wrapped onto several lines would fit on one line across the measured width.
 */
package com.hg.grzj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FontAdaptionTextView extends TextView {
    public FontAdaptionTextView(Context context) {
        super(context);
    }

    public FontAdaptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontAdaptionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero width would give a scale of zero, so nothing changes until the view has been
        // given a width.
        if (getMeasuredWidth() == 0){
            return;
        }
        // Only wrapped text is rescaled, and each line adds its own width plus both paddings. For
        // example, a measured width of 300 px and two 250 px lines with no padding give a total of
        // 500, a scale of 0.6, and 30 px text becomes 18 px. The new size is set in pixels because
        // getTextSize returns pixels.
        if (getLayout().getLineCount() > 1) {
            //文本总宽度
            float bodyTextViewWidth = 0;
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            for (int i = 0; i < getLayout().getLineCount(); i++) {
                bodyTextViewWidth += paddingLeft + paddingRight + getLayout().getLineWidth(i);
            }
            float scale = getMeasuredWidth() / bodyTextViewWidth;
            //根据比例计算出实际字体大小
            float realTextSize = getTextSize() * scale;
            setTextSize(TypedValue.COMPLEX_UNIT_PX,realTextSize);
        }
    }
}
