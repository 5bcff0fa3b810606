// Replacement for Toaster (com.hjq.toast), which no registry serves: only the members this app calls.
package com.hjq.toast.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.hjq.toast.config.IToastStyle;

/** White text on a rounded dark background; subclasses change paddings, background and text size. */
public class BlackToastStyle implements IToastStyle<TextView> {

    @Override
    public TextView createView(Context context) {
        TextView view = new TextView(context);
        view.setId(android.R.id.message);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(context));
        int horizontal = getHorizontalPadding(context);
        int vertical = getVerticalPadding(context);
        view.setPadding(horizontal, vertical, horizontal, vertical);
        view.setBackground(getBackgroundDrawable(context));
        return view;
    }

    /** Text size in pixels. */
    public float getTextSize(Context context) {
        return sp(context, 14);
    }

    /** Left and right padding in pixels. */
    public int getHorizontalPadding(Context context) {
        return (int) dp(context, 24);
    }

    /** Top and bottom padding in pixels. */
    public int getVerticalPadding(Context context) {
        return (int) dp(context, 16);
    }

    public Drawable getBackgroundDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xB3000000);
        drawable.setCornerRadius(dp(context, 10));
        return drawable;
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static float sp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }
}
