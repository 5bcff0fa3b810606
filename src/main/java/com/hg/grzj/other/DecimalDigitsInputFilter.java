package com.hg.grzj.other;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Lets an amount field hold at most a given number of integer digits and decimal places.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern mPattern;

    public DecimalDigitsInputFilter(int decimals, int integers) {
        mPattern = Pattern.compile("\\d{0," + integers + "}(\\.\\d{0," + decimals + "})?");
    }

    /** Adds the filter to the field's filters, e.g. (field, 2, 7) allows 1234567.89. */
    public static void setPricePointWithInteger(EditText editText, int decimals, int integers) {
        InputFilter[] filters = editText.getFilters();
        InputFilter[] all = Arrays.copyOf(filters, filters.length + 1);
        all[filters.length] = new DecimalDigitsInputFilter(decimals, integers);
        editText.setFilters(all);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return mPattern.matcher(result).matches() ? null : "";
    }
}
