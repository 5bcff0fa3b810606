/*
 * Lets a worker fill in, edit and save a personal card: name, work types, work experience, skill
 * level, sex, birthday, wages, nature of work, character composition, phone, current location and
 * expected work cities. initData reads the intent extras, then either loads the existing card
 * through getBaseInfo or, with no card id or when the load fails, takes a one-shot AMap location
 * fix. The fix drives a nearby POI search and then queryCityCode, and a PoiItem arriving on
 * EventBus takes the same route. Click handlers open dialogs that write into the m* fields and
 * TextViews. saveInfo reads those fields and views back, checks the phone and the expected cities,
 * and posts the card. The region codes and the expected-location list are written by several
 * asynchronous callbacks, so whichever callback finishes last decides the values.
 */
package com.hg.grzj.ui.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.http.AddressListApi
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.CheckSmsApi
import com.hg.grzj.http.oldapi.GetCodeApi
import com.hg.grzj.http.oldapi.JobInfoApi
import com.hg.grzj.http.oldapi.MineWorkerCardApi
import com.hg.grzj.http.oldapi.QueryCityCodeApi
import com.hg.grzj.http.oldapi.SaveWorkerCardApi
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hg.grzj.http.oldapi.TodayPreferredApi
import com.hg.grzj.http.oldapi.WorkerCardDetailsApi
import com.hg.grzj.other.DateTimeUtil
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.EventBean
import com.hg.grzj.other.getTextString
import com.hg.grzj.other.isEmptyStr
import com.hg.grzj.other.isSuccess
import com.hg.grzj.other.showShortToast
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.dialog.SelectCityDialog
import com.hg.grzj.ui.fragment.FindJobFragment
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own location listener and POI search listener, so location and search results come
 * back into this instance.
 */
class WorkerBaseInfoActivity : AppActivity(), AMapLocationListener, PoiSearch.OnPoiSearchListener {
    //完善信息页面跳转码
    private var type = TYPE_DEFAULT_JUMP
    /**
     * These lazy lookups run findViewById on first access and keep the result. An access before
     * the layout is in place would cache null for good, so every use must come after the layout is
     * set.
     */
    private val tvWantWorkCity by lazy { findViewById<TextView>(R.id.tv_want_work_city) }
    private val llName by lazy { findViewById<LinearLayout>(R.id.ll_name) }
    private val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
    val tvWorkExperience by lazy { findViewById<TextView>(R.id.tv_workExperience) }
    val tvJobLevel by lazy { findViewById<TextView>(R.id.tv_jobLevel) }
    val tvCharacterComposition by lazy { findViewById<TextView>(R.id.tv_characterComposition) }
    val tvSex by lazy { findViewById<TextView>(R.id.tv_sex) }
    val tvPhone by lazy { findViewById<TextView>(R.id.tv_phone) }
    private val tvCurrentLocation by lazy { findViewById<TextView>(R.id.tv_currentLocation) }
    val tvExpectedwage by lazy { findViewById<TextView>(R.id.tv_expectedwage) }
    private val tvBirthday by lazy { findViewById<TextView>(R.id.tv_birthday) }
    val tvNatureofwork by lazy { findViewById<TextView>(R.id.tv_natureofwork) }
    private val tvWorktype by lazy { findViewById<TextView>(R.id.tv_worktype) }
    /**
     * Set by the date picker or from the loaded card. It is sent as-is on save.
     */
    private var mBirthday: String? = ""                     //生日（yyyy-MM-dd）
    /**
     * Holds the dictionary dictValue, not the label shown in tvJobLevel. The same holds for
     * mNatureofwork, mCharacterComposition and mSex.
     */
    var mJobLevel = ""                                      //熟练程度code
    /**
     * Longitude and latitude are kept as decimal strings. The field named Dimension holds the
     * latitude.
     */
    private var mCurrentLocationLongitude: String? = ""     //当前所在地经度
    private var mCurrentLocationDimension: String? = ""     //当前所在地纬度
    private var mCurrentLocation = ""                       //当前所在地
    var mExpectedWages: String? = ""                        //期望薪水
    var mUnit: String? = ""                                 //单位
    var mNatureofwork = ""                                  //工作性质
    var mCharacterComposition = ""                          //角色构成code
    var mSex = ""                                           //用户性别
    /**
     * Both permissions are spread into the hasPermission and requestPermission calls, so both must
     * be granted for the check to pass.
     */
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Null when the intent has no card id. A non-empty value makes initData load the card instead
     * of locating the user.
     */
    private var mWorkerCardId: String? = ""//用户名片编号
    /**
     * Comes from the intent, the loaded card or the work-type selector. It is passed back to the
     * selector as the preselection and sent on save.
     */
    private var mWorkTypeBeans: ArrayList<BusinessLabelBean>? = null//用户所选的工作类别
    /**
     * Must hold at least one entry or saveInfo refuses to save. queryCityCode replaces it with a
     * new list, while the city dialog and getBaseInfo clear and refill it in place.
     */
    private var mExpectedLocationList: MutableList<WorkerCardDetailsApi.ExpectedLocation>? = null
    /**
     * The card returned by getBaseInfo. The wage dialog takes its initial wages from this object.
     */
    private var mDetailsBean: WorkerCardDetailsApi.Bean? = null
    /**
     * Filled only from the loaded card and handed to SelectCityDialog as its preselection.
     */
    private var mSelectCities = ArrayList<AddressListApi.City>()
    /**
     * Built once by showDatePicker and reused on later clicks.
     */
    private var timePicker: TimePickerView? = null

    /**
     * A null dialog means its dictionary has not loaded yet, so a click triggers a fetch. The
     * silent lookups after a card loads also build these dialogs, so later clicks reuse them with
     * the loaded value preselected.
     */
    private var mUserSexDialog: Dialog? = null
    private var mWorkExperienceDialog: Dialog? = null
    private var mJobLevelDialog: Dialog? = null
    private var mExpectedWageDialog: Dialog? = null
    private var mCharacterCompositionDialog: Dialog? = null
    private var mNatureofworkDialog: Dialog? = null
    /**
     * Filled when the user submits the verification dialog. It is sent both to the check call and
     * with the saved card, and stays empty if no phone was verified.
     */
    private var mSmsCode: String? = ""
    /**
     * These region values are overwritten by an EventBus PoiItem, a POI search result and a loaded
     * card. saveInfo sends whatever is there when it runs.
     */
    private var mProvinceCode: String? = ""
    var cityCode: String? = ""
    private var countyCode: String? = ""
    private var cityName: String? = ""
    private var provinceName: String? = ""
    /**
     * The search object and query are created on the first location fix and reused on later fixes.
     */
    private var mPoiSearch: PoiSearch? = null
    private var mPoiQuery: PoiSearch.Query? = null
    /**
     * Recreated on each granted initLoaction call and destroyed in onDestroy.
     */
    var mAMaplocationClient: AMapLocationClient? = null
    var mOption: AMapLocationClientOption? = null
    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_workerbaseinfo
    }

    /**
     * Runs on the main thread. Only key 0 carrying a PoiItem is handled, and any other event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBean: EventBean) {
        if (eventBean.key == 0) {
            if (eventBean.obj != null && eventBean.obj is PoiItem) {
                val item = eventBean.obj as PoiItem
                // Copies the chosen place's coordinates, title and region codes. The call then
                // replaces the expected-location list with the city of this place. The cityName!!
                // expects the item to carry a city name and throws if it is null.
                mCurrentLocationLongitude = item.latLonPoint.longitude.toString()
                mCurrentLocationDimension = item.latLonPoint.latitude.toString()
                tvCurrentLocation?.text = item.title
                mCurrentLocation = item.title
                mProvinceCode = item.provinceCode
                cityCode = item.cityCode
                countyCode = item.adCode
                cityName = item.cityName
                provinceName = item.provinceName
                queryCityCode(mProvinceCode, cityName!!)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard keeps a repeat onCreate from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops events reaching a destroyed activity. Destroying the client ends any
        // pending location request.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        mAMaplocationClient?.onDestroy()
    }

    /**
     * Only the region codes come from this result. The displayed location and the coordinates stay
     * as the location fix set them.
     */
    override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {
        if (poiResult == null || rCode != AMapException.CODE_AMAP_SUCCESS) return
        val gson = Gson()
        Log.e("搜索结果", gson.toJson(poiResult.pois))
        // Only the first POI is used. The search was set up with distance sorting, so it is the
        // one nearest the fix. An empty list changes nothing.
        if (poiResult.pois != null && poiResult.pois.size > 0) {
            val item = poiResult.pois[0]
            mProvinceCode = item.provinceCode
            cityCode = item.cityCode
            countyCode = item.adCode
            cityName = item.cityName
            provinceName = item.provinceName
            queryCityCode(mProvinceCode, cityName!!)
        }
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {
    }

    /**
     * Sends the province code and, on success, replaces cityCode with the code the server returns.
     * It then builds a one-entry expected-location list from that city, the given city name, pCode
     * and provinceName. provinceName is read when the response arrives, so a later region write
     * before then wins. pCode!! throws on a null province code. A failure, or a response without
     * data, leaves the existing list and codes unchanged.
     */
    private fun queryCityCode(pCode: String?, cityName: String) {
        EasyHttp.get(this)
            .api(QueryCityCodeApi().setCode(pCode!!))
            .request(object : OnHttpListener<HttpData<QueryCityCodeApi.Bean>> {
                override fun onSucceed(data: HttpData<QueryCityCodeApi.Bean>?) {
                    if (data!=null){
                        if (data.data!=null){
                            cityCode =data.data!!.code
                            var mNewExpectedLocationList = ArrayList<WorkerCardDetailsApi.ExpectedLocation>()
                            val expectedLocation = WorkerCardDetailsApi.ExpectedLocation(
                                cityCode,
                                cityName,
                                pCode,
                                provinceName
                            )
                            mNewExpectedLocationList.add(expectedLocation)
                            // A new list is assigned rather than clearing the old one, so any
                            // earlier city-dialog selection is fully replaced.
                            mExpectedLocationList = mNewExpectedLocationList
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    /**
     * Without both location permissions it shows an explanation dialog, and confirming requests
     * them. A grant re-enters this method, which then passes the check and starts locating. A
     * denial does nothing, so the location fields stay empty.
     */
    private fun initLoaction() {
        if (!PermissionsUtil.hasPermission(this, *locationPermissions)) {

            DialogFactory.createPermissionsDialog(this, "提示",
                "我们需要定位权限，获取您当前位置，以便发布卡片",
                { it.dismiss() }, {
                    it.dismiss()
                    PermissionsUtil.requestPermission(
                        this,
                        object : PermissionListener {
                            override fun permissionGranted(permission: Array<String>) {
                                initLoaction()
                            }

                            override fun permissionDenied(permission: Array<String>) {
                            }
                        },
                        *locationPermissions
                    )
                }).show()
            // Returning here keeps the client from starting before the permissions are granted.
            return
        }
        // Any earlier client is destroyed first so that two clients cannot both report to this
        // listener.
        mAMaplocationClient?.onDestroy()
        mAMaplocationClient = AMapLocationClient(this)
        mOption = AMapLocationClientOption()
        // One-shot mode gives a single onLocationChanged call per start.
        mOption!!.isOnceLocation = true
        mAMaplocationClient!!.setLocationOption(mOption)
        mAMaplocationClient!!.setLocationListener(this)
        //开始定位
        mAMaplocationClient!!.startLocation()

    }

    /**
     * errorCode 0 marks a successful fix, and any other fix is ignored. The POI name and
     * coordinates are shown and stored. A POI search is then run around the fix so that
     * onPoiSearched can fill in the region codes.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null && aMapLocation.errorCode == 0) {
            tvCurrentLocation!!.text = aMapLocation.poiName
            mCurrentLocationLongitude = aMapLocation.longitude.toString()
            mCurrentLocationDimension = aMapLocation.latitude.toString()
            mCurrentLocation = aMapLocation.poiName
            // An existing query keeps the city code from the first fix. Only its extensions and
            // page number are reset.
            if (mPoiQuery != null) {
                mPoiQuery!!.setExtensions("all")
                mPoiQuery!!.pageNum = 1
            } else {
                // Empty keyword and type with the fix's city code, so the search returns any POI
                // near the point.
                mPoiQuery = PoiSearch.Query("", "", aMapLocation.cityCode)
                mPoiQuery!!.setExtensions("all")
                mPoiQuery!!.pageNum = 1
            }
            if (mPoiSearch == null) {
                mPoiSearch = PoiSearch(this, mPoiQuery)
                mPoiSearch!!.setOnPoiSearchListener(this)
            } else {
                mPoiSearch!!.query = mPoiQuery
            }
            // Searches a 10000 m radius around the fix, sorted by distance.
            mPoiSearch!!.bound = PoiSearch.SearchBound(
                LatLonPoint(
                    aMapLocation.latitude, aMapLocation.longitude
                ), 10000, true
            )
            mPoiSearch!!.searchPOIAsyn()
        }
    }

    /**
     * Each id listed here is dispatched in onClick. A click on an id that is not listed never
     * reaches the handler.
     */
    override fun initView() {
        setOnClickListener(
            R.id.ll_worktype,
            R.id.ll_natureofwork,
            R.id.ll_birthday,
            R.id.ll_expectedwage,
            R.id.ll_contactPhone,
            R.id.ll_selectSex,
            R.id.ll_jobLevel,
            R.id.ll_name,
            R.id.tv_want_work_city,
            R.id.ll_choice_character,
            R.id.ll_work_age,
            R.id.ll_address,
            R.id.sb_save
        )

    }

    /**
     * Fetches the labor_unit dictionary and builds the wage dialog. The current mUnit and the
     * loaded card's wages are used as initial values.
     */
    private fun getExpectedWageDialog() {
        EasyHttp.get(this)
            .api(SelectTypeApi().setDictType("labor_unit"))
            .request(object : OnHttpListener<HttpData<java.util.ArrayList<SelectTypeApi.Bean>>> {
                override fun onSucceed(result: HttpData<java.util.ArrayList<SelectTypeApi.Bean>>?) {
                    // result!! throws on a null response. Null data returns before any dialog is
                    // built, so the next click fetches again.
                    result!!.data ?: return
                    mExpectedWageDialog = DialogFactory.createExpectedWageDialog(
                        this@WorkerBaseInfoActivity,
                        mUnit,
                        mDetailsBean?.expectedWages,
                        result.data,
                        { it.dismiss() },
                        { dialog, wages, unit ->
                            dialog.dismiss()
                            mExpectedWages = wages
                            mUnit = unit
                            // A unit containing 面议 is shown alone. Otherwise wages and unit are
                            // joined, so wages 300 with unit 元/天 show as 300元/天.
                            tvExpectedwage?.text = if (unit?.contains("面议") == true) unit else "$wages$unit"
                        }
                    )
                    mExpectedWageDialog?.show()

                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    /**
     * Most pickers are built on the first click, after a network fetch, and reused after that.
     * Name, work experience and phone live only in their TextViews, and saveInfo reads them back
     * from there.
     */
    override fun onClick(view: View) {
        when (view.id) {
            //工作种类
            R.id.ll_worktype -> {
                // The current selection is passed in as the preselection.
                SelectWorkTypeActivity.startOnResultCallBack(
                    this,
                    mWorkTypeBeans,
                    object : SelectWorkTypeActivity.OnWorkerTypeSelectListener {
                        override fun onSelected(mSelectBeans: ArrayList<BusinessLabelBean>) {
                            LogUtils.eTag("工作类型", mSelectBeans)
                            mWorkTypeBeans = mSelectBeans
                            var names = ""
                            for (mSelectBean in mWorkTypeBeans!!) {
                                // Names are joined with 、 and the last separator is cut off. So
                                // [A, B] gives "A、" then "A、B、" and shows "A、B". An empty
                                // selection gives an empty string.
                                names += mSelectBean.threeLabelName + "、"
                            }
                            if (names.isNotEmpty()) {
                                names = names.substring(0, names.length - 1)
                            }
                            tvWorktype?.text = names
                        }
                    })
            }
            //可接受性质
            R.id.ll_natureofwork -> {
                if (mNatureofworkDialog == null) {
                    // The empty value means no preselection. showDialog true makes it appear as
                    // soon as the dictionary arrives.
                    getNatureOfWork(true, "")
                } else {
                    mNatureofworkDialog?.show()
                }
            }
            //生日
            R.id.ll_birthday -> {
                if (timePicker == null) {
                    showDatePicker()
                } else {
                    timePicker?.show()
                }
            }
            //期望薪水
            R.id.ll_expectedwage -> {
                if (mExpectedWageDialog == null) {
                    getExpectedWageDialog()
                } else {
                    mExpectedWageDialog?.show()
                }
            }
            //验证码
            R.id.ll_contactPhone -> {
                // The send callback only requests an SMS. The submit callback stores the code and
                // leaves closing the dialog to checkSms, which dismisses it only on a successful
                // check.
                DialogFactory.createVerificationCodeDialog(
                    this,
                    tvPhone?.getTextString(),
                    { it.dismiss() },
                    { _, phone ->
                        getSmsCode(phone)
                    }, { dialog, phone, code ->
                        mSmsCode = code
                        checkSms(dialog, phone)
                    }).show()
            }
            //选择性别
            R.id.ll_selectSex -> {
                if (mUserSexDialog == null) {
                    getUserSex(true, "")
                } else {
                    mUserSexDialog?.show()
                }
            }
            //熟练程度
            R.id.ll_jobLevel -> {
                if (mJobLevelDialog == null) {
                    getJobLevel(true, "")
                } else {
                    mJobLevelDialog?.show()
                }
            }
            //姓名
            R.id.ll_name -> {
                // Only the TextView is updated. saveInfo reads the name back from tvName.
                DialogFactory.createEditDialog(this, 1, tvName?.getTextString(), "你的姓名", "请输入你的姓名",
                    { it.dismiss() }, { dialog, name ->
                        dialog.dismiss()
                        tvName?.text = name
                    }).show()
            }
            //选择期望工作地区
            R.id.tv_want_work_city -> {
                // The callback clears and refills the expected-location list in place from each
                // city's code, name, parentCode and parentName. It shows the names joined with 、,
                // so two cities A and B give "A、B".
                val dialog = SelectCityDialog(this, R.style.home_vip_dialog, 5)
                dialog.setSelectCities(mSelectCities)
                dialog.mSelectCityCallback = { citys ->
                    if (mExpectedLocationList == null) {
                        mExpectedLocationList = java.util.ArrayList()
                    } else {
                        mExpectedLocationList?.clear()
                    }
                    var str = ""
                    for (city in citys) {
                        mExpectedLocationList?.add(
                            WorkerCardDetailsApi.ExpectedLocation(
                                city.code,
                                city.name,
                                city.parentCode,
                                city.parentName
                            )
                        )
                        str += city.name + "、"
                    }
                    if (str.length > 1) {
                        str = str.substring(0, str.length - 1)
                    }
                    tvWantWorkCity?.text = str
                }
                dialog.show()
            }
            //选择角色构成
            R.id.ll_choice_character -> {
                if (mCharacterCompositionDialog == null) {
                    getCharacterComposition(true, "")
                } else {
                    mCharacterCompositionDialog?.show()
                }
            }
            //选择工龄
            R.id.ll_work_age -> {
                // The 年 suffix is removed to prefill the digits and added back on confirm. An
                // entry of 5 shows as "5年", and saveInfo strips it again to send "5".
                DialogFactory.createEditDialog(this, 2,
                    tvWorkExperience?.getTextString()?.replace("年", ""),
                    "你的工龄",
                    "请输入你的工龄(年)",
                    { it.dismiss() }, { dialog, workExperience ->
                        dialog.dismiss()
                        tvWorkExperience?.text = "${workExperience}年"
                    }).show()
            }
            //地址
            R.id.ll_address -> {
                // Uses the same permission gate as initLoaction. A grant opens the address search
                // screen directly.
                if (!PermissionsUtil.hasPermission(this, *locationPermissions)) {

                    DialogFactory.createPermissionsDialog(this, "提示",
                        "我们需要定位权限，获取您当前位置，以便发布卡片",
                        { it.dismiss() }, {
                            it.dismiss()
                            PermissionsUtil.requestPermission(
                                this,
                                object : PermissionListener {
                                    override fun permissionGranted(permission: Array<String>) {
                                        SearchMapAddressActivity.start(this@WorkerBaseInfoActivity)
                                    }

                                    override fun permissionDenied(permission: Array<String>) {
                                    }
                                },
                                *locationPermissions
                            )
                        }).show()
                    return
                }
                // A place picked there can return through onMessageEvent as a PoiItem with key 0.
                SearchMapAddressActivity.start(this)
            }
            R.id.sb_save -> {
                saveInfo()
            }
            else -> {}
        }
    }

    /**
     * Posts the phone with the stored mSmsCode. Only a successful response closes the dialog and
     * writes the phone into tvPhone, where saveInfo reads it. Otherwise a toast shows the server
     * or exception message, or a fallback text.
     */
    private fun checkSms(dialog: DialogInterface, phone: String?) {
        EasyHttp.post(this)
            .api(CheckSmsApi().setContactNumber(phone).setSmsCode(mSmsCode))
            .request(object :
                OnHttpListener<HttpData<String>> {
                override fun onSucceed(data: HttpData<String>?) {
                    if (data?.isSuccess() == true) {
                        dialog.dismiss()
                        tvPhone?.text = phone
                    } else {

                        showShortToast(data?.message ?: "验证失败")

                    }
                }

                override fun onFail(e: Exception?) {
                    showShortToast(e?.message ?: "验证失败")
                }
            })
    }

    /**
     * Requests a code for the given phone and toasts the outcome. A network failure is silent.
     */
    private fun getSmsCode(phone: String?) {
        EasyHttp.get(this)
            .api(GetCodeApi().setPhone(phone))
            .request(object : OnHttpListener<HttpData<String>> {
                override fun onSucceed(data: HttpData<String>?) {
                    if (data?.isSuccess() == true) {
                        showShortToast("发送成功,请稍等")
                    } else {
                        showShortToast(data?.message ?: "发送失败")
                    }
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    /**
     * The picker starts on today's date and shows only year, month and day. On confirm it stores
     * the formatted birthday and shows it followed by the age from getAge.
     */
    private fun showDatePicker() {
        val selectedDate = Calendar.getInstance()
        if (timePicker == null) {
            timePicker = TimePickerBuilder(
                this
            ) { date: Date, v: View? ->
                val age = getAge(date)
                mBirthday = DateTimeUtil.getYMDTimeStr(date)
                tvBirthday?.text = "$mBirthday $age"
            }
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setTitleSize(20)
                .setTitleText("选择日期")
                .setOutSideCancelable(false) //点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false) //是否循环滚动
                .setTitleColor(Color.BLACK) //标题文字颜色
                .setSubmitColor(Color.BLUE) //确定按钮文字颜色
                .setCancelColor(Color.BLUE) //取消按钮文字颜色
                .setDate(selectedDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)
                .build()
        }
        timePicker?.show() //弹出时间选择器;
    }

    /**
     * Counts whole 365-day periods since the birthday by truncating Long division. A birthday
     * 10,000 days ago gives 10000/365 = 27, so "27岁". A date up to 364 days in the future
     * truncates to "0岁".
     */
    private fun getAge(birthday: Date): String {
        return ((System.currentTimeMillis() - birthday.time) / 1000 / 60 / 60 / 24 / 365).toString() + "岁"
    }

    /**
     * Builds a work-experience dictionary dialog with no preselection. A choice sets only the
     * tvWorkExperience text, with no code field.
     */
    private fun getWorkExperience() {
        EasyHttp.get(this)
            .api(SelectTypeApi().setDictType("labor_work_experience"))
            .request(object : OnHttpListener<HttpData<java.util.ArrayList<SelectTypeApi.Bean>>> {
                override fun onSucceed(result: HttpData<java.util.ArrayList<SelectTypeApi.Bean>>?) {
                    result!!.data ?: return
                    mWorkExperienceDialog = DialogFactory.choiceDictionaryDialog(
                        this@WorkerBaseInfoActivity,
                        "选择工龄",
                        result.data,
                        "",
                        { bean ->
                            tvWorkExperience?.text = bean.dictLabel
                        },
                        { it.dismiss() }
                    )
                    mWorkExperienceDialog?.show()

                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    /**
     * Fetches the dictionary and builds a dialog preselected with value, where a choice stores the
     * dictValue and its label. With showDialog false, nothing is shown. The code looks up value
     * among the entries and applies the first match. No match leaves the field and label
     * unchanged. The return inside forEach leaves onSucceed, since forEach is inline.
     */
    private fun getCharacterComposition(showDialog: Boolean, value: String?) {
        EasyHttp.get(this)
            .api(SelectTypeApi().setDictType("labor_character_composition"))
            .request(object : OnHttpListener<HttpData<java.util.ArrayList<SelectTypeApi.Bean>>> {
                override fun onSucceed(result: HttpData<java.util.ArrayList<SelectTypeApi.Bean>>?) {
                    result!!.data ?: return
                    mCharacterCompositionDialog = DialogFactory.choiceDictionaryDialog(
                        this@WorkerBaseInfoActivity,
                        "选择角色构成",
                        result.data,
                        value,
                        { bean ->
                            mCharacterComposition = bean.dictValue
                            tvCharacterComposition?.text = bean.dictLabel
                        },
                        { it.dismiss() }
                    )
                    if (showDialog) {
                        mCharacterCompositionDialog?.show()
                    } else {
                        result.data?.forEach {
                            if (it.dictValue == value) {
                                mCharacterComposition = it.dictValue
                                tvCharacterComposition?.text = it.dictLabel
                                return
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    /**
     * Works like getCharacterComposition for the sys_user_sex dictionary, filling mSex and tvSex.
     */
    private fun getUserSex(showDialog: Boolean, value: String?) {
        EasyHttp.get(this)
            .api(SelectTypeApi().setDictType("sys_user_sex"))
            .request(object : OnHttpListener<HttpData<java.util.ArrayList<SelectTypeApi.Bean>>> {
                override fun onSucceed(result: HttpData<java.util.ArrayList<SelectTypeApi.Bean>>?) {
                    result!!.data ?: return
                    mUserSexDialog = DialogFactory.choiceDictionaryDialog(
                        this@WorkerBaseInfoActivity,
                        "选择性别",
                        result.data,
                        value,
                        { bean ->
                            mSex = bean.dictValue
                            tvSex?.text = bean.dictLabel
                        },
                        { it.dismiss() }
                    )
                    if (showDialog) {
                        mUserSexDialog?.show()
                    } else {
                        result.data?.forEach {
                            if (it.dictValue == value) {
                                mSex = it.dictValue
                                tvSex?.text = it.dictLabel
                                return
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    /**
     * Works like getCharacterComposition for the labor_job_level dictionary, filling mJobLevel and
     * tvJobLevel.
     */
    private fun getJobLevel(showDialog: Boolean, value: String?) {
        EasyHttp.get(this)
            .api(SelectTypeApi().setDictType("labor_job_level"))
            .request(object : OnHttpListener<HttpData<java.util.ArrayList<SelectTypeApi.Bean>>> {
                override fun onSucceed(result: HttpData<java.util.ArrayList<SelectTypeApi.Bean>>?) {
                    result!!.data ?: return
                    mJobLevelDialog = DialogFactory.choiceDictionaryDialog(
                        this@WorkerBaseInfoActivity,
                        "选择熟练程度",
                        result.data,
                        value,
                        { bean ->
                            mJobLevel = bean.dictValue
                            tvJobLevel?.text = bean.dictLabel
                        },
                        { it.dismiss() }
                    )
                    if (showDialog) {
                        mJobLevelDialog?.show()
                    } else {
                        result.data?.forEach {
                            if (it.dictValue == value) {
                                mJobLevel = it.dictValue
                                tvJobLevel?.text = it.dictLabel
                                return
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    /**
     * After the normal back handling, a first-jump entry stores an empty token, so leaving without
     * saving clears it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (type == TYPE_FIRST_JUMP) SpConfigUtil.setToken("")
    }

    override fun initData() {

        // TYPE_DEFAULT_JUMP is used when the extra is absent. The card id stays null if it was not
        // passed.
        type = intent.getIntExtra(TYPE, TYPE_DEFAULT_JUMP)
        mWorkerCardId = intent.getStringExtra(WORKERCARDID)
        // A missing work-type extra fails the cast before assignment, and an empty list makes
        // substring(0, -1) throw. Both are caught, which leaves tvWorktype unset. A list [A] gives
        // "A、" and then "A".
        try {
            mWorkTypeBeans =
                intent.getSerializableExtra(WORKER_TYPE) as java.util.ArrayList<BusinessLabelBean>
            var names = ""
            for (mWorkTypeBean in mWorkTypeBeans!!) {

                names += mWorkTypeBean.threeLabelName + "、"
            }
            names = names.substring(0, names.length - 1)
            tvWorktype?.text = names
        } catch (e: Exception) {

        }
        initType()

        // A card id means an existing card is loaded, and the location is fetched only if that
        // load fails or returns nothing.
        if (!isEmptyStr(mWorkerCardId)) getBaseInfo()
        else initLoaction()

    }

    /**
     * Requests the user's own card without sending mWorkerCardId. It fills the region codes,
     * fields, views and city preselection from the result. It then resolves the stored dictionary
     * codes into labels. Null data or a failed request falls back to initLoaction.
     */
    private fun getBaseInfo() {
        EasyHttp.get(this).api(MineWorkerCardApi())
            .request(object :
                OnHttpListener<HttpData<WorkerCardDetailsApi.Bean>> {
                override fun onSucceed(result: HttpData<WorkerCardDetailsApi.Bean>?) {
                    if (result?.getData() != null) {
                        mDetailsBean = result.getData()
                        mProvinceCode = mDetailsBean?.provinceCode
                        cityCode = mDetailsBean?.cityCode
                        countyCode = mDetailsBean?.countyCode
                        mUnit = mDetailsBean?.unit
                        tvName?.text = mDetailsBean?.workerName.orEmpty()
                        // The 年 suffix matches what saveInfo strips off.
                        if (mDetailsBean?.seniority != null) tvWorkExperience?.text =
                            mDetailsBean?.seniority.toString() + "年"
                        tvCurrentLocation!!.text =
                            mDetailsBean?.currentLocation.orEmpty()
                        mCurrentLocationLongitude =
                            mDetailsBean?.currentLocationLongitude
                        mCurrentLocationDimension =
                            mDetailsBean?.currentLocationDimension
                        // A missing currentLocation keeps the previous value instead of blanking
                        // it.
                        if (mDetailsBean?.currentLocation != null) mCurrentLocation =
                            mDetailsBean?.currentLocation.orEmpty()
                        if (mDetailsBean?.birthday != null) {
                            mBirthday = mDetailsBean?.birthday
                            // The age shown here comes from the server's old field, not from
                            // getAge.
                            tvBirthday?.text = "$mBirthday ${mDetailsBean?.old}岁"
                        }
                        //期望薪水
                        mExpectedWages = mDetailsBean?.expectedWages
                        // Follows the same display rule as the wage dialog callback.
                        if (mDetailsBean?.unit != null && mDetailsBean?.unit.orEmpty()
                                .contains("面议")
                        ) {
                            tvExpectedwage?.text = mDetailsBean?.unit.toString()
                        } else {
                            tvExpectedwage?.text =
                                mDetailsBean?.expectedWages.toString() + mDetailsBean?.unit
                        }
                        //期望地区
                        mSelectCities.clear()
                        if (mDetailsBean?.expectedLocationList != null) {
                            if (mExpectedLocationList == null) {
                                mExpectedLocationList = java.util.ArrayList()
                            } else {
                                mExpectedLocationList?.clear()
                            }
                            var str = ""
                            for (item in mDetailsBean?.expectedLocationList!!) {
                                str += item.cityName + "、"
                                val city = AddressListApi.City(
                                    java.util.ArrayList(), item.cityCode,
                                    "",
                                    "",
                                    item.cityName,
                                    item.provinceCode,
                                    item.cityName,
                                    true,
                                    item.provinceName
                                )
                                mSelectCities.add(city)
                                if (mExpectedLocationList == null) {
                                    continue
                                }
                                mExpectedLocationList?.add(
                                    WorkerCardDetailsApi.ExpectedLocation(
                                        item.cityCode,
                                        item.cityName,
                                        item.provinceCode,
                                        item.provinceName
                                    )
                                )
                            }
                            if (str.length > 1) {
                                str = str.substring(0, str.length - 1)
                            }
                            tvWantWorkCity?.text = str
                        }
                        //联系方式
                        tvPhone?.text = mDetailsBean?.contactNumber.orEmpty()
                        //工作类型
                        mWorkTypeBeans =
                            mDetailsBean?.businessLabelList
                        var names = ""
                        for (mWorkTypeBean in mWorkTypeBeans!!) {
                            names += mWorkTypeBean.threeLabelName + "、"
                        }
                        try {
                            names = names.substring(0, names.length - 1)
                        } catch (e: Exception) {
                        }

                        tvWorktype?.text = names
                        // With showDialog false, each call applies the loaded code's label and
                        // caches a dialog preselected with it. The four requests run independently
                        // and each one writes only its own field.
                        getJobLevel(false, mDetailsBean?.jobLevel)
                        getNatureOfWork(false, mDetailsBean?.natureOfWork)
                        getUserSex(false, mDetailsBean?.sex)
                        getCharacterComposition(false, mDetailsBean?.characterComposition)

                    } else {

                        initLoaction()

                    }

                }


                override fun onFail(e: Exception?) {
                    initLoaction()
                }
            })
    }


    /**
     * Works like getCharacterComposition for the labor_nature_of_work dictionary, filling
     * mNatureofwork and tvNatureofwork.
     */
    private fun getNatureOfWork(showDialog: Boolean, value: String?) {
        EasyHttp.get(this)
            .api(SelectTypeApi().setDictType("labor_nature_of_work"))
            .request(object : OnHttpListener<HttpData<java.util.ArrayList<SelectTypeApi.Bean>>> {
                override fun onSucceed(result: HttpData<java.util.ArrayList<SelectTypeApi.Bean>>?) {
                    result!!.data ?: return
                    mNatureofworkDialog = DialogFactory.choiceDictionaryDialog(
                        this@WorkerBaseInfoActivity,
                        "选择可接受性质",
                        result.data,
                        value,
                        { bean ->
                            mNatureofwork = bean.dictValue
                            tvNatureofwork?.text = bean.dictLabel
                        },
                        { it.dismiss() }
                    )
                    if (showDialog) {
                        mNatureofworkDialog?.show()
                    } else {
                        result.data?.forEach {
                            if (it.dictValue == value) {
                                mNatureofwork = it.dictValue
                                tvNatureofwork?.text = it.dictLabel
                                return
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    /**
     * 保存工作信息及其他
     */
    private fun saveInfo() {
        // Name, seniority and phone come from the TextViews, and everything else comes from
        // fields. Only the phone and the expected locations are checked here, so other empty
        // values are sent as they are.
        val name = tvName?.getTextString();
        val age = tvWorkExperience?.getTextString()?.replace("年", "");
        val jobLevel = mJobLevel;
        val currentLocationLongitude = mCurrentLocationLongitude;
        val currentLocationDimension = mCurrentLocationDimension;
        val currentLocation = mCurrentLocation;
        var expectedWages = mExpectedWages;
        val unit = mUnit;
        // Wages are sent as "0" whenever the unit contains 面议, whatever was typed.
        if (unit != null && unit.contains("面议")) {
            expectedWages = "0";
        }
        val contactNumber = tvPhone?.getTextString();
        if (!RegexUtils.isMobileSimple(contactNumber)) {
            showShortToast("请输入正确的手机号");
            return;

        }

        if (mExpectedLocationList == null || mExpectedLocationList!!.size < 1) {

            showShortToast("请选择期望工作地址")
            return
        }
        val natureofWork = mNatureofwork;
        val characterComposition = mCharacterComposition;
        val birthday = mBirthday;
        val sex = mSex;
        EasyHttp.post(this)
            .api(
                SaveWorkerCardApi()
                    .setWorkerName(name)
                    .setSeniority(age)
                    .setJobLevel(jobLevel)
                    .setCurrentLocationLongitude(currentLocationLongitude)
                    .setCurrentLocationDimension(currentLocationDimension)
                    .setCurrentLocation(currentLocation)
                    .setExpectedWages(expectedWages)
                    .setUnit(unit)
                    .setContactNumber(contactNumber)
                    .setNatureOfWork(natureofWork)
                    .setCharacterComposition(characterComposition)
                    .setBirthday(birthday)
                    .setSex(sex)
                    .setExpectedLocationList(mExpectedLocationList)
                    .setBusinessLabelList(mWorkTypeBeans)
                    .setWorkerCardId(mWorkerCardId)
                    .setSmsCode(mSmsCode)
                    .setProvinceCode(mProvinceCode)
                    .setCityCode(cityCode)
                    .setCountyCode(countyCode)
            )
            .request(object : OnHttpListener<HttpData<String>> {
                override fun onSucceed(data: HttpData<String>?) {
                    // data null throws at the !!. A response that is not successful leaves the
                    // screen open with no message.
                    if (data?.isSuccess()!!) {

                        // For TYPE_FIRST_JUMP or 4, it posts refresh_index_tab and opens the card
                        // screen with the same type before finishing. Other types just finish.
                        if (type == TYPE_FIRST_JUMP || type == 4) {
                            LiveEventBus.get<Any>("refresh_index_tab").post("")
                            WorkerCallingCardActivity.start(this@WorkerBaseInfoActivity, type)
                            finish()
                        } else {
                            finish()
                        }
                    }
                }


                override fun onFail(e: Exception?) {
                    e?.message?.let { showShortToast(it) }
                }
            })

    }

    /**
     * Posts the coordinates, work types and location codes. A non-empty job list opens
     * TodayPerferenceActivity with the same arguments, and an empty or missing one opens
     * HomeActivity on FindJobFragment. Both paths finish this screen, and a failure leaves it
     * open.
     */
    private fun getTodayPerference(
        lng: String,
        lat: String,
        workTypes: String,
        expectedLocationList: ArrayList<TodayPerferenceActivity.Companion.RequestLocation>,
    ) {
        EasyHttp.post(this)
            .api(
                TodayPreferredApi()
                    .setCodeArr(expectedLocationList)
                    .setJobType(
                        workTypes
                    ).setLat(lat).setLng(lng)
            )
            .request(object : OnHttpListener<HttpData<ArrayList<JobInfoApi.Bean>>> {
                override fun onSucceed(data: HttpData<ArrayList<JobInfoApi.Bean>>?) {
                    if (data != null && data.data != null && data.data!!.size > 0) {
                        TodayPerferenceActivity.start(
                            this@WorkerBaseInfoActivity,
                            "openTypeBaseInfo", lng, lat,
                            workTypes, expectedLocationList
                        )

                        finish()
                    } else {
                        HomeActivity.start(this@WorkerBaseInfoActivity, FindJobFragment::class.java)
                        finish()
                    }

                }

                override fun onFail(e: Exception?) {
                }
            })

    }

    private fun initType() {

    }

    /**
     * Intent keys shared by the start helpers and initData.
     */
    companion object {
        const val WORKERCARDID = "workerCardId"
        const val TYPE = "type"

        const val WORKER_TYPE = "workType"
        const val TYPE_FIRST_JUMP = 1 //跳转完善信息页面的标志值
        const val TYPE_DEFAULT_JUMP = 2 //完善信息页面跳转（正常跳转）
        /**
         * Passes the work types and type but no card id, so initData goes straight to locating. A
         * non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
        fun start(context: Context, type: Int, workType: ArrayList<BusinessLabelBean>) {
            val intent = Intent(context, WorkerBaseInfoActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(WORKER_TYPE, workType)
            intent.putExtra(TYPE, type)
            context.startActivity(intent)


        }

        /**
         * Passes the card id with TYPE_DEFAULT_JUMP. A non-empty id makes initData load the
         * existing card.
         */
        fun start(context: Context, workerCardId: String?) {
            val intent = Intent(context, WorkerBaseInfoActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(WORKERCARDID, workerCardId)
            intent.putExtra(TYPE, TYPE_DEFAULT_JUMP)
            context.startActivity(intent)


        }
    }
}
