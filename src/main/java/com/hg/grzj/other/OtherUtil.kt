package com.hg.grzj.other

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Small helpers shared by the screens: sizes, permissions, phone numbers, distances.
 */
object OtherUtil {

    private val MOBILE = Regex("1[3-9]\\d{9}")
    private const val KEYWORD_COLOR = "#3A71FF"

    private fun metrics(context: Context?): DisplayMetrics =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = (dp * metrics(context).density + 0.5f).toInt()

    @JvmStatic
    fun px2dp(context: Context?, px: Int): Int = (px / metrics(context).density + 0.5f).toInt()

    @JvmStatic
    fun getPhoneHeightPixels(context: Context?): Int = metrics(context).heightPixels

    @JvmStatic
    fun getPhoneWidthPixels(context: Context?): Int = metrics(context).widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = metrics(context).heightPixels

    /** A mainland mobile number: 11 digits, 13x-19x. */
    @JvmStatic
    fun isMobile(phone: String?): Boolean = phone != null && MOBILE.matches(phone)

    /** True when any of the permissions is not granted (or there is no context to ask). */
    @JvmStatic
    fun lacksPermission(context: Context?, vararg permissions: String): Boolean =
        context == null || permissions.any { lacksSinglePermission(context, it) }

    @JvmStatic
    @JvmName("lacksPermissions")
    fun lacksPermission(context: Context?, permissions: Array<String>): Boolean =
        lacksPermission(context, *permissions)

    @JvmStatic
    fun lacksSinglePermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    @JvmStatic
    fun requestSinglePermissions(activity: Activity, permission: String, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    /** The user id inside a chat user name, e.g. "worker123" -> "123". */
    @JvmStatic
    fun getUserId(chatUserName: String?): String = chatUserName.orEmpty().filter { it.isDigit() }

    /** The first mobile number found in the text, or "". */
    @JvmStatic
    fun getPhoneNumber(text: String): String = Regex("1[3-9]\\d{9}").find(text)?.value ?: ""

    @JvmStatic
    fun removeAllSpace(text: String?): String = text?.filterNot { it.isWhitespace() } ?: ""

    /** Today, e.g. 2024-03-05. */
    @JvmStatic
    fun getMomentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    /** A distance in metres as people read it: 850m, 1.2km. */
    @JvmStatic
    fun mToKm(metres: Double): String =
        if (metres < 1000) "${metres.toInt()}m" else String.format(Locale.CHINA, "%.1fkm", metres / 1000)

    /** The text with every occurrence of the keyword in the highlight colour. */
    @JvmStatic
    fun setColor(context: Context?, text: String?, keyword: String?): CharSequence {
        val content = text ?: ""
        val spannable = SpannableString(content)
        if (keyword.isNullOrEmpty()) return spannable
        var index = content.indexOf(keyword)
        while (index >= 0) {
            spannable.setSpan(ForegroundColorSpan(Color.parseColor(KEYWORD_COLOR)), index, index + keyword.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            index = content.indexOf(keyword, index + keyword.length)
        }
        return spannable
    }
}
