/*
 * Lets the user choose up to selectNum expected work cities from a province/city list, gets a
 * one-shot AMap location fix, and posts the choices with the worker types taken from the launching
 * intent. initView wires the listeners, builds the chip list of chosen cities, starts locating,
 * then requests the region tree. When the tree arrives, initAdapter preselects a province and city
 * from either the existing selection or the located province and city. A location fix starts a
 * nearby POI search whose first hit supplies the province, city and county codes, and
 * queryCityCode then refines the city code. selectCitys is the shared selection read by both
 * adapters, updateSelect and saveInfo.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.http.AddressListApi
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.QueryCityCodeApi
import com.hg.grzj.http.oldapi.SaveWorkerCardApi
import com.hg.grzj.http.oldapi.WorkerCardDetailsApi
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.other.isSuccess
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.adapter.SelectCityCityAdapter
import com.hg.grzj.ui.adapter.SelectCityProvinceAdapter
import com.hg.grzj.ui.adapter.SelectCitysAdapter
import com.hg.grzj.ui.fragment.FindJobFragment
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Acts as its own location and POI search listener, so results come back to onLocationChanged and
 * onPoiSearched.
 */
class SelectExpectCityActivity : AppActivity(), AMapLocationListener, PoiSearch.OnPoiSearchListener {

    /**
     * Each view is looked up once on first access; the nullable type lets the later ?. calls skip
     * a view missing from the layout.
     */
    private val rvSelectCitys: RecyclerView? by lazy { findViewById(R.id.rv_select_citys) }
    private val rvProvince: RecyclerView? by lazy { findViewById(R.id.rv_province) }
    private val rvCitys: RecyclerView? by lazy { findViewById(R.id.rv_citys) }
    private val tvLocation: TextView? by lazy { findViewById(R.id.tv_location) }
    private val llReloadLocation: LinearLayout? by lazy { findViewById(R.id.ll_reload_location) }

    private var provinceAdapter: SelectCityProvinceAdapter? = null
    private var selectCityCityAdapter: SelectCityCityAdapter? = null
    /**
     * Chosen cities, matched against list entries by code; each entry carries parentCode and
     * parentName, which are stamped in selectCity and sent by saveInfo.
     */
    private var selectCitys = arrayListOf<AddressListApi.City>()

    // 选中的省份
    private var mSelectProvince: AddressListApi.Bean? = null

    // 当前省份
    private var mProvince: String = ""

    // 当前城市
    private var mCity: String = ""

    /**
     * The client is created in initLoaction, restarted by the reload row and released in
     * onDestroy.
     */
    private var mAMaplocationClient: AMapLocationClient? = null
    private var mOption: AMapLocationClientOption? = null
    private var mPoiSearch: PoiSearch? = null
    /**
     * Created on the first successful fix and reused afterwards, so it keeps the city code of that
     * first fix.
     */
    private var mPoiQuery: PoiSearch.Query? = null
    /**
     * Worker type labels read from the intent in initData; this stays null if the extra is missing
     * or has another type, and is then sent unchanged by saveInfo.
     */
    private var mWorkTypeBeans: ArrayList<BusinessLabelBean>? = null
    private var selectCitysAdapter: SelectCitysAdapter? = null

    // 最多可选城市数量
    private var selectNum = 5

    /**
     * These hold the last successful fix and stay empty strings until one arrives; saveInfo sends
     * them either way. The Dimension field holds the latitude.
     */
    private var mCurrentLocationLongitude: String = ""
    private var mCurrentLocationDimension: String = ""
    private var mCurrentLocation: String = ""

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_select_expectcity
    }

    /**
     * Locating and the region request both run asynchronously, so initAdapter may run before or
     * after onLocationChanged sets mProvince and mCity, and it matches against whatever they hold
     * at that moment.
     */
    override fun initView() {
        // With selectNum 5 the title reads "选择城市(最多5个)".
        titleBar?.title = "选择城市" + "(最多" + selectNum + "个)"
        initListener()
        initWorkerInfo()
        initLoaction()
        getAddressList()
    }

    /**
     * errorCode is not checked: any non-empty POI list is used and an empty one changes nothing.
     * The first POI's codes become the values saveInfo sends.
     */
    override fun onPoiSearched(poiResult: PoiResult?, errorCode: Int) {
        Log.e("搜索结果", Gson().toJson(poiResult?.pois))
        if (poiResult != null && poiResult.pois != null && poiResult.pois.size > 0) {
            val poiItem = poiResult.pois[0]
            mProvinceCode = poiItem.provinceCode
            cityCode = poiItem.cityCode
            countyCode = poiItem.adCode
            cityName = poiItem.cityName
            // The POI city code is only provisional; queryCityCode may overwrite it with the
            // server's code for the same city name.
            queryCityCode(mProvinceCode, cityName!!)
        }

    }

    /**
     * Fetches the cities under pCode and sets cityCode from the entry whose cityName equals
     * cityName exactly. If several entries match, the last one wins; with no match, the POI code
     * stays.
     */
    private fun queryCityCode(pCode: String?, cityName: String) {
        EasyHttp.get(this)
                .api(QueryCityCodeApi().setCode(pCode!!))
                .request(object : OnHttpListener<HttpData<ArrayList<QueryCityCodeApi.Bean>>> {
                    override fun onSucceed(result: HttpData<ArrayList<QueryCityCodeApi.Bean>>?) {
                        if (result != null) {
                            for (i in result.data!!.indices) {
                                if (cityName == result.data!![i].cityName) {
                                    cityCode = result.data!![i].code
                                }
                            }
                        }
                    }

                    override fun onFail(e: Exception?) {

                    }
                })
    }

    private fun initLoaction() {
        // reached before HomeActivity on first use, so the privacy consent is recorded here as well
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
        mAMaplocationClient = AMapLocationClient(this)
        mOption = AMapLocationClientOption().apply {
            // One fix per start; the reload row gets a new fix by stopping and starting the client
            // again.
            this.isOnceLocation = true
        }
        mAMaplocationClient?.setLocationOption(mOption)
        mAMaplocationClient?.setLocationListener(this)
        mAMaplocationClient?.startLocation()
    }

    override fun initData() {
        try {
            // The cast is unchecked, and any exception is swallowed, which leaves mWorkTypeBeans
            // null.
            mWorkTypeBeans = intent.getSerializableExtra(WORKER_TYPE) as ArrayList<BusinessLabelBean>
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // The location client is released before the activity's own teardown.
        mAMaplocationClient?.onDestroy()
        super.onDestroy()
    }


    /**
     * Chosen cities appear as chips in rows that wrap, aligned to the start.
     */
    private fun initWorkerInfo() {
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        rvSelectCitys?.layoutManager = flexboxLayoutManager
        selectCitysAdapter = SelectCitysAdapter(selectCitys)
        // The close icon removes that chip's city. updateSelect then clears its mark in the
        // province data, and both lists are redrawn.
        selectCitysAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.img_close) {
                // 删除已选城市
                selectCitys.remove(selectCitysAdapter!!.data[position])
                updateSelect()
                selectCitysAdapter?.notifyDataSetChanged()
                selectCityCityAdapter?.notifyDataSetChanged()
            }
        }
        rvSelectCitys?.adapter = selectCitysAdapter
        // The chip row is shown only while something is selected; updateSelect applies the same
        // rule after each change.
        if (selectCitys.isEmpty()) {
            rvSelectCitys?.visibility = View.GONE
        } else {
            rvSelectCitys?.visibility = View.VISIBLE
        }
    }

    private fun initListener() {
        titleBar?.rightView?.setOnClickListener { saveInfo() }
        llReloadLocation?.setOnClickListener {
            mAMaplocationClient?.let {
                it.stopLocation()
                it.startLocation()
            }
        }
    }

    override fun onLocationChanged(location: AMapLocation?) {

        Log.e("地址", Gson().toJson(location))

        // errorCode 0 is a successful fix; any other result is ignored without notice, and the
        // fields keep their earlier values.
        if (location != null && location.errorCode == 0) {
            tvLocation!!.text = "当前城市：" + location.province + " " + location.city
            mProvince = location.province
            mCity = location.city
            mCurrentLocationLongitude = location.longitude.toString()
            mCurrentLocationDimension = location.latitude.toString()
            mCurrentLocation = location.poiName
            if (mPoiQuery != null) {
                mPoiQuery!!.setExtensions("all")
                mPoiQuery!!.setPageNum(1)
            } else {
                // Empty keyword and type, so the results are limited only by the search bound set
                // below.
                mPoiQuery = PoiSearch.Query("", "", location.cityCode)
                mPoiQuery!!.setExtensions("all")
                mPoiQuery!!.setPageNum(1)
            }
            if (mPoiSearch == null) {
                mPoiSearch = PoiSearch(this, mPoiQuery)
                mPoiSearch?.setOnPoiSearchListener(this)
            } else {
                mPoiSearch!!.setQuery(mPoiQuery)
            }
            // 10000 metres around the fix, sorted by distance, so pois[0] in onPoiSearched is the
            // nearest hit.
            mPoiSearch!!.setBound(PoiSearch.SearchBound(LatLonPoint(location.latitude, location.longitude), 10000, true))
            mPoiSearch!!.searchPOIAsyn()
        }
    }

    /**
     * Multi-select (selectNum above 1) uses the getAllA endpoint; single-select uses getAll.
     */
    private fun getAddressList() {
        var uri = "/labor/mobile/region/getAll"
        if (selectNum > 1) {
            uri = "/labor/mobile/region/getAllA"
        }
        EasyHttp.get(this)
                .api(AddressListApi().setUrl(uri))
                .request(object : OnHttpListener<HttpData<ArrayList<AddressListApi.Bean>>> {

                    override fun onSucceed(result: HttpData<ArrayList<AddressListApi.Bean>>?) {
                        if (result!!.data != null) {
                            // In single-select mode a nationwide province holding one nationwide
                            // city is inserted at index 0, so it heads the province list.
                            if (selectNum < 2) {
                                val cityBean = AddressListApi.City(arrayListOf(), "", "", "", "全国", "", "全国", false, "")
                                val provinceBean = AddressListApi.Bean(arrayListOf(cityBean), "", "", "", "全国", "", "全国", false)
                                result.data?.add(0, provinceBean)
                            }
                            initAdapter(result.data!!)
                        }
                    }

                    override fun onFail(e: Exception?) {
                        e?.message?.showShortToast()
                    }
                })
    }

    /**
     * Preselects a province: first from the saved selection, then from the located province, and
     * as a last resort the first entry.
     */
    private fun initAdapter(data: ArrayList<AddressListApi.Bean>) {
        rvProvince?.layoutManager =
                LinearLayoutManager(this)
        var selected = 0
        // Provinces are scanned in list order, and the first whose name contains any chosen city's
        // parentName wins. The labelled break stops both loops at that match.
        if (selectCitys != null && !selectCitys.isEmpty()) {
            outer@ for (i in data.indices) {
                for (city in selectCitys) {
                    if (city.parentName != null && data[i].name.contains(city.parentName!!)) {
                        selected = i
                        data[i].select = true
                        mSelectProvince = data[i]
                        break@outer
                    }
                }
            }
        } else {
            for (i in data.indices) {
                if (data[i].name.contains(mProvince)) {
                    selected = i
                    data[i].select = true
                    mSelectProvince = data[i]
                    break
                }
            }
        }
        // This fallback keeps mSelectProvince non-null for the !! below whenever data is not
        // empty.
        if (mSelectProvince == null && data.isNotEmpty()) {
            data[0].select = true
            mSelectProvince = data[0]
        }
        provinceAdapter = SelectCityProvinceAdapter(data)
        provinceAdapter?.setOnItemClickListener { _, _, position ->
            selectProvince(position)
        }
        rvProvince?.adapter = provinceAdapter

        (rvProvince?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(selected, 0)

        rvCitys?.layoutManager = LinearLayoutManager(this)
        // The list is a new one, but the City objects are the province's own, so flags set on them
        // by updateSelect show here.
        val citys = arrayListOf<AddressListApi.City>()
        citys.addAll(mSelectProvince!!.cityList)
        selectCityCityAdapter = SelectCityCityAdapter(citys)
        selectCityCityAdapter?.setOnItemClickListener { _, _, position ->
            selectCity(position)
        }
        rvCitys?.adapter = selectCityCityAdapter

        // With a saved selection, only the first matching city is marked, and selectCitys stays
        // unchanged. Without one, the located city goes through selectCity, which adds it to the
        // selection.
        if (selectCitys != null && !selectCitys.isEmpty()) {
            for (i in mSelectProvince!!.cityList.indices) {
                for (city in selectCitys) {
                    if (city.name != null && mSelectProvince!!.cityList[i].name != null && mSelectProvince!!.cityList[i].name!!.contains(city.name!!)) {
                        citys[i].select = true
                        selectCityCityAdapter?.notifyDataSetChanged()
                        return
                    }
                }
            }
        } else {
            for (i in mSelectProvince!!.cityList.indices) {
                if (mSelectProvince!!.cityList[i].name!!.contains(mCity)) {
                    selectCity(i)
                    return
                }
            }
        }
    }

    /**
     * 保存
     */
    private fun saveInfo() {
        // Values are copied before the request, so a fix that arrives later does not change this
        // post.
        val currentLocationLongitude = mCurrentLocationLongitude
        val currentLocationDimension = mCurrentLocationDimension
        val currentLocation = mCurrentLocation
        val expectedLocationList = arrayListOf<WorkerCardDetailsApi.ExpectedLocation>()
        selectCitys.forEach {
            expectedLocationList.add(WorkerCardDetailsApi.ExpectedLocation(it.code, it.name, it.parentCode, it.parentName))
        }
        // At least one city is required; otherwise only a toast is shown.
        if (expectedLocationList.size >= 1) {
            EasyHttp.post(this)
                    .api(SaveWorkerCardApi()
                            .setCurrentLocationLongitude(currentLocationLongitude)
                            .setCurrentLocationDimension(currentLocationDimension)
                            .setCurrentLocation(currentLocation)
                            .setBusinessLabelList(mWorkTypeBeans)
                            .setProvinceCode(mProvinceCode)
                            .setCityCode(cityCode)
                            .setCountyCode(countyCode)
                            .setExpectedLocationList(expectedLocationList))
                    .request(object : OnHttpListener<HttpData<String>> {
                        // If the response is not a success, nothing happens and the user stays
                        // here.
                        override fun onSucceed(result: HttpData<String>?) {
                            if (result?.isSuccess()!!) {
                                // On success, other screens are signalled to refresh, the guidance
                                // flag is cleared, and the home screen opens on the job tab before
                                // this activity closes.
                                LiveEventBus.get<Any>("refresh_index_tab").post("")
                                SpConfigUtil.setUserGuidance(false)
                                HomeActivity.start(this@SelectExpectCityActivity, FindJobFragment::class.java)
                                finish()
                            }
                        }

                        override fun onFail(e: Exception?) {
                            e?.message?.showShortToast()
                        }
                    })
        } else {
            ("请选择期望工作地").showShortToast()
        }
    }

    /**
     * Replaces the selection list. initWorkerInfo and initAdapter read selectCitys during
     * initView, so a list set after that call does not reach the chip adapter or the preselection.
     */
    fun setSelectCities(selectCitys: ArrayList<AddressListApi.City>) {
        this.selectCitys = selectCitys
    }

    /**
     * Filled from the POI search and queryCityCode; they stay empty strings when no search result
     * has arrived.
     */
    private var cityCode: String? = ""
    private var countyCode: String? = ""
    private var cityName: String? = ""
    private var mProvinceCode: String? = ""

    /**
     * 选择城市
     */
    private fun selectCity(position: Int) {
        // In multi-select mode a tap toggles: if a chosen city has the tapped city's code, it is
        // removed. Otherwise the city is added at the front while under the limit; for example,
        // with 5 chosen and selectNum 5, a sixth tap only shows a toast. In single-select mode the
        // selection is replaced, so it always holds exactly one city.
        if (selectCityCityAdapter != null) {


            if (selectNum > 1) {
                var canRemove = false
                for (city in selectCitys) {
                    if (city.code == selectCityCityAdapter?.data?.get(position)?.code) {
                        selectCitys.remove(city)
                        canRemove = true
                        break
                    }
                }
                if (!canRemove) {
                    if (selectCitys.size >= selectNum) {
                        ToastUtils.showShort("最多选择" + selectNum + "个")
                    } else {
                        mSelectProvince?.run {
                            // The current province is stamped on the city so saveInfo can send its
                            // parent code and name.
                            selectCityCityAdapter?.data?.get(position)?.parentName = name
                            selectCityCityAdapter?.data?.get(position)?.parentCode = code
                        }
                        selectCitys.add(0, selectCityCityAdapter!!.data[position])
                    }
                }
                updateSelect()
                selectCitysAdapter?.notifyDataSetChanged()
            } else {
                selectCitys.clear()
                mSelectProvince?.run {
                    selectCityCityAdapter?.data?.get(position)?.parentName = name
                    selectCityCityAdapter?.data?.get(position)?.parentCode = code
                }
                selectCitys.add(selectCityCityAdapter!!.data[position])
                updateSelect()
                selectCitysAdapter?.notifyDataSetChanged()
            }
        }
        // Redraws the city list in every case, including when the limit toast was shown.
        selectCityCityAdapter?.notifyDataSetChanged()
    }

    /**
     * 更新选中项
     */
    private fun updateSelect() {
        // Clears and then re-marks the select flag of every city in every province from
        // selectCitys by code. The return@forEach ends only the current lambda call, and a flag
        // that is set stays true.
        provinceAdapter?.run {
            data.forEach {
                for (j in it.cityList.indices) {
                    it.cityList[j].select = false
                    selectCitys.forEach { city ->
                        if (city.code == it.cityList[j].code) {
                            it.cityList[j].select = true
                            return@forEach
                        }
                    }
                }
            }

            // This runs only once the province adapter exists, so before the region list loads the
            // chip row visibility is not updated here.
            if (selectCitys.isEmpty()) {
                rvSelectCitys?.visibility = View.GONE
            } else {
                rvSelectCitys?.visibility = View.VISIBLE
            }
        }
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, errorCode: Int) {
    }

    /**
     * 选择省份
     */
    private fun selectProvince(position: Int) {
        // Marks only the tapped province and gives the city adapter that province's own city list,
        // whose flags already reflect the selection.
        provinceAdapter?.run {
            mSelectProvince = data[position]
            for (i in data.indices) {
                data[i].select = position == i
            }
            selectCityCityAdapter?.setNewData(data[position].cityList)
            selectCityCityAdapter?.notifyDataSetChanged()
        }

        provinceAdapter?.notifyDataSetChanged()
    }

    companion object {
        const val WORKER_TYPE = "workType"
        /**
         * A context that is not an Activity has no task to launch into, so FLAG_ACTIVITY_NEW_TASK
         * is added in that case. The worker types travel as a Serializable extra that initData
         * reads back.
         */
        fun start(context: Context, workType: ArrayList<BusinessLabelBean>) {
            val intent = Intent(context, SelectExpectCityActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(WORKER_TYPE, workType)
            context.startActivity(intent)
        }
    }
}
