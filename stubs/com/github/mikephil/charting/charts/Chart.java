// Replacement for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/** A view that keeps its data and draws it; the shared parts: description, legend, offsets, animation, selection. */
public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private float extraLeft, extraTop, extraRight, extraBottom;
    private boolean highlightPerTap = true;
    private OnChartValueSelectedListener selectionListener;
    /** Index of the selected entry, or -1. */
    protected int highlighted = -1;
    /** 0..1 while animateY runs, 1 otherwise. */
    protected float phaseY = 1f;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Extra space (dp) around the chart's drawing. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Selects the entries named (only the first counts here), or none for null. */
    public void highlightValues(Highlight[] highs) {
        // Only the first Highlight is used, and its x is taken as the entry index. MPAndroidChart
        // highlights every entry given. As in the library, the selection listener is not called.
        highlighted = highs == null || highs.length == 0 ? -1 : (int) highs[0].getX();
        invalidate();
    }

    /** Grows the drawing from nothing to full over the given time. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Selects the entry at index (or none for -1) and tells the listener, as a tap does. */
    protected void selectByTouch(int index) {
        if (index < 0 || index == highlighted) {
            highlighted = -1;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            highlighted = index;
            if (selectionListener != null) {
                Entry entry = data.getDataSet().getEntries().get(index);
                selectionListener.onValueSelected(entry, new Highlight(index, entry.getY(), 0));
            }
        }
        invalidate();
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    protected float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /** The area left for the chart after padding, extra offsets and a legend row at the top or bottom. */
    protected RectF contentRect() {
        RectF r = new RectF(getPaddingLeft() + dp(extraLeft), getPaddingTop() + dp(extraTop),
                getWidth() - getPaddingRight() - dp(extraRight), getHeight() - getPaddingBottom() - dp(extraBottom));
        // Only a horizontal legend takes room: one row 1.5 times its text size plus its y offset
        // (13sp text with a 5dp offset takes 19.5sp + 5dp). A vertical legend gets no room and can
        // overlap the drawing, whereas MPAndroidChart also reserves width beside the chart for it.
        if (legend.isEnabled() && legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL) {
            float h = sp(legend.getTextSize()) * 1.5f + dp(legend.getYOffset());
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
                r.bottom -= h;
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                r.top += h;
            }
        }
        return r;
    }

    /** Draws text that may hold line breaks, centred on x, its block centred on y. */
    protected void drawLines(Canvas canvas, String text, float x, float y, Paint p) {
        String[] lines = text.split("\n");
        float lineHeight = p.getFontSpacing();
        float top = y - lineHeight * lines.length / 2f - p.ascent();
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, top + i * lineHeight, p);
        }
    }

    protected void drawDescription(Canvas canvas) {
        if (!description.isEnabled() || description.getText() == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(description.getTextColor());
        paint.setTextSize(sp(description.getTextSize()));
        canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(description.getXOffset()),
                getHeight() - getPaddingBottom() - dp(description.getYOffset()), paint);
    }

    protected void drawLegend(Canvas canvas, List<Integer> colors, List<String> labels) {
        if (!legend.isEnabled() || labels.isEmpty()) {
            return;
        }
        paint.setTextSize(sp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float formSize = dp(8f);
        float gap = dp(4f);
        float lineHeight = paint.getFontSpacing();
        boolean horizontal = legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL;
        float width = 0f;
        for (String label : labels) {
            float w = formSize + gap + paint.measureText(label == null ? "" : label);
            width = horizontal ? width + w + dp(legend.getXEntrySpace()) : Math.max(width, w);
        }
        float height = horizontal ? lineHeight
                : labels.size() * lineHeight + (labels.size() - 1) * dp(legend.getYEntrySpace());
        float x;
        switch (legend.getHorizontalAlignment()) {
            case CENTER: x = (getWidth() - width) / 2f; break;
            case RIGHT: x = getWidth() - getPaddingRight() - dp(legend.getXOffset()) - width; break;
            default: x = getPaddingLeft() + dp(legend.getXOffset());
        }
        float y;
        switch (legend.getVerticalAlignment()) {
            case TOP: y = getPaddingTop() + dp(legend.getYOffset()); break;
            case CENTER: y = (getHeight() - height) / 2f; break;
            default: y = getHeight() - getPaddingBottom() - dp(legend.getYOffset()) - height;
        }
        for (int i = 0; i < labels.size(); i++) {
            float centerY = y + lineHeight / 2f;
            paint.setColor(colors.get(i % colors.size()));
            paint.setStyle(Paint.Style.FILL);
            switch (legend.getForm()) {
                case NONE:
                case EMPTY:
                    break;
                case CIRCLE:
                    canvas.drawCircle(x + formSize / 2f, centerY, formSize / 2f, paint);
                    break;
                case LINE:
                    paint.setStrokeWidth(dp(2f));
                    canvas.drawLine(x, centerY, x + formSize, centerY, paint);
                    break;
                default:
                    canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, paint);
            }
            String label = labels.get(i) == null ? "" : labels.get(i);
            paint.setColor(legend.getTextColor());
            canvas.drawText(label, x + formSize + gap, centerY - (paint.ascent() + paint.descent()) / 2f, paint);
            if (horizontal) {
                x += formSize + gap + paint.measureText(label) + dp(legend.getXEntrySpace());
            } else {
                y += lineHeight + dp(legend.getYEntrySpace());
            }
        }
    }
}
