/*
 * Records a worker's hours for one day on one project, and lists the records already made for that
 * day. Two tab-and-pager pairs drive the screen. The outer pair switches between the entry form
 * (JiGongFragment) and the flow list (WorkFlowFragment). The inner pair holds three ItemJSFragment
 * pages where crew members are picked, and its selected index sets workType. The activity fields
 * settleAdvanceTime, workType, mPersonIds and project_id are shared: they refresh the flow list
 * and go into the commit request. The Intent must be built through start(), and initView must run
 * before any click is handled.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.CalendarDateBean
import com.hg.grzj.bean.JiGongDataBean
import com.hg.grzj.bean.TabBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PersonJgCommitApi
import com.hg.grzj.ui.adapter.MyCustomPageAdapter
import com.hg.grzj.ui.adapter.RecordsWorksPersonAdapter
import com.hg.grzj.ui.dialog.PersonCalenderDialog
import com.hg.grzj.ui.fragment.ItemJSFragment
import com.hg.grzj.ui.fragment.JiGongFragment
import com.hg.grzj.ui.fragment.WorkFlowFragment
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.view.ShapeTextView

/**
 * 记工
 * */
class RecordsWorksActivity : AppActivity() {

    /**
     * Intent extra keys that start() writes and initView reads back.
     */
    companion object {
        const val DATE = "date"
        const val PROJECT_ID = "project_id"
        const val PROJECT_NAME = "project_name"
        /**
         * The date bean goes in as a Serializable extra, which initView reads with
         * getSerializable. A non-Activity context has no task to join, so NEW_TASK is added in
         * that case.
         */
        fun start(context: Context, bean: CalendarDateBean,projectId:String, projectName: String) {
            val intent = Intent(context, RecordsWorksActivity::class.java)
            intent.putExtra(DATE, bean)
            intent.putExtra(PROJECT_ID, projectId)
            intent.putExtra(PROJECT_NAME, projectName)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * These views are resolved lazily on first use, which happens in initView after the layout
     * from getLayoutId is in place.
     */
    private val mRecordsWorksSt: CommonTabLayout by lazy { findViewById(R.id.records_works_st) }
    private val mRecordsWorksVp: ViewPager by lazy { findViewById(R.id.records_works_vp) }
    private val mRecordsWorksDateTv: TextView by lazy { findViewById(R.id.record_work_date_tv) }
    private val mRecordWorkItemSt:CommonTabLayout by lazy { findViewById(R.id.records_work_item_st) }
    private val mRecordWorkItemVp:ViewPager by lazy { findViewById(R.id.records_work_item_vp) }
    private val mRecordWorkItemCommitSt:ShapeTextView by lazy { findViewById(R.id.records_work_commit_st) }
    private val mRecordWorkItemCenterSl: ShapeLinearLayout by lazy { findViewById(R.id.center_sl) }

    /**
     * Stays null if the DATE extra is absent; the date label and settleAdvanceTime are then left
     * unset.
     */
    private var mDateBean: CalendarDateBean? = null

    private var mFragmentList: ArrayList<Fragment>? = null
    private var mList: ArrayList<String>? =null
    /**
     * Starts empty and is handed to WorkFlowFragment at creation. It is replaced by the visible
     * inner page's selection each time the flow page is shown.
     */
    private var mPersonIds: ArrayList<String>? = null
    private var tabs: ArrayList<CustomTabEntity>? = null
    private var myPagerAdapter:MyCustomPageAdapter? = null
    private var mJgFragment: JiGongFragment? = null

    private var mWorkFlowFragment: WorkFlowFragment? = null
    private var mRecordsWorksPersonAdapter: RecordsWorksPersonAdapter? = null
    private var project_id: String? = ""
    /**
     * Built as year-month-day with no zero padding, so month 3 gives "-3-" and not "-03-". The
     * same string is sent as the record time on commit.
     */
    private var settleAdvanceTime = ""
    /**
     * Inner tab index 0, 1 and 2 map to "1", "2" and "3". The default "1" matches inner tab 0,
     * which is selected at start.
     */
    private var workType = "1"

    /**
     * Three separate ItemJSFragment instances for the inner pager, all created with the same
     * project id.
     */
    private var mItemFragmentList:ArrayList<Fragment>? =null
    private var mItemTabs: ArrayList<CustomTabEntity>? =null
    private var mItemPagerAdapter:MyCustomPageAdapter? = null
    private var mItemOneJSFragment: ItemJSFragment?= null
    private var mItemTwoJSFragment: ItemJSFragment?= null
    private var mItemThreeJSFragment: ItemJSFragment?= null



    override fun getLayoutId(): Int {
        return R.layout.activity_records_works
    }

    override fun initView() {
        mDateBean = getSerializable(DATE) as CalendarDateBean?
        project_id = getString(PROJECT_ID)

        title = getString(PROJECT_NAME)
        if (mDateBean!=null){
            mRecordsWorksDateTv.text = mDateBean!!.year+"年"+mDateBean!!.month.toString()+"月"+mDateBean!!.day+"日"
            settleAdvanceTime = mDateBean!!.year+"-"+mDateBean!!.month.toString()+"-"+mDateBean!!.day
        }

        mFragmentList = ArrayList()
        mPersonIds = ArrayList()
        mJgFragment = JiGongFragment.newInstance()
        // Receives the initial date, type and the empty id list; later changes reach it through
        // setDateAndIds.
        mWorkFlowFragment = WorkFlowFragment.newInstance(project_id,settleAdvanceTime,workType,mPersonIds)
        mFragmentList!!.add(mJgFragment!!)
        mFragmentList!!.add(mWorkFlowFragment!!)

        tabs = ArrayList()
        tabs!!.add(TabBean("记工"))
        tabs!!.add(TabBean("记工流水"))
        // Both pagers use the activity's supportFragmentManager.
        myPagerAdapter = MyCustomPageAdapter(supportFragmentManager,mFragmentList)
        mRecordsWorksVp.adapter = myPagerAdapter

        mRecordsWorksSt.setTabData(tabs)

        // Tab and pager start on page 0. The two listeners below keep them in step: a page change
        // moves the tab, and a tab tap moves the pager.
        mRecordsWorksSt.currentTab = 0
        mRecordsWorksVp.currentItem=0
        mRecordsWorksVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // The commit button and the centre layout show only on the entry page. Moving to the
            // flow page pulls the crew chosen on the visible inner page and reloads the flow with
            // them. For example, with two people picked on the second inner tab, the flow reloads
            // with workType "2" and those two ids.
            override fun onPageSelected(position: Int) {
                mRecordsWorksSt.currentTab = position
                if (position == 0){
                    mRecordWorkItemCommitSt.visibility = View.VISIBLE
                }else{
                    mRecordWorkItemCommitSt.visibility = View.GONE
                }

                if (position == 0){
                    mRecordWorkItemCenterSl.visibility = View.VISIBLE
                }else{
                    mRecordWorkItemCenterSl.visibility = View.GONE
                    // The cast holds because the inner adapter is built only from ItemJSFragment
                    // instances.
                    val showFragment = mItemPagerAdapter!!.showFragment
                    mPersonIds = (showFragment as ItemJSFragment).getSelectPerson()
                    mWorkFlowFragment!!.setDateAndIds(project_id,settleAdvanceTime,workType,mPersonIds)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        mRecordsWorksSt.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                mRecordsWorksVp.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })

        mItemOneJSFragment = ItemJSFragment.newInstance(project_id!!)
        mItemTwoJSFragment = ItemJSFragment.newInstance(project_id!!)
        mItemThreeJSFragment = ItemJSFragment.newInstance(project_id!!)
        mItemFragmentList = ArrayList()
        mItemFragmentList!!.add(mItemOneJSFragment!!)
        mItemFragmentList!!.add(mItemTwoJSFragment!!)
        mItemFragmentList!!.add(mItemThreeJSFragment!!)


        mItemTabs = ArrayList()
        mItemTabs!!.add(TabBean("点工"))
        mItemTabs!!.add(TabBean("包工"))
        mItemTabs!!.add(TabBean("短工"))
        mItemPagerAdapter = MyCustomPageAdapter(supportFragmentManager,mItemFragmentList)
        mRecordWorkItemVp.adapter = mItemPagerAdapter

        mRecordWorkItemSt.setTabData(mItemTabs)

        mRecordWorkItemSt.currentTab = 0
        mRecordWorkItemVp.currentItem=0
        mRecordWorkItemVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Any index above 1 falls to "3".
            override fun onPageSelected(position: Int) {
                mRecordWorkItemSt.currentTab = position
                workType = when(position){
                    0-> {
                        "1"
                    }
                    1->{
                        "2"
                    }
                    else ->{
                        "3"
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // The tap sets workType directly. The pager's onPageSelected also sets it if the page
        // changes, and both map the index the same way.
        mRecordWorkItemSt.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                mRecordWorkItemVp.currentItem = position

                workType = when(position){
                    0-> {
                        "1"
                    }
                    1->{
                        "2"
                    }
                    else ->{
                        "3"
                    }
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
        // Both ids are routed to onClick below.
        setOnClickListener(R.id.records_works_calender_sr,R.id.records_work_commit_st)
    }

    override fun initData() {

    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.records_works_calender_sr->{
                // The listener is attached after show(); it only matters once a date is picked.
                val dialog = PersonCalenderDialog(this, R.style.home_vip_dialog)
                dialog.show()
                dialog.setListener(object : PersonCalenderDialog.SelectDateListener{
                    // Updates the label and settleAdvanceTime, then reloads the flow with the
                    // current workType and mPersonIds. mPersonIds is whatever was last taken when
                    // the flow page was shown, or the initial empty list.
                    override fun select(mBean: CalendarDateBean) {
                        mRecordsWorksDateTv.text = mBean.year+"年"+mBean.month+"月"+mBean.day+"日"
                        settleAdvanceTime = mBean.year+"-"+mBean.month+"-"+mBean.day
                        mWorkFlowFragment!!.setDateAndIds(project_id,settleAdvanceTime,workType,mPersonIds)
                    }

                })
            }

            // Reads the crew from whichever inner page is visible right now, not from the one last
            // seen on the flow page.
            R.id.records_work_commit_st->{
                val pagerAdapter = mItemPagerAdapter
                val showFragment = pagerAdapter!!.showFragment
                val selectPerson =
                    (showFragment as ItemJSFragment).getSelectPerson()
                // No crew member chosen: nothing is sent.
                if (selectPerson.isNullOrEmpty()){
                    toast("请先选择记工队员")
                    return
                }
                // Validates the entry form's hours. An empty workHour stops submission before any
                // request is made.
                val jgData = mJgFragment!!.jgData
                if (TextUtils.isEmpty(jgData!!.workHour)){
                    toast("请填写上班时长")
                    return
                }
                // Reaching this line means there is at least one person and a non-empty work hour.
                commitJgData(jgData,selectPerson)
            }
        }
    }
    /**
     * The parameter mPersonIds shadows the field of the same name, so the request uses the
     * selection just validated. workType and settleAdvanceTime are read from the activity at call
     * time, and type is always "2". Hours, overtime, remark and photos come from the form bean.
     */
    private fun commitJgData(
        mBean: JiGongDataBean,
        mPersonIds: ArrayList<String>
    ) {
        EasyHttp.post(this)
            .api(
                PersonJgCommitApi()
                    .setWorkType(workType)
                    .setPersonnelIds(mPersonIds)
                    .setType("2")
                    .setWorkNumber(mBean.workHour)
                    .setRecordWorkTime(settleAdvanceTime)
                    .setWorkOverTime(mBean.overTimeHour)
                    .setRemark(mBean.desc)
                    .setProjectId(project_id)
                    .setPhotoList(mBean.getmList())
            )
            .request(object :OnHttpListener<HttpData<Any>>{
                // On success the activity closes, so the form is not left filled in.
                override fun onSucceed(result: HttpData<Any>?) {
                    toast("成功")
                    finish()
                }

                // On failure the exception message is shown and the activity stays open, so the
                // same data can be sent again.
                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                }

            })
    }


}
