/*
 * Collects a worker's job-search requirements and posts them with ContinueWorkApi. initData starts
 * a one-shot AMap location fix and sends three independent GET requests: the saved labels from
 * MyCardInfoApi and two SelectTypeApi dictionaries. Each response fills its own adapter, and the
 * callbacks can arrive in any order. Selection state is kept in the dictionary beans' select
 * flags, in mSelectThreeBeans and in mLng/mLat, and the location callback and the address-search
 * event both overwrite the coordinates. submitData reads all of this state, together with the seek
 * bar and the time periods from the intent. On success it opens WorkScheduleBuildActivity and
 * closes this screen.
 */
package com.hg.grzj.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.PoiItem
import com.blankj.utilcode.util.LogUtils
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.ContinueWorkApi
import com.hg.grzj.http.oldapi.MyCardInfoApi
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.EventBean
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.adapter.ContinueWorkTypeAdapter
import com.hg.grzj.ui.adapter.SetJobRequirementWorkTypeAdapter
import com.hg.grzj.widget.calendarview.bean.SelectPeriodBean
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeButton

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements AMapLocationListener so the activity itself receives the fix in onLocationChanged. It
 * is registered on EventBus from onCreate until onDestroy so that it can receive address-search
 * results.
 */
class SetJobRequirementsActivity : AppActivity(), AMapLocationListener {

    /**
     * Each view is looked up once, on first access, and then cached by the lazy delegate.
     */
    private val rvWorktype: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_worktype) }
    private val rvOther: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_other) }
    private val sbDistance: SeekBar? by lazy { findViewById<SeekBar>(R.id.sb_distance) }
    private val tvCurrentLocation: TextView? by lazy { findViewById<TextView>(R.id.tv_currentLocation) }
    private val tvChangeLocation: TextView? by lazy { findViewById<TextView>(R.id.tv_changeLocation) }
    private val rvIndicator: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_indicator) }
    private val sbAddType: ShapeButton? by lazy { findViewById<ShapeButton>(R.id.sb_add_type) }

    /**
     * Adapter for the chosen labels shown in rvIndicator. It is created with the first data and
     * then refreshed in place by initCurrentWorkTypeAdapter.
     */
    private var mSetJobRequirementWorkTypeAdapter: SetJobRequirementWorkTypeAdapter? = null


    /**
     * Current labels, loaded first from MyCardInfoApi and replaced by whatever
     * SelectWorkTypeActivity returns. submitData turns them into labelId, and the same list is
     * handed back to SelectWorkTypeActivity as the current selection.
     */
    private var mSelectThreeBeans: java.util.ArrayList<BusinessLabelBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_setjobrequirements
    }

    override fun initView() {
        // Both dictionary lists scroll horizontally, while the label list uses flexbox so its
        // chips wrap onto new rows.
        rvWorktype?.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rvOther?.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rvIndicator?.layoutManager = FlexboxLayoutManager(this).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            alignItems = AlignItems.STRETCH
            justifyContent = JustifyContent.FLEX_START
        }
        // Sends taps on these three ids to onClick.
        setOnClickListener(R.id.stv_submit, R.id.tv_changeLocation, R.id.sb_add_type)
    }

    /**
     * Time periods passed in by start. The field stays null when the extra is missing or the cast
     * fails.
     */
    private var mTimePeriodList: ArrayList<SelectPeriodBean>? = null
    override fun initData() {
        try {
            // The unchecked cast relies on start having stored an ArrayList. Any exception is
            // swallowed, which leaves the field null, and submitData then posts an empty time
            // range list.
            mTimePeriodList = intent.getSerializableExtra(TIME_PERIOD_DATA) as ArrayList<SelectPeriodBean>?
        } catch (e: Exception) {
        }
        // The location fix and the three requests run independently, and none of them waits for
        // another.
        initLoaction()
        getCurrentWorkType()
        getWorkerTypeDic()
        getOther()
    }

    private fun getCurrentWorkType() {
        EasyHttp.get(this)
            .api(MyCardInfoApi())
            .request(object : OnHttpListener<HttpData<MyCardInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<MyCardInfoApi.Bean>?) {
                    // The success callback force-unwraps result, so a null result would throw
                    // here.
                    var data = result!!.data
                    if (data != null) {
                        // A null label list skips adapter creation, so rvIndicator stays empty
                        // until the user adds labels through sb_add_type.
                        data.businessLabelList?.let {
                            mSelectThreeBeans = it
                            initCurrentWorkTypeAdapter()
                        }
                    }
                }

                // Failure is ignored: no labels are shown, and labelId is posted empty unless the
                // user adds some.
                override fun onFail(e: Exception?) {

                }

            })

    }

    private fun initLoaction() {
        // Both branches end the same way: a client with a one-shot option, this activity as
        // listener, then startLocation. Cancelling the dialog or denying permission creates no
        // client, so the coordinates stay at their initial values unless an address search
        // supplies them.
        if (!PermissionsUtil.hasPermission(this, *locationPermissions)) {
            DialogFactory.createPermissionsDialog(
                this,
                "提示",
                "我们需要定位权限，获取您当前位置，以便设置找活需求",
                { it.dismiss() },
                {
                    it.dismiss()
                    PermissionsUtil.requestPermission(
                        this@SetJobRequirementsActivity,
                        object : PermissionListener {
                            override fun permissionGranted(permissions: Array<String>) {
                                // Same setup as the else branch, but it runs only after the
                                // permission request is granted.
                                mAMaplocationClient = AMapLocationClient(this@SetJobRequirementsActivity)
                                //初始化定位参数
                                mOption = AMapLocationClientOption()
                                //设置是否只定位一次,默认为false
                                mOption!!.setOnceLocation(true)
                                //设置定位参数
                                mAMaplocationClient!!.setLocationOption(mOption)
                                // 设置定位监听
                                mAMaplocationClient!!.setLocationListener(this@SetJobRequirementsActivity)
                                // 启动定位
                                mAMaplocationClient!!.startLocation()
                            }

                            // Denial is silent, and only the address search can then set the
                            // location.
                            override fun permissionDenied(permissions: Array<String>) {

                            }
                        },
                        *locationPermissions
                    )
                }
            ).show()
        } else {
            //初始化定位
            mAMaplocationClient = AMapLocationClient(this)
            //初始化定位参数
            mOption = AMapLocationClientOption()
            //设置是否只定位一次,默认为false
            mOption!!.setOnceLocation(true)
            //设置定位参数
            mAMaplocationClient!!.setLocationOption(mOption)
            // 设置定位监听
            mAMaplocationClient!!.setLocationListener(this)
            // 启动定位
            mAMaplocationClient!!.startLocation()

        }
    }

    private var mOtherAdapter: ContinueWorkTypeAdapter? = null

    /**
     * 工作类型适配器
     */
    private fun initCurrentWorkTypeAdapter() {
        // The first call creates the adapter and attaches it. Later calls, from the card info
        // response or the selection callback, swap in the new list and redraw.
        if (mSetJobRequirementWorkTypeAdapter == null) {
            mSetJobRequirementWorkTypeAdapter =
                SetJobRequirementWorkTypeAdapter(mSelectThreeBeans)
            rvIndicator?.adapter = mSetJobRequirementWorkTypeAdapter
        } else {
            mSetJobRequirementWorkTypeAdapter?.setNewData(mSelectThreeBeans)
            mSetJobRequirementWorkTypeAdapter?.notifyDataSetChanged()
        }
    }

    private fun getOther() {
        EasyHttp.get(this)
            .api(
                SelectTypeApi().setDictType("labor_other_require")
            )
            .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                    // A null data list skips initOther. Failure is also silent, which leaves
                    // rvOther empty and posts an empty otherRequire list.
                    result!!.data?.let {
                        initOther(it)
                    }
                }

                override fun onFail(e: Exception?) {

                }

            })
    }

    private fun initOther(other: ArrayList<SelectTypeApi.Bean>) {
        // Each call builds a new adapter. A tap flips select on the bean inside the adapter's own
        // list, which is exactly the list submitData scans, so tapping an item twice returns it to
        // unselected.
        mOtherAdapter = ContinueWorkTypeAdapter(other)
        mOtherAdapter!!.setOnItemClickListener { adapter, view, position ->
            mOtherAdapter!!.data[position].select = !mOtherAdapter!!.data[position].select
            mOtherAdapter?.notifyDataSetChanged()
        }
        rvOther?.adapter = mOtherAdapter
    }

    private var mWorkerTypeAdapter: ContinueWorkTypeAdapter? = null

    private fun getWorkerTypeDic() {
        EasyHttp.get(this)
            .api(
                SelectTypeApi().setDictType("labor_find_job_type")
            )
            .request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                    result!!.data?.let {
                        initWorkerType(it)
                    }
                }

                override fun onFail(e: Exception?) {
                    // Only this dictionary request shows a toast on failure.
                    e?.message?.showShortToast()
                }

            })
    }

    private fun initWorkerType(workerType: ArrayList<SelectTypeApi.Bean>) {
        // Same toggle pattern as initOther, so the selection for findJobType lives in the beans'
        // select flags.
        mWorkerTypeAdapter = ContinueWorkTypeAdapter(workerType)
        mWorkerTypeAdapter!!.setOnItemClickListener { adapter, view, position ->
            mWorkerTypeAdapter!!.data[position].select =
                !mWorkerTypeAdapter!!.data[position].select
            mWorkerTypeAdapter?.notifyDataSetChanged()
        }
        rvWorktype?.adapter = mWorkerTypeAdapter
    }

    /**
     * Created only in initLoaction once permission is available, and released and nulled in
     * onDestroy.
     */
    private var mAMaplocationClient: AMapLocationClient? = null
    private var mOption: AMapLocationClientOption? = null

    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )


    /**
     * Coordinates kept as strings for ContinueWorkApi. They are written by both onLocationChanged
     * and onMessageEvent, and the later write wins: a fix that arrives after the user has picked
     * an address replaces both the picked text and the coordinates.
     */
    private var mLng: String = ""
    private var mLat: String = ""
    override fun onLocationChanged(p0: AMapLocation?) {
        // Logs the whole location object as JSON, including a null one.
        Log.e("地址", Gson().toJson(p0))
        if (p0 != null && p0.errorCode == 0) {
            // Only a successful fix (error code 0) is copied into the fields.
            tvCurrentLocation!!.text = p0.poiName
            mLng = p0.longitude.toString()
            mLat = p0.latitude.toString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check prevents a second registration if onCreate runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        // Location is stopped and the client destroyed before super.onDestroy. EventBus is
        // unregistered afterwards.
        mAMaplocationClient?.stopLocation()
        mAMaplocationClient?.onDestroy()
        mAMaplocationClient = null
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBean: EventBean) {
        val `object` = eventBean.obj
        // Only key 0 carries an address-search result. Other keys, and a key-0 object that is not
        // a PoiItem, are ignored.
        if (eventBean.key == 0) {
            //搜索地址回调
            if (`object` is PoiItem) {
                val poiItem = eventBean.obj as PoiItem
                mLng = poiItem.latLonPoint.longitude.toString()
                mLat = poiItem.latLonPoint.latitude.toString()
                tvCurrentLocation?.text = poiItem.title
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_changeLocation -> ///进入搜索地址页面
            {
                SearchMapAddressActivity.start(this)
            }
            R.id.stv_submit -> ///提交数据
            {
                submitData()
            }
            R.id.sb_add_type -> ///添加找活类型
            {
                // Passes the current labels in. The callback replaces mSelectThreeBeans and
                // refreshes rvIndicator through initCurrentWorkTypeAdapter.
                SelectWorkTypeActivity.startOnResultCallBack(this,
                    mSelectThreeBeans, object : SelectWorkTypeActivity.OnWorkerTypeSelectListener {
                        override fun onSelected(mSelectBeans: java.util.ArrayList<BusinessLabelBean>) {
                            LogUtils.eTag("工作类型", mSelectBeans)
                            mSelectThreeBeans = mSelectBeans
                            initCurrentWorkTypeAdapter()
                        }
                    })
            }
        }
    }

    private fun submitData() {
        // The progress dialog is hidden in both request callbacks.
        showDialog()
        //工作类型id
        var labelId: ArrayList<ContinueWorkApi.RequestBean> = ArrayList()
        mSelectThreeBeans?.let {
            for (threeLabel in it) {
                // Each label is sent as its id converted to a string, together with its name.
                labelId.add(ContinueWorkApi.RequestBean(threeLabel.threeLabelId.toString(),threeLabel.threeLabelName))
            }
        }
        //找活半径 kilometer
        val progress = sbDistance?.progress!!
        // Progress is multiplied by 1000 and sent as a string, so progress 5 gives "5000".
        val distance = "${progress * 1000}"

        ///找活类型
        var continWorkType: ArrayList<ContinueWorkApi.RequestBean> = ArrayList()
        // Only beans with select true are sent. If the dictionary never loaded, the adapter is
        // null and the list stays empty.
        mWorkerTypeAdapter?.let {
            it.data?.let { data ->
                for (bean in data) {
                    if (bean.select) {
                        continWorkType.add(
                            ContinueWorkApi.RequestBean(bean.dictValue, bean.dictLabel)
                        )
                    }
                }
            }
        }


        ///找活其他
        var continWorkOther: ArrayList<ContinueWorkApi.RequestBean> = ArrayList()
        // Built the same way as continWorkType, but from the other-requirements adapter.
        mOtherAdapter?.let {
            it.data?.let { data ->
                for (bean in data) {
                    if (bean.select) {
                        continWorkOther.add(
                            ContinueWorkApi.RequestBean(bean.dictValue, bean.dictLabel)
                        )
                    }
                }
            }
        }

        //时间段
        var workTimes: ArrayList<ContinueWorkApi.RequestTimeRangeBean> = ArrayList()
        // Each period's start and end are copied as they are, and a null list gives no time
        // ranges.
        mTimePeriodList?.let {
            for (bean in it) {
                workTimes.add(
                    ContinueWorkApi.RequestTimeRangeBean(bean.startTime, bean.endTime)
                )
            }
        }
        // Every field is set even when it is empty, so the request always carries all of them.
        EasyHttp.post(this)
            .api(
                ContinueWorkApi()
                    .setLat(mLat)
                    .setLng(mLng)
                    .setLabelId(labelId)
                    .setFindJobType(continWorkType)
                    .setOtherRequire(continWorkOther)
                    .setTimeRange(workTimes)
                    .setDistance(distance)
            )
            .request(object : OnHttpListener<HttpData<String>> {
                override fun onSucceed(result: HttpData<String>?) {
                    hideDialog()
                    result?.let {
                        // When the server reports failure, its message is shown as a toast and the
                        // screen stays open so the user can resubmit.
                        if (it.isRequestSucceed) {
                            WorkScheduleBuildActivity.start(this@SetJobRequirementsActivity)
                            // Finishing means that pressing back from the schedule screen does not
                            // return here.
                            finish()
                        } else {
                            it.message?.showShortToast()
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    e?.message?.showShortToast()
                    hideDialog()
                }
            })
    }

    companion object {

        /**
         * Intent key shared by start and initData.
         */
        const val TIME_PERIOD_DATA="timePeriod"
        fun start(
            context: Context,
            timePeriodList: ArrayList<SelectPeriodBean>?
        ) {
            val intent = Intent(context, SetJobRequirementsActivity::class.java)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A null list is stored as it is, and initData then reads it back as null.
            intent.putExtra(TIME_PERIOD_DATA,timePeriodList)
            context.startActivity(intent)
        }
    }
}
