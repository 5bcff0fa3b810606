// Replacement for ShapeView (com.hjq.shape), which no registry serves: only the members this app calls.
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.hjq.shape.R;

/**
 * Holds a view's background shape (fill, pressed fill, left-to-right gradient, stroke, corner
 * radii) and, on {@link #intoBackground()}, draws it as the view's background.
 */
public final class ShapeDrawableBuilder {

    private final View mView;

    private int mSolidColor = Color.TRANSPARENT;
    private Integer mSolidPressedColor;
    private int[] mGradientColors;
    private int mStrokeColor = Color.TRANSPARENT;
    private int mStrokeWidth;
    /** Top-left, top-right, bottom-left, bottom-right. */
    private final float[] mRadii = new float[4];

    /**
     * Reads the shape attributes from {@code a}, obtained with the view's own styleable. Every
     * Shape* styleable lists the same attributes, so their indices are those of ShapeView's.
     */
    public ShapeDrawableBuilder(View view, TypedArray a) {
        mView = view;
        boolean any = false;
        if (a.hasValue(R.styleable.ShapeView_shape_solidColor)) {
            mSolidColor = a.getColor(R.styleable.ShapeView_shape_solidColor, Color.TRANSPARENT);
            any = true;
        }
        if (a.hasValue(R.styleable.ShapeView_shape_solidPressedColor)) {
            mSolidPressedColor = a.getColor(R.styleable.ShapeView_shape_solidPressedColor, Color.TRANSPARENT);
            any = true;
        }
        if (a.hasValue(R.styleable.ShapeView_shape_startColor) && a.hasValue(R.styleable.ShapeView_shape_endColor)) {
            mGradientColors = new int[] {
                    a.getColor(R.styleable.ShapeView_shape_startColor, Color.TRANSPARENT),
                    a.getColor(R.styleable.ShapeView_shape_endColor, Color.TRANSPARENT)};
            any = true;
        }
        if (a.hasValue(R.styleable.ShapeView_shape_strokeColor)) {
            mStrokeColor = a.getColor(R.styleable.ShapeView_shape_strokeColor, Color.TRANSPARENT);
            any = true;
        }
        if (a.hasValue(R.styleable.ShapeView_shape_strokeWidth)) {
            mStrokeWidth = a.getDimensionPixelSize(R.styleable.ShapeView_shape_strokeWidth, 0);
            any = true;
        }
        if (a.hasValue(R.styleable.ShapeView_shape_radius)) {
            setRadius(a.getDimension(R.styleable.ShapeView_shape_radius, 0));
            any = true;
        }
        // A view without shape attributes keeps the background its layout gave it.
        if (any) {
            intoBackground();
        }
    }

    /** A plain fill; replaces a gradient. */
    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        mGradientColors = null;
        return this;
    }

    /** A fill going from {@code startColor} on the left to {@code endColor} on the right. */
    public ShapeDrawableBuilder setSolidGradientColors(int startColor, int endColor) {
        mGradientColors = new int[] {startColor, endColor};
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    /** Stroke width in pixels; 0 draws no stroke. */
    public ShapeDrawableBuilder setStrokeWidth(int width) {
        mStrokeWidth = width;
        return this;
    }

    /** The same radius, in pixels, for all four corners. */
    public ShapeDrawableBuilder setRadius(float radius) {
        return setRadius(radius, radius, radius, radius);
    }

    /** Corner radii in pixels. */
    public ShapeDrawableBuilder setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        mRadii[0] = topLeft;
        mRadii[1] = topRight;
        mRadii[2] = bottomLeft;
        mRadii[3] = bottomRight;
        return this;
    }

    /** Builds the drawable from the current settings and makes it the view's background. */
    public void intoBackground() {
        Drawable normal = build(mSolidColor, mGradientColors);
        if (mSolidPressedColor == null) {
            mView.setBackground(normal);
            return;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, build(mSolidPressedColor, null));
        states.addState(new int[0], normal);
        mView.setBackground(states);
    }

    private GradientDrawable build(int solidColor, int[] gradientColors) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (gradientColors != null) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(gradientColors);
        } else {
            drawable.setColor(solidColor);
        }
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        // GradientDrawable takes x/y pairs clockwise from the top-left corner.
        drawable.setCornerRadii(new float[] {
                mRadii[0], mRadii[0], mRadii[1], mRadii[1],
                mRadii[3], mRadii[3], mRadii[2], mRadii[2]});
        return drawable;
    }
}
