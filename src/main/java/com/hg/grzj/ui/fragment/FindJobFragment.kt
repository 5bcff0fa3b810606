/*
 * Builds a job-finding screen whose ViewPager holds one recommended page plus one page per
 * work-type label on the user's card, with a HomeIndicatorView tab strip bound to it. loadData
 * fetches MyCardInfoApi, rebuilds the adapter and tab list through initIndicator, appends one page
 * per label and binds the indicator. onResume asks RoleInfoApi for the role; for a worker it loads
 * the card through MineWorkerCardApi and may show a two-step highlight guide, whose removal can
 * schedule a dialog one minute later. Label edits go through SelectWorkTypeActivity callbacks into
 * mSelectThreeBeans, and addWorkType saves them and then reloads. isHaveCard gates most taps, and
 * mHandler holds delayed tasks until onDestroy clears them.
 */
package com.hg.grzj.ui.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.blankj.utilcode.util.BarUtils
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.bean.HomeIndicatorBean
import com.hg.grzj.bean.SelectCityBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.ChangeCardWorkTypeApi
import com.hg.grzj.http.oldapi.MineWorkerCardApi
import com.hg.grzj.http.oldapi.MyCardInfoApi
import com.hg.grzj.http.oldapi.RoleInfoApi
import com.hg.grzj.http.oldapi.WorkerCardDetailsApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.BossApplicationRecordActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.JobSecurityCenterActivity
import com.hg.grzj.ui.activity.RegistrationRecordActivity
import com.hg.grzj.ui.activity.SafeJobHuntingrActivity
import com.hg.grzj.ui.activity.SearchWorkActivity
import com.hg.grzj.ui.activity.SelectWorkTypeActivity
import com.hg.grzj.ui.activity.SkillStudyActivity
import com.hg.grzj.ui.activity.WorkerBaseInfoActivity
import com.hg.grzj.ui.activity.WorkerCallingCardActivity
import com.hg.grzj.widget.HomeIndicatorView
import com.hjq.base.FragmentPagerAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus
import zhy.com.highlight.HighLight
import zhy.com.highlight.position.OnBottomPosCallback
import zhy.com.highlight.shape.RectLightShape

/**
 * Implements FindJobItemFragment.OnTabClickListener so the page fragments can report label taps
 * through click().
 */
class FindJobFragment : TitleBarFragment<HomeActivity>(),FindJobItemFragment.OnTabClickListener{

    companion object {
        fun newInstance(): FindJobFragment {
            return FindJobFragment()
        }
    }

    /**
     * Views are looked up on first access and then cached by lazy, so they must not be read before
     * the layout exists.
     */
    private val vStatus: View? by lazy { findViewById<View>(R.id.v_status) }
    private val hivIndicator: HomeIndicatorView? by lazy { findViewById<HomeIndicatorView>(R.id.hiv_indicator) }
    private val llTuijian: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_tuijian) }
    private val vpContainer: ViewPager? by lazy { findViewById<ViewPager>(R.id.vp_container) }
    private val mFindJobSearchEt: TextView? by lazy { findViewById<TextView>(R.id.find_job_search_et) }

    /**
     * Replaced with a new adapter on every successful loadData; the send_new_address_info observer
     * casts each item to FindJobItemFragment, so only such pages may be added.
     */
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    /**
     * Kept parallel to the pager: index 0 is the recommended tab and each later index matches the
     * label page added in the same loop, so indicator index i selects pager item i.
     */
    private var mTabList: ArrayList<HomeIndicatorBean>? = null

    /**
     * Filled from card info in loadData and sent by addWorkType; it stays empty until a card has
     * loaded.
     */
    private var workerCardId: String = ""
    /**
     * lat and lng are passed to every page fragment by initIndicator and loadData.
     */
    private var lat: String = ""
    private var lng: String = ""
    /**
     * Set to true only when loadData receives non-null card data; while false, the card, add-type,
     * search, record and label-tap actions show a toast and open SelectWorkTypeActivity with 1
     * instead.
     */
    private var isHaveCard = false

    /**
     * Set to false by addWorkType just before it reloads.
     */
    var isFirst = true

    /**
     * Created by showNextKnownTipView; clickKnown and remove dereference it with !!, so they may
     * only run after the guide has been built.
     */
    private var mHightLight: HighLight? = null
    private var mCityList: ArrayList<SelectCityBean>? = null
    /**
     * Starts as an empty SelectCityBean in initView so page creation always has a non-null city;
     * send_new_address_info replaces it.
     */
    private var mSelectCityBean: SelectCityBean? = null
    /**
     * The work-type labels currently chosen; they come from card info or from
     * SelectWorkTypeActivity results, and addWorkType sends them to the server.
     */
    var mSelectThreeBeans: ArrayList<BusinessLabelBean>? = null

    /**
     * intentCityCode and intentCityName are passed as extras to SearchWorkActivity;
     * send_address_info overwrites both, while send_new_address_info overwrites only the non-empty
     * ones.
     */
    private var intentCityCode = ""
    private var intentCityName = ""

    /**
     * Runs on the main looper and carries the 500 ms guide delay and the 60000 ms dialog delay;
     * onDestroy drops every pending post so none runs after the fragment is gone.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())


    override fun getLayoutId(): Int {
        return R.layout.szgf_fragment_findjob
    }

    /**
     * Creates empty lists and an empty city before any request can read them, then sizes the
     * status spacer and wires clicks.
     */
    override fun initView() {
        mTabList = arrayListOf()
        mCityList = arrayListOf()
        mSelectThreeBeans = arrayListOf()
        mSelectCityBean = SelectCityBean()
        // Sets the spacer's height to the status bar height so the content below starts under the
        // system bar; if the spacer is missing, nothing is resized.
        val vStatus1 = vStatus
        var statusParams: ViewGroup.LayoutParams? = null
        if (vStatus1 != null) {
             statusParams = vStatus1.layoutParams
        }
        statusParams?.apply {
            height = BarUtils.getStatusBarHeight()

        }
        // These ids are routed to onClick; initIndustry registers the remaining ones.
        setOnClickListener(
            R.id.img_qzbd,
            R.id.img_jnts,
            R.id.find_job_add_type_sb,
            R.id.find_job_search_et,
            R.id.find_job_lx_iv,
            R.id.find_job_impro_st
        )

        initIndustry()

    }

    /**
     * Steps to the next highlight while one remains; after the last one it removes the overlay,
     * which runs the remove callback set in showNextKnownTipView.
     */
    fun clickKnown() {
        if (mHightLight!!.isShowing) {
            if (mHightLight!!.isNext) {
                mHightLight!!.next()
                return
            }
        }
        remove(null)
    }

    /**
     * The argument is ignored; this only removes the guide overlay.
     */
    fun remove(view: View?) {
        mHightLight!!.remove()
    }

    private fun showNextKnownTipView() {
        // Builds a guide that highlights the card icon and then the add-type button, each with its
        // tip layout placed 50 below the target; autoRemove(false) keeps it up until clickKnown or
        // remove runs, and enableNext lets it step through both in order.
        mHightLight = HighLight(context)
            .autoRemove(false)
            .intercept(true)
            .enableNext()
            .addHighLight(
                R.id.img_mingpian,
                R.layout.view_mingpian_info_known,
                OnBottomPosCallback(50f), RectLightShape(
                    0f, 0f, 15f, 0f, 0F
                )
            ).addHighLight(
                R.id.find_job_add_type_sb,
                R.layout.view_addjobtype_info_known,
                OnBottomPosCallback(50f), RectLightShape(
                    0f, 0f, 15f, 0f, 0F
                )
            ).setOnRemoveCallback {
                // Records that the guide was seen, so getMineWorkCard will not schedule it again.
                SpConfigUtil.setUserGuidance(true)
                // 名片完善度不足 80 时，1 分钟后弹出补充名片弹框
                if (mDetailsBean != null) {
                    // A score of 80 or more ends the callback; for example, 85 returns here, while
                    // 60 or a null score goes on to schedule the dialog.
                    if (mDetailsBean!!.completeScore != null && mDetailsBean!!.completeScore!! >= 80) {
                        return@setOnRemoveCallback
                    }
                    mHandler.postDelayed(
                        {
                            // The role is checked when the timer fires, not when it was posted.
                            if (mAppUserRole == "worker") {
                                DialogFactory.createSupplementWorkerCardDialog(
                                    requireContext(),
                                    { dialog -> dialog.dismiss() },
                                    { dialog ->
                                        if (mDetailsBean != null) {
                                            // Opens the base-info editor for this card's id; the
                                            // dialog is dismissed whichever button is pressed.
                                            WorkerBaseInfoActivity.start(
                                                requireContext(),
                                                mDetailsBean?.workerCardId
                                            )
                                        }
                                        dialog.dismiss()
                                    }).show()
                            }
                        },
                        60000
                    )
                }
            }
            .setOnShowCallback {
            }
            .setOnNextCallback { tipView, targetView, rectF ->
            }
        mHightLight?.show()
    }

    /**
     * Builds the pager only on the first resume; later rebuilds come from refresh_index_tab or
     * addWorkType.
     */
    override fun onFragmentResume(first: Boolean) {
        if (first){
            loadData()
        }
        Log.e("ffff",first.toString())
    }

    override fun onResume() {
        super.onResume()
        // The role and card are fetched again on every resume, but the guide can only appear while
        // SpConfigUtil still reports it unseen.
        getUserRole()

    }
    /**
     * Only ever set to "worker"; any other role leaves it empty, which makes find_job_lx_iv open
     * BossApplicationRecordActivity.
     */
    private var mAppUserRole = ""
    private fun getUserRole(){
        EasyHttp.get(this@FindJobFragment)
            .api(RoleInfoApi())
            .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<RoleInfoApi.Bean>?) {
                    // Only a worker role leads to the card fetch; other roles and failures leave
                    // the state unchanged.
                    if (result!!.data!!.user.appUserRole=="worker"){
                        mAppUserRole = result.data!!.user.appUserRole
                        getMineWorkCard()
                    }
                }

                override fun onFail(e: Exception?) {
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Each bus event is observed with this fragment as lifecycle owner, so delivery follows its
     * lifecycle.
     */
    override fun initData() {
        LiveEventBus.get<String>("refresh_index_tab").observe(this) { loadData() }
        LiveEventBus.get<String>("refresh_index_tab_data").observe(this) { refreshData() }
        // Stops and then starts the location client to ask for a new fix; because of the ?. calls,
        // nothing happens while no client is assigned.
        LiveEventBus.get<String>("refresh_fujin_data").observe(this) {
            mAMaplocationClient?.stopLocation()
            mAMaplocationClient?.startLocation()
        }
        // The event string is passed to startOnResultWithIDCallBack along with the current labels;
        // the selection replaces them and is saved through addWorkType, which then reloads.
        LiveEventBus.get<String>("add_work_type_data").observe(this) { s ->
            SelectWorkTypeActivity.startOnResultWithIDCallBack(
                getAttachActivity()!!,
                s,
                mSelectThreeBeans,
                object : SelectWorkTypeActivity.OnWorkerTypeSelectListener {
                    override fun onSelected(mSelectBeans: ArrayList<BusinessLabelBean>) {
                        mSelectThreeBeans = mSelectBeans
                        addWorkType()
                    }

                })
        }
        LiveEventBus.get<SelectCityBean>("send_address_info").observe(this) { bean ->
            intentCityCode = bean.cityCode
            intentCityName = bean.cityName
        }
        // Besides storing the city, it pushes the bean into every existing page through setCity,
        // so the pages refilter without rebuilding the pager.
        LiveEventBus.get<SelectCityBean>("send_new_address_info").observe(this) { bean ->
            if (!TextUtils.isEmpty(bean.cityCode)) {
                intentCityCode = bean.cityCode
            }
            if (!TextUtils.isEmpty(bean.cityName)) {
                intentCityName = bean.cityName
            }
            mSelectCityBean = bean
            Log.e("====！！", Gson().toJson(bean))
            if (pagerAdapter != null && pagerAdapter!!.count > 0) {
                for (i in 0 until pagerAdapter!!.count) {
                    val fragment = pagerAdapter!!.getItem(i) as FindJobItemFragment
                    fragment.setCity(bean)
                }
            }
        }
    }



    /**
     * Updates only the label list; tabs and pages keep their old state until loadData runs again.
     */
    private fun refreshData() {
        EasyHttp.get(this@FindJobFragment)
            .api(MyCardInfoApi())
            .request(object : OnHttpListener<HttpData<MyCardInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<MyCardInfoApi.Bean>?) {
                    if (result!!.data != null && result.data!!.businessLabelList != null) {
                        mSelectThreeBeans = result.data!!.businessLabelList
                    }
                }

                override fun onFail(e: Exception) {

                }

            })
    }

    /**
     * Resets the adapter and tab list to a single recommended page whose argument is every label
     * id joined with commas; for example, labels 12 and 34 give "12,34,". loadData then appends
     * the per-label pages.
     */
    private fun initIndicator(
        businessLabel: String
    ) {
        pagerAdapter = FragmentPagerAdapter<Fragment>(this@FindJobFragment).apply {
            // The recommended page is created with 0 and true, while per-label pages use 1 and
            // false.
            addFragment(
                FindJobItemFragment.newInstance(
                    businessLabel,
                    0,
                    lat,
                    lng,
                    mSelectCityBean!!,
                    true
            ))
        }
        mTabList = arrayListOf()
        // The recommended tab uses id "1" and starts selected; every tab shares the same two
        // colors.
        mTabList!!.add(
            HomeIndicatorBean(
                "推荐", "1",
                isSelected = true,
                unselectColor = resources.getColor(R.color.color_FFD1D1),
                selectColor = resources.getColor(R.color.white)
            )
        )
    }


    /**
     * Fully rebuilds the pager and indicator from the card info; a failure or null result leaves
     * the current pager in place.
     */
    fun loadData(){
        EasyHttp.get(this@FindJobFragment)
            .api(MyCardInfoApi())
            .request(object : OnHttpListener<HttpData<MyCardInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<MyCardInfoApi.Bean>?) {
                    // Every gated action depends on this flag, so it is set before anything else
                    // runs.
                    isHaveCard = result?.data != null
                    if (result != null) {
                        if (result.data != null) {
                            // 每个工种的 id 后接一个逗号
                            var businessLabel: String = ""
                            if (result.data != null && result.data!!.businessLabelList != null) {
                                for (i in result.data!!.businessLabelList.indices) {
                                    businessLabel += result.data!!.businessLabelList[i].threeLabelId.toString() + ","
                                }

                            }
                            initIndicator(businessLabel)
                            // Kept for addWorkType, which saves label changes against this card.
                            workerCardId = result.data!!.workerCardId
                            // Tabs and fragments are appended together in label order, keeping
                            // indicator and pager indexes aligned.
                            if (result.data!!.businessLabelList != null) {
                                mSelectThreeBeans = result.data!!.businessLabelList
                                for (i in result.data!!.businessLabelList.indices) {
                                    mTabList!!.add(
                                        HomeIndicatorBean(
                                            result.data!!.businessLabelList[i].threeLabelName, result.data!!.businessLabelList[i].threeLabelId.toString(),
                                            isSelected = false,
                                            unselectColor = resources.getColor(R.color.color_FFD1D1),
                                            selectColor = resources.getColor(R.color.white)
                                        )
                                    )

                                    pagerAdapter!!.addFragment(
                                        FindJobItemFragment.newInstance(
                                            result.data!!.businessLabelList[i].threeLabelId.toString(), 1, lat, lng,
                                            mSelectCityBean!!, false
                                        )
                                    )
                                }

                            }
                        } else {
                            // With no card, only the recommended page is shown.
                            initIndicator("")
                        }

                        // The adapter is attached only after every page has been added.
                        vpContainer!!.adapter = pagerAdapter

                        hivIndicator?.setIndicatorData(mTabList)
                        hivIndicator?.setOnItemSelectListener(object : HomeIndicatorView.OnItemSelectListener {

                            override fun onItemSelect(i: Int) {
                                vpContainer!!.currentItem = i
                            }
                        })
                        // Binding lets page swipes update the indicator, while onItemSelect moves
                        // the pager when a tab is tapped.
                        hivIndicator?.bind(vpContainer)

                        // When at least one label page exists, the screen opens on the first label
                        // page instead of the recommended one; for example, two labels give a
                        // count of 3 and the screen opens on item 1.
                        if (pagerAdapter!!.count >= 2) {
                            vpContainer!!.currentItem = 1
                        }
                    }
                }

                override fun onFail(e: Exception) {

                }

            })
    }

    /**
     * Registers clicks for the card, job-hunting and three sfiv views alongside those set in
     * initView.
     */
    private fun initIndustry() {
        setOnClickListener(
            R.id.img_mingpian,
            R.id.img_safejobhunting,
            R.id.sfiv_zh,
            R.id.sfiv_zx,
            R.id.sfiv_fj)
    }

    /**
     * Returns the opposite of what TitleBarFragment reports.
     */
    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    /**
     * Sends the same role request as getUserRole and handles it the same way.
     */
    private fun toApplicationRecord(){
        EasyHttp.get(this@FindJobFragment)
            .api(RoleInfoApi())
            .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<RoleInfoApi.Bean>?) {
                    if (result!!.data!!.user.appUserRole=="worker"){
                        mAppUserRole = result.data!!.user.appUserRole
                        getMineWorkCard()
                    }
                }

                override fun onFail(e: Exception?) {
                }

            })
    }

    /**
     * The card, add-type, search and record actions all need isHaveCard; without a card they show
     * a toast and open SelectWorkTypeActivity with 1.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.img_qzbd -> context?.let { JobSecurityCenterActivity.start(it) }
            R.id.img_mingpian -> {
                if (!isHaveCard) {
                    toast("您还没有完善名片信息")
                    SelectWorkTypeActivity.start(getAttachActivity()!!, 1)
                    return
                }
                context?.let { WorkerCallingCardActivity.start(it) }
            }
            R.id.img_jnts -> context?.let { SkillStudyActivity.start(it) }
            R.id.img_safejobhunting -> context?.let { SafeJobHuntingrActivity.start(it) }
            R.id.find_job_add_type_sb->{
                if (!isHaveCard) {
                    toast("您还没有完善名片信息")
                    SelectWorkTypeActivity.start(getAttachActivity()!!, 1)
                    return
                }
                // Opens the selector with the current labels; the returned selection replaces them
                // and is saved through addWorkType.
                SelectWorkTypeActivity.startOnResultCallBack(
                    getAttachActivity()!!,
                    mSelectThreeBeans,
                    object : SelectWorkTypeActivity.OnWorkerTypeSelectListener {
                        override fun onSelected(mSelectBeans: ArrayList<BusinessLabelBean>) {
                            mSelectThreeBeans = mSelectBeans
                            addWorkType()
                        }

                    })
            }
            R.id.find_job_search_et->{
                if (!isHaveCard) {
                    toast("您还没有完善名片信息")
                    SelectWorkTypeActivity.start(getAttachActivity()!!, 1)
                    return
                }
                // The city extras are empty strings until an address event has arrived.
                SearchWorkActivity::class.java.let {
                    val intent = Intent(attachActivity, it)
                       intent.putExtra("intentCityCode", intentCityCode)
                    intent.putExtra("intentCityName", intentCityName)
                    startActivity(intent)
                    }
                 }

            R.id.find_job_lx_iv->{
                if (!isHaveCard) {
                    toast("您还没有完善名片信息")
                    SelectWorkTypeActivity.start(getAttachActivity()!!, 1)
                    return
                }
                // Workers see their registration records, and every other role sees the boss
                // application records.
                if (mAppUserRole=="worker"){
                    RegistrationRecordActivity.start(getAttachActivity()!!)
                }else{
                    BossApplicationRecordActivity.start(getAttachActivity()!!)
                }
            }
        }
    }


    /**
     * Holds the latest card details; the guide's remove callback reads its completeScore and
     * workerCardId.
     */
    private var mDetailsBean: WorkerCardDetailsApi.Bean? = null


    /**
     * Shows the guide 500 ms later only if the card's score is known and under 80 and the guide
     * was never seen; for example, a score of 70 shows it, while a null score does not.
     */
    private fun getMineWorkCard(){
        EasyHttp.get(this)
            .api(MineWorkerCardApi())
            .request(object : OnHttpListener<HttpData<WorkerCardDetailsApi.Bean>> {
                override fun onSucceed(result: HttpData<WorkerCardDetailsApi.Bean>?) {
                    mDetailsBean = result?.data
                    if (mDetailsBean != null && mDetailsBean!!.completeScore != null  && mDetailsBean!!.completeScore!! < 80 && !SpConfigUtil.getUserGuidance()) {
                        mHandler.postDelayed({
                            if (mAppUserRole == "worker"){
                                showNextKnownTipView()
                            }
                        },500)
                    }
                }

                override fun onFail(e: Exception?) {
                }

            })
    }

    /**
     * 增加
     */
    fun addWorkType() {
        // Posts the current labels with workerCardId; HttpCallback is tied to this fragment, and
        // on success the whole pager is rebuilt through loadData.
        EasyHttp.post(this@FindJobFragment)
            .api(
                ChangeCardWorkTypeApi()
                    .setBusinessLabelList(mSelectThreeBeans)
                    .setWorkCardId(workerCardId)
            ).request(object : HttpCallback<HttpData<*>>(this@FindJobFragment) {
                override fun onSucceed(result: HttpData<*>) {

                    isFirst = false
                    loadData()

                }
            })
    }

    /**
     * Handles a label tapped in a page fragment. With fewer than 5 labels, it opens the selector
     * if the label is already chosen, or appends it when the loop reaches the last index. With an
     * empty list the loop body never runs and nothing happens.
     */
    override fun click(businessLabelBean: BusinessLabelBean) {
        if (mSelectThreeBeans!!.size < 5) {
            for (i in mSelectThreeBeans!!.indices) {
                if (mSelectThreeBeans!![i].threeLabelId == businessLabelBean.threeLabelId) {
                    if (!isHaveCard) {
                        toast("您还没有完善名片信息")
                        SelectWorkTypeActivity.start(getAttachActivity()!!, 1)
                        return
                    }
                    SelectWorkTypeActivity.startOnResultCallBack(
                        getAttachActivity()!!,
                        mSelectThreeBeans,
                        object : SelectWorkTypeActivity.OnWorkerTypeSelectListener {
                            override fun onSelected(mSelectBeans: ArrayList<BusinessLabelBean>) {
                                mSelectThreeBeans = mSelectBeans
                                addWorkType()
                            }

                        })
                    return
                }
                // indices is fixed when the loop starts, so appending here does not extend it; for
                // example, with labels a, b and c, tapping d appends it at i = 2, after which the
                // loop ends.
                if (i == mSelectThreeBeans!!.size - 1) {
                    // The label is appended before the card check, so it stays in the list even
                    // when the user has no card.
                    mSelectThreeBeans!!.add(businessLabelBean)
                    if (!isHaveCard) {
                        toast("您还没有完善名片信息")
                        SelectWorkTypeActivity.start(getAttachActivity()!!, 1)
                        return
                    }
                    SelectWorkTypeActivity.startOnResultCallBack(
                        getAttachActivity()!!,
                        mSelectThreeBeans,
                        object : SelectWorkTypeActivity.OnWorkerTypeSelectListener {
                            override fun onSelected(mSelectBeans: ArrayList<BusinessLabelBean>) {
                                mSelectThreeBeans = mSelectBeans
                                addWorkType()
                            }

                        })
                }
            }
        } else {
            // With 5 or more labels, the tapped bean itself has both ids set to 0 before it is
            // appended and the selector opens.
            businessLabelBean.threeLabelId = 0
            businessLabelBean.twoLabelId = 0
            mSelectThreeBeans!!.add(businessLabelBean)
            if (!isHaveCard) {
                toast("您还没有完善名片信息")
                SelectWorkTypeActivity.start(getAttachActivity()!!, 1)
                return
            }
            SelectWorkTypeActivity.startOnResultCallBack(
                getAttachActivity()!!,
                mSelectThreeBeans,
                object : SelectWorkTypeActivity.OnWorkerTypeSelectListener {
                    override fun onSelected(mSelectBeans: ArrayList<BusinessLabelBean>) {
                        mSelectThreeBeans = mSelectBeans
                        addWorkType()
                    }

                })
        }
    }


    //定位需要的声明
    private var mAMaplocationClient: AMapLocationClient? = null  //定位发起端
    private var mOption: AMapLocationClientOption? = null   //定位参数

}
