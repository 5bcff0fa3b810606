// Replacement for MPAndroidChart (com.github.mikephil.charting), which no registry serves: only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Collections;
import java.util.List;

/** A web of one spoke per entry and rings for the value axis, with the data set's polygon over it. */
public class RadarChart extends Chart<RadarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private int webColor = Color.rgb(122, 122, 122);
    private int webColorInner = Color.rgb(122, 122, 122);

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The spoke labels (entry indices through the formatter). */
    public XAxis getXAxis() {
        return xAxis;
    }

    /** The value axis: its range gives the web's rings. */
    public YAxis getYAxis() {
        return yAxis;
    }

    public int getWebColor() {
        return webColor;
    }

    public void setWebColor(int color) {
        webColor = color;
        invalidate();
    }

    public int getWebColorInner() {
        return webColorInner;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
        invalidate();
    }

    private String format(ValueFormatter formatter, float value) {
        return formatter != null ? formatter.getFormattedValue(value) : new ValueFormatter() { }.getFormattedValue(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RadarData data = getData();
        List<RadarEntry> entries = data == null ? Collections.<RadarEntry>emptyList() : data.getDataSet().getEntries();
        int n = entries.size();
        if (n < 3) {
            drawDescription(canvas);
            return;
        }
        RadarDataSet set = data.getDataSet();
        float max = 0f;
        for (RadarEntry e : entries) {
            max = Math.max(max, e.getValue());
        }
        // The axis starts at 0 unless a minimum is set and ends at the largest entry unless a
        // maximum is set. MPAndroidChart takes the minimum from the data as well and adds its top
        // and bottom space percentages.
        float min = yAxis.isAxisMinCustom() ? yAxis.getAxisMinimum() : 0f;
        if (yAxis.isAxisMaxCustom()) {
            max = yAxis.getAxisMaximum();
        }
        float range = max > min ? max - min : 1f;

        paint.setTextSize(sp(xAxis.getTextSize()));
        RectF content = contentRect();
        float cx = content.centerX();
        float cy = content.centerY();
        float r = Math.max(0f, Math.min(content.width(), content.height()) / 2f - paint.getFontSpacing() * 1.5f);
        float step = 360f / n;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(webColor);
        for (int i = 0; i < n; i++) {
            canvas.drawLine(cx, cy, x(cx, r, i * step), y(cy, r, i * step), paint);
        }
        int rings = yAxis.getLabelCount() - 1;
        paint.setColor(webColorInner);
        for (int j = 1; j <= rings; j++) {
            float rr = r * j / rings;
            Path ring = new Path();
            for (int i = 0; i < n; i++) {
                if (i == 0) {
                    ring.moveTo(x(cx, rr, 0), y(cy, rr, 0));
                } else {
                    ring.lineTo(x(cx, rr, i * step), y(cy, rr, i * step));
                }
            }
            ring.close();
            canvas.drawPath(ring, paint);
        }

        Path polygon = new Path();
        for (int i = 0; i < n; i++) {
            // A value outside the axis range is clamped to the centre or the outer ring.
            // MPAndroidChart does not clamp it.
            float v = Math.max(0f, Math.min(1f, (entries.get(i).getValue() - min) / range)) * r * phaseY;
            if (i == 0) {
                polygon.moveTo(x(cx, v, 0), y(cy, v, 0));
            } else {
                polygon.lineTo(x(cx, v, i * step), y(cy, v, i * step));
            }
        }
        polygon.close();
        if (set.isDrawFilledEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            canvas.drawPath(polygon, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1.5f));
        paint.setColor(set.getColor());
        canvas.drawPath(polygon, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(sp(xAxis.getTextSize()));
            float lr = r + paint.getFontSpacing() * 0.8f;
            for (int i = 0; i < n; i++) {
                drawLines(canvas, format(xAxis.getValueFormatter(), i), x(cx, lr, i * step), y(cy, lr, i * step), paint);
            }
        }
        if (yAxis.isEnabled() && yAxis.isDrawLabelsEnabled()) {
            paint.setColor(yAxis.getTextColor());
            paint.setTextSize(sp(yAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.LEFT);
            for (int j = 0; j <= rings; j++) {
                canvas.drawText(format(yAxis.getValueFormatter(), min + range * j / rings), cx + dp(2f), cy - r * j / rings, paint);
            }
        }
        if (set.isDrawValuesEnabled()) {
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(sp(set.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                float v = Math.max(0f, Math.min(1f, (entries.get(i).getValue() - min) / range)) * r * phaseY;
                canvas.drawText(format(set.getValueFormatter(), entries.get(i).getValue()), x(cx, v, i * step), y(cy, v, i * step), paint);
            }
        }
        drawLegend(canvas, set.getColors(), Collections.singletonList(set.getLabel()));
        drawDescription(canvas);
    }

    /** Spokes start at 12 o'clock and go clockwise. */
    private static float x(float cx, float r, float degrees) {
        return cx + (float) Math.cos(Math.toRadians(degrees - 90f)) * r;
    }

    private static float y(float cy, float r, float degrees) {
        return cy + (float) Math.sin(Math.toRadians(degrees - 90f)) * r;
    }
}
