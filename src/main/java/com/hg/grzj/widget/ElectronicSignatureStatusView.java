/*
 * A three-step progress indicator in which each step is an image with a label. setStatus sets the
 * selected state on every step up to the given one and clears it on the rest. Images of steps not
 * yet reached are inset by 10 px of padding on every side, while reached steps get no padding.
 */
package com.hg.grzj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hg.grzj.R;

public class ElectronicSignatureStatusView extends FrameLayout {
    private ImageView imgOne;
    private TextView tvOne;
    private ImageView imgTwo;
    private TextView tvTwo;
    private ImageView imgThree;
    private TextView tvThree;


    public ElectronicSignatureStatusView(@NonNull Context context) {
        this(context,null);
    }

    public ElectronicSignatureStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ElectronicSignatureStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_electronicsignaturestatus,this);
        imgOne = findViewById(R.id.img_one);
        tvOne = findViewById(R.id.tv_one);
        imgTwo = findViewById(R.id.img_two);
        tvTwo = findViewById(R.id.tv_two);
        imgThree = findViewById(R.id.img_three);
        tvThree = findViewById(R.id.tv_three);
    }

    /**
     * status 1 ： 第一步
     *        2 ： 第二步
     *        3 ： 第三步
     * @param status
     */
    public void setStatus(int status) {
        // Values of 1 or less, including 0 and negatives, count as step one. Only step one is
        // selected and unpadded, and steps two and three are unselected and inset.
        if (status <= 1) {
            imgTwo.setPadding(10,10,10,10);
            imgThree.setPadding(10,10,10,10);
            imgOne.setPadding(0,0,0,0);
            imgOne.setSelected(true);
            tvOne.setSelected(true);
            imgTwo.setSelected(false);
            tvTwo.setSelected(false);
            imgThree.setSelected(false);
            tvThree.setSelected(false);
        } else if (status <= 2) {
            // At status 2, steps one and two are reached, so both lose their padding and are
            // selected. Only step three stays inset and unselected.
            imgTwo.setPadding(0,0,0,0);
            imgThree.setPadding(10,10,10,10);
            imgOne.setPadding(0,0,0,0);
            imgOne.setSelected(true);
            tvOne.setSelected(true);
            imgTwo.setSelected(true);
            tvTwo.setSelected(true);
            imgThree.setSelected(false);
            tvThree.setSelected(false);
        } else if (status <= 3) {
            // Status 3 selects every step and removes all padding. Values above 3 match no branch,
            // so the views keep whatever state the previous call left.
            imgTwo.setPadding(0,0,0,0);
            imgThree.setPadding(0,0,0,0);
            imgOne.setPadding(0,0,0,0);
            imgOne.setSelected(true);
            tvOne.setSelected(true);
            imgTwo.setSelected(true);
            tvTwo.setSelected(true);
            imgThree.setSelected(true);
            tvThree.setSelected(true);
        }
    }
}
