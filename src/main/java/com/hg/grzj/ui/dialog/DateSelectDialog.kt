/*
 * A bottom-anchored dialog with three wheel pickers: one for dates from DateUtil.forDate(), one
 * for hours 00–23 and one for minutes 00–59. Each picker is a RecyclerView driven by a
 * PickerLayoutManager that shows up to five rows, and a DateYearAdapter supplies its rows. When
 * confirm is tapped, the dialog reads the row at each manager's pickedPosition from its adapter's
 * data, passes the three strings to the listener and dismisses. Scrolling alone reports nothing,
 * because onPicked is empty. setOnDateSelectListener must be called before confirm is tapped.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.manager.PickerLayoutManager
import com.hg.grzj.other.DateUtil
import com.hg.grzj.ui.adapter.old.DateYearAdapter
import com.hjq.base.BaseDialog

class DateSelectDialog(context: Context, themeResId: Int) : Dialog(context, themeResId), PickerLayoutManager.OnPickerListener {
    private val mContext: Context = context

    /**
     * Lazy caches the result of the first lookup, so these views must first be read after
     * setContentView in onCreate.
     */
    private val mDateSelectDateRv: RecyclerView? by lazy { findViewById(R.id.date_select_date_rv) }
    private val mDateSelectHourRv: RecyclerView? by lazy { findViewById(R.id.date_select_hour_rv) }
    private val mDateSelectMinuteRv: RecyclerView? by lazy { findViewById(R.id.date_select_minute_rv) }

    private lateinit var mHourAdapter: DateYearAdapter
    private lateinit var mHourList: ArrayList<String>
    private lateinit var mHourManager: PickerLayoutManager
    private lateinit var mMinuteAdapter: DateYearAdapter
    private lateinit var mMinuteList: ArrayList<String>
    private lateinit var mMinuteManager: PickerLayoutManager
    private lateinit var mYearAdapter: DateYearAdapter
    private lateinit var mYearManager: PickerLayoutManager

    /**
     * lateinit, so tapping confirm before setOnDateSelectListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnDateSelectListener

    fun setOnDateSelectListener(listener: OnDateSelectListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_date_select)
        mHourList = ArrayList()
        mMinuteList = ArrayList()
        //年
        mYearManager = PickerLayoutManager.Builder(mContext).setMaxItem(5).build()
        mDateSelectDateRv!!.layoutManager = mYearManager
        val list = DateUtil.forDate()
        mYearAdapter = DateYearAdapter(list, "")
        mDateSelectDateRv!!.adapter = mYearAdapter

        //时
        mHourManager = PickerLayoutManager.Builder(mContext).setMaxItem(5).build()
        mDateSelectHourRv!!.layoutManager = mHourManager
        // Hours are zero-padded to two digits, so 7 becomes "07" and 15 stays "15". The 24 entries
        // keep each index equal to its hour.
        for (a in 0..23) {
            if (a < 10) {
                mHourList.add("0$a")
            } else {
                mHourList.add(a.toString())
            }
        }
        mHourAdapter = DateYearAdapter(mHourList, "时")
        mDateSelectHourRv!!.adapter = mHourAdapter

        //分
        mMinuteManager = PickerLayoutManager.Builder(mContext).setMaxItem(5).build()
        mDateSelectMinuteRv!!.layoutManager = mMinuteManager
        // Same padding for 60 minute entries, so index 5 holds "05".
        for (b in 0..59) {
            if (b < 10) {
                mMinuteList.add("0$b")
            } else {
                mMinuteList.add(b.toString())
            }
        }
        mMinuteAdapter = DateYearAdapter(mMinuteList, "分")
        mDateSelectMinuteRv!!.adapter = mMinuteAdapter

        // All three managers report to this dialog's onPicked.
        mYearManager.setOnPickerListener(this)
        mHourManager.setOnPickerListener(this)
        mMinuteManager.setOnPickerListener(this)
        findViewById<ImageView>(R.id.date_select_close_iv).setOnClickListener {
            this.dismiss()
        }
        findViewById<ImageView>(R.id.date_select_confirm_iv).setOnClickListener {
            // pickedPosition indexes straight into each adapter's data, so the listener receives
            // the displayed strings, such as "09" and "30", not numbers.
            val year = mYearAdapter.data[mYearManager.pickedPosition]
            val hour = mHourAdapter.data[mHourManager.pickedPosition]
            val minute = mMinuteAdapter.data[mMinuteManager.pickedPosition]
            listener.onSelected(year, hour, minute)
            this.dismiss()
        }

        //设置窗口属性
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window!!.setWindowAnimations(R.style.DialogAnimations)
        val attr = window!!.attributes
        // Bottom gravity with MATCH_PARENT width makes the dialog span the bottom of the screen.
        attr.gravity = Gravity.BOTTOM
        attr.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = attr
    }

    override fun onPicked(recyclerView: RecyclerView, position: Int) {

    }


    interface OnDateSelectListener {
        fun onSelected(date: String, hour: String, minute: String)
        fun onCancel(dialog: BaseDialog?) {}
    }
}
