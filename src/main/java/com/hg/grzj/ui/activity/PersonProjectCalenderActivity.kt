/*
 * Shows a seven-column month calendar for one project, lets the user pick a day and then opens
 * PersonJiZhangActivity or PersonProjectJgActivity for that day. initView reads the project id and
 * name, fills mDayList for the current month with blank leading cells plus one CalendarDateBean
 * per day, hands the list to ProjectInfoCalendarAdapter and marks today. onClick steps mYear and
 * mMonth back or forward, refills the same mDayList and pushes it with replaceData. The two action
 * buttons read the adapter's selectItem, so a day must be chosen before either can go on, and both
 * close this screen after starting the next one.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.CalendarDateBean
import com.hg.grzj.other.CalendarUtil
import com.hg.grzj.ui.adapter.ProjectInfoCalendarAdapter
import com.hjq.toast.ToastUtils
import java.util.Calendar

class PersonProjectCalenderActivity :AppActivity(){

    companion object {

        const val PROJECT_ID = "project_id"
        const val PROJECT_NAME = "project_name" // 工程名称

        /**
         * Puts the project id and name into the intent under PROJECT_ID and PROJECT_NAME, which
         * initView and the action buttons read back. A context that is not an Activity gets
         * FLAG_ACTIVITY_NEW_TASK, because Android needs a task to start an activity from outside
         * one.
         */
        fun start(context: Context, projectId: String,projectName:String) {
            val intent = Intent(context, PersonProjectCalenderActivity::class.java)
            intent.putExtra(PROJECT_ID,projectId)
            intent.putExtra(PROJECT_NAME,projectName)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var calendar: Calendar? = null


    /**
     * Backing list of grid cells, created in initView and reused by every month change. Leading
     * cells carry "-1" in every field to mark the empty slots before day 1.
     */
    private var mDayList: ArrayList<CalendarDateBean>? = null
    private var mProjectInfoCalenderAdapter: ProjectInfoCalendarAdapter? = null
    private val mCalenderRv: RecyclerView by lazy { findViewById<RecyclerView>(R.id.calendar_rv) }
    private val mProjectInfoDateTv: TextView by lazy { findViewById<TextView>(R.id.project_info_date_tv) }
    /**
     * Displayed year and one-based month. These defaults are overwritten in initView before any
     * use. mDay keeps today's day of the month, and only the first marking of today uses it.
     */
    private var mYear = 1
    private var mMonth = 1
    private var mDay = 1
    private var projectId: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_person_project_calender
    }

    override fun initView() {
        projectId= getString(PROJECT_ID)
        setTitle(getString(PROJECT_NAME))
        mDayList = arrayListOf<CalendarDateBean>()
        calendar = Calendar.getInstance()
        mYear = calendar!!.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so January's 0 becomes mMonth 1, matching the one-based
        // month passed to CalendarUtil and shown in the header.
        mMonth = calendar!!.get(Calendar.MONTH) + 1
        mDay = calendar!!.get(Calendar.DAY_OF_MONTH)
        Log.e("当月第几天",mDay.toString())

        mProjectInfoDateTv.text = "$mYear-$mMonth"
        //设置日历适配器
        mCalenderRv.layoutManager = GridLayoutManager(this, 7)
        //获取当月第一天是周几
        var monthOneDayWeek = CalendarUtil.getMonthOneDayWeek(mYear, mMonth)
        // Each grid row is a week. If getMonthOneDayWeek returns 3, three placeholder cells come
        // first and day 1 lands in the fourth column, index 3.
        if (monthOneDayWeek > 0) {
            for (i in 0 until monthOneDayWeek) {
                mDayList!!.add(CalendarDateBean("-1", "-1", "-1", "-1", "-1"))
            }
        }
        //获取当月天数
        var monthLastDay = CalendarUtil.getMonthLastDay(mYear, mMonth)
        if (monthLastDay > 0) {
            for (i in 1..monthLastDay) {
                mDayList!!.add(
                    CalendarDateBean(
                        "$mYear",
                        "$mMonth",
                        "$i",
                        CalendarUtil.solarToLunar(mYear, mMonth, i),
                        CalendarUtil.solarToFestival(mYear, mMonth, i)
                    )
                )
            }
        }
        // The adapter receives the same list object that onClick later clears and refills before
        // calling replaceData.
        mProjectInfoCalenderAdapter = ProjectInfoCalendarAdapter(mDayList!!, calendar!!)
        mCalenderRv.adapter = mProjectInfoCalenderAdapter


        //确定当前日期
        var size = mDayList!!.size
        // Placeholder cells parse "-1" to -1, which never equals mDay, and day numbers are unique
        // within a month. So only today's cell is passed to setmPosition.
        if (size > 0) {
            for (i in 0 until size) {
                if (mDay == Integer.parseInt(mDayList!!.get(i).day)) {
                    mProjectInfoCalenderAdapter!!.setmPosition(i)
                }
            }
        }
        // A tap on a cell for which CalendarUtil.isNextDay returns true shows a toast and keeps
        // the current selection. Any other tap moves the selection to the tapped position.
        mProjectInfoCalenderAdapter!!.setOnItemClickListener { adapter, view, position ->
            val adapterItem = mProjectInfoCalenderAdapter!!.data[position] as CalendarDateBean
            if (CalendarUtil.isNextDay(adapterItem)) {
                ToastUtils.show("您不能选择今天之后的日子")
                return@setOnItemClickListener
            }
            mProjectInfoCalenderAdapter!!.setmPosition(position)
        }
        setOnClickListener(
            R.id.project_info_left_iv,
            R.id.project_info_right_iv,
            R.id.person_project_jz_js_st,
            R.id.person_project_jg_st
        )
    }

    override fun initData() {

    }

    override fun onClick(view: View) {

        when (view.id) {
            R.id.project_info_left_iv -> {
                // Steps back one month, wrapping from month 1 to month 12 of the previous year,
                // then refills mDayList the same way initView does. Keep the two builds in step
                // when changing the grid layout.
                mDayList!!.clear()
                if (mMonth > 1) {
                    mMonth--
                } else {
                    mYear--
                    mMonth = 12
                }
                var monthOneDayWeek = CalendarUtil.getMonthOneDayWeek(mYear, mMonth)
                if (monthOneDayWeek > 0) {
                    for (i in 0 until monthOneDayWeek) {
                        mDayList!!.add(CalendarDateBean("-1", "-1", "-1", "-1", "-1"))
                    }
                }
                //获取当月天数
                var monthLastDay = CalendarUtil.getMonthLastDay(mYear, mMonth)
                if (monthLastDay > 0) {
                    for (i in 1..monthLastDay) {
                        mDayList!!.add(
                            CalendarDateBean(
                                "$mYear",
                                "$mMonth",
                                "$i",
                                CalendarUtil.solarToLunar(mYear, mMonth, i),
                                CalendarUtil.solarToFestival(mYear, mMonth, i)
                            )
                        )
                    }
                }
                mProjectInfoCalenderAdapter!!.replaceData(mDayList!!)

                mProjectInfoDateTv.text = "$mYear-$mMonth"
            }
            R.id.project_info_right_iv -> {
                // Mirror of the left button. It steps forward, wrapping from month 12 to month 1
                // of the next year, with no upper limit on the year.
                mDayList!!.clear()
                if (mMonth < 12) {
                    mMonth++
                } else {
                    mMonth = 1
                    mYear++
                }
                var monthOneDayWeek = CalendarUtil.getMonthOneDayWeek(mYear, mMonth)
                if (monthOneDayWeek > 0) {
                    for (i in 0 until monthOneDayWeek) {
                        mDayList!!.add(CalendarDateBean("-1", "-1", "-1", "-1", "-1"))
                    }
                }
                //获取当月天数
                var monthLastDay = CalendarUtil.getMonthLastDay(mYear, mMonth)
                if (monthLastDay > 0) {
                    for (i in 1..monthLastDay) {
                        mDayList!!.add(
                            CalendarDateBean(
                                "$mYear",
                                "$mMonth",
                                "$i",
                                CalendarUtil.solarToLunar(mYear, mMonth, i),
                                CalendarUtil.solarToFestival(mYear, mMonth, i)
                            )
                        )
                    }
                }
                mProjectInfoCalenderAdapter!!.replaceData(mDayList!!)

                mProjectInfoDateTv.text = "$mYear-$mMonth"
            }
            R.id.person_project_jz_js_st -> {
                // A null selectItem means the adapter holds no chosen day. The user gets a toast
                // and stays on this screen.
                if (mProjectInfoCalenderAdapter!!.selectItem== null) {
                    toast("请选择日期")
                    return
                }

                // Passes the selected day, the project id and the name read again from
                // PROJECT_NAME, then finishes so that going back skips this picker.
                PersonJiZhangActivity.start(this,mProjectInfoCalenderAdapter!!.selectItem!!,projectId!!, getString(PROJECT_NAME)!!)
                finish()
            }
            R.id.person_project_jg_st -> {
                if (mProjectInfoCalenderAdapter!!.selectItem== null) {
                    toast("请选择日期")
                    return
                }
                // Same hand-off as the button above, to PersonProjectJgActivity.
                PersonProjectJgActivity.start(this,mProjectInfoCalenderAdapter!!.selectItem!!,projectId!!, getString(PROJECT_NAME)!!)
                finish()
            }
        }
    }
}
