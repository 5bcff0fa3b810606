/*
 * Records an amount paid to selected people on one project for one day, and shows that day's
 * turnover. Two tab-and-pager pairs work together. The top pair switches between the entry form
 * and the turnover list. The second pair switches between the settle and advance selection pages
 * and sets settleAdvanceType. The date comes from the launch intent or the calendar dialog.
 * Project id, date, type and selected person ids are pushed into TurnoverFragment when its page
 * opens or a date is picked. Submitting checks the form and the visible selection, posts the
 * request, and closes the screen on success.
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
import com.hg.grzj.ui.dialog.PersonCalenderDialog
import com.hg.grzj.ui.fragment.ItemJSFragment
import com.hg.grzj.ui.fragment.JiZhangFragment
import com.hg.grzj.ui.fragment.TurnoverFragment
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeLinearLayout

class BookProjectActivity: AppActivity(){

    private val centerSl: ShapeLinearLayout by lazy { findViewById(R.id.center_sl) }
    private val bookProjectSt: CommonTabLayout by lazy { findViewById(R.id.book_project_st) }
    private val bookProjectItemSt: CommonTabLayout by lazy { findViewById(R.id.book_project_item_st) }
    private val bookProjectVp: ViewPager by lazy { findViewById(R.id.book_project_vp) }
    private val bookProjectItemVp: ViewPager by lazy { findViewById(R.id.book_project_item_vp) }
    private val bookProjectDateTv: TextView by lazy { findViewById(R.id.book_project_date_tv) }
    /**
     * Comes from the launch intent. When it is null, the date label and settleAdvanceTime stay
     * empty.
     */
    private var dateBean: CalendarDateBean? = null
    private lateinit var jzFragment: JiZhangFragment
    private lateinit var turnFragment: TurnoverFragment
    private lateinit var itemOneJSFragment: ItemJSFragment
    private lateinit var itemTwoJSFragment: ItemJSFragment
    private var project_id = ""
    /**
     * The pager listener and the tab listener below both keep this in step with the second-level
     * tab, so swiping and tapping give the same value.
     */
    private var settleAdvanceType = "1" //	1结算、2预支
    /**
     * Built as year-month-day without zero padding, so month 3 gives "-3-" rather than "-03-".
     */
    private var settleAdvanceTime = "" //年月日期
    /**
     * Starts empty and is replaced by the visible selection page's choice only when the turnover
     * page is selected.
     */
    private lateinit var personIds: ArrayList<String>
    /**
     * 顶部的tab
     */
    private lateinit var fragmentList: ArrayList<Fragment>
    private lateinit var myPagerAdapter: MyCustomPageAdapter
    private lateinit var tabs: ArrayList<CustomTabEntity>    //标题数据
    /**
     * 二级的tab
     */
    private lateinit var itemFragmentList: ArrayList<Fragment>
    private lateinit var itemPagerAdapter: MyCustomPageAdapter
    private lateinit var itemTabs: ArrayList<CustomTabEntity>    //账目数据

    companion object{
        const val DATE = "date"
        const val PROJECT_ID = "project_id"
        const val PROJECT_NAME  = "project_name"

        // A context that is not an Activity has no task to join, so NEW_TASK is added before
        // starting.
        fun start(context: Context,bean: CalendarDateBean,projectId:String,projectName:String){
            var intent = Intent(context,BookProjectActivity::class.java)
            intent.putExtra(DATE,bean)
            intent.putExtra(PROJECT_ID,projectId)
            intent.putExtra(PROJECT_NAME,projectName)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }


    override fun initView() {
        // The nullable cast turns a missing date extra into null instead of throwing.
        dateBean = getSerializable(DATE) as CalendarDateBean?
        project_id = getString(PROJECT_ID)
        setTitle(getString(PROJECT_NAME))
        dateBean?.let {
            bookProjectDateTv.text = "${it.year}年${it.month}月${it.day}日"
            settleAdvanceTime = "${it.year}-${it.month}-${it.day}"
        }
        personIds = arrayListOf()
        fragmentList = arrayListOf()
        jzFragment = JiZhangFragment.newInstance()
        // Gets the launch values: an empty id list and type "1" unless the date was set just
        // above.
        turnFragment = TurnoverFragment.newInstance(project_id,settleAdvanceTime,settleAdvanceType,personIds)
        fragmentList.add(jzFragment)
        fragmentList.add(turnFragment)

        //tablayout
        tabs = arrayListOf()
        tabs.add(TabBean("记账"))
        tabs.add(TabBean("当日流水"))
        // Both adapters share supportFragmentManager and hold fixed two-item lists.
        myPagerAdapter = MyCustomPageAdapter(supportFragmentManager,fragmentList)
        bookProjectVp.adapter = myPagerAdapter
        bookProjectSt.setTabData(tabs)
        bookProjectSt.currentTab = 0
        bookProjectVp.currentItem = 0
        bookProjectVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps the tab indicator on the swiped page. The input area is shown only on page 0.
            // Opening the turnover page reloads it with the current date, type and the visible
            // page's selected people.
            override fun onPageSelected(position: Int) {
                bookProjectSt.currentTab = position
                if (position == 0){
                    centerSl.visibility = View.VISIBLE
                }else{
                    centerSl.visibility = View.GONE
                    // The cast holds because itemFragmentList contains only ItemJSFragment
                    // instances.
                    var itemFragment = itemPagerAdapter.getShowFragment() as ItemJSFragment
                    personIds = itemFragment.getSelectPerson()
                    turnFragment.setDateAndIds(project_id,settleAdvanceTime,settleAdvanceType,personIds)
                }
            }

        })
        bookProjectSt.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                // Moving the pager fires onPageSelected, which then does the centerSl and turnover
                // refresh work.
                bookProjectVp.currentItem = position
            }
        })

        //二级tablayout
        itemOneJSFragment = ItemJSFragment.newInstance(project_id)
        itemTwoJSFragment = ItemJSFragment.newInstance(project_id)
        itemFragmentList = arrayListOf()
        itemFragmentList.add(itemOneJSFragment)
        itemFragmentList.add(itemTwoJSFragment)

        //tablayout
        itemTabs = arrayListOf()
        itemTabs.add(TabBean("结算"))
        itemTabs.add(TabBean("借支"))
        itemPagerAdapter = MyCustomPageAdapter(supportFragmentManager,itemFragmentList)
        bookProjectItemVp.adapter = itemPagerAdapter
        bookProjectItemSt.setTabData(itemTabs)
        bookProjectItemSt.currentTab = 0
        bookProjectItemVp.currentItem = 0
        bookProjectItemVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Page 0 is settle ("1") and page 1 is advance ("2"), matching the tab titles added
            // above.
            override fun onPageSelected(position: Int) {
                bookProjectItemSt.currentTab = position
                if (position == 0){
                    settleAdvanceType = "1"
                }else{
                    settleAdvanceType = "2"
                }
            }

        })
        bookProjectItemSt.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                // Sets the type here as well as in the pager listener, so a tap updates it even
                // before the page change callback runs.
                bookProjectItemVp.currentItem = position
                if (position == 0){
                    settleAdvanceType = "1"
                }else{
                    settleAdvanceType = "2"
                }
            }
        })
        // Both ids are routed to onClick below.
        setOnClickListener(R.id.book_project_calender_sr, R.id.book_project_commit_st)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_book_project
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.book_project_calender_sr ->{
                val dialog = PersonCalenderDialog(this, R.style.home_vip_dialog)
                dialog.show()
                dialog.setListener(object : PersonCalenderDialog.SelectDateListener{
                    // Updates the label and request date, then refreshes the turnover list. It
                    // uses the personIds captured at the last switch to that page, not the current
                    // selection.
                    override fun select(mBean: CalendarDateBean) {
                        bookProjectDateTv.text = "${mBean.year}年${mBean.month}月${mBean.day}日"
                        settleAdvanceTime = "${mBean.year}-${mBean.month}-${mBean.day}"
                        turnFragment.setDateAndIds(project_id,settleAdvanceTime,settleAdvanceType,personIds)
                    }

                })
            }
            R.id.book_project_commit_st ->{
                commitData()
            }
        }
    }

    private fun commitData() {
        // Throws if the form fragment returns null. An empty amount stops the submit with a
        // prompt.
        val data = jzFragment.getData()!!
        if (TextUtils.isEmpty(data.amount)) {
            toast("请输入金额")
            return
        }
        // People are read from whichever selection page is showing, so they match
        // settleAdvanceType, which follows the same pager.
        var itemFragment = itemPagerAdapter.getShowFragment() as ItemJSFragment
        var selectPerson = itemFragment.getSelectPerson()
        // A null or empty selection stops the submit before any request is made.
        if (selectPerson == null || selectPerson.size <= 0){
            toast("请选择人员")
            return
        }

            //发送
        EasyHttp.post(this).api(PersonJzApi()
            .setProjectId(project_id)
            .setSettleAdvanceTime(settleAdvanceTime)
            .setSettleAdvanceType(settleAdvanceType)
            .setType("2")
            .setPersonnelIds(selectPerson)
            .setRemark(data.desc)
            .setAmount(data.amount)
            .setPhotoList(data.getmList())).request(object : OnHttpListener<HttpData<Any>>{
            override fun onSucceed(result: HttpData<Any>?) {
                // Throws if the result is null. Otherwise it shows the server message and closes
                // the screen.
                toast(result!!.message)
                finish()
            }

            override fun onFail(e: Exception?) {
                // Shows the failure message and leaves the screen open with the input kept, so the
                // user can submit again.
                toast(e?.message)

            }
        })
    }

    /**
     * All setup happens in initView. Nothing is loaded here.
     */
    override fun initData() {

    }

}
