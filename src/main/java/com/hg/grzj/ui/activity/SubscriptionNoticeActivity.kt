/*
 * Lets the user create, change or turn off a subscription for work-type notices tied to an address
 * and a distance. At start, initData loads any saved subscription: if one exists, its address,
 * coordinates, distance and work labels fill the screen and the switch turns on; otherwise the
 * switch is set off and a one-shot AMap location fix supplies the address. The address,
 * coordinates, labels and subscriberId live in fields shared by the location callback, the
 * map-search and work-type pickers, and the submit and delete requests. The submit button joins
 * the label ids and posts the subscription, then broadcasts a refresh and closes, while switching
 * off a loaded subscription sends a delete.
 */
package com.hg.grzj.ui.activity

import android.Manifest
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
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
import com.hg.grzj.bean.SelectCityBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.DeleteSubApi
import com.hg.grzj.http.oldapi.SubWorkTypeApi
import com.hg.grzj.http.oldapi.SubWorkTypeInfoApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.ui.adapter.WorkTypeAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.SwitchButton
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Implements AMapLocationListener so the location client built in initLoaction reports its fixes
 * back to onLocationChanged on this same activity.
 */
class SubscriptionNoticeActivity : AppActivity(), AMapLocationListener {
    //声明AMapLocationClient类对象
    var mAMaplocationClient: AMapLocationClient? = null
    //声明AMapLocationClientOption对象
    var mOption: AMapLocationClientOption? = null

    private val mSubNoticeRv by lazy { findViewById<RecyclerView>(R.id.sub_notice_rv) }
    private val mSubNoticeAddressTv by lazy { findViewById<TextView>(R.id.sub_notice_address_tv) }
    private val mSubNoticeSwitchTypeTv by lazy { findViewById<TextView>(R.id.sub_notice_switch_type_tv) }
    private val mSubNoticeSb by lazy { findViewById<SwitchButton>(R.id.sub_notice_sb) }
    private val mSubNoticeOpenLl by lazy { findViewById<LinearLayout>(R.id.sub_notice_open_ll) }
    private val mSubNoticeCloseRl by lazy { findViewById<RelativeLayout>(R.id.sub_notice_close_ll) }
    private val sbDistance by lazy { findViewById<SeekBar>(R.id.sb_distance) }
    /**
     * Coordinates are kept as text; a location fix, the map search or the loaded subscription
     * fills them, and submit sends them unchanged.
     */
    private var mLng: String = ""
    private var mLat: String = ""
    /**
     * Rebuilt from the selected labels on each submit.
     */
    private var mJobType: String = ""
    private var mAddressInfo: String = ""
    /**
     * Read from the seek bar at submit time and raised to 1 when the bar sits at 0.
     */
    private var mDistance: Int = 1
    /**
     * Third-level labels shown as chips; the work-type picker and getSubInfo each replace it with
     * a new list.
     */
    private var mSelectThreeBeans: ArrayList<BusinessLabelBean>? = null
    private var mWorkTypeAdapter: WorkTypeAdapter? = null
    /**
     * Set only when getSubInfo finds a saved subscription; both deleteSub and submit send it.
     */
    private var subscriberId: String = ""
    /**
     * True only after a saved subscription was loaded; it decides whether switching off deletes on
     * the server or only swaps the panels.
     */
    private var isSetData = false
    private val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * 初始化定位权限及定位
     */
    private fun initLoaction() {
        // Without permission, a dialog explains the need first, and location starts only if the
        // user confirms and the grant callback runs; with permission already held, the same setup
        // runs at once.
        if (!PermissionsUtil.hasPermission(this, *locationPermissions)) {
            DialogFactory.createPermissionsDialog(this, "提示", "我们需要定位权限，获取您当前位置，以便设置找活需求",
                    { it.dismiss() },
                    {
                        it.dismiss()
                        PermissionsUtil.requestPermission(
                                this, object : PermissionListener {
                            override fun permissionGranted(permission: Array<String>) {
                                // The client is built only after the grant; once-location mode
                                // asks for a single fix, and results go to onLocationChanged.
                                mAMaplocationClient = AMapLocationClient(this@SubscriptionNoticeActivity)
                                //初始化定位参数
                                mOption = AMapLocationClientOption()
                                //给定位客户端对象设置定位参数
                                mOption!!.setOnceLocation(true)
                                mAMaplocationClient!!.setLocationOption(mOption)
                                //设置定位回调监听
                                mAMaplocationClient!!.setLocationListener(this@SubscriptionNoticeActivity)
                                //启动定位
                                mAMaplocationClient!!.startLocation()
                            }

                            override fun permissionDenied(permission: Array<String>) {

                            }
                        }, *locationPermissions)
                    }).show()
        } else {
            mAMaplocationClient = AMapLocationClient(this@SubscriptionNoticeActivity)
            //初始化定位参数
            mOption = AMapLocationClientOption()
            //给定位客户端对象设置定位参数
            mOption!!.setOnceLocation(true)
            mAMaplocationClient!!.setLocationOption(mOption)
            //设置定位回调监听
            mAMaplocationClient!!.setLocationListener(this@SubscriptionNoticeActivity)
            //启动定位
            mAMaplocationClient!!.startLocation()
        }
    }

    /**
     * A failed fix is ignored and leaves whatever address is already shown; a successful one
     * writes the POI name to both the label and mAddressInfo, and stores the coordinates as text.
     */
    override fun onLocationChanged(p0: AMapLocation?) {
        Log.e("地址", Gson().toJson(p0))
        p0?.run {
            if (errorCode != AMapLocation.LOCATION_SUCCESS) return@run
            mSubNoticeAddressTv.text = p0.poiName
            mAddressInfo = p0.poiName
            mLng = p0.longitude.toString()
            mLat = p0.latitude.toString()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_subscription_notice

    /**
     * Releases the location client only if one was created, which happens only when no
     * subscription was loaded and permission was held or granted.
     */
    override fun onDestroy() {
        mAMaplocationClient?.onDestroy()
        super.onDestroy()
    }

    override fun initView() {
        mSelectThreeBeans = ArrayList()
        // Rows wrap from the left, so the work-type chips flow across and onto new lines.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP //按正常方向换行
        flexboxLayoutManager.flexDirection = FlexDirection.ROW; //主轴为水平方向，起点在左端
        flexboxLayoutManager.alignItems = AlignItems.STRETCH //定义项目在副轴轴（纵轴）上的对齐方式。
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START  //定义项目在主轴轴（横轴）上的对齐方式。
        mSubNoticeRv.layoutManager = flexboxLayoutManager
        // The adapter starts with this same list object; later selections reach it through
        // setNewData.
        mWorkTypeAdapter = WorkTypeAdapter(mSelectThreeBeans)
        mSubNoticeRv.adapter = mWorkTypeAdapter
        mSubNoticeSb.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                // On shows the settings panel, off shows the closed panel.
                if (isChecked) {
                    mSubNoticeSwitchTypeTv.text = "关闭订阅"
                    mSubNoticeOpenLl.visibility = View.VISIBLE
                    mSubNoticeCloseRl.visibility = View.GONE
                } else {
                    mSubNoticeSwitchTypeTv.text = "开启订阅"
                    mSubNoticeOpenLl.visibility = View.GONE
                    mSubNoticeCloseRl.visibility = View.VISIBLE
                    // Only a loaded subscription triggers a delete; a never-saved one just hides
                    // the form.
                    if (isSetData) {
                        deleteSub()
                    }

                }
            }
        })
        // These four views route their clicks to onClick below.
        setOnClickListener(R.id.sub_notice_work_type_ll, R.id.sub_notice_change_location_tv, R.id.sub_notice_submit_st, R.id.sub_notice_ljdy_st)


    }

    //监听
    override fun onClick(view: View) {
        when (view.id) {
            R.id.sub_notice_change_location_tv -> {
                // Request code 2 opens the map search; a null result keeps the current address and
                // coordinates.
                SearchMapAddressActivity.startOnCodeResult(this,
                        2,
                        object : SearchMapAddressActivity.OnCitySelectListener {
                            override fun onSelected(data: SelectCityBean?) {
                                if (data != null) {
                                    mSubNoticeAddressTv.text = data.addressInfo
                                    mAddressInfo = data.addressInfo
                                    mLat = data.lat
                                    mLng = data.lng
                                }
                            }
                        }
                )
            }
            R.id.sub_notice_ljdy_st -> {
                // Turns the switch on, the same state the user reaches by tapping it.
                mSubNoticeSb.isChecked = true
            }
            R.id.sub_notice_submit_st -> {
                mSelectThreeBeans.let {
                    // Submitting needs at least one work type selected.
                    if (it != null && it!!.size > 0) {
                        // Each id is followed by a comma, so labels with ids 12 and 34 produce
                        // "12,34,".
                        mJobType = ""
                        for (i in 0 until mSelectThreeBeans!!.size) {
                            mJobType += mSelectThreeBeans!![i].threeLabelId.toString() + ","
                        }
                        // Progress 5 is sent as 5, while progress 0 is sent as 1, so the distance
                        // is never below 1.
                        mDistance = sbDistance.progress
                        if (mDistance <= 0) {
                            mDistance = 1
                        }
                        submit()
                    } else {
                        toast("请选择工种")
                    }
                }

            }
            R.id.sub_notice_work_type_ll -> {
                // The current selection is handed to the picker; its result replaces the list and
                // refreshes the chips.
                SelectWorkTypeActivity.startOnResultCallBack(
                        this, mSelectThreeBeans,
                        object : SelectWorkTypeActivity.OnWorkerTypeSelectListener {
                            override fun onSelected(mSelectBeans: ArrayList<BusinessLabelBean>) {
                                LogUtils.eTag("工作类型", mSelectBeans)
                                mSelectThreeBeans = mSelectBeans
                                mWorkTypeAdapter!!.setNewData(mSelectBeans)
                            }
                        }
                )
            }
        }
    }

    private fun deleteSub() {
        EasyHttp.delete(this)
                .api(DeleteSubApi().setSubscriberId(subscriberId))
                .request(object : OnHttpListener<HttpData<Any>> {
                    override fun onSucceed(result: HttpData<Any>?) {
                        // Success closes the screen.
                        toast("关闭成功")
                        finish()
                    }

                    // On failure a message is shown, the switch is turned back on and the screen stays open.
                    override fun onFail(e: Exception?) {
                        toast("关闭订阅失败")
                        mSubNoticeSb.isChecked = true
                    }
                })
    }

    /**
     * 设置订阅
     */
    private fun submit() {
        // Sends the shared fields as they stand; subscriberId keeps its initial value when no
        // subscription was loaded.
        EasyHttp.post(this)
                .api(SubWorkTypeApi()
                        .setAddress(mAddressInfo)
                        .setSubscriberId(subscriberId)
                        .setDistance(mDistance)
                        .setJobType(mJobType)
                        .setLat(mLat)
                        .setLng(mLng)
                )
                .request(object : OnHttpListener<HttpData<Any>> {
                    override fun onSucceed(result: HttpData<Any>?) {
                        toast("设置订阅成功")
                        // Posts on the refresh_sub_work event so any observer can reload before
                        // this screen closes.
                        LiveEventBus.get<String>("refresh_sub_work").post("")
                        finish()
                    }

                    override fun onFail(e: Exception?) {
                        // On failure the server or network message is shown and the screen stays
                        // open for another try.
                        toast(e?.message)
                    }
                })
    }

    override fun initData() {
        getSubInfo()
    }

    private fun getSubInfo() {
        EasyHttp.get(this)
            .api(SubWorkTypeInfoApi())
            .request(object : OnHttpListener<HttpData<SubWorkTypeInfoApi.Bean?>?> {
                override fun onSucceed(result: HttpData<SubWorkTypeInfoApi.Bean?>?) {
                    result?.run {
                        // Non-null data means a subscription is already saved.
                        if (result.data != null) {
                            // isSetData is assigned before the switch changes, so the switch
                            // listener's check reads the new value if it runs.
                            isSetData = true
                            mSubNoticeSb.isChecked = true
                            subscriberId = result.data!!.subscriberId
                            mSubNoticeAddressTv.text = result.data!!.address
                            mAddressInfo = result.data!!.address
                            mLat = result.data!!.lat
                            mLng = result.data!!.lng
                            // The saved distance goes straight back onto the seek bar, which
                            // submit reads again.
                            sbDistance.progress = result.data!!.distance

                            // A new list is built, and jobTypeLabelId becomes threeLabelId, the id
                            // that submit later joins; every id is converted to Long.
                            mSelectThreeBeans = ArrayList()
                            for (i in 0 until result.data!!.jobTypeLabelVoList.size) {
                                val businessLabelBean = BusinessLabelBean()
                                businessLabelBean.oneLabelId =
                                    result.data!!.jobTypeLabelVoList[i].oneLabelId.toLong()
                                businessLabelBean.twoLabelId =
                                    result.data!!.jobTypeLabelVoList[i].twoLabelId.toLong()
                                businessLabelBean.threeLabelId =
                                    result.data!!.jobTypeLabelVoList[i].jobTypeLabelId.toLong()
                                businessLabelBean.threeLabelName =
                                    result.data!!.jobTypeLabelVoList[i].labelName
                                mSelectThreeBeans!!.add(businessLabelBean)
                                mWorkTypeAdapter!!.setNewData(mSelectThreeBeans)
                            }
                        }else{
                            // With no saved subscription, the switch stays off and the device
                            // location supplies the starting address.
                            isSetData = false
                            mSubNoticeSb.isChecked = false
                            initLoaction()
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                }
            })
    }
}
