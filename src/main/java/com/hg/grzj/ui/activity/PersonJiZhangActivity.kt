/*
 * Records one personal ledger entry for a project on a chosen date, and shows that day's entries
 * on a second page. A tab strip and a ViewPager, each listening to the other, switch between the
 * entry form fragment and the daily flow fragment. The date string and the settle/advance type
 * code are shared state: the launch extras and two picker dialogs set them, every change is pushed
 * to the flow fragment, and the commit sends them. initView must run before any click, because the
 * fragments that onClick and commitJz read are created there.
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
import com.hg.grzj.bean.TabBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PersonJzApi
import com.hg.grzj.ui.adapter.MyCustomPageAdapter
import com.hg.grzj.ui.dialog.JiZhangTypeDialog
import com.hg.grzj.ui.dialog.PersonCalenderDialog
import com.hg.grzj.ui.fragment.PersonJiZhangFragment
import com.hg.grzj.ui.fragment.PersonWaterFlowFragment
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

class PersonJiZhangActivity : AppActivity() {
    private var tabs: ArrayList<CustomTabEntity>? = null
    private lateinit var myPagerAdapter: MyCustomPageAdapter
    private lateinit var mFragmentList: ArrayList<Fragment>
    private var mPJZFragment: PersonJiZhangFragment? = null
    private var mPWFFragment: PersonWaterFlowFragment? = null
    private val mBookProjectSt: CommonTabLayout by lazy { findViewById(R.id.book_project_st) }
    private val mBookProjectVp: ViewPager by lazy { findViewById(R.id.book_project_vp) }
    private val mPersonJizhangDateTv: TextView by lazy { findViewById(R.id.person_ji_zhang_date_tv) }
    private val mPersonJizhangTypeTv: TextView by lazy { findViewById(R.id.person_ji_zhang_type_tv) }
    private var mDateBean: CalendarDateBean? = null
    /**
     * Built as year-month-day with no zero padding, so month 3 and day 5 end in "-3-5". It stays
     * empty if the launch intent carried no date.
     */
    private var settleAdvanceTime = ""
    /**
     * Only ever "1" or "2". It starts as "1" while the type label keeps whatever the layout shows
     * until a type is picked.
     */
    private var settleAdvanceType = "1"
    private var project_id: String? = ""

    companion object {
        const val DATE = "date"
        const val PROJECT_NAME = "project_name"
        const val PROJECT_ID = "project_id"

        /**
         * Pass all three values, because initView reads each of them back by these keys. NEW_TASK
         * is added only for a non-Activity context, which Android requires to start an activity.
         */
        fun start(context: Context, bean: CalendarDateBean, projectId: String, project_name: String) {
            val intent = Intent(context, PersonJiZhangActivity::class.java)
            intent.putExtra(DATE, bean)
            intent.putExtra(PROJECT_ID, projectId)
            intent.putExtra(PROJECT_NAME, project_name)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_person_ji_zhang
    }

    override fun initData() {

    }


    override fun initView() {
        // If the date extra is absent, the let block is skipped, so the date label is not set and
        // the date string stays empty.
        mDateBean = getSerializable(DATE) as CalendarDateBean?
        project_id=getString(PROJECT_ID)
        setTitle(getString(PROJECT_NAME))
        mDateBean?.let {
            mPersonJizhangDateTv.text = "${it.year}年${it.month}月${it.day}日"
            settleAdvanceTime=it.year.toString()+"-"+it.month.toString()+"-"+it.day.toString()
        }
        mFragmentList = java.util.ArrayList()
        mPJZFragment = PersonJiZhangFragment.newInstance()
        // The flow fragment gets the first id, type and date here; later changes reach it only
        // through setTimeAndType.
        mPWFFragment = PersonWaterFlowFragment.newInstance(project_id!!,settleAdvanceType,settleAdvanceTime)
        mFragmentList.add(mPJZFragment!!)
        mFragmentList.add(mPWFFragment!!)
        tabs = ArrayList()
        tabs!!.add(TabBean("记账"))
        tabs!!.add(TabBean("当日流水"))
        // The adapter index follows list order, so page 0 is the entry form and page 1 is the flow
        // list, matching the two tab titles added above.
        myPagerAdapter = MyCustomPageAdapter(supportFragmentManager, mFragmentList)
        mBookProjectVp.adapter = myPagerAdapter
        mBookProjectSt.setTabData(tabs!!)
        mBookProjectSt?.currentTab = 0
        mBookProjectVp.currentItem = 0

        // keep the tab strip and the pager in step
        mBookProjectVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Moving the pager by swiping selects the matching tab; the tab listener below
                // does the reverse.
                mBookProjectSt.setCurrentTab(position)

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        mBookProjectSt.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mBookProjectVp.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })

        // Taps on these three views are routed to onClick below.
        setOnClickListener(R.id.book_project_calender_sr, R.id.person_jizhang_type_sr, R.id.person_jizhang_commit_st)



    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.book_project_calender_sr -> {
                // The listener is attached after show(). A chosen date updates the label and the
                // shared date string, then refreshes the flow fragment with the current type.
                val dialog= PersonCalenderDialog(this, R.style.home_vip_dialog)
                dialog?.show()
                dialog.setListener(object :PersonCalenderDialog.SelectDateListener{
                    override fun select(mBean: CalendarDateBean) {
                        mPersonJizhangDateTv.text = "${mBean.year}年${mBean.month}月${mBean.day}日"
                        settleAdvanceTime = mBean.year.toString() + "-" + mBean.month.toString() + "-" + mBean.day.toString()
                        mPWFFragment!!.setTimeAndType(settleAdvanceTime,settleAdvanceType)

                    }

                })
            }
            R.id.person_jizhang_type_sr -> {
                val dialog= JiZhangTypeDialog(this, R.style.home_vip_dialog)
                dialog?.show()
                // Preselects the type currently in effect so the dialog opens on it.
                dialog.setType(settleAdvanceType)
                dialog.setListener(object :JiZhangTypeDialog.SelectJieSuanTypeListener{
                    override fun select(type: Int) {
                        // 1 = settlement, otherwise advance
                        if (type==1){
                            mPersonJizhangTypeTv.text="结算"
                            settleAdvanceType="1"
                        }else{
                            mPersonJizhangTypeTv.text="借支"
                            settleAdvanceType="2"
                        }
                        // Sends both values, not only the type, so the flow list is reloaded for
                        // the current date under the new type.
                        mPWFFragment!!.setTimeAndType(settleAdvanceTime,settleAdvanceType)

                    }

                })
            }
            R.id.person_jizhang_commit_st -> {
                commitJz()
            }
        }
    }

    private fun commitJz(){

        // The form's data comes from the first page's fragment. An empty amount is the only check:
        // the remark and photos may be empty.
        var data=mPJZFragment!!.data!!
        if (TextUtils.isEmpty(data.amount)){
            toast("请输入金额")
            return
        }
        // Sends the project id, the current date string and type code, a fixed type "1", and the
        // remark, amount and photo list from the form.
        EasyHttp.post(this).api(PersonJzApi().setProjectId(project_id).setSettleAdvanceTime(settleAdvanceTime).setSettleAdvanceType(settleAdvanceType).setType("1").setRemark(data.desc).setAmount(data.amount).setPhotoList(data.getmList()))
            .request(object :OnHttpListener<HttpData<Any>>{
                // The screen closes only on success. On failure it stays open with the form as
                // entered and shows the error.
                override fun onSucceed(result: HttpData<Any>) {
                    toast(result.message)
                    finish()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }

            })
    }
}
