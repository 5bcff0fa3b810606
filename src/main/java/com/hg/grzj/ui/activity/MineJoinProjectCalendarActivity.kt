/*
 * Shows a month calendar for one project, where the user picks a day that is not in the future and
 * then opens linked screens for that project. initView reads the project id and name, builds
 * mDayList and binds it to ProjectInfoCalendarAdapter. The month arrows rebuild the same list for
 * the previous or next month and push it with replaceData. The day picked in the adapter feeds the
 * MineJoinProjectJGActivity launch, and the clock-in button looks up the project list before
 * opening the camera.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.CalendarDateBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
import com.hg.grzj.other.CalendarUtil
import com.hg.grzj.ui.adapter.ProjectInfoCalendarAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.toast.ToastUtils
import java.util.Calendar

class MineJoinProjectCalendarActivity : AppActivity() {
    /**
     * Looked up on first access, not when the activity is constructed.
     */
    private val mCalenderRv by lazy { findViewById<RecyclerView>(R.id.calendar_rv) }
    private val mDateTv by lazy { findViewById<TextView>(R.id.project_info_date_tv) }

    /**
     * Backing list of the grid: placeholder beans whose fields are all "-1", then one bean per day
     * of the shown month. It is cleared and refilled in place on each month change.
     */
    private lateinit var mDayList: ArrayList<CalendarDateBean>
    private lateinit var mProjectInfoCalenderAdapter: ProjectInfoCalendarAdapter

    private lateinit var calendar: Calendar
    private var mYear: Int = 1
    /**
     * Month is 1-based (1..12), unlike Calendar.MONTH.
     */
    private var mMonth: Int = 1
    /**
     * Today's day-of-month. It is kept when the month changes and only clamped for the header
     * text.
     */
    private var mDay: Int = 1


    private var projectId: String? = ""


    override fun getLayoutId() = R.layout.activity_mine_join_project_calendar

    override fun initView() {

        // These keys match the extras that start() writes.
        projectId=getString("project_id")
        title=getString("project_name")

        mDayList = ArrayList()

        calendar = Calendar.getInstance()
        mYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so adding 1 stores March as 3.
        mMonth = calendar.get(Calendar.MONTH) + 1
        mDay = calendar.get(Calendar.DAY_OF_MONTH)

        mDateTv.text = """$mYear-$mMonth-$mDay"""

        // Seven columns, one per weekday, so the number of padding cells decides which column day
        // 1 falls in.
        mCalenderRv.layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 7)

        // Blank cells before the first day of the month
        val day = CalendarUtil.getMonthOneDayWeek(mYear, mMonth)
        // If getMonthOneDayWeek returns 3, three blank cells come first and day 1 lands in the
        // fourth column. Zero or less adds no padding.
        if (day > 0) {
            for (i in 0 until day) {
                mDayList.add(CalendarDateBean("-1", "-1", "-1", "-1","-1"))
            }
        }

        // day2 is the month's length. Each bean stores year, month, day, lunar text and festival
        // text as strings.
        val day2 = CalendarUtil.getMonthLastDay(mYear, mMonth)
        if (day2 > 0) {
            for (i in 0 until day2) {
                mDayList.add(
                    CalendarDateBean(
                        mYear.toString(),
                        mMonth.toString(),
                        (i + 1).toString(),
                        CalendarUtil.solarToLunar(mYear, mMonth, i + 1),
                        CalendarUtil.solarToFestival(mYear, mMonth, i + 1)
                    )
                )
            }
        }
        mProjectInfoCalenderAdapter = ProjectInfoCalendarAdapter(mDayList, calendar)
        mCalenderRv.adapter = mProjectInfoCalenderAdapter
        // The position indexes the adapter's data, padding cells included. Taps that
        // CalendarUtil.isNextDay flags get a toast and are not selected.
        mProjectInfoCalenderAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (CalendarUtil.isNextDay(mProjectInfoCalenderAdapter.data[position] as CalendarDateBean)){
                ToastUtils.show("您不能选择今天之后的日子")
                return@OnItemClickListener
            }
            // Stores the choice in the adapter, and onClick later reads it back as selectItem.
            mProjectInfoCalenderAdapter.setmPosition(position)
        }

        setOnClickListener(
            R.id.project_info_left_iv,
            R.id.project_info_jg_st,
            R.id.project_info_right_iv,
            R.id.ll_clockin,
            R.id.ll_cloudalbum
        )

    }

    override fun initData() {

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_clockin -> getProjectList()
            R.id.ll_cloudalbum -> PersonCloudAlbumActivity.start(this,projectId )
            R.id.project_info_jg_st -> {
                // selectItem stays null until a day has been tapped.
                if (mProjectInfoCalenderAdapter.selectItem==null){
                    toast("请先选择日期")
                    return
                }
                // Builds the date as year-month-day without zero padding, so month 3, day 5
                // becomes "…-3-5".
                MineJoinProjectJGActivity.start(this, projectId!!, "${mProjectInfoCalenderAdapter.selectItem!!.year}-${mProjectInfoCalenderAdapter.selectItem!!.month}-${mProjectInfoCalenderAdapter.selectItem!!.day}")

            }
            R.id.project_info_left_iv -> {
                // The list is emptied before the month changes, so old cells never mix with the
                // new month.
                mDayList.clear()
                // Going back from January wraps to December of the previous year.
                if (mMonth > 1) mMonth-- else {
                    mMonth = 12
                    mYear--
                }
                val day = CalendarUtil.getMonthOneDayWeek(mYear, mMonth)
                if (day > 0) {
                    for (i in 0 until day) {
                        mDayList.add(CalendarDateBean("-1", "-1", "-1", "-1","-1"))
                    }
                }

                val day2 = CalendarUtil.getMonthLastDay(mYear, mMonth)
                if (day2 > 0) {
                    for (i in 0 until day2) {
                        mDayList.add(
                            CalendarDateBean(
                                mYear.toString(),
                                mMonth.toString(),
                                (i + 1).toString(),
                                CalendarUtil.solarToLunar(mYear, mMonth, i + 1),
                                CalendarUtil.solarToFestival(mYear, mMonth, i + 1)
                            )
                        )
                    }
                }
                // Clamps today's day to the new month's length. With mDay 31 and a 30-day month,
                // the header shows 30.
                mDateTv.text = """$mYear-$mMonth-${minOf(mDay, day2)}"""
                mProjectInfoCalenderAdapter.replaceData(mDayList)
            }
            R.id.project_info_right_iv -> {
                mDayList.clear()
                // Going forward from December wraps to January of the next year. Moving to later
                // months is allowed, but their days are caught by the click check.
                if (mMonth < 12) mMonth++ else {
                    mMonth = 1
                    mYear++
                }
                val day = CalendarUtil.getMonthOneDayWeek(mYear, mMonth)
                if (day > 0) {
                    for (i in 0 until day) {
                        mDayList.add(CalendarDateBean("-1", "-1", "-1", "-1","-1"))
                    }
                }
                val day2 = CalendarUtil.getMonthLastDay(mYear, mMonth)
                if (day2 > 0) {
                    for (i in 0 until day2) {
                        mDayList.add(
                            CalendarDateBean(
                                mYear.toString(),
                                mMonth.toString(),
                                (i + 1).toString(),
                                CalendarUtil.solarToLunar(mYear, mMonth, i + 1),
                                CalendarUtil.solarToFestival(mYear, mMonth, i + 1)
                            )
                        )
                    }
                }
                // Same clamp as the previous-month branch.
                mDateTv.text = """$mYear-$mMonth-${minOf(mDay, day2)}"""
                mProjectInfoCalenderAdapter.replaceData(mDayList)
            }
        }
    }

    private var mChoiceProjectDialog: Dialog? = null


    companion object {
        const val PROJECT_ID = "project_id"
        const val PROJECT_NAME = "project_name"
        /**
         * Writes the id and name extras that initView reads back.
         */
        fun start(context: Context, projectId: String, projectName: String) {
            val intent = Intent(context, MineJoinProjectCalendarActivity::class.java)
            intent.putExtra(PROJECT_ID, projectId)
            intent.putExtra(PROJECT_NAME, projectName)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


    /**
     * Requests the personnel project list with type "1" and opens the watermark camera for the
     * record whose projectId equals this screen's. If no record matches, nothing happens.
     */
    private fun getProjectList() {
        EasyHttp.get(this)
            .api(
                PersonnelProjectListApi().setType("1")
            ).request(object : OnHttpListener<HttpData<PersonnelProjectListApi.Bean>?> {
                override fun onSucceed(result: HttpData<PersonnelProjectListApi.Bean>?) {

                    // Null data or null records end the handler without any action.
                    if (result!!.data != null) {
                        if (result.data!!.records != null) {
                            // Open the camera for the first matching project only
                            result.data!!.records!!.forEach {
                                if (it.projectId == projectId) {
                                    WatermarkingCameraActivity.start(this@MineJoinProjectCalendarActivity,"1","1",it.projectId,it.projectName)
                                    // forEach is inline, so this return leaves onSucceed itself.
                                    // Only the first matching record opens the camera.
                                    return
                                }

                            }
                        }
                    }
                }

                // Failures are only logged and the user sees no message.
                override fun onFail(e: Exception?) {
                    LogUtils.eTag("测试", e?.message)
                }

            })
    }

}
