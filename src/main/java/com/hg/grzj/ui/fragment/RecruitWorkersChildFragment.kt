/*
 * Shows a paged list of worker cards for the employer side, with a header card for the user's
 * latest recruitment post and several filters above the list. The list depends on a location fix:
 * onResume and pull-to-refresh either reload at once or get location permission and start one-shot
 * positioning, whose callback then loads page one. Filter handlers change shared fields (work
 * types, cities, role composition, dialog values) and then call getWorkerCardList, which resets
 * pageNum to 1 and replaces the adapter data. Scrolling to the end calls loadMoreWorkerCardList,
 * which sends the same fields with the next page number and appends the results. getNewWork fills
 * the header card, getReleaseStatus turns its status code into a label, and some clicks go through
 * checkIdentity, which routes users with the worker role elsewhere.
 */
package com.hg.grzj.ui.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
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
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.http.AddressListApi
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.BossSelectLabelListApi
import com.hg.grzj.http.oldapi.CloseWorkApi
import com.hg.grzj.http.oldapi.NewWorkApi
import com.hg.grzj.http.oldapi.RoleInfoApi
import com.hg.grzj.http.oldapi.SearchWorkerCardListApi
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.EventBean
import com.hg.grzj.ui.activity.BossApplicationManagerActivity
import com.hg.grzj.ui.activity.BrowsHistoryActivity
import com.hg.grzj.ui.activity.CurrentCharacterActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.MeReleaseWorkActivity
import com.hg.grzj.ui.activity.MineReleaseWorkInfoActivity
import com.hg.grzj.ui.activity.PostContactRecordActivity
import com.hg.grzj.ui.activity.ReleaseJobInfoActivity
import com.hg.grzj.ui.activity.ReleaseWorkActivity
import com.hg.grzj.ui.activity.SelectWorkTypeActivity
import com.hg.grzj.ui.activity.WhoCollectActivity
import com.hg.grzj.ui.activity.WhosLookActivity
import com.hg.grzj.ui.activity.WorkerCallingCardPreviewActivity
import com.hg.grzj.ui.adapter.RecruitWorkersJobAdapter
import com.hg.grzj.ui.dialog.NewRecruitWorkerFilterDialog
import com.hg.grzj.ui.dialog.PermissionTipsDialog
import com.hg.grzj.ui.dialog.SelectCityDialog
import com.hg.grzj.widget.HomeFilterItemView
import com.hjq.base.BaseActivity
import com.hjq.base.FragmentPagerAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.view.ShapeButton
import com.hjq.toast.ToastUtils
import com.scrollablelayout.ScrollableLayout
import org.greenrobot.eventbus.EventBus

/**
 * 招工版的找工能切换的二级Fragment
 */
class RecruitWorkersChildFragment(var lableData: BossSelectLabelListApi.Bean? = null) : TitleBarFragment<HomeActivity>(), AMapLocationListener {


    companion object {

        /**
         * The label id and name go into the arguments as strings; a null bean stores null for
         * both, and initData then builds a bean from those nulls.
         */
        fun newInstance(lableData: BossSelectLabelListApi.Bean?): RecruitWorkersChildFragment {
            return RecruitWorkersChildFragment(lableData).apply { arguments = Bundle().apply { putString("threeLabelId", lableData?.threeLabelId); putString("threeLabelName", lableData?.threeLabelName) } }
        }
    }

    /**
     * These four filter items act as one single-choice group: each of their handlers in onClick
     * highlights one item and clears the other three.
     */
    private val sfivTuijian: HomeFilterItemView? by lazy { findViewById(R.id.sfiv_tuijian) }

    private val sfivGeren: HomeFilterItemView? by lazy { findViewById(R.id.sfiv_geren) }

    private val sfivBanzu: HomeFilterItemView? by lazy { findViewById(R.id.sfiv_banzu) }

    private val sfivShiming: HomeFilterItemView? by lazy { findViewById(R.id.sfiv_shiming) }
    /**
     * The worker-card list. initView registers it as the ScrollableLayout's scrolling container,
     * and initAdapter binds the load-more listener to it with !!, so it must be present when the
     * first page arrives.
     */
    private val rvJobpost: RecyclerView? by lazy { findViewById(R.id.rv_jobpost) }

    /**
     * Header card views. getNewWork fills them and makes the card visible only when a post comes
     * back.
     */
    private val sllTopWork: ShapeLinearLayout? by lazy { findViewById(R.id.sll_topWorkContiner) }
    private val tvNewWorkName: TextView? by lazy { findViewById(R.id.tv_newWorkName) }
    private val tvMoney: TextView? by lazy { findViewById(R.id.tv_money) }
    private val tvBrowse: TextView? by lazy { findViewById(R.id.tv_browse) }
    private val tvCollect: TextView? by lazy { findViewById(R.id.tv_collect) }
    private val tvConnection: TextView? by lazy { findViewById(R.id.tv_connection) }
    private val imgTopWorkStatus: ImageView? by lazy { findViewById(R.id.img_topWorkStatus) }
    /**
     * getReleaseStatus sets this to the dictionary label whose value matches the post's status.
     */
    internal val tvTopWorkStatus: TextView? by lazy { findViewById(R.id.tv_topWorkStatus) }

    /**
     * Latest post from getNewWork. It stays null until that request succeeds and is reset by
     * closeWork. The header-card click handlers in onClick return early while it is null.
     */
    private var mNewWorkData: NewWorkApi.Bean? = null

    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    private val srfRefresh: SwipeRefreshLayout? by lazy { findViewById(R.id.srf_refresh) }

    private val llManageMineJob: LinearLayout? by lazy { findViewById(R.id.ll_manageMineJob) }

    /**
     * Inflated in initView and inflated again when initAdapter first creates the adapter; the
     * second inflation is the one attached as the empty view.
     */
    private var mEmptyView: View? = null

    /**
     * Shows the label of the chosen role composition. getCharacterComposition(false) sets it when
     * a dictionary entry matches mCharacterComposition.
     */
    internal val tvCharacterComposition: TextView? by lazy { findViewById(R.id.tv_CharacterComposition) }

    private val tvWorktype: TextView? by lazy { findViewById(R.id.tv_worktype) }

    private val tvLocation: TextView? by lazy { findViewById(R.id.tv_location) }

    private val scllContainar:ScrollableLayout? by lazy{findViewById(R.id.scll_containar)}

    private val headerView:LinearLayout? by lazy{findViewById(R.id.headerView)}

    /**
     * An empty string means no fix has been received yet. onResume and the refresh listener test
     * this emptiness to choose between reloading the list and starting positioning. Both values
     * are sent with each list request and passed on to the card preview.
     */
    private var mCurrentLocationLongitude = ""
    private var mCurrentLocationDimension = ""

    private val mHandler = Handler(Looper.getMainLooper())

    private val sbtAlreadyFilled: ShapeButton? by lazy { findViewById(R.id.sbt_alreadyFilled) }
    private val tvBaoming: TextView? by lazy { findViewById(R.id.tv_baoming) }
    /**
     * Created by getCharacterComposition each time the dictionary request succeeds. A later
     * successful request replaces it.
     */
    private var mCharacterCompositionDialog: Dialog? = null


    /**
     * Layout inflated for this fragment.
     */
    override fun getLayoutId(): Int = R.layout.szgf_fragment_recruitworker_child

    /**
     * 高德地图
     */

    private var mAMaplocationClient: AMapLocationClient? = null
    /**
     * Kept alongside the client; only initLoaction replaces it.
     */
    private var mOption: AMapLocationClientOption? = null


    /**
     * Creates a new client on every call, after destroying the previous one. With one-shot
     * positioning, each call leads to at most one onLocationChanged, and that in turn loads the list.
     */
    internal fun initLoaction() {
        // Destroys any previous client before a new one is made, so repeated calls from onResume
        // or refresh leave only one client listening.
        mAMaplocationClient?.onDestroy()
        mAMaplocationClient = AMapLocationClient(context)
        mOption = AMapLocationClientOption()
        // With one-shot mode, each startLocation delivers at most one result to onLocationChanged.
        mOption!!.setOnceLocation(true)//只定位一次
        mAMaplocationClient!!.setLocationOption(mOption)
        mAMaplocationClient!!.setLocationListener(this) //设置定位回调
        mAMaplocationClient!!.startLocation()//启动定位
    }

    /**
     * Releases the location client and clears the field before the parent teardown, so a later
     * initLoaction finds nothing left to destroy.
     */
    override fun onDestroy() {
        mAMaplocationClient?.onDestroy()
        mAMaplocationClient = null
        super.onDestroy()
    }

    /**
     * A null location is ignored and the list is not loaded. A location with an error code only
     * stops the refresh indicator, so positioning is tried again later. Otherwise the coordinates are stored
     * as strings and the first page is requested. For example, longitude 116.4 is stored as
     * "116.4". The "Dimension" field holds the latitude.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        aMapLocation?.let {
            // The refresh spinner is stopped here because this failure path never reaches
            // getWorkerCardList, which would otherwise stop it.
            if (it.errorCode != AMapLocation.LOCATION_SUCCESS) {
                stopRefresh()
                return
            }
            mCurrentLocationLongitude = aMapLocation.longitude.toString()
            mCurrentLocationDimension = aMapLocation.latitude.toString()
            // Logs both coordinates under a fixed tag for debugging.
            LogUtils.eTag("工人名片", "${mCurrentLocationLongitude}  ${mCurrentLocationDimension} ")
            // A successful fix always loads page one, so every positioning run ends in one list
            // request.
            getWorkerCardList()
        }
    }

    /**
     * Wires up the nested-scroll container, the default filter, the list layout, pull-to-refresh
     * and the click targets. The adapter itself is created later, when the first page arrives.
     */
    override fun initView() {
        mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)

        // Tells the ScrollableLayout which child scrolls, so the header and the list scroll
        // together.
        scllContainar?.helper?.setCurrentScrollableContainer(rvJobpost) //设置可滑动的容器

        // The first filter item starts highlighted, which matches the empty characterComposition
        // sent with the first request.
        sfivTuijian?.setFilterSelect(true)
        rvJobpost?.layoutManager = LinearLayoutManager(context)
        // The refresh path follows the same decision as onResume. With a known location it reloads
        // at once. Otherwise it checks both location permissions, and if either is missing it asks
        // for both. Positioning then reloads the list from its callback.
        srfRefresh?.apply {
            setOnRefreshListener {
                if (!TextUtils.isEmpty(mCurrentLocationLongitude)) {
                    getWorkerCardList()
                } else {
                    //没有gps权限
                    if (!XXPermissions.isGranted(
                            activity,
                            Permission.ACCESS_COARSE_LOCATION
                        ) ||
                        !XXPermissions.isGranted(
                            activity,
                            Permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        // The tips dialog is shown before the system request, so the explanation
                        // stays visible during the prompt. Both permission callbacks dismiss it.
                        var dialog = PermissionTipsDialog(activity!!, R.style.home_vip_dialog)
                        dialog.show()
                        dialog.setTitleTips("权限说明")
                        dialog.setInfo("位置权限：允许示例应用访问您的位置权限来实现为您推荐距您距离近合适的工作或者工人")
                        XXPermissions.with(activity)
                            .permission(Permission.ACCESS_COARSE_LOCATION)
                            .permission(Permission.ACCESS_FINE_LOCATION)
                            .request(object : OnPermissionCallback {
                                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                    dialog.dismiss()
                                    initLoaction()
                                }

                                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                    dialog.dismiss()
                                    // On denial no location callback will come, so the spinner has
                                    // to be stopped here.
                                    stopRefresh()
                                    ToastUtils.show("你拒绝了权限，无法使用此功能")
                                }
                            })
                    } else {
                        initLoaction()
                    }
                }
                // The header card is refreshed on every pull, in every branch above.
                getNewWork()
            }
        }

        // Every listed id is routed to onClick. Ids that onClick does not match by name, such as
        // sbt_alreadyFilled, sbt_newWork_edit and recruit_me_work_tv, fall to its else branch and
        // go through checkIdentity.
        setOnClickListener(
            R.id.ll_browse,
            R.id.ll_collect,
            R.id.ll_connection,
            R.id.sll_topWork,
            R.id.sbt_alreadyFilled,
            R.id.sbt_newWork_edit,
            R.id.recruit_me_work_tv,
            R.id.sfiv_tuijian,
            R.id.sfiv_geren,
            R.id.sfiv_geren,
            R.id.sfiv_banzu,
            R.id.sfiv_shiming,
            R.id.ll_browse,
            R.id.ll_filter,
            R.id.ll_characterfilter,
            R.id.ll_location,
            R.id.stv_publishJob,
            R.id.ll_worktype,
            R.id.ll_baoming
        )

    }

    /**
     * Called after each list request finishes and on the location-error and denial paths, so the
     * spinner never stays on after those outcomes.
     */
    private fun stopRefresh() {
        srfRefresh?.isRefreshing = false
    }

    //工种
    private var mThreeLabelIds: ArrayList<Long?> = arrayListOf()

    /**
     * Values chosen in the filter dialog. The dialog callback overwrites them, and each list
     * request sends them unchanged.
     */
    private var ageRange: ArrayList<String> = arrayListOf()
    private var experience: String=""
    /**
     * Holds integer codes as strings. Each request maps them with toInt, so any non-numeric entry
     * throws NumberFormatException. For example, the second filter item sets ["1"], which is sent
     * as [1], while the first item empties the list. Handlers recreate the list if it is null.
     */
    internal var characterComposition: ArrayList<String>? = arrayListOf()
    private var natureOfWork: ArrayList<String> = arrayListOf()
    private var jobLevel: ArrayList<String> = arrayListOf()
    private var otherRequirements: ArrayList<String> = ArrayList()
    private var locationAddress: String = ""

    private var mRecruitWorkerFilterDialog: NewRecruitWorkerFilterDialog? = null
    /**
     * getWorkerCardList resets this to 1. loadMoreWorkerCardList increments it before sending, so
     * the first load-more asks for page 2.
     */
    private var pageNum = 1
    /**
     * Id of the latest post. It is empty until getNewWork succeeds and is passed to the card
     * preview and to the history screen.
     */
    private var recruitId: String = ""

    /**
     * Cities picked in the city dialog. Each request derives the province and city codes from the
     * last non-null entry only.
     */
    private var mSelectCities:ArrayList<AddressListApi.City>? = arrayListOf()

    /**
     * Restores the label and seeds both the work-type bean list and mThreeLabelIds with that
     * single label. It then shows the label name and fetches the role-composition dictionary
     * without opening the dialog.
     */
    override fun initData() {
        // A restored fragment is made with the no-argument constructor; its arguments hold the label.
        lableData = lableData ?: arguments?.run { BossSelectLabelListApi.Bean(getString("threeLabelId"), getString("threeLabelName")) }
        // bean may still be null here, for example when the fragment has neither a constructor
        // value nor arguments.
        var bean=lableData
        mThreeLabelIds.clear()
        // The catch absorbs both a non-numeric id and the !! on a null bean or id. With id "12",
        // mThreeLabelIds becomes [12] and one bean with id 12 is added. With a null id, [null] is
        // added first and the !! then throws, leaving mWorkTypeBeans empty.
        try {
            mThreeLabelIds.add(bean?.threeLabelId?.toLong())
            var mWorkTypeBean = BusinessLabelBean()
            mWorkTypeBean.threeLabelId = bean?.threeLabelId!!.toLong()
            mWorkTypeBean.threeLabelName = bean?.threeLabelName
            mWorkTypeBeans?.add(mWorkTypeBean)
        } catch (e: Exception) {

        }
        // A null bean or name clears the text.
        tvWorktype?.text = bean?.threeLabelName

        // Builds the dialog ahead of time and sets the label text for the current
        // mCharacterComposition.
        getCharacterComposition(false)

    }


    /**
     * Fetches the current user's role before acting. The worker role always opens
     * CurrentCharacterActivity whatever was clicked. Any other role runs the action for resId.
     * Nothing happens if the context is not a LifecycleOwner, if the request fails, or if any part
     * of the role is null.
     */
    private fun checkIdentity(resId: Int) {
        val activity = context
        if (activity is LifecycleOwner) {
            EasyHttp.get(activity)
                .api(RoleInfoApi())
                .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean>> {
                    override fun onSucceed(result: HttpData<RoleInfoApi.Bean>?) {
                        // Only a successful response with a non-null user and role leads to
                        // navigation.
                        if (result?.isRequestSucceed() == true) {
                            result?.data?.let { data ->
                                data?.user?.let { userInfo ->
                                    userInfo.appUserRole?.let { userRole ->
                                        if (userRole == "worker") {
                                            context?.let {
                                                CurrentCharacterActivity.start(
                                                    it,
                                                    CurrentCharacterActivity.CharacterType.WORKER
                                                )
                                            }
                                        } else {
                                            //招工人，进行原来逻辑
                                            when (resId) {
                                                R.id.ll_browse -> {
                                                    context?.let {
                                                        BrowsHistoryActivity.start(
                                                            it,
                                                            0,
                                                            recruitId
                                                        )
                                                    }
                                                }
                                                R.id.ll_collect -> {
                                                    context?.let {
                                                        BrowsHistoryActivity.start(
                                                            it,
                                                            2,
                                                            recruitId
                                                        )
                                                    }
                                                }
                                                R.id.ll_connection -> {
                                                    context?.let {
                                                        BrowsHistoryActivity.start(
                                                            it,
                                                            1,
                                                            recruitId
                                                        )
                                                    }
                                                }
                                                R.id.recruit_me_work_tv -> {
                                                    startActivity(
                                                        Intent(
                                                            context,
                                                            MeReleaseWorkActivity::class.java
                                                        )
                                                    )
                                                }
                                                // Opens the edit screen with the post's id and
                                                // coordinates. Nothing happens when there is no
                                                // post.
                                                R.id.sbt_newWork_edit -> {

                                                    mNewWorkData?.let {

                                                        val intent = Intent(
                                                            context,
                                                            ReleaseJobInfoActivity::class.java
                                                        )
                                                        intent.putExtra(
                                                            "recruitId",
                                                            it.recruitId
                                                        )
                                                        intent.putExtra(
                                                            "lat",
                                                            it.lat
                                                        )
                                                        intent.putExtra(
                                                            "lng",
                                                            it.lng
                                                        )
                                                        startActivity(intent)
                                                    }
                                                }
                                                // closeWork dereferences mNewWorkData with !!, so
                                                // this null check is what keeps that call valid.
                                                R.id.sbt_alreadyFilled -> {
                                                    if (mNewWorkData != null) {
                                                        //已招满
                                                        closeWork()
                                                    }
                                                }

                                                // Opens the release screen using the fragment's
                                                // context.
                                                R.id.stv_publishJob -> {
                                                    //这是发布招工信息的按钮
                                                    context?.let {
                                                        it.startActivity(
                                                            Intent(
                                                                context,
                                                                ReleaseWorkActivity::class.java
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                        }

                                    }

                                }

                            }

                        }
                    }

                    override fun onFail(e: java.lang.Exception?) {
                    }

                })

        }
    }


    /**
     * Once a location is known, the list reloads on every resume. Without one, permission and
     * positioning start, and the first page is then loaded from onLocationChanged. No spinner runs
     * here, so denial only dismisses the dialog and shows a toast.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(mCurrentLocationLongitude)) {
            getWorkerCardList()
        } else {
            //没有gps权限
            if (!XXPermissions.isGranted(
                    activity,
                    Permission.ACCESS_COARSE_LOCATION
                ) ||
                !XXPermissions.isGranted(
                    activity,
                    Permission.ACCESS_FINE_LOCATION
                )
            ) {
                var dialog = PermissionTipsDialog(activity!!, R.style.home_vip_dialog)
                dialog.show()
                dialog.setTitleTips("权限说明")
                dialog.setInfo("位置权限：允许示例应用访问您的位置权限来实现为您推荐距您距离近合适的工作或者工人")
                XXPermissions.with(activity)
                    .permission(Permission.ACCESS_COARSE_LOCATION)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .request(object :OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            dialog.dismiss()
                            initLoaction()
                        }

                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            dialog.dismiss()
                            ToastUtils.show("你拒绝了权限，无法使用此功能")
                        }
                    })
            } else {
                initLoaction()
            }
        }
        // Reloading the header card on each resume reflects edits or closures made in other
        // screens.
        getNewWork()

    }
    /**
     * Fetches the user's latest post into mNewWorkData and the header card. The card is hidden
     * when the request fails, reports failure or returns no data.
     */
    private fun getNewWork() {
        EasyHttp.get(this)
            .api(NewWorkApi())
            .request(object : OnHttpListener<HttpData<NewWorkApi.Bean>> {

                override fun onSucceed(result: HttpData<NewWorkApi.Bean>?) {
                    if (result != null && result.isRequestSucceed() && result.data != null) {
                        result.data?.let { data ->
                            mNewWorkData = data
                            // recruitId is replaced only on success. When no post comes back it
                            // keeps its previous value, even though the card is hidden.
                            recruitId = data.recruitId

                            tvNewWorkName?.setText(data.title)
                            data.let {
                                // The wage range is shown only when all three parts are present.
                                // For example, min "200", max "300" and a unit give "200-300"
                                // followed by the unit. If any part is null, fixed fallback text
                                // is used.
                                if (it.minWages != null && it.maxWages != null && it.unitValueName != null) {
                                    tvMoney?.setText(
                                        it.minWages + "-" + it.maxWages + it.unitValueName
                                    )
                                } else {
                                    tvMoney?.setText("面议")

                                }
                                tvBrowse?.setText(it.browseRecordNum)
                                tvCollect?.setText(it.collectNum)
                                tvConnection?.setText(it.contactRecordNum)
                                tvBaoming?.setText(it.applicatioNum)

                                // Status "1" gets its own image and hides the filled button. Any
                                // other status shows that button.
                                if (it.status == "1") {
                                    imgTopWorkStatus?.setImageResource(R.drawable.wp_work_status_shenhe)
                                    sbtAlreadyFilled?.visibility = View.GONE
                                } else {
                                    imgTopWorkStatus?.setImageResource(R.drawable.wp_work_status_zaizhao)
                                    sbtAlreadyFilled?.visibility = View.VISIBLE
                                }
                                // Sends the raw status so its text label can be looked up.
                                getReleaseStatus(it.status)

                            }
                            sllTopWork?.visibility = View.VISIBLE
                        }
                    } else {
                        sllTopWork?.visibility = View.GONE
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    sllTopWork?.visibility = View.GONE
                }

            })
    }

    /**
     * Loads the release-status dictionary and sets the header label to the entry whose dictValue
     * equals value. If no entry matches, the old text stays. If several match, the last one wins.
     */
    private fun getReleaseStatus(value: String) {
        EasyHttp.get(this)
            .api(SelectTypeApi().setDictType("labor_release_status"))
            .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                    result?.let {
                        if (it.isRequestSucceed()) {
                            it.data?.forEach { bean ->
                                if (value == bean.dictValue) {
                                    tvTopWorkStatus?.text = bean.dictLabel
                                }
                            }

                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                }
            })
    }
    private var mRecruitWorkersJobAdapter: RecruitWorkersJobAdapter? = null

    /**
     * The first call creates the adapter with an empty view, a footer, an item-click handler and
     * the load-more listener, then attaches it to the list. Later calls only swap in the new first
     * page.
     */
    private fun initAdapter(records: ArrayList<SearchWorkerCardListApi.Record>) {
        var adapter = mRecruitWorkersJobAdapter
        if (adapter == null) {
            adapter = RecruitWorkersJobAdapter(records)
            mRecruitWorkersJobAdapter = adapter
            // A freshly created adapter has no empty view, so this block runs once, at creation.
            if (adapter.emptyView == null) {
                mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)
                adapter.setEmptyView(mEmptyView!!)
                var  footer=LayoutInflater.from(context).inflate(R.layout.szgf_view_footer,null)
                adapter.setFooterView(footer)
            }
            // The item is looked up by position in the adapter's current data, so it reflects any
            // pages appended by load-more.
            adapter.setOnItemClickListener { _, _, i ->

                var data = mRecruitWorkersJobAdapter!!.getData().get(i)
                context?.let {
                    WorkerCallingCardPreviewActivity.startAndId(
                        it,
                        data.workerCardId,recruitId,
                        mCurrentLocationLongitude,
                        mCurrentLocationDimension
                    )

                }
            }
            // Bound to rvJobpost, so scrolling to the end of this list calls
            // loadMoreWorkerCardList.
            adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadMoreWorkerCardList()
                }

            }, rvJobpost!!)
            rvJobpost?.adapter = mRecruitWorkersJobAdapter

        } else {
            // Replaces all rows with the first page, which drops any pages appended earlier.
            adapter.setNewData(records)
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * Returns the opposite of the parent's setting.
     */
    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    /**
     * Closes the current post and needs mNewWorkData to be non-null. On success it clears the
     * post, refetches the header card (which hides it or shows the next post) and broadcasts an
     * EventBean with key 1. Failure does nothing.
     */
    private fun closeWork() {
        EasyHttp.get(this)
            .api(
                CloseWorkApi()
                    .setRecruitId(mNewWorkData!!.recruitId)
            )
            .request(object : OnHttpListener<HttpData<*>> {

                override fun onFail(e: java.lang.Exception?) {
                }

                override fun onSucceed(result: HttpData<*>?) {
                    mNewWorkData = null
                    getNewWork()

                    //消息更新
                    EventBus.getDefault().post(EventBean().also { it.key=1 })

                }
            })


    }

    /**
     * Header-card links use the post directly. The filter items change characterComposition and
     * reload. The dialogs edit other filter fields, and ids without their own branch go through
     * checkIdentity.
     */
    override fun onClick(view: View) {
        when (view.id) {

            R.id.ll_browse -> {
                // The header links need a post id, so they do nothing while no post is loaded.
                if (mNewWorkData==null) return
                //如果是浏览，那么跳转到who's look
                context?.let {
                    WhosLookActivity.start(
                        it,
                        mNewWorkData!!.recruitId
                    )
                }
            }
            R.id.ll_collect -> {
                if (mNewWorkData==null) return
                context?.let {
                    WhoCollectActivity.start(
                        it, mNewWorkData!!.recruitId
                    )
                }
            }
            R.id.ll_connection -> {
                if (mNewWorkData==null) return
                context?.let {
                    PostContactRecordActivity.start(
                        it, mNewWorkData!!.recruitId
                    )
                }

            }
            // TextUtils.isEmpty is true for both null and "", so a missing wage part is passed as
            // "".
            R.id.ll_baoming -> {
                if (mNewWorkData==null) return
                BossApplicationManagerActivity.start(
                    requireContext(),
                    mNewWorkData!!.recruitId,
                    mNewWorkData!!.title,
                    if (TextUtils.isEmpty(mNewWorkData!!.minWages)) "" else mNewWorkData!!.minWages,
                    if (TextUtils.isEmpty(mNewWorkData!!.maxWages)) "" else mNewWorkData!!.maxWages,
                    if (TextUtils.isEmpty(mNewWorkData!!.unitValueName)) "" else mNewWorkData!!.unitValueName
                )
            }

            // Clearing the composition sends an empty list, so the request applies no role filter.
            R.id.sfiv_tuijian -> {

                sfivTuijian?.setFilterSelect(true)
                sfivGeren?.setFilterSelect(false)
                sfivBanzu?.setFilterSelect(false)
                sfivShiming?.setFilterSelect(false)
                if (characterComposition == null) {
                    characterComposition = arrayListOf()
                }
                characterComposition?.clear()
                getWorkerCardList()
            }
            // Selects code 1 only and reloads from page one.
            R.id.sfiv_geren -> {
                sfivTuijian?.setFilterSelect(false)
                sfivGeren?.setFilterSelect(true)
                sfivBanzu?.setFilterSelect(false)
                sfivShiming?.setFilterSelect(false)
                if (characterComposition == null) {
                    characterComposition = arrayListOf()
                }
                characterComposition?.clear()
                characterComposition?.add("1")
                getWorkerCardList()
            }
            // Selects code 2 only and reloads from page one.
            R.id.sfiv_banzu -> {
                sfivTuijian?.setFilterSelect(false)
                sfivGeren?.setFilterSelect(false)
                sfivBanzu?.setFilterSelect(true)
                sfivShiming?.setFilterSelect(false)
                if (characterComposition == null) {
                    characterComposition = arrayListOf()
                }
                characterComposition?.clear()
                characterComposition?.add("2")
                getWorkerCardList()
            }
            // This branch only moves the highlight; characterComposition and the list stay as they
            // were.
            R.id.sfiv_shiming -> {
                sfivTuijian?.setFilterSelect(false)
                sfivGeren?.setFilterSelect(false)
                sfivBanzu?.setFilterSelect(false)
                sfivShiming?.setFilterSelect(true)
            }

            // The dialog is created once and reused. Before each show it is given the stored
            // values, so it opens with the current choices. Its callback stores the new values and
            // reloads page one.
            R.id.ll_filter -> {
                if (activity==null) return

                if (mRecruitWorkerFilterDialog == null) {
                    mRecruitWorkerFilterDialog = NewRecruitWorkerFilterDialog(
                        activity!!,
                        R.style.home_vip_dialog,
                        { ageRange, experience, characterComposition, natureOfWork, jobLevel, otherRequirements ->
                            this.ageRange = ageRange
                            this.experience = experience
                            this.natureOfWork = natureOfWork
                            this.jobLevel = jobLevel
                            this.otherRequirements = otherRequirements
                            this.locationAddress = locationAddress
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
                        })
                }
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
            // The first open fetches the dictionary and shows the dialog when the request
            // succeeds. Later opens reuse the dialog that was already built, usually by initData.
            R.id.ll_characterfilter -> {
                if (mCharacterCompositionDialog == null) {
                    getCharacterComposition(true)
                } else {
                    if (mCharacterCompositionDialog==null) return
                    mCharacterCompositionDialog!!.show()

                }
            }

            // The city dialog is created once, seeded with the current cities, and kept for later
            // opens.
            R.id.ll_location -> {
                //切换城市弹窗
                if (selectCityDialog == null) {
                    selectCityDialog = SelectCityDialog(requireContext(), R.style.home_vip_dialog, 1)
                    selectCityDialog?.setSelectCities(mSelectCities!!)
                    selectCityDialog?.mSelectCityCallback = { citys: ArrayList<AddressListApi.City> ->
                        mSelectCities = citys
                        var cityLable = ""
                        citys.forEach {
                            // Names are joined with a trailing separator. For example, two cities
                            // A and B give "A、B、", and the line below trims it to "A、B".
                            cityLable += it.name + "、"
                        }
                        if (cityLable.length > 1) {
                            cityLable = cityLable.substring(0, cityLable.length - 1)
                        }
                        if (cityLable.isNotEmpty()) {
                            tvLocation?.text = cityLable
                        } else {
                            tvLocation?.text = "全国"
                        }
                        getWorkerCardList()
                    }
                }
                selectCityDialog?.show()
            }

            R.id.ll_worktype -> {
                // Requires the hosting context to be a BaseActivity, since it is cast directly.
                // The current mWorkTypeBeans are passed as the preselection.
                SelectWorkTypeActivity.startOnResultCallBack(context as BaseActivity, mWorkTypeBeans, object : SelectWorkTypeActivity.OnWorkerTypeSelectListener {


                    override fun onSelected(mSelectBeans: java.util.ArrayList<BusinessLabelBean>) {
                        LogUtils.eTag("工作类型", mSelectBeans)


                        // The new selection fully replaces the old one and becomes the source of
                        // threeLabelIds in every later request.
                        mWorkTypeBeans = mSelectBeans

                        var name = ""
                        mWorkTypeBeans!!.forEach {
                            name += it.threeLabelName + "、"
                        }

                        if (name.length > 0) {
                            // Removes the trailing separator, using the same join as the city
                            // label.
                            name = name.substring(0, name.length - 1)
                        }
                        tvWorktype?.text = name
                        getWorkerCardList()
                    }

                    override fun onCancel() {
                        super.onCancel()
                    }
                })


            }
            // Opens the detail screen for the post, passing its id and coordinates.
            R.id.sll_topWork -> {
                if (mNewWorkData==null) return
                //点击顶部的招工信息，进入详情界面
                val intent = Intent(getAttachActivity(), MineReleaseWorkInfoActivity::class.java)
                intent.putExtra("recruitId", mNewWorkData!!.recruitId)
                intent.putExtra("lat", mNewWorkData!!.lat)
                intent.putExtra("lng", mNewWorkData!!.lng)
                startActivity(intent)
            }
            R.id.stv_publishJob -> {
                // Publishing goes through the role check, so users with the worker role are sent
                // to CurrentCharacterActivity instead.
                checkIdentity(R.id.stv_publishJob)
            }

            else -> {
                // Any other registered id is handled by checkIdentity's branch for that id.
                checkIdentity(view.id)
            }
        }
    }

    /**
     * Loads page one with every current filter and replaces the list. Both success and failure
     * stop the refresh spinner. A response without records leaves the list as it was.
     */
    internal fun getWorkerCardList() {
        pageNum=1
        // Each stored code string becomes an Int here; a null list is sent as null.
        val characterComposition = characterComposition?.map {
            it.toInt()
        }
        var province: String? = ""
        var city: String? = ""
        // When a selected entry's code equals its parentCode, it is a province-wide choice, so the
        // city code is sent empty. For example, parentCode P and code P send province P with city
        // "". Only the last entry in the list counts.
        mSelectCities?.forEach{
            if (it != null) {
                province=it.parentCode
                city=it.code
                if (province==city) {
                    city=""
                }
            }
        }
        // Each selected work type contributes its id as a Long.
        var threeLabelIds:java.util.ArrayList<Long?> = arrayListOf()
        mWorkTypeBeans?.forEach {
            threeLabelIds.add(it.threeLabelId.toLong())
        }
        EasyHttp.post(this)
            .api(SearchWorkerCardListApi()
                .setCurrentLocationLongitude(mCurrentLocationLongitude.toString())
                .setCurrentLocationDimension(mCurrentLocationDimension.toString())
                .setThreeLabelIds(mThreeLabelIds)
                .setExperience(experience)
                .setAgeRange(ageRange)
                .setCharacterComposition(characterComposition)
                .setJobLevel(jobLevel)
                .setNatureOfWork(natureOfWork)
                .setOtherRequirements(otherRequirements)
                .setPageNum(pageNum)
                .setProvinceCode(province)
                .setCityCode(city)
                .setThreeLabelIds(threeLabelIds)
            )
            .request(object : OnHttpListener<HttpData<SearchWorkerCardListApi.Bean>> {
                override fun onSucceed(result: HttpData<SearchWorkerCardListApi.Bean>?) {
                    stopRefresh()
                    if (result?.isRequestSucceed() == true) {
                        result?.data?.let {
                            if (it.records != null) {
                                // The records go to initAdapter, which creates the adapter on
                                // first use and otherwise replaces its data.
                                initAdapter(it.records!!)
                            }
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    stopRefresh()
                }

            })
    }

    private var selectCityDialog: SelectCityDialog? = null
    /**
     * dictValue of the chosen role composition. It starts empty, is passed to the dialog as the
     * preselection, and getCharacterComposition(false) matches it to set the label.
     */
    internal var mCharacterComposition = ""

    /**
     * Fetches the role-composition dictionary, inserts a leading entry built from fixed values at
     * index 0, and rebuilds the choice dialog. With show=true the dialog opens. Otherwise the
     * label is set from the first entry whose dictValue equals mCharacterComposition, and the
     * return then ends onSucceed. Failure does nothing.
     */
    private fun getCharacterComposition(show: Boolean) {

        EasyHttp.get(this)
            .api(SelectTypeApi().setDictType("labor_character_composition"))
            .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {


                override fun onFail(e: java.lang.Exception?) {
                }

                override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                    // When data is null, no dialog is built and the label is left unchanged.
                    if (result!!.data != null) {
                        result.data!!.add(
                            0,
                            SelectTypeApi.Bean(0, "", "", false, "", "全部", 0, "", "", "", "", "", "", 0, "", false)
                        )
                        // Selections are handled by CharacterCompositionSucceedLambda, which is
                        // given this fragment. The last argument is an empty lambda.
                        mCharacterCompositionDialog = DialogFactory.choiceDictionaryDialog(
                            context!!,
                            "选择角色构成",
                            result.data,
                            mCharacterComposition,
                            CharacterCompositionSucceedLambda(this@RecruitWorkersChildFragment),
                            { })
                        if (show) {
                            mCharacterCompositionDialog?.show()
                        } else {
                            result.data?.forEach {
                                if (it.dictValue == mCharacterComposition) {
                                    //刷新lablel
                                    mCharacterComposition = it.dictValue
                                    tvCharacterComposition?.setText(it.dictLabel)
                                    return
                                }
                            }
                        }
                    }
                }
            })

    }

    /**
     * Requests the next page with the same filters as getWorkerCardList and appends it. An empty
     * list, missing data, a failed response or a request error all call loadMoreEnd(true), which
     * ends loading for this list.
     */
    private fun loadMoreWorkerCardList() {
        // Incremented before the request, so the first call asks for page 2.
        pageNum++
        val characterComposition = characterComposition?.map {
            it.toInt()
        }
        var province: String? = ""
        var city: String? = ""
        mSelectCities?.forEach{
            if (it != null) {
                province=it.parentCode
                city=it.code
                if (province==city) {
                    city=""
                }
            }
        }

        var threeLabelIds:java.util.ArrayList<Long?> = arrayListOf()
        mWorkTypeBeans?.forEach {
            threeLabelIds.add(it.threeLabelId.toLong())
        }
        EasyHttp.post(this)
            .api(SearchWorkerCardListApi()
                .setCurrentLocationLongitude(mCurrentLocationLongitude.toString())
                .setCurrentLocationDimension(mCurrentLocationDimension.toString())
                .setThreeLabelIds(mThreeLabelIds)
                .setExperience(experience)
                .setAgeRange(ageRange)
                .setCharacterComposition(characterComposition)
                .setJobLevel(jobLevel)
                .setNatureOfWork(natureOfWork)
                .setOtherRequirements(otherRequirements)
                .setPageNum(pageNum)
                .setProvinceCode(province)
                .setCityCode(city)
                .setThreeLabelIds(threeLabelIds)
            )
            .request(object : OnHttpListener<HttpData<SearchWorkerCardListApi.Bean>> {

                override fun onFail(e: java.lang.Exception?) {
                    mRecruitWorkersJobAdapter?.loadMoreEnd(true)
                }

                override fun onSucceed(result: HttpData<SearchWorkerCardListApi.Bean>?) {
                    if (result?.isRequestSucceed() == true) {
                        result?.data?.let { data ->

                            data?.records?.let { records ->
                                if (records!!.size > 0) {
                                    mRecruitWorkersJobAdapter?.let { adapter ->
                                        adapter.addData(records)
                                        adapter.loadMoreComplete()
                                        adapter.notifyDataSetChanged()
                                    }
                                } else {
                                    mRecruitWorkersJobAdapter?.loadMoreEnd(true)
                                }
                            } ?: let {
                                mRecruitWorkersJobAdapter?.loadMoreEnd(true)
                            }

                        } ?: let {
                            mRecruitWorkersJobAdapter?.loadMoreEnd(true)
                        }

                    } else {
                        mRecruitWorkersJobAdapter?.loadMoreEnd(true)

                    }
                }
            })
    }

    /**
     * Selected work types. Although declared near the end, it is initialized during construction,
     * before initData adds the starting label.
     */
    private var mWorkTypeBeans :ArrayList<BusinessLabelBean>? = arrayListOf()

    private fun getCharacterComposition() {
        val activity = activity
        if (activity is LifecycleOwner) {
            EasyHttp.get(activity)
                .api(SelectTypeApi().setDictType("labor_character_composition"))
                .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {

                    override fun onFail(e: java.lang.Exception?) {
                    }

                    override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                        if (result!!.data != null) {
                            result.data!!.add(
                                0,
                                SelectTypeApi.Bean(0, "", "", false, "", "全部", 0, "", "", "", "", "", "", 0, "", false)
                            )
                        }
                    }
                })
        }
    }


}
