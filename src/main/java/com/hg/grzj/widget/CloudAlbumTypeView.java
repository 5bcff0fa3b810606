/*
 * A selectable card that shows an album type's name and count in two text views. It switches
 * between a selected and an unselected look by rebuilding the background of its inner
 * ShapeLinearLayout. The selected flag is kept in a field so callers can read it back, while the
 * name and count getters read the text views directly and return whatever was last set there or
 * the inflated layout's initial text.
 */
package com.hg.grzj.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hg.grzj.R;
import com.hjq.shape.layout.ShapeLinearLayout;

public class CloudAlbumTypeView extends FrameLayout {
    private TextView tvName;
    private ShapeLinearLayout sllContainer;
    private TextView tvCount;
    /**
     * Holds the last value passed to setSelect. It starts false, whatever the inflated background
     * looks like.
     */
    private boolean select;

    public CloudAlbumTypeView(@NonNull Context context) {
        this(context,null);
    }

    public CloudAlbumTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CloudAlbumTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_cloudalbum,this);
        sllContainer = findViewById(R.id.sll_container);
        tvName = findViewById(R.id.tv_name);
        tvCount = findViewById(R.id.tv_count);
    }

    public void setSelect(boolean isSelect) {
        select = isSelect;
        // Each branch sets both the fill and the stroke on the container's shape drawable and then
        // applies it. The unselected branch uses one colour for both, so no border shows against
        // the fill.
        if (isSelect) {
            sllContainer.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#FFF5F4"))
                    .setStrokeColor(Color.parseColor("#FF443D"))
                    .intoBackground();
        }else {
            sllContainer.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#ffffff"))
                    .setStrokeColor(Color.parseColor("#ffffff"))
                    .intoBackground();
        }
    }

    public boolean isSelect() {
        return select;
    }

    public String getName() {
        return tvName.getText().toString();
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public String getCount() {
        return tvCount.getText().toString();
    }

    public void setCount(String count) {
        tvCount.setText(count);
    }
}
