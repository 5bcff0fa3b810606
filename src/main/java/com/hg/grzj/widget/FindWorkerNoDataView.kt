/*
 * Shows a paged, filterable list of worker cards and a nearby worker count inside a
 * swipe-to-refresh layout, with two buttons that send the user to job-publishing screens according
 * to their role. The host must call initData: if no coordinates are stored yet, it requests a
 * one-shot AMap location fix, and onLocationChanged then starts the first list and count requests.
 * Each filter control (city dialog, work type screen, character composition dialog, combined
 * filter dialog) writes into shared filter fields and calls getWorkerCardList, which resets to
 * page one and replaces the adapter data. loadMoreWorkerCardList reads the same fields and appends
 * the next page. Every network call runs only when the context is a LifecycleOwner; otherwise it
 * does nothing.
 */
package com.hg.grzj.widget

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hg.grzj.R
import com.hg.grzj.aop.Permissions
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.bean.HomeIndicatorBean
import com.hg.grzj.http.AddressListApi
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.RoleInfoApi
import com.hg.grzj.http.oldapi.SearchWorkerCardListApi
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hg.grzj.http.oldapi.UserInfoApi
import com.hg.grzj.http.oldapi.WorkerNumberApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.activity.CurrentCharacterActivity
import com.hg.grzj.ui.activity.MeReleaseWorkActivity
import com.hg.grzj.ui.activity.SelectBossWorkTypeActivity
import com.hg.grzj.ui.activity.SelectWorkTypeActivity
import com.hg.grzj.ui.activity.UserInfoActivity
import com.hg.grzj.ui.activity.WorkerCallingCardPreviewActivity
import com.hg.grzj.ui.adapter.RecruitWorkersJobAdapter
import com.hg.grzj.ui.dialog.NewRecruitWorkerFilterDialog
import com.hg.grzj.ui.dialog.SelectCityDialog
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.view.ShapeTextView
import com.scrollablelayout.ScrollableLayout

class FindWorkerNoDataView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttrs), AMapLocationListener{
    /**
     * These views are all bound in initView during construction, so they are set before any click
     * or network callback can reach them.
     */
    private lateinit var hivIndicator: HomeIndicatorView
    private lateinit var sllPublishMoreJob: ShapeLinearLayout
    private lateinit var tvWorkerNum: TextView
    private lateinit var stvPublishJob: ShapeTextView
    private lateinit var rvFindWorkerNoData: RecyclerView
    private lateinit var llMinePublisJob: LinearLayout
    private lateinit var srfRefresh: SwipeRefreshLayout
    private lateinit var llLocation: LinearLayout
    private lateinit var tvLocation: TextView
    private lateinit var llWorktype: LinearLayout
    private lateinit var tvWorktype: TextView
    private lateinit var llCharacterfilter: LinearLayout
    private lateinit var tvCharacterComposition: TextView
    private lateinit var llFilter: LinearLayout
    private lateinit var scllContainar: ScrollableLayout
    /**
     * Null until the first successful search reaches initAdapter, so the ?. calls in the load-more
     * callbacks do nothing before then.
     */
    private var mRecruitWorkersJobAdapter: RecruitWorkersJobAdapter? = null
    private  var mEmptyView: View? = null

    /**
     * An empty string means no location fix yet. initData checks this and its latitude partner to
     * decide whether to locate first.
     */
    private var mCurrentLocationLongitude: String = ""      //当前定位的经度
    /**
     * Holds the latitude as text; it is sent both as the search's current location and as the
     * latitude to WorkerNumberApi.
     */
    private var mCurrentLocationDimension: String = ""       //当前定位的纬度
    /**
     * Built fresh for every locate and destroyed in the first callback, so it is non-null only
     * while a fix is pending.
     */
    private var mAMaplocationClient: AMapLocationClient? = null
    private var mOption: AMapLocationClientOption? = null
    /**
     * Stays null until the composition dictionary has been fetched once; a failed fetch leaves it
     * null, so the next tap fetches again.
     */
    private var mCharacterCompositionDialog: Dialog? = null         //角色构成选择
    private var mRecruitWorkerFilterDialog: NewRecruitWorkerFilterDialog? = null  //筛选
    /**
     * The single selected composition code, with "" meaning no single choice. Both the combined
     * filter dialog and the dictionary dialog update it together with the characterComposition
     * list.
     */
    private var mCharacterComposition: String = ""
    /**
     * Kept after its first use so the same dialog, and the cities picked in it, is shown on later
     * taps.
     */
    private var selectCityDialog:SelectCityDialog? =null
    /**
     * The filter dialog callback writes these six values, setSelectData feeds them back each time
     * that dialog opens, and every search page sends them.
     */
    private var ageRange = ArrayList<String>()          //年龄范围
    private var experience = ""     //经验
    /**
     * Entries must be numeric strings, because each search request maps them with toInt.
     */
    private var characterComposition = ArrayList<String>()          //角色构成
    private var natureOfWork = ArrayList<String>()          //工作性质
    private var jobLevel = ArrayList<String>()          //岗位级别
    private var otherRequirements = ArrayList<String>()          //其他要求
    /**
     * Only the last city in this list decides the province and city codes sent with a search.
     */
    private  var mSelectCities = ArrayList<AddressListApi.City>()    //当前选择城市
    /**
     * Null or empty means no work type filter. The selected items' threeLabelId values are sent as
     * threeLabelIds.
     */
    var mWorkTypeBeans: ArrayList<BusinessLabelBean>? = null
    /**
     * getWorkerCardList resets this to 1, and loadMoreWorkerCardList increments it before it
     * requests the next page.
     */
    private var pageNum: Int = 1

    init {
        // The layout must be inflated into this FrameLayout before initView, because every
        // findViewById there looks up its children.
        View.inflate(context, R.layout.view_findworkernodata, this)
        initView()

    }

    private fun initView() {
        hivIndicator = findViewById(R.id.hiv_indicator)
        sllPublishMoreJob = findViewById(R.id.sll_publishMoreJob)
        tvWorkerNum = findViewById(R.id.tv_workerNum)
        stvPublishJob = findViewById(R.id.stv_publishJob)
        rvFindWorkerNoData = findViewById(R.id.rv_findWorkerNoData)
        llMinePublisJob = findViewById(R.id.ll_minePublisJob)
        srfRefresh = findViewById(R.id.srf_refresh)
        llLocation = findViewById(R.id.ll_location)
        tvLocation = findViewById(R.id.tv_location)
        llWorktype = findViewById(R.id.ll_worktype)
        tvWorktype = findViewById(R.id.tv_worktype)
        llCharacterfilter = findViewById(R.id.ll_characterfilter)
        tvCharacterComposition = findViewById(R.id.tv_CharacterComposition)
        llFilter = findViewById(R.id.ll_filter)
        scllContainar = findViewById(R.id.scll_containar)
        // Registers the RecyclerView as the inner scrolling container of the ScrollableLayout
        // helper; nothing is registered if the helper is null.
        scllContainar.helper?.setCurrentScrollableContainer(rvFindWorkerNoData)
        rvFindWorkerNoData.layoutManager = LinearLayoutManager(context)

        // A pull reloads from page one. Both the success and the failure callback of that request
        // call stopRefresh to end the spinner.
        srfRefresh.setOnRefreshListener {
            getWorkerCardList()
        }
        // Both publish entry points first fetch the user's role in checkIdentity; the view id
        // passed in picks the destination for non-worker roles.
        llMinePublisJob.setOnClickListener {
            checkIdentity(R.id.ll_minePublisJob)
        }
        stvPublishJob.setOnClickListener {
            checkIdentity(R.id.stv_publishJob)
        }
        llLocation.setOnClickListener {
            // The dialog is created once, starting from the current cities. Its callback replaces
            // mSelectCities, rebuilds the label and reloads page one.
            if (selectCityDialog == null){
                selectCityDialog =  SelectCityDialog(context, R.style.home_vip_dialog, 1).apply {
                    setSelectCities(mSelectCities)
                    mSelectCityCallback = {
                        mSelectCities = it
                        var string =""
                        mSelectCities.forEach {
                            // Joins names with a trailing separator, e.g. cities A and B give
                            // "A、B、" before the last character is trimmed.
                            string +=it.name+"、"
                        }
                        if (string.length>1){
                            string=string.substring(0,string.length-1)
                        }
                        if (string.isNotEmpty()){
                            tvLocation.text =string
                        }else{
                            // No city selected: the search then sends empty province and city
                            // codes.
                            tvLocation.text ="全国"
                        }
                        getWorkerCardList()
                    }
                }
            }
            selectCityDialog?.show()
        }
        llWorktype.setOnClickListener {
            val context = context
            // The selection screen is started only from a BaseActivity host; with any other
            // context the tap does nothing.
            if (context is BaseActivity) {
                SelectWorkTypeActivity.startOnResultCallBack(
                    context,
                    mWorkTypeBeans,
                    object : SelectWorkTypeActivity.OnWorkerTypeSelectListener {
                        override fun onSelected(mSelectBeans: ArrayList<BusinessLabelBean>) {
                            LogUtils.eTag("工作类型", mSelectBeans)
                            // The new selection replaces the old one, and the label is rebuilt
                            // from the threeLabelName values joined with "、".
                            mWorkTypeBeans = mSelectBeans
                            var mWorkType = ""
                            mWorkTypeBeans!!.forEach {
                                mWorkType += it.threeLabelName + "、"
                            }
                            // Guards the trim for an empty selection, which leaves the label blank
                            // rather than showing a default text.
                            if (mWorkType.isNotEmpty()) {
                                mWorkType = mWorkType.substring(0, mWorkType.length - 1)
                            }
                            tvWorktype.text = mWorkType
                            getWorkerCardList()
                        }
                    })
            }
        }
        llCharacterfilter.setOnClickListener {
            // The first tap fetches the dictionary with showDialog = true, and the dialog is built
            // and shown in that callback. Later taps reuse the built dialog.
            if (mCharacterCompositionDialog == null) {
                getCharacterComposition(true)
            } else {
                mCharacterCompositionDialog?.show()
            }
        }
        llFilter.setOnClickListener {
            // Created once. Its callback stores all six selections, derives the single composition
            // code and label, then reloads page one.
            if (mRecruitWorkerFilterDialog == null) {
                mRecruitWorkerFilterDialog = NewRecruitWorkerFilterDialog(
                    context,
                    R.style.home_vip_dialog
                ) { ageRange, experience, characterComposition, natureOfWork, jobLevel, otherRequirements ->
                    this.ageRange = ageRange
                    this.experience = experience
                    this.characterComposition = characterComposition
                    this.natureOfWork = natureOfWork
                    this.jobLevel = jobLevel
                    this.otherRequirements = otherRequirements

                    // Codes 1, 2 and 3 map to the labels 个人, 班组 and 突击队. Both 1 and 2 selected,
                    // with or without 3, collapse to 全部 and "". Example: ["2","3"] reaches the
                    // contains("2") branch, so the label becomes 班组 and the code becomes "2". Only
                    // the label and the single code are collapsed; the full list is still sent to
                    // the search.
                    if (characterComposition.contains("1") && characterComposition.contains("2") && characterComposition.contains(
                            "3"
                        )
                    ) {
                        tvCharacterComposition.text = "全部"
                        mCharacterComposition = ""
                    } else if (characterComposition.contains("1") && characterComposition.contains(
                            "2"
                        )
                    ) {
                        tvCharacterComposition.text = "全部"
                        mCharacterComposition = ""
                    } else if (characterComposition.contains("1")) {
                        tvCharacterComposition.text = "个人"
                        mCharacterComposition = "1"
                    } else if (characterComposition.contains("2")) {
                        tvCharacterComposition.text = "班组"
                        mCharacterComposition = "2"
                    } else if (characterComposition.contains("3")) {
                        tvCharacterComposition.text = "突击队"
                        mCharacterComposition = "3"
                    } else {
                        tvCharacterComposition.text = "全部"
                        mCharacterComposition = ""
                    }
                    getWorkerCardList()
                    LogUtils.eTag(
                        "工人名片筛选",
                        ageRange,
                        experience,
                        characterComposition,
                        natureOfWork,
                        jobLevel,
                        otherRequirements
                    )
                }
            }
            // Pushes the current state on every open, so the dialog reflects changes made through
            // the character composition dictionary dialog, which rewrites characterComposition.
            mRecruitWorkerFilterDialog!!.setSelectData(
                ageRange,
                experience,
                characterComposition,
                natureOfWork,
                jobLevel,
                otherRequirements
            )
            mRecruitWorkerFilterDialog?.show()
        }
        initIndicator()
    }

    /**
     * 获取角色构成
     */
    private fun getCharacterComposition(showDialog : Boolean) {
        (context as? LifecycleOwner)?.let {
            // Fetches the dictionary of type labor_character_composition and builds the choice
            // dialog from it, with the current mCharacterComposition preselected.
            EasyHttp.get(it)
                .api(SelectTypeApi().setDictType("labor_character_composition"))
                .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                    override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                        result!!.data?.run {
                            // Prepends a synthetic entry carrying the text 全部, so the list offers
                            // an option for no composition filter.
                            add(
                                0,
                                SelectTypeApi.Bean(
                                    0, "", "", false,
                                    "", "全部", 0, "",
                                    "", "", "", "",
                                    "", 0, "", false
                                )
                            )
                            // The positive click sets both the single code and the list. Choosing
                            // an entry whose value is empty clears the list, so the search then
                            // sends no composition.
                            mCharacterCompositionDialog = DialogFactory.choiceDictionaryDialog(
                                context,
                                "选择角色构成",
                                this,
                                mCharacterComposition,
                                positiveClick = { dic ->
                                    mCharacterComposition = dic.dictValue
                                    tvCharacterComposition.text = dic.dictLabel
                                    characterComposition.clear()
                                    if (mCharacterComposition.isNotEmpty()){
                                        characterComposition.add(mCharacterComposition)
                                    }
                                    getWorkerCardList()
                                },
                                negativeClick = {
                                    it.dismiss()
                                })
                            // When the dialog is not shown, the label is only refreshed from the
                            // entry whose value matches the current code; if none matches, the
                            // label is left unchanged.
                            if (showDialog){
                                mCharacterCompositionDialog?.show()
                            }else{
                                val filter = firstOrNull {
                                    it.dictValue == mCharacterComposition
                                }
                                if (filter != null) {
                                    mCharacterComposition = filter.dictValue
                                    tvCharacterComposition.text = filter.dictLabel
                                }
                            }

                        }
                    }

                    // A failed fetch is ignored; mCharacterCompositionDialog stays null, so the
                    // next tap tries again.
                    override fun onFail(e: Exception?) {
                    }
                })
        }
    }


    @Permissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    private fun initLoaction() {
        // Destroys any pending client first, so repeated calls never leave two location clients
        // running.
        mAMaplocationClient?.onDestroy()
        mAMaplocationClient = AMapLocationClient(context)
        mOption = AMapLocationClientOption()
        // Once-location mode gives a single callback, after which onLocationChanged destroys the
        // client.
        mOption?.setOnceLocation(true)
        mAMaplocationClient?.setLocationOption(mOption)
        mAMaplocationClient?.setLocationListener(this)
        mAMaplocationClient?.startLocation()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // The client is released on the first callback, whether or not the fix succeeded.
        mAMaplocationClient?.onDestroy()
        mAMaplocationClient = null
        // A null or failed fix is ignored. The coordinates stay empty, so nothing is loaded and the next
        // initData tries locating again.
        if (location == null || location.errorCode != AMapLocation.LOCATION_SUCCESS) {
            return
        }
        // Coordinates are kept as text because the request builders take strings.
        mCurrentLocationLongitude = location.longitude.toString()
        mCurrentLocationDimension = location.latitude.toString()
        // The first list and count requests after a successful fix are started here.
        getWorkerCardList()
        getWorkerNumber()
    }

    /**
     * Entry point for the host. Once both coordinates are known, later calls skip locating and
     * only refresh the list and the count.
     */
    fun initData() {
        if (mCurrentLocationLongitude.isEmpty() || mCurrentLocationDimension.isEmpty()) {
            initLoaction()
        }else{
            getWorkerCardList()
            getWorkerNumber()
        }
    }


    /**
     * An authStatus of "1" opens the boss work type selection. Any other value shows a toast and
     * opens the user info screen. A null result or null data does nothing, and failures are
     * ignored.
     */
    private fun loadUserInfo() {
        (context as? LifecycleOwner)?.let {
            EasyHttp.get(it)
                .api(UserInfoApi())
                .request(object : OnHttpListener<HttpData<UserInfoApi.Bean>> {
                    override fun onSucceed(result: HttpData<UserInfoApi.Bean>?) {
                        if (result != null && result.data != null) {
                            if (result.data!!.authStatus == "1") {
                                context.startActivity(Intent(context, SelectBossWorkTypeActivity::class.java))
                            } else {
                                showShortToast("您还未完善个人信息，请先完善")
                                context.startActivity(Intent(context, UserInfoActivity::class.java))
                            }
                        }
                    }

                    override fun onFail(e: Exception?) {
                    }

                })
        }
    }

    /**
     * Sets up a single indicator tab with the fixed text 暂未招工, passing true as its second
     * argument.
     */
    private fun initIndicator() {
        val mIndicatorBeans: MutableList<HomeIndicatorBean> =
            ArrayList()
        mIndicatorBeans.add(HomeIndicatorBean("暂未招工", true))
        hivIndicator.setIndicatorData(mIndicatorBeans)
    }

    /**
     * 获取工人名片列表
     * */
    internal fun getWorkerCardList() {
        (context as? LifecycleOwner)?.let {
            // Resetting to 1 makes the next load-more request page 2 of this new query.
            pageNum = 1
            var provinceCode: String? = ""
            var cityCode: String? =""
            // Each city overwrites the codes, so the last city wins. When its code equals its
            // parent code, the city code is cleared so only the province filters; e.g. parentCode
            // P and code P send province P and city "".
            mSelectCities.forEach {
                provinceCode =it.parentCode
                cityCode =it.code
                if (provinceCode == cityCode){
                    cityCode =""
                }
            }
            // Collects the selected work type ids; none selected sends an empty list.
            val threeLabelIds = ArrayList<Long>()
            mWorkTypeBeans?.forEach {
                threeLabelIds.add(it.threeLabelId)
            }
            EasyHttp.post(it)
                .api(
                    SearchWorkerCardListApi()
                        .setCurrentLocationLongitude(mCurrentLocationLongitude)
                        .setCurrentLocationDimension(mCurrentLocationDimension)
                        .setPageNum(pageNum)
                        .setThreeLabelIds(threeLabelIds)
                        .setExperience(experience)
                        .setAgeRange(ageRange)
                        .setCharacterComposition(characterComposition.map { it.toInt() })
                        .setJobLevel(jobLevel)
                        .setNatureOfWork(natureOfWork)
                        .setOtherRequirements(otherRequirements)
                        .setProvinceCode(provinceCode)
                        .setCityCode(cityCode)
                )
                .request(object : OnHttpListener<HttpData<SearchWorkerCardListApi.Bean>> {
                    override fun onSucceed(result: HttpData<SearchWorkerCardListApi.Bean>?) {
                        // Called before the result is checked, so the spinner stops even for an
                        // unsuccessful response.
                        stopRefresh()
                        // An unsuccessful response or null records leaves the current list
                        // untouched.
                        if (result?.isRequestSucceed == true){
                            result.data?.run {
                                records?.run {
                                    initAdapter(this)
                                }
                            }
                        }
                    }

                    override fun onFail(e: Exception?) {
                        stopRefresh()
                    }

                })
        }
    }

    /**
     * Only clears the refreshing flag when it is set, so calls that did not come from a pull leave
     * the layout as it is.
     */
    private fun stopRefresh() {
        if (srfRefresh.isRefreshing) {
            srfRefresh.isRefreshing = false
        }
    }

    /**
     * Shows the count as N followed by 位. An unsuccessful response or null data shows 0位, while a
     * network failure leaves the previous text.
     */
    private fun getWorkerNumber() {
        (context as? LifecycleOwner)?.let {
            EasyHttp.get(it)
                .api(
                    WorkerNumberApi()
                        .setLongitude(mCurrentLocationLongitude)
                        .setLatitude(mCurrentLocationDimension)
                )
                .request(object : OnHttpListener<HttpData<Int>> {
                    override fun onSucceed(result: HttpData<Int>?) {
                        if (result?.isRequestSucceed == true && result.data != null) {
                            tvWorkerNum.text = "${result.data}" + "位"
                        } else {
                            tvWorkerNum.text = "0位"
                        }
                    }

                    override fun onFail(e: Exception?) {
                    }
                })
        }
    }


    /**
     * A role of "worker" opens CurrentCharacterActivity as WORKER whichever button was tapped.
     * Other roles open MeReleaseWorkActivity or SelectBossWorkTypeActivity by viewId. A null role,
     * an unsuccessful response or a failure does nothing.
     */
    private fun checkIdentity(viewId: Int) {
        (context as? LifecycleOwner)?.let {
            EasyHttp.get(it)
                .api(RoleInfoApi())
                .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean>> {
                    override fun onSucceed(result: HttpData<RoleInfoApi.Bean>?) {
                        if (result?.isRequestSucceed == true) {
                            result.data?.run {
                                user?.appUserRole?.let {
                                    if (it == "worker") {
                                        context?.let { it1 -> CurrentCharacterActivity.start(it1,CurrentCharacterActivity.CharacterType.WORKER)}
                                    } else {
                                        when (viewId) {
                                            R.id.ll_minePublisJob -> {
                                                context.startActivity(
                                                    Intent(
                                                        context,
                                                        MeReleaseWorkActivity::class.java
                                                    )
                                                )
                                            }
                                            R.id.stv_publishJob -> {
                                                context.startActivity(
                                                    Intent(
                                                        context,
                                                        SelectBossWorkTypeActivity::class.java
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }

                    override fun onFail(e: Exception?) {

                    }

                })
        }
    }

    /**
     * The first call builds the adapter with its empty view, footer, item click and load-more
     * listener. Later calls only replace its data with the new first page.
     */
    private fun  initAdapter( records: ArrayList<SearchWorkerCardListApi.Record>) {
        if (mRecruitWorkersJobAdapter == null) {
            mRecruitWorkersJobAdapter = RecruitWorkersJobAdapter(records)
            // Checked on the adapter just created, so the empty view and footer are attached once,
            // at creation.
            if (mRecruitWorkersJobAdapter?.emptyView == null) {
                mEmptyView =
                    LayoutInflater.from(context).inflate(R.layout.empty_view, null)
                mRecruitWorkersJobAdapter?.setEmptyView(mEmptyView)
                val footerView =
                    LayoutInflater.from(context).inflate(R.layout.szgf_view_footer, null)
                mRecruitWorkersJobAdapter?.setFooterView(footerView)
            }
            // The tapped record is read by position from the adapter's current data, which
            // includes appended pages, and its card id is opened with the current coordinates.
            mRecruitWorkersJobAdapter?.setOnItemClickListener { adapter, view, position ->
                val record =
                    mRecruitWorkersJobAdapter?.data?.get(position) as SearchWorkerCardListApi.Record
                context?.let {
                    WorkerCallingCardPreviewActivity.start(
                        it,
                        record.workerCardId,
                        mCurrentLocationLongitude,
                        mCurrentLocationDimension
                    )
                }
            }
            // Load-more is bound to rvFindWorkerNoData, and each request calls
            // loadMoreWorkerCardList with the shared filter fields.
            mRecruitWorkersJobAdapter?.setOnLoadMoreListener(object :
                BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadMoreWorkerCardList()
                }

            }, rvFindWorkerNoData)
            rvFindWorkerNoData.adapter = mRecruitWorkersJobAdapter
        } else {
            mRecruitWorkersJobAdapter?.run {
                // setNewData swaps in the page-one records, discarding any pages appended earlier.
                setNewData(records)
                notifyDataSetChanged()

            }
        }
    }

    /**
     * 加载更多工人名片列表
     * */
    private fun loadMoreWorkerCardList() {
        (context as? LifecycleOwner)?.let {
            // The page number is incremented before the request and is not rolled back on failure;
            // load-more is ended in that case until a refresh resets it.
            pageNum++
            var provinceCode: String? = ""
            var cityCode: String? =""
            // Derives the codes exactly as getWorkerCardList does. The two must stay identical, or
            // later pages would come from a different query than the first.
            mSelectCities.forEach {
                provinceCode =it.parentCode
                cityCode =it.code
                if (provinceCode == cityCode){
                    cityCode =""
                }
            }
            val threeLabelIds = ArrayList<Long>()
            mWorkTypeBeans?.forEach {
                threeLabelIds.add(it.threeLabelId)
            }
            EasyHttp.post(it)
                .api(
                    SearchWorkerCardListApi()
                        .setCurrentLocationLongitude(mCurrentLocationLongitude)
                        .setCurrentLocationDimension(mCurrentLocationDimension)
                        .setPageNum(pageNum)
                        .setThreeLabelIds(threeLabelIds)
                        .setExperience(experience)
                        .setAgeRange(ageRange)
                        .setCharacterComposition(characterComposition.map { it.toInt() })
                        .setJobLevel(jobLevel)
                        .setNatureOfWork(natureOfWork)
                        .setOtherRequirements(otherRequirements)
                        .setProvinceCode(provinceCode)
                        .setCityCode(cityCode)
                )
                .request(object : OnHttpListener<HttpData<SearchWorkerCardListApi.Bean>> {
                    override fun onSucceed(result: HttpData<SearchWorkerCardListApi.Bean>?) {
                        val records = result?.data?.records
                        // A non-empty successful page is appended and load-more re-enabled. An
                        // empty page or an unsuccessful response calls loadMoreEnd(true) to stop
                        // further requests.
                        if (result?.isRequestSucceed == true && records != null && records.size > 0){
                            mRecruitWorkersJobAdapter?.addData(records)
                            mRecruitWorkersJobAdapter?.loadMoreComplete()
                            mRecruitWorkersJobAdapter?.notifyDataSetChanged()
                        }else{
                            mRecruitWorkersJobAdapter?.loadMoreEnd(true)
                        }
                    }

                    // A network failure also ends load-more, so a refresh is needed to page again.
                    override fun onFail(e: Exception?) {
                        mRecruitWorkersJobAdapter?.loadMoreEnd(true)
                    }

                })
        }
    }
}
