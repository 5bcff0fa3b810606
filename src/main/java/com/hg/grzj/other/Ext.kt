package com.hg.grzj.other

import android.widget.TextView
import com.hg.grzj.http.model.HttpData
import com.hjq.toast.ToastUtils

/** Shows a short toast. */
fun showShortToast(text: String) {
    ToastUtils.show(text)
}

@JvmName("showShortToastOf")
fun String.showShortToast() {
    ToastUtils.show(this)
}

/** Null, empty or only blanks. */
fun isEmptyStr(text: String?): Boolean = text.isNullOrBlank()

@JvmName("isEmptyStrOf")
fun String.isEmptyStr(): Boolean = isBlank()

/** The field holds nothing but blanks. */
fun isEmptyString(view: TextView): Boolean = view.text.toString().isBlank()

/** The field's text without leading and trailing blanks. */
fun getTextString(view: TextView): String = view.text.toString().trim()

@JvmName("getTextStringOf")
fun TextView.getTextString(): String = text.toString().trim()

fun HttpData<*>.isSuccess(): Boolean = isRequestSucceed
