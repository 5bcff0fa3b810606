// Replacement for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** A pie (or ring) of slices in the data set's colours, with value texts; a tap selects a slice. */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values are drawn (and given to formatters) as their percentage of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    /** Kept; this chart does not spin after a drag. */
    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // The value is stored as given, whereas MPAndroidChart clamps it to 0..0.999 (a negative
        // value becomes 0, and 1 or more becomes 0.999).
        dragDecelerationFrictionCoef = coef;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
        invalidate();
    }

    /** Hole radius in percent of the pie's radius. */
    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    /** Kept; no centre text is ever set here. */
    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
        invalidate();
    }

    /** Where the first slice starts, degrees clockwise from 3 o'clock. */
    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float angle) {
        // The angle is stored as given, not normalised to 0..360 as MPAndroidChart does, so 450
        // reads back as 450 where the library gives 90. Drawing and sliceAt still work because
        // their angles wrap.
        rotationAngle = angle;
        invalidate();
    }

    /** Kept; the pie is not turned by dragging here. */
    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
        invalidate();
    }

    /** Text size in sp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
        invalidate();
    }

    private List<PieEntry> entries() {
        return getData() == null ? new ArrayList<>() : getData().getDataSet().getEntries();
    }

    private float total() {
        float total = 0f;
        for (PieEntry e : entries()) {
            total += Math.abs(e.getValue());
        }
        return total;
    }

    /** The pie's radius; room is left for value texts drawn outside the slices. */
    private float radius(RectF content, PieDataSet set) {
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || (drawEntryLabels && set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE);
        float r = Math.min(content.width(), content.height()) / 2f * (outside ? 0.7f : 1f);
        return Math.max(0f, r - dp(set.getSelectionShift()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieData data = getData();
        float total = total();
        if (data == null || total <= 0f) {
            drawDescription(canvas);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        RectF content = contentRect();
        float cx = content.centerX();
        float cy = content.centerY();
        float r = radius(content, set);
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / total * 360f * phaseY;
            float shift = i == highlighted ? dp(set.getSelectionShift()) : 0f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float dx = (float) Math.cos(mid) * shift;
            float dy = (float) Math.sin(mid) * shift;
            paint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(cx - r + dx, cy - r + dy, cx + r + dx, cy + r + dy), angle, sweep, true, paint);
            angle += sweep;
        }
        // Slice gaps are painted as lines in the hole colour (or white) across the slices, so they
        // cannot be seen through. MPAndroidChart shrinks the slices instead, leaving real gaps
        // that show whatever lies behind the chart.
        if (set.getSliceSpace() > 0f && entries.size() > 1) {
            paint.setColor(drawHole ? holeColor : Color.WHITE);
            paint.setStrokeWidth(dp(set.getSliceSpace()));
            angle = rotationAngle;
            for (PieEntry e : entries) {
                double a = Math.toRadians(angle);
                canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r, paint);
                angle += Math.abs(e.getValue()) / total * 360f * phaseY;
            }
        }
        // The hole is painted over full wedges, so a transparent hole colour shows the slices
        // beneath. MPAndroidChart draws ring segments, so its hole shows the background.
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }
        drawTexts(canvas, set, entries, total, cx, cy, r);
        List<String> labels = new ArrayList<>();
        for (PieEntry e : entries) {
            labels.add(e.getLabel());
        }
        drawLegend(canvas, set.getColors(), labels);
        drawDescription(canvas);
    }

    private void drawTexts(Canvas canvas, PieDataSet set, List<PieEntry> entries, float total, float cx, float cy, float r) {
        ValueFormatter formatter = set.getValueFormatter();
        float inner = drawHole ? r * holeRadius / 100f : 0f;
        float angle = rotationAngle;
        paint.setTextAlign(Paint.Align.CENTER);
        for (PieEntry e : entries) {
            float sweep = Math.abs(e.getValue()) / total * 360f * phaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            float shown = usePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue();
            boolean valueOutside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            float valueDist = valueOutside ? r * 1.25f : (r + inner) / 2f;
            if (set.isDrawValuesEnabled()) {
                String text = formatter != null ? formatter.getPieLabel(shown, e) : String.valueOf(shown);
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(sp(set.getValueTextSize()));
                drawLines(canvas, text, cx + (float) Math.cos(mid) * valueDist, cy + (float) Math.sin(mid) * valueDist, paint);
            }
            if (drawEntryLabels && e.getLabel() != null) {
                boolean labelOutside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
                float labelDist = labelOutside ? r * 1.25f : (r + inner) / 2f;
                paint.setColor(entryLabelColor);
                paint.setTextSize(sp(entryLabelTextSize));
                float y = cy + (float) Math.sin(mid) * labelDist;
                if (set.isDrawValuesEnabled() && labelOutside == valueOutside) {
                    y -= paint.getFontSpacing();
                }
                drawLines(canvas, e.getLabel(), cx + (float) Math.cos(mid) * labelDist, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isHighlightPerTapEnabled() || getData() == null || total() <= 0f) {
            return super.onTouchEvent(event);
        }
        // Any ACTION_UP counts as a tap, even one that ends a drag. MPAndroidChart tells taps from
        // drags with a gesture detector.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            selectByTouch(sliceAt(event.getX(), event.getY()));
        }
        return true;
    }

    /** The index of the slice under a point, or -1 outside the ring. */
    private int sliceAt(float x, float y) {
        RectF content = contentRect();
        PieDataSet set = getData().getDataSet();
        float r = radius(content, set);
        float dx = x - content.centerX();
        float dy = y - content.centerY();
        double dist = Math.hypot(dx, dy);
        if (dist > r + dp(set.getSelectionShift()) || (drawHole && dist < r * holeRadius / 100f)) {
            return -1;
        }
        float a = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        a = ((a % 360f) + 360f) % 360f;
        float total = total();
        float start = 0f;
        List<PieEntry> entries = getData().getDataSet().getEntries();
        for (int i = 0; i < entries.size(); i++) {
            start += Math.abs(entries.get(i).getValue()) / total * 360f;
            if (a < start) {
                return i;
            }
        }
        return -1;
    }
}
