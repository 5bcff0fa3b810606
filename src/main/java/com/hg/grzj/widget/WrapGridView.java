/*
 * GridView that, when its height is wrap_content, measures with a very large at-most height, so
 * every row is laid out and not just a scrolling window. Any other height is measured normally.
 */
package com.hg.grzj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WrapGridView extends GridView {

    public WrapGridView(Context context) {
        super(context);
    }

    public WrapGridView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    public WrapGridView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec;
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            //重写高度测量参数，使其展开全部内容
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        } else {
            expandSpec = heightMeasureSpec;
        }


        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
