/*
 * Shows a calendar of work periods and a list of recruit entries for the current user. When the
 * data loads, each recruit's start and end times become calendar ranges, and the same recruits
 * fill the list below. The `timeRange` entries become a second set of ranges. User info (avatar
 * and nickname) is requested again on every resume, but the work data is requested only once, from
 * `initData`. The list adapter is built on the first result and reused afterwards, with only its
 * data swapped in.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.NewContinueWorkDataApi
import com.hg.grzj.http.oldapi.UserInfoApi
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.adapter.PersistentHomeSettingedAdapter
import com.hg.grzj.widget.calendarview.adapter.PersistentCalendarAdapter
import com.hg.grzj.widget.calendarview.widget.CalendarView
import com.hg.grzj.widget.calendarview.widget.PersistentCalendarView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

import java.util.Calendar

class PersistentHomeSettingedActivity : AppActivity() {

    companion object {
        /**
         * A context that is not an Activity has no task to join, so `FLAG_ACTIVITY_NEW_TASK` is
         * added before starting this screen from it.
         */
        fun start(context: Context) {
            val intent = Intent(context, PersistentHomeSettingedActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val imgClos: ImageView? by lazy { findViewById(R.id.img_clos) }
    private val pcvDate: PersistentCalendarView? by lazy { findViewById(R.id.pcv_date) }
    private val rvWorklist: RecyclerView? by lazy { findViewById(R.id.rv_worklist) }

    private val imgUsericon: ImageView? by lazy { findViewById(R.id.img_usericon) }
    private val tvUserName: TextView? by lazy { findViewById(R.id.tv_userName) }

    private var mPersistentHomeSettingedAdapter: PersistentHomeSettingedAdapter? = null
    private var mEmptyView : View?=null
    /**
     * Holds one range per recruit, keyed by its `jobType`; `workSectionTimes` holds the
     * `timeRange` ranges, each with type "0". Both lists are replaced at the start of every
     * `getNewContinueWorkData` call.
     */
    private var sectionTimes : ArrayList<PersistentCalendarAdapter.SectionTime> = ArrayList()//section数据集合
    private var workSectionTimes : ArrayList<PersistentCalendarAdapter.SectionTime> = ArrayList()//workSection数据集合
    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_persistehome_settinged
    }

    override fun initView() {
        // Finishes any open `PersistentHomeActivity`, so pressing back from here does not return
        // to it.
        ActivityUtils.finishActivity(PersistentHomeActivity::class.java)
        BarUtils.setStatusBarColor(this,Color.parseColor("#F7F8FA"))
        rvWorklist?.layoutManager = LinearLayoutManager(this)
        // Both ids are handled in `onClick`; the close button behaves like the back key.
        setOnClickListener(R.id.img_clos,R.id.ll_changePlan)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.img_clos->{
                onBackPressed()
            }
            R.id.ll_changePlan->{
                // Opens `PersistentHomeActivity` without finishing this screen.
                PersistentHomeActivity.start(this)
            }
        }
    }

    override fun initData() {
        pcvDate?.onDateSelectCallBack = object : CalendarView.OnDateSelectCallBack {
            override fun onDateSelect(year: Int, month: Int, day: Int) {
            }
        }
        getNewContinueWorkData()

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the avatar and name are refreshed after returning from screens
        // such as `WorkInfoActivity` or `PersistentHomeActivity`.
        loadUserInfo()
    }

    private fun loadUserInfo() {
        EasyHttp.get(this).api(UserInfoApi()).request(object : OnHttpListener<HttpData<UserInfoApi.Bean>> {
            override fun onSucceed(result: HttpData<UserInfoApi.Bean>?) {
                // A null result, null data, or an empty avatar or nickname leaves the matching
                // view as it was. A non-empty avatar is stored through `SpConfigUtil` before Glide
                // loads it.
                if (result != null) {
                    if (result.data != null) {
                        if (!TextUtils.isEmpty(result.data!!.avatar)) {
                            SpConfigUtil.setUserIcon(result.data!!.avatar)
                            Glide.with(this@PersistentHomeSettingedActivity).load(result.data!!.avatar).into(imgUsericon!!)
                        }
                        if (!TextUtils.isEmpty(result.data!!.nickName)) {
                            tvUserName!!.text = "HI！${result.data!!.nickName}\uD83D\uDE00"
                        }
                    }
                }
            }

            // A failed request changes nothing on screen.
            override fun onFail(e: Exception?) {
            }

        })
    }

    private fun getNewContinueWorkData(){
        // `Calendar.MONTH` is zero-based, so the month gets +1 before it is passed on. In January
        // the field is 0 and the calendar receives 1.
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        // New lists are assigned rather than cleared, so ranges from an earlier response are never
        // mixed into this one.
        sectionTimes = ArrayList<PersistentCalendarAdapter.SectionTime>()
        workSectionTimes = ArrayList<PersistentCalendarAdapter.SectionTime>()
        EasyHttp.post(this)
                .api(NewContinueWorkDataApi())
                .request(object : OnHttpListener<HttpData<NewContinueWorkDataApi.ResultBean>> {
                    override fun onSucceed(result: HttpData<NewContinueWorkDataApi.ResultBean>?) {
                        // When `recruitVoList` is missing, the adapter still gets an empty list,
                        // so the empty view appears instead of stale or no content.
                        if (result?.data?.recruitVoList != null) {
                            for (item in result.data!!.recruitVoList!!) {
                                val startTimestamp = PersistentCalendarAdapter.getTimeTimestamp(item.startTime)//开始时间戳
                                val endTimestamp = PersistentCalendarAdapter.getTimeTimestamp(item.endTime)//结束时间戳
                                // Both times must convert to a non-null timestamp, since the
                                // results are unwrapped with `!!` before building the range.
                                sectionTimes?.add(PersistentCalendarAdapter.SectionTime(item.jobType,startTimestamp!!,endTimestamp!!))
                            }
                            initWorkListAdapter(result.data!!.recruitVoList!!)
                        } else {
                            initWorkListAdapter(ArrayList<NewContinueWorkDataApi.RecruitVo>())
                        }
                        if (result?.data != null) {
                            // `timeRange` is read independently of `recruitVoList`, so either can
                            // be present without the other.
                            if (result.data!!.timeRange != null) {
                                for (item in result.data!!.timeRange!!) {
                                    val startTimestamp = PersistentCalendarAdapter.getTimeTimestamp(item.startTime)//开始时间戳
                                    val endTimestamp = PersistentCalendarAdapter.getTimeTimestamp(item.endTime)//结束时间戳
                                    workSectionTimes?.add(PersistentCalendarAdapter.SectionTime("0",startTimestamp!!,endTimestamp!!))
                                }
                            }
                        }
                        // The calendar is set up only after both range lists are complete, opened
                        // on today's year, month and day.
                        pcvDate?.initData(year, month, day,sectionTimes!!,workSectionTimes!!)
                    }

                    override fun onFail(e: Exception?) {
                        // On failure the calendar still opens on today, with no ranges, and the
                        // work list is not touched.
                        pcvDate?.initData(year, month, day,ArrayList(),ArrayList())
                    }
                })

    }

    /**
     * On the first call this builds the adapter, its empty view and both click listeners, then
     * attaches it to the RecyclerView. Later calls only replace the data, so the listeners are set
     * up once.
     */
    private fun initWorkListAdapter(recruitVoList: ArrayList<NewContinueWorkDataApi.RecruitVo>){
        if (mPersistentHomeSettingedAdapter == null) {
            mPersistentHomeSettingedAdapter = PersistentHomeSettingedAdapter(recruitVoList)
            // The empty view is inflated without a parent, and only when the new adapter has none
            // yet.
            if (mPersistentHomeSettingedAdapter!!.emptyView == null) {
                mEmptyView = LayoutInflater.from(this@PersistentHomeSettingedActivity).inflate(R.layout.empty_view, null)
                mPersistentHomeSettingedAdapter?.emptyView = mEmptyView
            }
            mPersistentHomeSettingedAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                when(view!!.id) {
                    R.id.sv_call->{
                        val intent = Intent()
                        intent.action = Intent.ACTION_DIAL
                        // `position` indexes the adapter's current data, so after `setNewData` it
                        // points into the newest list. The dialer opens with the recruiter's
                        // number filled in and does not place the call.
                        intent.data = Uri.parse("tel:" + mPersistentHomeSettingedAdapter!!.data[position].sysUser.phonenumber)
                        startActivity(intent)

                    }
                }

            }
            mPersistentHomeSettingedAdapter!!.setOnItemClickListener { adapter, view, position ->
                val intent = Intent(this@PersistentHomeSettingedActivity, WorkInfoActivity::class.java)
               // `recruitId`, `lat` and `lng` are all sent as strings via `toString()`, so
               // `WorkInfoActivity` must read them as string extras.
               intent.putExtra("recruitId",mPersistentHomeSettingedAdapter!!.data[position].recruitId.toString())
                intent.putExtra("lat",mPersistentHomeSettingedAdapter!!.data[position].lat.toString())
                intent.putExtra("lng",mPersistentHomeSettingedAdapter!!.data[position].lng.toString())
                startActivity(intent)
               
            }
            rvWorklist?.adapter = mPersistentHomeSettingedAdapter
        } else {
            // Swaps in the new list and redraws every row.
            mPersistentHomeSettingedAdapter?.setNewData(recruitVoList)
            mPersistentHomeSettingedAdapter?.notifyDataSetChanged()
        }
    }

}
