// Replacement for the EaseIMKit UI kit (com.hyphenate.easeui), built on the Hyphenate SDK replacement: only the members this app calls or overrides.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/** An avatar image clipped to a circle (ROUND) or a rounded rectangle (RECTANGLE). */
public class EaseImageView extends ImageView {
    public enum ShapeType { NONE, ROUND, RECTANGLE }

    private ShapeType shapeType = ShapeType.NONE;
    private int radius;

    public EaseImageView(Context context) {
        this(context, null);
    }

    public EaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (shapeType == ShapeType.ROUND) {
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                } else {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), shapeType == ShapeType.RECTANGLE ? radius : 0);
                }
            }
        });
        setClipToOutline(true);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidateOutline();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidateOutline();
    }
}
