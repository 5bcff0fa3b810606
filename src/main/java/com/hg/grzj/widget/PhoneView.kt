/*
 * Fixes an EditText to phone input with a length cap, and reads the number back through phone.
 */
package com.hg.grzj.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** Phone number input; phone is the typed number without spaces. */
class PhoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        inputType = InputType.TYPE_CLASS_PHONE
        // The cap counts spaces too: "138 1000 1001" fills all 13 characters, and phone gives the
        // 11 digits.
        filters = arrayOf(InputFilter.LengthFilter(13))
    }

    val phone: String
        get() = text?.toString()?.replace(" ", "") ?: ""
}
