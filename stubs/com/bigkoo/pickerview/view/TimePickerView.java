// Replacement for Android-PickerView (com.bigkoo.pickerview), which no registry serves: only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * A dialog with a title bar (cancel, title, confirm) and a number wheel for each field the
 * builder's type asks for; the wheels keep within the range, and confirm hands the date on.
 * The dialog is kept, so showing it again starts from the last choice.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder builder;
    private final Calendar min;
    private final Calendar max;
    /** Year, month (0-11), day, hour, minute, second of the current choice. */
    private final int[] values = new int[6];
    private final NumberPicker[] pickers = new NumberPicker[6];
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        min = builder.startDate != null ? (Calendar) builder.startDate.clone() : dateOf(1900, 0, 1, 0, 0, 0);
        max = builder.endDate != null ? (Calendar) builder.endDate.clone() : dateOf(2100, 11, 31, 23, 59, 59);
        Calendar start = builder.date != null ? builder.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            values[i] = start.get(FIELDS[i]);
        }
    }

    private static Calendar dateOf(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute, second);
        return c;
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        normalize();
        dialog.show();
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(builder.context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);

        LinearLayout bar = new LinearLayout(builder.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(builder.titleBgColor);
        int pad = dp(12);
        TextView cancel = text(builder.cancelText, builder.cancelColor, 16);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> d.dismiss());
        TextView title = text(builder.titleText, builder.titleColor, builder.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(builder.submitText, builder.submitColor, 16);
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(v -> {
            Calendar chosen = dateOf(values[0], values[1], values[2], values[3], values[4], values[5]);
            if (builder.listener != null) {
                builder.listener.onTimeSelect(chosen.getTime(), v);
            }
            d.dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(builder.context);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < 6; i++) {
            if (i >= builder.type.length || !builder.type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(builder.context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // NumberPicker.setTextSize exists only from Android 10, so on older devices the wheels
            // keep the platform's text size and ignore contentTextSize. The library's own wheels
            // apply that size on every Android version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                        builder.context.getResources().getDisplayMetrics()));
            }
            final int field = i;
            picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                values[field] = field == 1 ? newVal - 1 : newVal;
                normalize();
            });
            pickers[i] = picker;
            wheels.addView(picker);
            String label = builder.labels[i];
            if (!TextUtils.isEmpty(label)) {
                TextView unit = text(label, builder.titleColor, builder.contentTextSize);
                unit.setPadding(dp(4), 0, dp(8), 0);
                wheels.addView(unit);
            }
        }
        root.addView(wheels);
        d.setContentView(root);
        d.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = d.getWindow();
        // When isDialog is false, this stub pins the Dialog window to the bottom of the screen,
        // full width, with no slide animation. The library instead attaches its view to the
        // activity's decor view and animates it in and out.
        if (window != null && !builder.dialog) {
            window.setBackgroundDrawable(new ColorDrawable(builder.bgColor));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    /**
     * Keeps every field within the range, field by field from the year down: a field is bounded by
     * the range's own value only while all fields above it sit on that end of the range.
     */
    private void normalize() {
        boolean atMin = true;
        boolean atMax = true;
        for (int i = 0; i < 6; i++) {
            int lo;
            int hi;
            switch (i) {
                case 0: lo = min.get(Calendar.YEAR); hi = max.get(Calendar.YEAR); break;
                case 1: lo = 0; hi = 11; break;
                case 2: lo = 1; hi = dateOf(values[0], values[1], 1, 0, 0, 0).getActualMaximum(Calendar.DAY_OF_MONTH); break;
                case 3: lo = 0; hi = 23; break;
                default: lo = 0; hi = 59;
            }
            if (atMin) {
                lo = Math.max(lo, min.get(FIELDS[i]));
            }
            if (atMax) {
                hi = Math.min(hi, max.get(FIELDS[i]));
            }
            values[i] = Math.max(lo, Math.min(hi, values[i]));
            atMin = atMin && values[i] == min.get(FIELDS[i]);
            atMax = atMax && values[i] == max.get(FIELDS[i]);
            NumberPicker picker = pickers[i];
            if (picker != null) {
                int shift = i == 1 ? 1 : 0;
                picker.setMinValue(lo + shift);
                picker.setMaxValue(hi + shift);
                picker.setValue(values[i] + shift);
                picker.setWrapSelectorWheel(builder.cyclic);
            }
        }
    }

    private TextView text(String text, int color, int sizeSp) {
        TextView tv = new TextView(builder.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return tv;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, builder.context.getResources().getDisplayMetrics());
    }
}
