/*
 * One tab of the bottom navigation bar. setData fills the label and both icons from an
 * MMBottomNavDataBean. selectItem swaps between the default and selected icons and applies the
 * bean's matching text colour; on select it plays a short scale-in and starts tavCircle's
 * animation, and on deselect it resets that animation. setMsgNum shows or hides a numeric badge.
 * setData must run before selectItem, because selectItem reads its colours from the stored bean.
 */
package com.hg.grzj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hg.grzj.R;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;

public class MMBottomNavItemView extends FrameLayout {
    private ImageView imgRes;
    private TextView tvName;
    private ShapeImageView imgResBig;
    private MMBottomNavView.MMBottomNavDataBean mmBottomNavDataBean;
    private TabAnimView tavCircle;
    private ShapeTextView stvMegNum;

    public MMBottomNavItemView(@NonNull Context context) {
        this(context,null);
    }

    public MMBottomNavItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MMBottomNavItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_mm_bottom_nav_item,this);
        tavCircle = findViewById(R.id.tav_circle);
        imgRes = findViewById(R.id.img_res);
        imgResBig = findViewById(R.id.img_res_big);
        tvName = findViewById(R.id.tv_name);
        stvMegNum = findViewById(R.id.stv_meg_num);
    }

    public void setData(MMBottomNavView.MMBottomNavDataBean mmBottomNavDataBean) {
        this.mmBottomNavDataBean = mmBottomNavDataBean;
        tvName.setText(mmBottomNavDataBean.getName());
        imgRes.setImageResource(mmBottomNavDataBean.getDefaultImageRes());
        imgResBig.setImageResource(mmBottomNavDataBean.getSelectImageRes());
    }

    public void setMsgNum(int num) {
        // Zero or negative counts hide the badge. Any positive count is shown as its decimal text
        // with no cap, so 5 shows "5" and 120 shows "120".
        if (num <= 0) {
            stvMegNum.setVisibility(GONE);
        }else {
            stvMegNum.setText(num+"");
            stvMegNum.setVisibility(VISIBLE);
        }
    }

    public void selectItem(boolean isSelect) {
        if (isSelect) {
            tvName.setTextColor(mmBottomNavDataBean.getSelectTextColor());
            imgResBig.setVisibility(VISIBLE);
            imgRes.setVisibility(GONE);
            // Grows the selected icon from 60% to 100% of its size around its centre over 100 ms.
            // Because fillAfter is false, the transform is dropped when the animation ends, at
            // which point the icon is at full size anyway.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.6f,1.0f,0.6f,1.0f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            scaleAnimation.setDuration(100);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnimation);
            animationSet.setDuration(100);
            animationSet.setFillAfter(false);
            imgResBig.startAnimation(animationSet);
            tavCircle.startAnim();
        }else {
            tvName.setTextColor(mmBottomNavDataBean.getDefaultTextColor());
            // Deselecting is immediate: the icons swap with no scale animation, and tavCircle is
            // reset rather than animated.
            imgResBig.setVisibility(GONE);
            imgRes.setVisibility(VISIBLE);
            tavCircle.resetAnim();
        }
    }
}
