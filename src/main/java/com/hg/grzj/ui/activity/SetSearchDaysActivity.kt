/*
 * Lets the user pick job-search date periods on a calendar. initData writes the current year and
 * month into the header and starts the calendar at today's date. The next button reads the
 * selected periods and either asks the user to choose some or passes them on to
 * SetJobRequirementsActivity.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.other.showShortToast
import com.hg.grzj.widget.calendarview.widget.TimePeriodCalendarView
import com.hjq.shape.view.ShapeTextView
import java.util.Calendar

/**
 * @desc：设置找活时间
 */
class SetSearchDaysActivity : AppActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SetSearchDaysActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val stvNext: ShapeTextView? by lazy { findViewById(R.id.stv_next) }
    private val scvDate: TimePeriodCalendarView? by lazy { findViewById(R.id.scv_date) }
    private val tvTime: TextView? by lazy { findViewById(R.id.tv_time) }



    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_setsearchdays
    }



    override fun initView() {
        setOnClickListener(R.id.stv_next)
    }

    override fun initData() {
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. In March, for example, get
        // returns 2 and the header shows "…年3月".
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        tvTime?.setText("${currentYear}年${currentMonth}月")
        // The calendar receives the same one-based month as the header, along with the day of
        // month.
        scvDate?.initData(currentYear, currentMonth, currentDay)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.stv_next -> {
                val periods = scvDate?.alreadySelectPeriods
                // isNullOrEmpty covers both a missing calendar view (the safe call yields null)
                // and a calendar with no periods selected.
                if (periods.isNullOrEmpty()) {
                    showShortToast("请选择找活时间")
                } else {
                    SetJobRequirementsActivity.start(this, periods)
                    // The periods are logged after the next screen has been started.
                    LogUtils.eTag("时间区间", periods)
                }


            }
        }
    }

    private fun initType(){

    }


}
