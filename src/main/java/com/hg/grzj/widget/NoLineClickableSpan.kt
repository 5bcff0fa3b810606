package com.hg.grzj.widget

import android.text.TextPaint
import android.text.style.ClickableSpan

/** A clickable span drawn without the link underline; the colour comes from a separate span. */
abstract class NoLineClickableSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
