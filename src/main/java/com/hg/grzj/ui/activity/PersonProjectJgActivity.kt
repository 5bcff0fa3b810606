/*
 * Records one worker's work entry for a project on a chosen day. start() passes in a date bean, a
 * project id and a project name. initView turns the date into display text and a "year-month-day"
 * string, then puts an entry fragment and a day-list fragment in a pager that stays in step with a
 * tab strip. initData loads the project's stored hour and price values into three groups of
 * fields, one group per work type. The price dialog edits the group for the current workType and
 * then posts all nine values, while the commit button posts the entry fragment's data together
 * with workType, the date string and project_id.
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
import com.hg.grzj.http.oldapi.ProjectInfoApi
import com.hg.grzj.http.oldapi.SetWorkPriceApi
import com.hg.grzj.ui.adapter.MyCustomPageAdapter
import com.hg.grzj.ui.dialog.EditPersonPriceDialog
import com.hg.grzj.ui.dialog.JiGongTypeDialog
import com.hg.grzj.ui.dialog.PersonCalenderDialog
import com.hg.grzj.ui.fragment.PersonJGWaterFlowFragment
import com.hg.grzj.ui.fragment.PersonProjectJgFragment
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

class PersonProjectJgActivity : AppActivity() {


    companion object {

        const val PROJECT_NAME = "project_name"
        const val PROJECT_ID = "project_id"
        const val DATE = "date"

        /**
         * The bean goes in as a Serializable extra, because initView reads it back with
         * getSerializable. FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts, since
         * Android requires it when an activity is started from outside an activity.
         */
        fun start(context: Context, bean: CalendarDateBean, projectId: String, project_name: String) {
            val intent = Intent(context, PersonProjectJgActivity::class.java)
            intent.putExtra(DATE, bean)
            intent.putExtra(PROJECT_ID, projectId)
            intent.putExtra(PROJECT_NAME, project_name)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }

    /**
     * These views are resolved lazily on first access, so they must not be touched before the
     * layout from getLayoutId is in place.
     */
    private val mBookProjectSt: CommonTabLayout by lazy{ findViewById<CommonTabLayout>(R.id.book_project_st) }
    private val mBookProjectVp: ViewPager by lazy{ findViewById<ViewPager>(R.id.book_project_vp) }
    private val mPersonJgDateTv: TextView by lazy{ findViewById<TextView>(R.id.person_project_jg_date_tv) }
    private val mPersonJgActionTv: TextView by lazy{ findViewById<TextView>(R.id.person_project_jg_action_tv) }
    private val mPersonJgTypeTv: TextView by lazy{ findViewById<TextView>(R.id.person_project_jg_type_tv) }

    /**
     * Holds the date as "year-month-day" with no zero padding; for example, month 5 and day 7 give
     * "...-5-7". It stays empty when no DATE extra was passed, and it is sent as the record time
     * on commit.
     */
    private var settleAdvanceTime: String? = ""
    /**
     * Holds "1", "2" or "3". It picks which price group the price dialog reads and writes, and it
     * is sent with both posts.
     */
    private var workType: String? = "1"
    private var project_id: String? = ""


    /**
     * Each group holds an hour count, an hour price and an overtime price as strings.
     * loadProjectInfo fills them, the price dialog replaces the group for the current type, and
     * setWorkPrice sends all nine together.
     */
    private var dotWorkerHour: String? = ""
    private var dotWorkerHourPrice: String? = ""
    private var dotWorkerOvertimePrice: String? = ""

    private var wrapWorkerHour: String? = ""
    private var wrapWorkerHourPrice: String? = ""
    private var wrapWorkerOvertimePrice: String? = ""

    private var shortWorkerHour: String? = ""
    private var shortWorkerHourPrice: String? = ""
    private var shortWorkerOvertimePrice: String? = ""


    /**
     * Page 0 supplies the data for commit. Page 1 lists the day's entries and is told about later
     * date changes through setTimeAndType.
     */
    private lateinit var mPJGFragment: PersonProjectJgFragment
    private lateinit var mPWFFragment: PersonJGWaterFlowFragment
    private var mDateBean: CalendarDateBean? = null
    /**
     * Builds a new two-entry list on every access. Its order must match mFragmentList, because tab
     * position and page position are used as the same index.
     */
    private val tabs: ArrayList<CustomTabEntity>
        get() {
            val tabs = arrayListOf<CustomTabEntity>()
            tabs.add(TabBean("记账"))
            tabs.add(TabBean("当日流水"))
            return tabs
        }
    private lateinit var mFragmentList: ArrayList<Fragment>
    private lateinit var myPagerAdapter: MyCustomPageAdapter


    override fun getLayoutId(): Int {
        return R.layout.activity_person_project_jg
    }

    override fun initView() {
        // The date, id and title come from the extras that start() put in. The project name
        // becomes the screen title.
        mDateBean = getSerializable(DATE) as CalendarDateBean?
        project_id = getString(PROJECT_ID)
        title = getString(PROJECT_NAME)
        mDateBean?.let {
            // The display text joins year, month and day with the 年, 月 and 日 characters. The
            // string on the next line uses hyphens in the same order.
            mPersonJgDateTv.text = "" + it.year + "年" + it.month + "月" + it.day + "日"
            settleAdvanceTime = "" + it.year + "-" + it.month.toString() + "-" + it.day
        }

        mFragmentList = ArrayList()
        mPJGFragment = PersonProjectJgFragment.newInstance()
        // The list fragment gets the id, type and date only once, at creation. After that, only a
        // date change pushes new values to it.
        mPWFFragment = PersonJGWaterFlowFragment.newInstance(project_id!!,workType!!,settleAdvanceTime!!)
        mFragmentList.add(mPJGFragment)
        mFragmentList.add(mPWFFragment)


        tabs.let {

            myPagerAdapter = MyCustomPageAdapter(supportFragmentManager, mFragmentList)
            mBookProjectVp.adapter = myPagerAdapter
            mBookProjectSt.setTabData(it)
            mBookProjectSt.currentTab = 0
            mBookProjectVp.currentItem = 0
            // Together with the tab listener below, this keeps both controls in step: a swipe
            // moves the tab highlight, and a tab tap moves the page.
            mBookProjectVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    mBookProjectSt.currentTab = position
                }

            })
            mBookProjectSt.setOnTabSelectListener(object : OnTabSelectListener{
                override fun onTabReselect(position: Int) {

                }

                override fun onTabSelect(position: Int) {
                    mBookProjectVp.currentItem = position
                }

            })
        }

        // Routes these four views to onClick.
        setOnClickListener(
            R.id.person_project_jg_date_sr,
            R.id.person_project_jg_action_sr,
            R.id.person_project_jg_type_sr,
            R.id.person_jigong_commit_st
        )

    }

    override fun initData() {
        // Runs the project info request that pre-fills the three price groups.
        loadProjectInfo()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.person_project_jg_type_sr -> {
                // The dialog is shown first and then given the current type. A choice of 1 shows
                // "点工", 2 shows "包工", and any other value shows "短工". Only workType and this label
                // change here; the list fragment receives workType only from the date handler.
                val dialog = JiGongTypeDialog(this, R.style.home_vip_dialog)
                dialog.show()
                dialog.setWorkType(workType!!)
                dialog.setListener(object : JiGongTypeDialog.SelectJiGongTypeListener {
                    override fun select(type: Int) {
                        workType = type.toString()

                        when(type) {
                            1->{
                                mPersonJgTypeTv.text = "点工"

                            }
                            2->{
                                mPersonJgTypeTv.text = "包工"
                            }
                            else -> {
                                mPersonJgTypeTv.text = "短工"
                            }
                        }
                    }
                })
            }
            R.id.person_project_jg_date_sr -> {
                val dialog = PersonCalenderDialog(this, R.style.home_vip_dialog)
                dialog.show()
                dialog.setListener(object : PersonCalenderDialog.SelectDateListener {
                    override fun select(mBean: CalendarDateBean) {
                        mPersonJgDateTv.text = "" + mBean.year + "年" + mBean.month + "月" + mBean.day + "日"

                        // This uses the same format as initView, so a commit after picking a day
                        // sends the picked day. The list fragment is told the new date together
                        // with the current workType.
                        settleAdvanceTime = "" + mBean.year + "-" + mBean.month + "-" + mBean.day

                        mPWFFragment.setTimeAndType(settleAdvanceTime,workType)
                    }

                })

            }
            R.id.person_project_jg_action_sr -> {
                val dialog = EditPersonPriceDialog(this, R.style.home_vip_dialog)
                dialog.show()

                // Pre-fills the dialog from the group that matches workType. A value outside "1"
                // to "3" leaves the dialog's fields as they are.
                when(workType) {
                    "1"-> {
                        dialog.setWorkHour(dotWorkerHour!!)
                        dialog.setWorkPrice(dotWorkerHourPrice!!)
                        dialog.setWorkOverTimePrice(dotWorkerOvertimePrice!!)
                    }
                    "2" -> {
                        dialog.setWorkHour(wrapWorkerHour!!)
                        dialog.setWorkPrice(wrapWorkerHourPrice!!)
                        dialog.setWorkOverTimePrice(wrapWorkerOvertimePrice!!)
                    }
                    "3" -> {
                        dialog.setWorkHour(shortWorkerHour!!)
                        dialog.setWorkPrice(shortWorkerHourPrice!!)
                        dialog.setWorkOverTimePrice(shortWorkerOvertimePrice!!)
                    }
                }


                dialog.setListener(object :EditPersonPriceDialog.CommitEditPersonPriceListener{
                    // The entered values replace only the group for the current type. setWorkPrice
                    // then posts all nine fields, so the other two groups go out with whatever
                    // they hold at the moment, whether loaded values or empty strings.
                    override fun setPrice(workHour: String, workPrice: String, overTimePrice: String) {

                        if (workType == "1") {
                            dotWorkerHour = workHour
                            dotWorkerHourPrice = workPrice
                            dotWorkerOvertimePrice = overTimePrice
                        } else if (workType == "2"){
                            wrapWorkerHour = workHour
                            wrapWorkerHourPrice = workPrice
                            wrapWorkerOvertimePrice = overTimePrice
                        } else if (workType == "3"){
                            shortWorkerHour = workHour
                            shortWorkerHourPrice = workPrice
                            shortWorkerOvertimePrice = overTimePrice
                        }

                        setWorkPrice()
                    }

                })


            }
            R.id.person_jigong_commit_st -> {
                // Reads what the entry fragment has collected. An empty workHour shows a toast
                // asking for the working hours and sends no request.
                val mBean = mPJGFragment.jgData!!
                if(TextUtils.isEmpty(mBean.workHour)){
                    toast("请填写上班时长")
                    return
                }
                commitJgData(mBean)
            }
        }
    }

    /**
     * The entry is posted with a fixed type "1", the current workType, the date string, the
     * project id and the fragment's photo list. Success shows a toast and closes the screen, while
     * failure shows the exception message and leaves the screen open for another try.
     */
    private fun commitJgData(mBean: JiGongDataBean) {
        EasyHttp.post(this)
            .api(
                PersonJgCommitApi().setWorkType(workType)
                    .setType("1")
                    .setWorkNumber(mBean.getWorkHour())
                    .setRecordWorkTime(settleAdvanceTime)
                    .setWorkOverTime(mBean.getOverTimeHour())
                    .setRemark(mBean.getDesc())
                    .setProjectId(project_id)
                    .setPhotoList(mBean.getmList())
            )
            .request(object : OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>?) {
                    toast("成功")
                    finish()

                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)

                }

            })

    }

    //工价填写
    private fun setWorkPrice(){
        // Posts the project id, a fixed type "1", the current workType and all three groups in one
        // request. The server's message is shown as a toast on success, and the exception message
        // on failure.
        EasyHttp.post(this)
            .api(SetWorkPriceApi().setProjectId(project_id).setType("1").setWorkType(workType)
                .setDotWorkerHour(dotWorkerHour).setDotWorkerHourPrice(dotWorkerHourPrice).setDotWorkerOvertimePrice(dotWorkerOvertimePrice)
                .setWrapWorkerHour(wrapWorkerHour).setWrapWorkerHourPrice(wrapWorkerHourPrice).setWrapWorkerOvertimePrice(wrapWorkerOvertimePrice)
                .setShortWorkerHour(shortWorkerHour).setShortWorkerHourPrice(shortWorkerHourPrice).setShortWorkerOvertimePrice(shortWorkerOvertimePrice))
            .request(object : OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>?) {
                    toast(result!!.message)

                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                }

            })

    }

    /**
     * Only the first entry of projectPersonnelList is read. Each group is either copied from that
     * entry or set to three empty strings, according to the test above its block.
     */
    private fun loadProjectInfo(){
        EasyHttp.get(this)
            .api(ProjectInfoApi().setProjectId(project_id))
            .request(object :OnHttpListener<HttpData<ProjectInfoApi.Bean>> {
                override fun onSucceed(mBean: HttpData<ProjectInfoApi.Bean>?) {

                    mBean?.let {

                        if(it.data!=null){

                            // The dot group is copied when its hour is above zero or its overtime
                            // price is empty. For example, hour 8 gives dotWorkerHour "8" and
                            // copies both prices, while hour 0 with an overtime price of "50"
                            // clears all three fields.
                            if (it.data!!.projectPersonnelList[0].dotWorkerHour > 0 || TextUtils.isEmpty(it.data!!.projectPersonnelList[0].dotWorkerOvertimePrice)) {
                                dotWorkerHour = it.data!!.projectPersonnelList[0].dotWorkerHour.toString()
                                dotWorkerHourPrice = it.data!!.projectPersonnelList[0].dotWorkerHourPrice
                                dotWorkerOvertimePrice = it.data!!.projectPersonnelList[0].dotWorkerOvertimePrice
                            }else{
                                dotWorkerHour = ""
                                dotWorkerHourPrice = ""
                                dotWorkerOvertimePrice = ""
                            }
                            // The wrap group uses the same test, with wrapWorkerHour and
                            // wrapWorkerOvertimePrice. Its hour price is converted with toString
                            // before it is stored.
                            if (it.data!!.projectPersonnelList[0].wrapWorkerHour > 0 || TextUtils.isEmpty(it.data!!.projectPersonnelList[0].wrapWorkerOvertimePrice)) {
                                wrapWorkerHour = it.data!!.projectPersonnelList[0].wrapWorkerHour.toString()
                                wrapWorkerHourPrice = it.data!!.projectPersonnelList[0].wrapWorkerHourPrice.toString()
                                wrapWorkerOvertimePrice = it.data!!.projectPersonnelList[0].wrapWorkerOvertimePrice
                            }else{
                                wrapWorkerHour = ""
                                wrapWorkerHourPrice = ""
                                wrapWorkerOvertimePrice = ""
                            }
                            // The short group tests shortWorkerHour together with
                            // shortWorkerHourPrice, not with the overtime price as the other two
                            // groups do.
                            if (it.data!!.projectPersonnelList[0].shortWorkerHour > 0 || TextUtils.isEmpty(it.data!!.projectPersonnelList[0].shortWorkerHourPrice)) {
                                shortWorkerHour = it.data!!.projectPersonnelList[0].shortWorkerHour.toString()
                                shortWorkerHourPrice = it.data!!.projectPersonnelList[0].shortWorkerHourPrice.toString()
                                shortWorkerOvertimePrice = it.data!!.projectPersonnelList[0].shortWorkerOvertimePrice
                            }else{
                                shortWorkerHour = ""
                                shortWorkerHourPrice = ""
                                shortWorkerOvertimePrice = ""
                            }
                        }
                    }
                }

                // Failure is ignored. The price fields keep the values they had before the
                // request, which at start are empty strings.
                override fun onFail(e: Exception?) {

                }

            })
    }
}
