// Replacement for the widget module (com.hjq.widget), which no registry serves: only the members this app calls.
package com.hjq.widget.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * An EditText that refuses any typed or pasted change after which the whole text would no
 * longer match the regex given to {@link #setInputRegex(String)}. Deleting is always allowed.
 * The rule is an input filter, so assigning new filters afterwards replaces it.
 */
public class RegexEditText extends EditText implements InputFilter {

    private Pattern mPattern;

    public RegexEditText(Context context) {
        super(context);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInputRegex(String regex) {
        if (TextUtils.isEmpty(regex)) {
            mPattern = null;
            return;
        }
        mPattern = Pattern.compile(regex);
        InputFilter[] filters = getFilters();
        if (!Arrays.asList(filters).contains(this)) {
            InputFilter[] added = Arrays.copyOf(filters, filters.length + 1);
            added[filters.length] = this;
            setFilters(added);
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (mPattern == null || start == end) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return mPattern.matcher(result).matches() ? null : "";
    }
}
