/*
 * Draws a popup background: one path made of a rounded box and a triangular arrow, filled with a
 * colour and an optional shadow. The Builder collects side, position, shadow and colour, and apply
 * creates the drawable and installs it on a view. onBoundsChange rebuilds the path whenever the
 * size changes, and draw only fills it. getPadding reports the same insets the path uses, so
 * content lands inside the box.
 */
package com.hg.grzj.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * A popup background: a rounded box with a small arrow on one side pointing at the anchor, and a
 * soft shadow around it.
 */
public final class ArrowDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int mOrientation;
    private final int mGravity;
    private final int mShadowSize;
    private final int mArrowHeight;
    private final int mArrowWidth;
    private final int mRadius;

    private ArrowDrawable(Builder builder) {
        // Sizes are in dp: arrow 6 tall and 12 wide, corner radius 4. At density 3 that is 18px,
        // 36px and 12px.
        float density = builder.mContext.getResources().getDisplayMetrics().density;
        mOrientation = builder.mOrientation;
        mGravity = builder.mGravity;
        mShadowSize = builder.mShadowSize;
        mArrowHeight = (int) (6 * density);
        mArrowWidth = (int) (12 * density);
        mRadius = (int) (4 * density);
        mPaint.setColor(builder.mBackgroundColor);
        if (mShadowSize > 0) {
            // The shadow has blur radius mShadowSize, no offset and 0x33 alpha black. apply gives
            // the view a software layer for it.
            mPaint.setShadowLayer(mShadowSize, 0, 0, Color.argb(0x33, 0, 0, 0));
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Inset by the shadow on every side so the blur stays inside the bounds.
        RectF box = new RectF(bounds.left + mShadowSize, bounds.top + mShadowSize,
                bounds.right - mShadowSize, bounds.bottom - mShadowSize);
        // Leaves room for the arrow on its side. Any orientation other than TOP, BOTTOM or LEFT is
        // drawn as right.
        switch (mOrientation) {
            case Gravity.TOP: box.top += mArrowHeight; break;
            case Gravity.BOTTOM: box.bottom -= mArrowHeight; break;
            case Gravity.LEFT: box.left += mArrowHeight; break;
            default: box.right -= mArrowHeight; break;
        }
        mPath.reset();
        mPath.addRoundRect(box, mRadius, mRadius, Path.Direction.CW);
        // An arrow on a top or bottom edge is placed along x, otherwise along y.
        boolean vertical = mOrientation == Gravity.TOP || mOrientation == Gravity.BOTTOM;
        float start = vertical ? box.left : box.top;
        float end = vertical ? box.right : box.bottom;
        float center;
        if (mGravity == Gravity.LEFT || mGravity == Gravity.TOP) {
            // Kept radius plus arrow width in from the corner, so the arrow clears the rounding.
            // E.g. box.left 10, radius 12, width 36 gives centre 58 and an arrow from 40 to 76.
            center = start + mRadius + mArrowWidth;
        } else if (mGravity == Gravity.RIGHT || mGravity == Gravity.BOTTOM) {
            center = end - mRadius - mArrowWidth;
        } else {
            // CENTER, or any gravity not matched above, centres the arrow.
            center = (start + end) / 2;
        }
        // The triangle's base lies on the box edge, and its tip points outward into the space
        // freed by the switch above.
        Path arrow = new Path();
        float half = mArrowWidth / 2f;
        switch (mOrientation) {
            case Gravity.TOP:
                arrow.moveTo(center - half, box.top);
                arrow.lineTo(center, box.top - mArrowHeight);
                arrow.lineTo(center + half, box.top);
                break;
            case Gravity.BOTTOM:
                arrow.moveTo(center - half, box.bottom);
                arrow.lineTo(center, box.bottom + mArrowHeight);
                arrow.lineTo(center + half, box.bottom);
                break;
            case Gravity.LEFT:
                arrow.moveTo(box.left, center - half);
                arrow.lineTo(box.left - mArrowHeight, center);
                arrow.lineTo(box.left, center + half);
                break;
            default:
                arrow.moveTo(box.right, center - half);
                arrow.lineTo(box.right + mArrowHeight, center);
                arrow.lineTo(box.right, center + half);
                break;
        }
        arrow.close();
        // The union makes one outline, so fill and shadow cover box and arrow without a seam.
        mPath.op(arrow, Path.Op.UNION);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Corners, the arrow's sides and the shadow leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    /** Content stays inside the box: shadow on all sides plus the arrow on its side. */
    @Override
    public boolean getPadding(Rect padding) {
        // Matches the insets of onBoundsChange. With shadow 10 and an 18px arrow on top, the
        // padding is 10, 28, 10, 10.
        padding.set(mShadowSize, mShadowSize, mShadowSize, mShadowSize);
        switch (mOrientation) {
            case Gravity.TOP: padding.top += mArrowHeight; break;
            case Gravity.BOTTOM: padding.bottom += mArrowHeight; break;
            case Gravity.LEFT: padding.left += mArrowHeight; break;
            default: padding.right += mArrowHeight; break;
        }
        return true;
    }

    public static final class Builder {

        private final Context mContext;
        /**
         * Defaults: arrow on top, centred, no shadow, white fill.
         */
        private int mOrientation = Gravity.TOP;
        private int mGravity = Gravity.CENTER;
        private int mShadowSize;
        private int mBackgroundColor = Color.WHITE;

        public Builder(Context context) {
            mContext = context;
        }

        /** The side the arrow is on: Gravity.TOP, BOTTOM, LEFT or RIGHT. */
        public Builder setArrowOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        /** Where along that side: Gravity.CENTER, or the start/end side. */
        public Builder setArrowGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder setShadowSize(int size) {
            mShadowSize = size;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        /** Makes the drawable the view's background; the view takes its padding. */
        public void apply(View view) {
            ArrowDrawable drawable = new ArrowDrawable(this);
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setBackground(drawable);
            Rect padding = new Rect();
            drawable.getPadding(padding);
            // Replaces whatever padding the view had.
            view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }
}
