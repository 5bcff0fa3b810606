/*
 * Lets the user type a place name and pick one matching point of interest from AMap's paged
 * keyword search, limited to the passed city code. Typing in the edit text starts a fresh page-1
 * search. On the refresh layout, pull-to-refresh restarts at page 1 and load-more asks for the
 * next page; both reuse one shared PoiSearch and Query and, when coordinates were passed, a 10 km
 * bound. Every search replies to onPoiSearched, which reads the shared pageNum to decide whether
 * results replace or extend the list and which refresh-layout animation to stop. Tapping a row
 * returns its coordinates, title and region codes as the activity result, posts the same item on
 * EventBus, and closes the screen.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.other.EventBean
import com.hg.grzj.ui.adapter.SearchAddressListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus

/**
 * 搜索地址
 */
class SearchAddressActivity : AppActivity(), PoiSearch.OnPoiSearchListener,
    Inputtips.InputtipsListener {
    private val mSearchAddressListRv: RecyclerView by lazy { findViewById(R.id.search_address_list_rv) }
    private val mSearchAddressCityNameTv: TextView by lazy { findViewById(R.id.search_address_city_name_tv) }
    private val mSearchAddressEt: EditText by lazy { findViewById(R.id.search_address_et) }
    private val mSearchAddressSr: SmartRefreshLayout by lazy { findViewById(R.id.search_address_smart_sr) }


    private var cityName: String = ""
    private var cityCode: String = ""
    private var lat = 0.0
    private var lng = 0.0
    /**
     * Page currently requested from the search. It is reset to 1 on each new keyword or refresh,
     * and onPoiSearched reads it to choose between replacing and appending rows.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 20
    private lateinit var emptyView: View
    private var mSearchAddressListAdapter: SearchAddressListAdapter? = null
    /**
     * Backing list handed to the adapter at creation; clearing it and passing it back through
     * setNewData empties the rows on screen.
     */
    private var mPoiItemList = ArrayList<PoiItem>()
    private var mInputs: Inputtips? = null
    /**
     * Created by whichever search path runs first and then reused with its query swapped for each
     * request, so every reply arrives through this activity's onPoiSearched.
     */
    private var mPoiSearch: PoiSearch? = null
    private var mInputQuery: InputtipsQuery? = null
    /**
     * Last query sent. Load-more and refresh reuse it so they keep the typed keyword, and they
     * only build a new one from the edit text when none exists yet.
     */
    private var mPoiQuery: PoiSearch.Query? = null

    override fun initView() {
        // getStringExtra returns null when the key is absent, and toString() then yields the text
        // "null" rather than an empty string.
        cityName = intent.getStringExtra(CITY_NAME).toString()
        cityCode = intent.getStringExtra(CITY_CODE).toString()
        // start() puts no coordinates and startForResult passes 0,0 before the map has a fix; with
        // 0,0 no search bound is set.
        lat = intent.getDoubleExtra(LAT_KEY, 0.0)
        lng = intent.getDoubleExtra(LNG_KEY, 0.0)
        mSearchAddressCityNameTv.text = cityName
        mPoiItemList = ArrayList()
        // Inflated once without a parent; the adapter shows it only after an empty first page
        // comes back.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        mSearchAddressListRv.layoutManager = LinearLayoutManager(this)
        mSearchAddressListAdapter = SearchAddressListAdapter(
            R.layout.item_search_address, mPoiItemList
        )
        mSearchAddressListAdapter!!.openLoadAnimation()
        mSearchAddressListRv.adapter = mSearchAddressListAdapter
        // The row is read from the adapter's data rather than mPoiItemList, because onPoiSearched
        // hands result lists straight to the adapter, so the adapter's data is the list on screen.
        mSearchAddressListAdapter!!.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            intent.putExtra(SELECT_LAT, mSearchAddressListAdapter!!.data[position].latLonPoint.latitude)
            intent.putExtra(SELECT_LNG, mSearchAddressListAdapter!!.data[position].latLonPoint.longitude)
            intent.putExtra(SELECT_ADDRESS_INFO, mSearchAddressListAdapter!!.data[position].title) //地址
            intent.putExtra(SELECT_ADDRESS_TITLE, mSearchAddressListAdapter!!.data[position].title)
            intent.putExtra(
                SELECT_PROVINCE_CODE, mSearchAddressListAdapter!!.data[position].provinceCode)
            intent.putExtra(
                SELECT_CITY_CODE, mSearchAddressListAdapter!!.data[position].cityCode)
            intent.putExtra(SELECT_AREA_CODE, mSearchAddressListAdapter!!.data[position].adCode)
            intent.putExtra(SELECT_CITY_NAME, mSearchAddressListAdapter!!.data[position].cityName)
            // The result reaches a caller that used startForResult. The EventBus post with key 0
            // also reaches any registered subscriber, which is the only path back for callers that
            // used start().
            setResult(RESULT_OK, intent)
            EventBus.getDefault().post(EventBean().apply {
                obj = mSearchAddressListAdapter!!.data[position]
                key = 0
            })
            finish()
        }

        mSearchAddressEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                Log.e("输入中", p0!!.toString())

            }

            // An empty box clears the list and resets paging without searching. Any other text
            // starts a new page-1 query for that keyword within cityCode, with extensions set to
            // "all".
            override fun afterTextChanged(p0: Editable) {
                if (TextUtils.isEmpty(p0.toString())) {
                    if (mSearchAddressListAdapter != null) {
                        mPoiItemList!!.clear()
                        mSearchAddressListAdapter!!.setNewData(mPoiItemList)
                        pageNum = 1
                    }
                } else {
                    mSearchAddressListAdapter!!.setKeyWord(p0.toString())
                    pageNum = 1
                    // A new Query is built on each change so that load-more later pages through
                    // this keyword; the empty second argument leaves the category open.
                    mPoiQuery = PoiSearch.Query(p0.toString(), "", cityCode)
                    mPoiQuery!!.setExtensions("all")
                    mPoiQuery!!.pageSize = pageSize
                    mPoiQuery!!.pageNum = pageNum
                    // The first search creates the shared PoiSearch and registers this activity as
                    // its listener; later searches only replace its query.
                    if (mPoiSearch == null) {
                        mPoiSearch = PoiSearch(this@SearchAddressActivity, mPoiQuery)
                        mPoiSearch!!.setOnPoiSearchListener(this@SearchAddressActivity)
                    } else {
                        mPoiSearch!!.query = mPoiQuery
                    }
                    // Runs asynchronously; the reply comes back in onPoiSearched.
                    mPoiSearch!!.searchPOIAsyn()
                }
            }

        })

    }

    /**
     * Both handlers fall back to the edit text's current content when no query exists yet, for
     * example when the user pulls before typing anything.
     */
    override fun initData() {
        mSearchAddressSr.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request so that onPoiSearched sees pageNum > 1 and
                // appends. For example, after page 1 shows 20 rows, the first load-more asks for
                // page 2 and adds its rows below them.
                pageNum++
                if (mPoiQuery != null) {
                    mPoiQuery!!.pageNum = pageNum
                    mPoiQuery!!.setExtensions("all")
                } else {
                    mPoiQuery = PoiSearch.Query(mSearchAddressEt.text.toString(), "", cityCode)
                    mPoiQuery!!.pageNum = pageNum
                    mPoiQuery!!.setExtensions("all")
                }
                if (mPoiSearch == null) {
                    mPoiSearch = PoiSearch(this@SearchAddressActivity, mPoiQuery)
                    mPoiSearch!!.setOnPoiSearchListener(this@SearchAddressActivity)
                } else {
                    mPoiSearch!!.query = mPoiQuery
                }

                // Only when at least one coordinate is non-zero is the search limited to a 10000 m
                // circle around the passed point. The bound stays on the shared PoiSearch until it
                // is set again.
                if (lat != 0.0 || lng != 0.0) {
                    mPoiSearch!!.bound = PoiSearch.SearchBound(LatLonPoint(lat, lng), 10000)
                }

                mPoiSearch!!.searchPOIAsyn()
            }

            // Clears the rows at once and restarts at page 1 with the current query, so the reply
            // replaces the list.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                mPoiItemList!!.clear()
                mSearchAddressListAdapter!!.setNewData(mPoiItemList)
                if (mPoiQuery != null) {
                    mPoiQuery!!.setExtensions("all")
                    mPoiQuery!!.pageNum = pageNum
                } else {
                    mPoiQuery = PoiSearch.Query(mSearchAddressEt.text.toString(), "", cityCode)
                    mPoiQuery!!.setExtensions("all")
                    mPoiQuery!!.pageNum = pageNum
                }
                if (mPoiSearch == null) {
                    mPoiSearch = PoiSearch(this@SearchAddressActivity, mPoiQuery)
                    mPoiSearch!!.setOnPoiSearchListener(this@SearchAddressActivity)
                } else {
                    mPoiSearch!!.query = mPoiQuery

                }
                if (lat != 0.0 || lng != 0.0) {
                    // Uses the same 10 km circle as load-more, with the third argument true, which
                    // asks AMap's SearchBound to sort results by distance.
                    mPoiSearch!!.bound = PoiSearch.SearchBound(LatLonPoint(lat, lng), 10000, true)
                }
                mPoiSearch!!.searchPOIAsyn()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.search_address_activity
    }

    /**
     * A failure or a null result only stops whichever animation is running, so the list keeps its
     * rows. On success, a non-empty page replaces the list when pageNum is 1 and is appended
     * otherwise.
     */
    override fun onPoiSearched(p0: PoiResult?, p1: Int) {
        if (p0 == null || p1 != AMapException.CODE_AMAP_SUCCESS) {
            if (mSearchAddressSr.isRefreshing) {
                mSearchAddressSr.finishRefresh()
            }
            if (mSearchAddressSr.isLoading) {
                mSearchAddressSr.finishLoadMore()
            }
            return
        }
        val gson = Gson()
        Log.e("搜索结果", gson.toJson(p0!!.pois))
        if (mSearchAddressListAdapter != null) {
            if (p0!!.pois != null && p0!!.pois.size > 0) {
                if (pageNum == 1) {
                    if (mSearchAddressSr.isRefreshing) {
                        mSearchAddressSr.finishRefresh()
                    }
                    mSearchAddressListAdapter!!.setNewData(p0!!.pois)
                } else {
                    if (mSearchAddressSr.isLoading) {
                        mSearchAddressSr.finishLoadMore()
                    }
                    mSearchAddressListAdapter!!.addData(p0!!.pois)
                }
            } else {
                // An empty page 1 clears the list and shows emptyView. An empty later page only
                // ends loading and leaves pageNum already advanced. For example, if page 3 comes
                // back empty, the 40 rows from pages 1 and 2 stay.
                if (pageNum <= 1) {
                    if (mSearchAddressSr.isRefreshing) {
                        mSearchAddressSr.finishRefresh()
                    }
                    mSearchAddressListAdapter!!.setNewData(p0!!.pois)
                    mSearchAddressListAdapter!!.setEmptyView(emptyView)
                } else {
                    if (mSearchAddressSr.isLoading) {
                        mSearchAddressSr.finishLoadMore()
                    }
                }
            }

        }
    }

    /**
     * Required by OnPoiSearchListener; left empty because only searchPOIAsyn is called here.
     */
    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
    }

    /**
     * The public SELECT_ keys name the result extras the caller reads; the private keys carry the
     * launch arguments into initView.
     */
    companion object {
        const val SELECT_LAT = "select_lat"
        const val SELECT_LNG = "select_lng"
        const val SELECT_ADDRESS_INFO = "select_address_info"
        const val SELECT_ADDRESS_TITLE = "select_address_title"
        const val SELECT_PROVINCE_CODE = "select_province_code"
        const val SELECT_CITY_CODE = "select_city_code"
        const val SELECT_CITY_NAME = "select_city_name"
        const val SELECT_AREA_CODE = "select_area_code"
        private const val CITY_NAME = "city_name"
        private const val CITY_CODE = "city_code"
        private const val LAT_KEY = "lat_key"
        private const val LNG_KEY = "lng_key"
        /**
         * Starts without a request code. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to
         * start an activity.
         */
        fun start(context: Context, cityCode: String, cityName: String) {
            val intent = Intent()
            intent.setClass(context, SearchAddressActivity::class.java)
            intent.putExtra(CITY_CODE, cityCode)
            intent.putExtra(CITY_NAME, cityName)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Passes the coordinates used for the 10 km bound. The chosen place returns to the
         * caller's onActivityResult under the given request code with RESULT_OK.
         */
        fun startForResult(
            activity: Activity,
            cityCode: String,
            cityName: String,
            code: Int,
            lat: Double,
            lng: Double
        ) {
            val intent = Intent()
            intent.setClass(activity, SearchAddressActivity::class.java)
            intent.putExtra(CITY_CODE, cityCode)
            intent.putExtra(CITY_NAME, cityName)
            intent.putExtra(LAT_KEY, lat)
            intent.putExtra(LNG_KEY, lng)
            activity.startActivityForResult(intent, code)
        }
    }

    /**
     * Required by Inputtips.InputtipsListener; left empty.
     */
    override fun onGetInputtips(tips: MutableList<Tip>?, rCode: Int) {
    }

}
