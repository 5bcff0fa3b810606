/*
 * Shows a bottom-anchored dialog with the twelve months of one year in a four-column grid. Left
 * and right arrows step the shown year back or forward and swap in a freshly built month list.
 * Tapping a month sends its year and month strings to OnSalarySelectListener and stores them as
 * the selection the adapter highlights. The dialog then closes after 200 ms. The caller sets
 * mSelectYear and mSelectMouth before the dialog is created, so onCreate can pass them to the
 * adapter.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hg.grzj.R
import com.hg.grzj.bean.DateBean
import com.hg.grzj.other.CalendarUtil
import com.hg.grzj.ui.adapter.old.SelectDateMouthAdapter

class SelectDateDialog(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    private var mContext: Context? = context

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * This is the year currently on screen, which the arrows change; it is separate from the
     * selected year.
     */
    private var year = 0
    var mSelectMouth: Int = 0
    var mSelectYear: Int = 0

    private var mMouthList: ArrayList<DateBean>? = null

    private val mMouthRv: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.select_date_mouth_rv) }
    private var mMouthAdapter: SelectDateMouthAdapter? = null

    private val mSelectDateYearTv: TextView? by lazy { findViewById<TextView>(R.id.select_date_year_tv) }

    private var mOnSalaryListener: OnSalarySelectListener? = null

    fun setOnSalaryListener(mOnSalaryListener: OnSalarySelectListener) {
        this.mOnSalaryListener = mOnSalaryListener
    }

    interface OnSalarySelectListener {
        fun salarySelect(year: String, month: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_date)

        mMouthList = ArrayList<DateBean>()

        // 构造当前年份的12个月
        for (i in 1..12) {
            // The first page always shows the current year, whatever mSelectYear holds.
            mMouthList!!.add(DateBean(CalendarUtil.getYear().toString(), i.toString()))
        }

        mMouthRv!!.layoutManager = GridLayoutManager(mContext, 4)

        val adapter = SelectDateMouthAdapter(mMouthList)
        // The adapter receives the preset selection before it binds any rows.
        adapter.mSelectYear = mSelectYear
        adapter.mSelectMouth = mSelectMouth
        mMouthAdapter = adapter

        mMouthAdapter!!.openLoadAnimation()

        mMouthRv!!.adapter = mMouthAdapter

        mMouthAdapter!!.setOnItemClickListener { _, _, position ->

            val year = (mMouthAdapter!!.data[position] as DateBean).getYear()
            val month = (mMouthAdapter!!.data[position] as DateBean).getMonth()

            // The listener must be set and runs before parsing; a non-numeric year or month makes
            // toInt throw, which the catch swallows. In that case the highlight is not updated,
            // but the dialog still closes.
            mOnSalaryListener!!.salarySelect(year, month)
            try {
                mSelectYear = year.toInt()
                mSelectMouth = month.toInt()
                mMouthAdapter!!.mSelectYear = mSelectYear
                mMouthAdapter!!.mSelectMouth = mSelectMouth
                mMouthAdapter!!.notifyDataSetChanged()
            } catch (e: Exception) {
            }
            // 延迟 200 毫秒后关闭窗口
            mHandler.postDelayed({
                dismiss()
            }, 200)
        }

        //当前年份
        year = CalendarUtil.getYear()
        mSelectDateYearTv!!.text = year.toString() + "年"

        findViewById<LinearLayout>(R.id.select_date_left_ll).setOnClickListener {
            // A new list is built rather than the old one changed, and setNewData swaps it in; the
            // selection fields stay as they were.
            year--
            mMouthList = ArrayList()
            mSelectDateYearTv!!.text = year.toString() + "年"
            for (i in 1..12) {
                mMouthList!!.add(DateBean(year.toString(), i.toString()))
            }
            mMouthAdapter!!.setNewData(mMouthList)
        }

        findViewById<ImageView>(R.id.select_date_close_iv).setOnClickListener {
            dismiss()
        }

        findViewById<LinearLayout>(R.id.select_date_right_ll).setOnClickListener {
            year++
            mMouthList = ArrayList()
            mSelectDateYearTv!!.text = year.toString() + "年"
            for (i in 1..12) {
                mMouthList!!.add(DateBean(year.toString(), i.toString()))
            }
            mMouthAdapter!!.setNewData(mMouthList)
        }

        //设置窗口属性
        val window = window
        // Back presses and outside touches also dismiss this dialog.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window!!.setWindowAnimations(R.style.DialogAnimations)
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        //宽度撑满全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
    }
}
