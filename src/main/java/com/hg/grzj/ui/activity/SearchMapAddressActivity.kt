/*
 * Lets the user pick a place on an AMap map and hands it back to the screen that opened this one.
 * When the map reports the device position, that position is reverse-geocoded. The formatted
 * address is then used as a POI keyword search in the returned city code, and the first page of
 * results fills the list and moves the camera. Choosing an area in SelectAreaActivity runs the
 * same reverse-geocode and POI chain from that area's coordinates. Tapping a POI, or an OK result
 * from SearchAddressActivity, ends the screen with the same set of "select_*" Intent extras.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.SelectCityBean
import com.hg.grzj.other.EventBean
import com.hg.grzj.ui.adapter.SearchMapAddressItemAdapter
import com.hjq.base.BaseActivity
import org.greenrobot.eventbus.EventBus

class SearchMapAddressActivity : AppActivity(), AMap.OnMyLocationChangeListener,
    GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
    companion object {
        private const val MAP_ADDRESS = "map_address"
        private const val SELECT_TYPE = "select_type"

        /**
         * Opens the screen without waiting for a result. A context that is not an Activity gets
         * FLAG_ACTIVITY_NEW_TASK, because Android needs that flag to start an activity from
         * outside an activity.
         */
        fun start(context: Context) {
            val intent = Intent(context, SearchMapAddressActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * The result comes back in the caller's own onActivityResult under the given request code.
         * The "type" extra is read in initView, which falls back to 1 when it is missing.
         */
        fun startOnResult(
            activity: Activity, code: Int, selectType: Int
        ) {
            val intent = Intent(activity, SearchMapAddressActivity::class.java)
            intent.putExtra("type", selectType)
            activity.startActivityForResult(intent, code)
        }

        /**
         * Converts the returned Intent into a SelectCityBean for the listener. Only lat, lng,
         * address info, province code and city name are copied. The city code, area code and title
         * extras that this screen also sets are not carried over.
         */
        fun startOnCodeResult(
            activity: BaseActivity, selectType: Int,
            listener: OnCitySelectListener
        ) {
            val intent = Intent(activity, SearchMapAddressActivity::class.java)
            intent.putExtra("type", selectType)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivityForResult(
                intent,
                object : BaseActivity.OnActivityCallback {
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        if (listener == null) {
                            return
                        }
                        // No data means nothing was passed to setResult, for example when the user
                        // backs out, so this counts as a cancel.
                        if (data == null) {
                            listener.onCancel()
                            return
                        }
                        val bean = SelectCityBean()
                        // The coordinates are stored as text. A latitude of 31.5 becomes "31.5",
                        // and a missing extra becomes "0.0".
                        bean.lat = data.getDoubleExtra("select_lat", 0.0).toString()
                        bean.lng = data.getDoubleExtra("select_lng", 0.0).toString()
                        bean.addressInfo = data.getStringExtra("select_address_info")
                        bean.provinceCode = data.getStringExtra("select_province_code")
                        bean.cityName = data.getStringExtra("select_city_name")
                        // Data is delivered only when the result is RESULT_OK. Any other result
                        // code cancels, even if data is present.
                        if (resultCode == Activity.RESULT_OK) {
                            listener.onSelected(bean)
                        } else {
                            listener.onCancel()
                        }
                    }
                })

        }
    }


    /**
     * Each view is looked up on first access. The first access happens in onCreate after
     * super.onCreate, so the layout from getLayoutId must already be set by then.
     */
    private val mSearchMv: MapView by lazy {
        findViewById(R.id.search_mv)
    }

    //省市区
    private val mSearchAddressCityTv: TextView by lazy {
        findViewById(R.id.search_address_city_tv)
    }

    private val mSearchMapAddressRv: RecyclerView by lazy {
        findViewById(R.id.search_map_address_rv)
    }


    private var mMap: AMap? = null
    private var myLocationStyle: MyLocationStyle? = null


    private var mPoiQuery: PoiSearch.Query? = null
    private var mPoiSearch: PoiSearch? = null
    /**
     * Starting list handed to the adapter. Later POI results replace the adapter's data through
     * setNewData.
     */
    private var mPoiItemList: ArrayList<PoiItem>? = null


    private var mGeocodeSearch: GeocodeSearch? = null
    /**
     * Reverse-geocode request. A new location replaces it, while an area selection updates the
     * existing one in place.
     */
    private var query: RegeocodeQuery? = null

    /**
     * Last device coordinates, passed on to SearchAddressActivity. They stay 0.0 until the first
     * location fix.
     */
    private var lat = 0.0
    private var lng = 0.0

    private var mSearchMapItemAdapter: SearchMapAddressItemAdapter? = null

    /**
     * Areas chosen in SelectAreaActivity. Once this list is non-empty, reverse-geocode results no
     * longer overwrite the header text or cityName.
     */
    private var mCityList: ArrayList<SelectCityBean>? = null


    /**
     * City code from the most recent reverse geocode. It stays empty until a result arrives and is
     * passed to SearchAddressActivity.
     */
    private var cityCode = ""
    private var cityName: String? = ""


    /**
     * Request code for SearchAddressActivity, checked in onActivityResult.
     */
    private val ACTIVITY_RESULT_CODE = 200

    /**
     * Selection type from the launching Intent, default 1. It is forwarded to SelectAreaActivity.
     */
    private var mSelectType: Int? = 1


    override fun getLayoutId(): Int {
        return R.layout.activity_search_map_address
    }

    override fun initView() {
        mSelectType =  getIntent().getIntExtra("type", 1);
        mPoiItemList = ArrayList<PoiItem>()
        mCityList = ArrayList<SelectCityBean>()
        mSearchMapAddressRv.setLayoutManager(LinearLayoutManager(this));
        mSearchMapItemAdapter = SearchMapAddressItemAdapter(mPoiItemList)
        mSearchMapItemAdapter!!.openLoadAnimation()
        mSearchMapAddressRv.setAdapter(mSearchMapItemAdapter)
        // Reads the POI at the tapped position from the adapter's current data, so it always
        // matches the latest search page. Its title is written both as "select_address_info" and
        // as "select_address_title".
        mSearchMapItemAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            Log.e("省", mSearchMapItemAdapter!!.data[position].provinceCode)
            Log.e("市", mSearchMapItemAdapter!!.data[position].cityCode)
            Log.e("区", mSearchMapItemAdapter!!.data[position].adCode)

            val gson = Gson()
            Log.e("区", gson.toJson(mSearchMapItemAdapter!!.data[position]))
            val intent = Intent()
            intent.putExtra(
                "select_lat",
                mSearchMapItemAdapter!!.data[position].latLonPoint.latitude
            )
            intent.putExtra(
                "select_lng",
                mSearchMapItemAdapter!!.data[position].latLonPoint.longitude
            )
            intent.putExtra(
                "select_address_info",
                mSearchMapItemAdapter!!.data[position].title
            )
            intent.putExtra(
                "select_address_title",
                mSearchMapItemAdapter!!.data[position].title
            )
            intent.putExtra(
                "select_province_code",
                mSearchMapItemAdapter!!.data[position].provinceCode
            )
            intent.putExtra(
                "select_city_code", mSearchMapItemAdapter!!.data[position].cityCode
            )
            intent.putExtra(
                "select_area_code", mSearchMapItemAdapter!!.data[position].adCode
            )
            intent.putExtra(
                "select_city_name", mSearchMapItemAdapter!!.data[position].cityName
            )
            // Also broadcasts the tapped PoiItem itself on the default EventBus with key 0, for
            // subscribers that do not use the Intent result.
            EventBus.getDefault().post(EventBean().apply {
                obj = mSearchMapItemAdapter!!.data[position];
                key = 0
            });
            // The result has to be set before finish so that the caller receives it.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // Sends taps on the two header rows to onClick.
        setOnClickListener(R.id.search_address_city_ll, R.id.search_map_city_ll)
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.search_address_city_ll -> {
                // Opens the keyword search with the current city code and name and the last device
                // coordinates. Its result comes back to onActivityResult under
                // ACTIVITY_RESULT_CODE.
                SearchAddressActivity.startForResult(
                    this, cityCode,
                    cityName!!, ACTIVITY_RESULT_CODE, lat, lng
                )
            }
            R.id.search_map_city_ll -> {
                val intValue = mSelectType!!
                // Passes the previously chosen areas so the picker can start from them. The
                // callback replaces mCityList with the new choice.
                SelectAreaActivity.startOnResultCallBack(this,intValue, mCityList!!,object : SelectAreaActivity.OnCitySelectListener{
                    override fun onSelected(data: List<SelectCityBean>) {
                        Log.e("行政区",Gson().toJson(data))
                        mCityList = data as ArrayList<SelectCityBean>
                        // Header text precedence: area name first, then city name, then province
                        // name. For example, an empty area name with city name "X" shows "X".
                        if (!TextUtils.isEmpty(data.get(0).getAreaName())) {
                            mSearchAddressCityTv.setText(data.get(0).areaName)
                        } else if (!TextUtils.isEmpty(data.get(0).getCityName())) {
                            mSearchAddressCityTv.setText(data.get(0).cityName)
                        } else {
                            mSearchAddressCityTv.setText(data.get(0).provinceName)
                        }
                        // Parses the first chosen area's lat and lng strings as doubles and
                        // reverse-geocodes that point with radius 200 using AMap coordinates. The
                        // reply arrives in onRegeocodeSearched, which keeps this header because
                        // mCityList is now non-empty.
                        if (mCityList != null && mCityList!!.size > 0) {
                            cityName = mCityList!!.get(0).cityName
                            val point = LatLonPoint(
                                mCityList!!.get(0).lat.toDouble(),
                                mCityList!!.get(0).lng.toDouble()
                            )
                            if (query == null) query = RegeocodeQuery(point, 200f, GeocodeSearch.AMAP)
                             else {
                                query!!.setRadius(200F)
                                query!!.setPoint(point)
                                query!!.setLatLonType(GeocodeSearch.AMAP)
                            }
                            // mGeocodeSearch is created in onCreate, so it already exists by the
                            // time a header can be tapped.
                            mGeocodeSearch!!.getFromLocationAsyn(query)
                        }
                    }

                })
            }
            else -> {
            }
        }
    }


    /**
     * Copies every "select_*" extra from SearchAddressActivity into a new Intent with the same
     * keys. Callers therefore read one format whichever path produced the choice. A cancelled
     * result or one without data leaves this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ACTIVITY_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val intent = Intent()
                intent.putExtra("select_lat", data.getDoubleExtra("select_lat", 0.0))
                intent.putExtra("select_lng", data.getDoubleExtra("select_lng", 0.0))
                intent.putExtra("select_address_info", data.getStringExtra("select_address_info"))
                intent.putExtra("select_address_title", data.getStringExtra("select_address_title"))
                intent.putExtra("select_province_code", data.getStringExtra("select_province_code"))
                intent.putExtra("select_city_code", data.getStringExtra("select_city_code"))
                intent.putExtra("select_area_code", data.getStringExtra("select_area_code"))
                intent.putExtra("select_city_name", data.getStringExtra("select_city_name"))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }


    override fun initData() {

    }

    /**
     * MapView.onCreate has to receive the saved state before getMap and any map setup, as the AMap
     * MapView lifecycle requires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSearchMv.onCreate(savedInstanceState)
        if (mMap == null) {
            mMap = mSearchMv.getMap()
        }
        myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        // Single-locate mode: the blue dot is placed once and the map moves to it. The circle fill
        // and stroke both use the same colour resource.
        myLocationStyle!!.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        myLocationStyle!!.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_dw_blue))
        myLocationStyle!!.radiusFillColor(resources.getColor(R.color.color_90_dedde4))
        myLocationStyle!!.strokeColor(resources.getColor(R.color.color_90_dedde4))
        mMap!!.setMyLocationStyle(myLocationStyle) //设置定位蓝点的Style
        mMap!!.isMyLocationEnabled = true
        val mUiSettings = mMap!!.uiSettings
        mUiSettings.isZoomControlsEnabled = false
        // Starting zoom level 15; the camera is moved to zoom 15 again when POIs arrive.
        mMap!!.moveCamera(CameraUpdateFactory.zoomTo(15f))
        // This listener starts the whole chain: location, then reverse geocode, then POI search,
        // then the list.
        mMap!!.setOnMyLocationChangeListener(this)
        // Records that the privacy notice was shown and agreed to, which the AMap SDK expects
        // before its location and search services run.
        AMapLocationClient.updatePrivacyAgree(this, true)
        AMapLocationClient.updatePrivacyShow(
            this, true,
            true
        )
        // The geocoder is shared by the location callback and the area picker, and both report to
        // onRegeocodeSearched.
        mGeocodeSearch = GeocodeSearch(this)
        mGeocodeSearch!!.setOnGeocodeSearchListener(this)
    }

    /**
     * Each location update stores the coordinates for SearchAddressActivity and sends a new
     * 200-radius reverse-geocode request for that point.
     */
    override fun onMyLocationChange(location: Location?) {
        lat = location!!.latitude
        lng = location.longitude
        val point = LatLonPoint(location.latitude, location.longitude)
        query = RegeocodeQuery(point, 200f, GeocodeSearch.AMAP)
        mGeocodeSearch!!.getFromLocationAsyn(query)
    }

    override fun onGeocodeSearched(geocodeResult: GeocodeResult?, i: Int) {}
    /**
     * A null result or address is ignored and the status code is not checked. cityCode is always
     * refreshed, but the district header and cityName change only while no area has been chosen.
     */
    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, i: Int) {
        if (regeocodeResult == null || regeocodeResult.regeocodeAddress == null) return
        val gson = Gson()
        Log.e("地址转换", gson.toJson(regeocodeResult!!.getRegeocodeAddress().district))
        Log.e("地址转换", gson.toJson(regeocodeResult.getRegeocodeAddress().city))
        Log.e("地址转换", gson.toJson(regeocodeResult.getRegeocodeAddress().formatAddress))
        Log.e("地址转换", gson.toJson(regeocodeResult.getRegeocodeAddress().roads))
        Log.e("地址转换", gson.toJson(regeocodeResult.getRegeocodeAddress().township))
        Log.e("地址转换", gson.toJson(regeocodeResult.getRegeocodeAddress().building))
        Log.e("地址转换", gson.toJson(regeocodeResult.getRegeocodeAddress().pois))
        Log.e("地址转换", gson.toJson(regeocodeResult.getRegeocodeAddress().cityCode))
        if (mCityList == null || mCityList!!.size <= 0) {
            mSearchAddressCityTv.setText(regeocodeResult.getRegeocodeAddress().district)
            cityName = regeocodeResult.getRegeocodeAddress().city
        }
        cityCode = regeocodeResult.getRegeocodeAddress().cityCode
        //搜索条件
        mPoiQuery = PoiSearch.Query(
            regeocodeResult.getRegeocodeAddress().formatAddress,
            "",
            regeocodeResult.getRegeocodeAddress().cityCode
        )
        mPoiQuery!!.setExtensions("all")
        mPoiQuery!!.setPageSize(20)
        mPoiQuery!!.setPageNum(1)
        mPoiSearch = PoiSearch(this, mPoiQuery)
        mPoiSearch!!.setOnPoiSearchListener(this)
        mPoiSearch!!.searchPOIAsyn()
    }

    /**
     * An empty or null result leaves the map and the list unchanged. Otherwise the camera centres
     * on the first POI at zoom 15 and the list is replaced with this page.
     */
    override fun onPoiSearched(poiResult: PoiResult?, i: Int) {
        if (poiResult == null || poiResult.pois.isNullOrEmpty()) return
        val gson = Gson()
        Log.e("Poi=", gson.toJson(poiResult!!.getPois().get(0).getAdCode()))
        Log.e("Poi=", gson.toJson(poiResult.getPois().get(0).getAdName()))
        Log.e("Poi=", gson.toJson(poiResult.getPois().get(0).getBusinessArea()))
        Log.e("Poi=", gson.toJson(poiResult.getPois().get(0).getCityCode()))
        Log.e("Poi=", gson.toJson(poiResult.getPois().get(0).getCityName()))
        Log.e("Poi=", gson.toJson(poiResult.getPois().get(0).getDirection()))
        Log.e("Poi=", gson.toJson(poiResult.getPois().get(0).getDistance()))
        Log.e("Poi=", gson.toJson(poiResult.getPois().get(0).getEmail()))
        Log.e("Poi=", gson.toJson(poiResult.getPois().get(0).getEnter()))
        Log.e("Poi=", gson.toJson(poiResult.getPois().get(0).getExit()))
        Log.e("Poi=", gson.toJson(poiResult.getPois().get(0).getProvinceName()))
        Log.e("Poi=", gson.toJson(poiResult.getPois().get(0).getTitle()))
        Log.e("Poi=", gson.toJson(poiResult.getPois().get(0).getSnippet()))
        Log.e("Poi=", gson.toJson(poiResult.getPois().get(0).getLatLonPoint().getLatitude()))
        Log.e("Poi=", gson.toJson(poiResult.getPois().get(0).getLatLonPoint().getLongitude()))
        Log.e("Poi=", poiResult.getPois().get(0).getProvinceCode())
        Log.e("Poi=", poiResult.getPois().get(0).getCityCode())
        Log.e("Poi=", poiResult.getPois().get(0).getAdCode())
        mMap!!.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    poiResult.getPois().get(0).getLatLonPoint().getLatitude(),
                    poiResult.getPois().get(0).getLatLonPoint().getLongitude()
                ), 15f
            )
        )
        if (mSearchMapItemAdapter != null) {
            mSearchMapItemAdapter!!.setNewData(poiResult.getPois())
        }
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, i: Int) {
    }


    /**
     * The MapView does not follow the activity lifecycle by itself, so destroy, resume, pause and
     * state saving are each forwarded to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSearchMv.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mSearchMv.onResume()
    }

    override fun onPause() {
        super.onPause()
        mSearchMv.onPause()
    }

    /**
     * Both save overloads forward to the map, so map state is saved whichever one the system
     * calls.
     */
    override fun onSaveInstanceState(
        outState: Bundle,
        outPersistentState: PersistableBundle
    ) {
        super.onSaveInstanceState(outState, outPersistentState)
        mSearchMv.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mSearchMv.onSaveInstanceState(outState)
    }

    /**
     * Callback used by startOnCodeResult. onCancel has an empty default, so implementers only need
     * to provide onSelected.
     */
    interface OnCitySelectListener {

        fun onSelected(data: SelectCityBean?)

        fun onCancel() {}
    }

}
