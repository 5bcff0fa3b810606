/*
 * A filter chip with one label whose text and three colours come from XML attributes.
 * setFilterSelect switches between the selected background with the selected text colour and a
 * transparent background with the default text colour. setFilterName replaces the label after
 * inflation.
 */
package com.hg.grzj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hg.grzj.R;
import com.hjq.shape.layout.ShapeFrameLayout;

public class HomeFilterItemView extends FrameLayout {
    private ShapeFrameLayout  sflContainer;
    private TextView tvName;
    private int defaultTextColor;
    private int selectTextColor;
    private int selectBgColor;
    private String mFilterName;
    public HomeFilterItemView(@NonNull Context context) {
        this(context,null);
    }

    public HomeFilterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomeFilterItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_home_filter_item,this);
        // Attributes are read by index into the HomeFilterItemView styleable: 1 is the label, 0
        // the default text colour, 3 the selected text colour and 2 the selected background. A
        // missing colour falls back to a colour resource, and a missing label leaves the text
        // empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeFilterItemView);
        mFilterName = typedArray.getString(1);
        defaultTextColor = typedArray.getColor(0,getContext().getResources().getColor(R.color.color_808080));
        selectTextColor = typedArray.getColor(3,getContext().getResources().getColor(R.color.color_0B3F7A));
        selectBgColor = typedArray.getColor(2,getContext().getResources().getColor(R.color.color_D6EBFF));
        typedArray.recycle();
        sflContainer = findViewById(R.id.sfl_container);
        tvName = findViewById(R.id.tv_name);
        tvName.setText(mFilterName);

    }

    /**
     * Only the container's fill colour and the label colour change here. The selected state is not
     * stored, so callers must track it themselves.
     */
    public void setFilterSelect(boolean select) {
        if (select) {
            sflContainer.getShapeDrawableBuilder()
                    .setSolidColor(selectBgColor)
                    .intoBackground();
            tvName.setTextColor(selectTextColor);
        }else {
            sflContainer.getShapeDrawableBuilder()
                    .setSolidColor(getContext().getResources().getColor(R.color.transparent))
                    .intoBackground();
            tvName.setTextColor(defaultTextColor);
        }
    }

    public void setFilterName(String name){
        this.mFilterName = name;
        tvName.setText(name);
    }
}
