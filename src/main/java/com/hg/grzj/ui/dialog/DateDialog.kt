/*
 * Builds a date picker on CommonDialog with three NumberPickers for year, month and day inside the
 * common frame. Changing the year or month resizes the day wheel through updateDays. The confirm
 * and cancel buttons report to an OnListener after the auto-dismiss step.
 */
package com.hg.grzj.ui.dialog

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import com.hg.grzj.R
import com.hjq.base.BaseDialog
import java.util.Calendar

/** Picks a date with three wheels (year, month, day); the day wheel follows the month's length. */
class DateDialog {

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context), NumberPicker.OnValueChangeListener {

        private val yearPicker: NumberPicker by lazy { findViewById<NumberPicker>(R.id.np_date_year) }
        private val monthPicker: NumberPicker by lazy { findViewById<NumberPicker>(R.id.np_date_month) }
        private val dayPicker: NumberPicker by lazy { findViewById<NumberPicker>(R.id.np_date_day) }
        private var listener: OnListener? = null

        init {
            setCustomView(R.layout.date_dialog)
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            // The year wheel spans a hundred years either side of the current year.
            yearPicker.minValue = year - 100
            yearPicker.maxValue = year + 100
            monthPicker.minValue = 1
            monthPicker.maxValue = 12
            dayPicker.minValue = 1
            yearPicker.setOnValueChangedListener(this)
            monthPicker.setOnValueChangedListener(this)
            // Calendar months count from 0 and the month wheel from 1, hence the +1.
            setDate(year, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
        }

        /** A date as yyyy-MM-dd; anything else is ignored. */
        fun setDate(date: String?): Builder {
            val parts = date?.split("-") ?: return this
            if (parts.size < 3) return this
            val year = parts[0].trim().toIntOrNull() ?: return this
            val month = parts[1].trim().toIntOrNull() ?: return this
            // Only the first two characters of the third part count, so a part like "05 10:20"
            // gives day 5. Any non-numeric part leaves the dialog unchanged.
            val day = parts[2].trim().take(2).toIntOrNull() ?: return this
            return setDate(year, month, day)
        }

        fun setDate(year: Int, month: Int, day: Int): Builder {
            yearPicker.value = year
            monthPicker.value = month
            // The day range is set for the new month before the day itself, so day 29 of February
            // in a leap year is already in range when set.
            updateDays()
            dayPicker.value = day
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Only the year and month pickers have this listener; turning the day wheel doesn't change
         * the range.
         */
        override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
            updateDays()
        }

        private fun updateDays() {
            val calendar = Calendar.getInstance()
            calendar.clear()
            // Calendar is set to day 1 of the chosen month, using month - 1 for Calendar.
            // getActualMaximum then gives 28, 29, 30 or 31, for example 29 for February of a leap
            // year.
            calendar.set(yearPicker.value, monthPicker.value - 1, 1)
            dayPicker.maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    autoDismiss()
                    listener?.onSelected(dialog, yearPicker.value, monthPicker.value, dayPicker.value)
                }
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(dialog)
                }
            }
        }
    }

    interface OnListener {
        /** 选择完日期后回调 (month 1-12) */
        fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int)

        /** 点击取消时回调 */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
