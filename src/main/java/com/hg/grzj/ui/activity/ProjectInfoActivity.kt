/*
 * Shows a month calendar for one project, whose id and name come in through start(), and sends the
 * user on to other screens from it. initView builds the current month into mDayList, hands it to
 * ProjectInfoCalendarAdapter and highlights today. The arrow clicks in onClick clear and refill
 * that same list for the previous or next month and pass it to replaceData. The two record buttons
 * need a chosen day. The album and clock-in entries first fetch the project list over EasyHttp and
 * open the next screen only when a record with this projectId is found.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.CalendarDateBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
import com.hg.grzj.other.CalendarUtil
import com.hg.grzj.R
import com.hg.grzj.ui.adapter.ProjectInfoCalendarAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.toast.ToastUtils
import java.util.Calendar

class ProjectInfoActivity : AppActivity() {
    private val mCalenderRv by lazy { findViewById<RecyclerView>(R.id.calendar_rv) }
    private val mProjectInfoDateTv by lazy { findViewById<TextView>(R.id.project_info_date_tv) }
    /**
     * One list is reused for every month: onClick clears and refills it in place before handing it
     * to replaceData.
     */
    private var mDayList: ArrayList<CalendarDateBean>? = null
    private var mProjectInfoCalenderAdapter: ProjectInfoCalendarAdapter? = null
    /**
     * mYear and mMonth move with the arrows, with mMonth kept in 1 to 12. mDay keeps the day set
     * in initView and is only read for the first highlight.
     */
    private var mYear = 1
    private var mMonth = 1
    private var mDay = 1
    private var calendar: Calendar? = null
    /**
     * Set from the start() extra in initView, matched against each record's projectId in both list
     * requests, and passed on to the next screens.
     */
    private var projectId: String? = ""
    companion object{
        const val PROJECT_ID = "project_id"
        const val PROJECT_NAME = "project_name"
        /**
         * Puts id and name under PROJECT_ID and PROJECT_NAME, the keys that initView and onClick
         * read back. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
        fun start(context: Context, projectId: String,projectName: String) {
            val intent = Intent(context, ProjectInfoActivity::class.java)
            intent.putExtra(PROJECT_ID, projectId)
            intent.putExtra(PROJECT_NAME, projectName)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_project_info
    }

    override fun initView() {
        projectId= getString(PROJECT_ID)
        setTitle(getString(PROJECT_NAME))
        mDayList = ArrayList()
        calendar = Calendar.getInstance()
        mYear = calendar!!.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so January becomes 1, matching the 1-to-12 range the arrow
        // handlers wrap around.
        mMonth = calendar!!.get(Calendar.MONTH) + 1
        mDay = calendar!!.get(Calendar.DATE)
        mProjectInfoDateTv.text = "$mYear-$mMonth"
        // Seven columns make each row a week. The placeholder cells added first push day 1 to the
        // right, so a count of 3 puts it in the fourth column.
        mCalenderRv.layoutManager = GridLayoutManager(this, 7)
        // 计算每个月应该显示的日期，-1表示不可用
        // 用来显示每个月旧日期的个数；
        val monthOneDayWeek = CalendarUtil.getMonthOneDayWeek(mYear, mMonth)
        // Placeholder cells hold "-1" in every field, marking them as unusable.
        if (monthOneDayWeek > 0) {
            var i = 0
            repeat(monthOneDayWeek) {
                i++
                mDayList!!.add(CalendarDateBean("-1", "-1", "-1", "-1", "-1"))
            }
        }

        // Adds one cell per day up to the month's last day. i is raised before use, so the first
        // cell gets day 1, and each cell also stores that date's solarToLunar and solarToFestival
        // results.
        val monthLastDay = CalendarUtil.getMonthLastDay(mYear, mMonth)
        if (monthLastDay > 0) {
            var i = 0
            repeat(monthLastDay) {
                i++
                mDayList!!.add(
                    CalendarDateBean(
                        mYear.toString(),
                        mMonth.toString(),
                        i.toString(),
                        CalendarUtil.solarToLunar(mYear, mMonth, i),
                        CalendarUtil.solarToFestival(mYear, mMonth, i)
                    )
                )
            }
        }
        mProjectInfoCalenderAdapter = ProjectInfoCalendarAdapter(mDayList!!, calendar!!)
        mCalenderRv.adapter = mProjectInfoCalenderAdapter
        val size = mDayList!!.size
        repeat(size) {
            // Finds today's cell by day number. Placeholders parse to -1 and never match, so with
            // 3 placeholders and mDay 5 the highlight goes to position 7.
            if (mDay == mDayList!![it].day.toInt()) {
                mProjectInfoCalenderAdapter!!.setmPosition(it)
            }
        }

        // A tap on a day that isNextDay reports as after today is refused with a toast and leaves
        // the selection as it was. Any other tap selects the tapped position.
        mProjectInfoCalenderAdapter!!.setOnItemClickListener { _, _, position ->
            // 判断选择的日期是否在当前日期之后；
            if (CalendarUtil.isNextDay(mProjectInfoCalenderAdapter!!.data[position])) {
                ToastUtils.show("您不能选择今天之后的日子")
                return@setOnItemClickListener
            }
            mProjectInfoCalenderAdapter!!.setmPosition(position)
        }

        setOnClickListener(
            R.id.project_info_left_iv,
            R.id.project_info_person_ll,
            R.id.project_info_right_iv,
            R.id.project_info_jzjs_st,
            R.id.project_info_jg_st,
            R.id.ll_cloudalbum,
            R.id.ll_clockin
        )
    }

    override fun initData() {
    }
    /**
     * Requests the project list with type "2" and opens CloudAlbumActivity for the first record
     * whose projectId equals this screen's. If no record matches, nothing opens and no message is
     * shown.
     */
    private fun getCloudAlbumProjectList() {
        EasyHttp.get(this)
            .api(PersonnelProjectListApi().setType("2"))
            .request(object : OnHttpListener<HttpData<PersonnelProjectListApi.Bean>> {
                override fun onSucceed(result: HttpData<PersonnelProjectListApi.Bean>?) {
                    val data = result!!.data
                    if (data!=null){
                        if (data.records!=null){
                            val records = data.records
                            for (data in records.orEmpty()) {
                                if (data.projectId.equals(projectId)){
                                    CloudAlbumActivity.start(this@ProjectInfoActivity,data.projectId,data.projectName,"2")
                                    // Stops at the first matching record, so at most one screen
                                    // opens.
                                    break
                                }
                            }
                        }
                    }
                }

                // Failures are only logged and the user gets no feedback.
                override fun onFail(e: Exception?) {
                    LogUtils.eTag("测试", e?.message)
                }
            })
    }

    /**
     * Uses the same request and matching as getCloudAlbumProjectList, but a match opens
     * WatermarkingCameraActivity, with "2" passed first.
     */
    private fun getProjectList() {
        EasyHttp.get(this)
            .api(PersonnelProjectListApi().setType("2"))
            .request(object : OnHttpListener<HttpData<PersonnelProjectListApi.Bean>> {
                override fun onSucceed(result: HttpData<PersonnelProjectListApi.Bean>?) {
                    if (result!!.data!=null){
                        if (result!!.data!!.records!=null){
                            val records = result!!.data!!.records
                            for (data in records.orEmpty()) {
                                if (data.projectId.equals(projectId)){
                                    WatermarkingCameraActivity.start(this@ProjectInfoActivity,"2",data.projectId,data.projectName)
                                    break
                                }
                            }
                        }
                    }

                }

                override fun onFail(e: Exception?) {
                    LogUtils.eTag("测试", e?.message)
                }
            })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.project_info_left_iv -> {
                mDayList!!.clear()
                // Steps back one month, wrapping month 1 to month 12 of the year before. The grid
                // is then rebuilt the same way as in initView.
                if (mMonth > 1) {
                    mMonth -= 1
                } else {
                    mYear -= 1
                    mMonth = 12
                }

                val monthOneDayWeek = CalendarUtil.getMonthOneDayWeek(mYear, mMonth)
                if (monthOneDayWeek > 0) {
                    var i = 0
                    repeat(monthOneDayWeek) {
                        i++
                        mDayList!!.add(CalendarDateBean("-1", "-1", "-1", "-1", "-1"))
                    }
                }

                val monthLastDay = CalendarUtil.getMonthLastDay(mYear, mMonth)
                if (monthLastDay > 0) {
                    var i = 0
                    repeat(monthLastDay) {
                        i++
                        mDayList!!.add(
                            CalendarDateBean(
                                mYear.toString(),
                                mMonth.toString(),
                                i.toString(),
                                CalendarUtil.solarToLunar(mYear, mMonth, i),
                                CalendarUtil.solarToFestival(mYear, mMonth, i)
                            )
                        )
                    }
                }
                mProjectInfoCalenderAdapter!!.replaceData(mDayList!!)
                mProjectInfoDateTv.text = mYear.toString() + "-" + mMonth
                // The old selection index would point into a different month, so it is cleared
                // after the new days are loaded.
                mProjectInfoCalenderAdapter!!.setmPosition(-1)

            }
            R.id.project_info_right_iv -> {
                mDayList!!.clear()
                // Steps forward one month, wrapping month 12 to month 1 of the next year.
                if (mMonth < 12) {
                    mMonth += 1
                } else {
                    mMonth = 1
                    mYear += 1
                }

                val monthOneDayWeek = CalendarUtil.getMonthOneDayWeek(mYear, mMonth)
                if (monthOneDayWeek > 0) {
                    var i = 0
                    repeat(monthOneDayWeek) {
                        i++
                        mDayList!!.add(CalendarDateBean("-1", "-1", "-1", "-1", "-1"))
                    }
                }
                val monthLastDay = CalendarUtil.getMonthLastDay(mYear, mMonth)
                if (monthLastDay > 0) {
                    var i = 0
                    repeat(monthLastDay) {
                        i++
                        mDayList!!.add(
                            CalendarDateBean(
                                mYear.toString(),
                                mMonth.toString(),
                                i.toString(),
                                CalendarUtil.solarToLunar(mYear, mMonth, i),
                                CalendarUtil.solarToFestival(mYear, mMonth, i)
                            )
                        )
                    }
                }
                mProjectInfoCalenderAdapter!!.replaceData(mDayList!!)
                mProjectInfoDateTv.text = mYear.toString() + "-" + mMonth
                mProjectInfoCalenderAdapter!!.setmPosition(-1)
            }
            R.id.project_info_person_ll -> {
                val intent = Intent(this, ProjectPersonActivity::class.java)
                // The id goes under the plain key "projectId", not PROJECT_ID.
                intent.putExtra("projectId",projectId)
                startActivity(intent)
            }
            R.id.project_info_jzjs_st -> {
                // Both record buttons need a day chosen in the adapter. The selected item, id and
                // name go to the next screen, and finish() closes this one, so going back does not
                // return to this calendar.
                if (mProjectInfoCalenderAdapter!!.selectItem == null) {
                    toast("请选择日期")
                    return
                }
                BookProjectActivity.start(
                    this,
                    mProjectInfoCalenderAdapter!!.selectItem!!,
                    projectId!!,
                    getString(PROJECT_NAME)!!
                )
                finish()
            }
            R.id.project_info_jg_st -> {
                if (mProjectInfoCalenderAdapter!!.selectItem == null) {
                    toast("请选择日期")
                    return
                }
                RecordsWorksActivity.start(
                    this,
                    mProjectInfoCalenderAdapter!!.selectItem!!,
                    projectId!!,
                    getString(PROJECT_NAME)!!
                )
                finish()
            }
            R.id.ll_cloudalbum->{
                getCloudAlbumProjectList()
            }
            R.id.ll_clockin->{
                getProjectList()
            }
            else -> {}
        }
    }
}
