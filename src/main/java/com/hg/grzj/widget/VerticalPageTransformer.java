/*
 * Page transformer that cancels ViewPager's sideways slide and moves each page up or down instead.
 */
package com.hg.grzj.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class VerticalPageTransformer  implements ViewPager.PageTransformer{

    @Override
    public void transformPage(@NonNull View view, float position) {
        // Pages more than one page away are left as they are.
        if (position >= -1 && position <= 1) {
            //水平方向平移，使之反向滚动
            view.setTranslationX(view.getWidth() * -position);
            //竖直方向平移，使之产生翻上去或翻下来的效果
            float yPosition = position * view.getHeight();
            view.setTranslationY(yPosition);
        }
    }


}
