/*
 * Shows a two-tab list of collected worker records fetched through CollectListApi, with chat and
 * call actions on each row. initView builds the adapter and the row click handling. initData then
 * either requests at once without coordinates or starts a one-shot AMap location whose callback
 * stores lat/lng and requests again. selectPos sets the tab in type, so each loadData sends the
 * current tab, recruitId from the arguments and whatever coordinates have arrived so far;
 * onDestroy releases the location client.
 */
package com.hg.grzj.ui.fragment

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.BrowsHistoryApi
import com.hg.grzj.http.oldapi.CollectListApi
import com.hg.grzj.other.OtherUtil
import com.hg.grzj.ui.activity.ChatMessageActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.adapter.BorwsHistoryAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView

class CollectWorkerFragment : TitleBarFragment<HomeActivity>(), AMapLocationListener {

    companion object {

        /**
         * Stores the id under the "id" key that initView reads back into recruitId; a null id is
         * kept as null and loadData later sends it as an empty string.
         */
        fun newInstance(id: String?): CollectWorkerFragment {
            val bundle = Bundle()
            bundle.putString("id", id)
            val fragment = CollectWorkerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val stvOne: ShapeTextView? by lazy { findViewById(R.id.stv_one) }
    private val stvTwo: ShapeTextView? by lazy { findViewById(R.id.stv_two) }
    private val rvList: RecyclerView? by lazy { findViewById(R.id.rv_list) }

    /**
     * Backing list handed to the adapter at creation; loadData reuses it as the fallback data when
     * the response has no records list or the request fails.
     */
    private var mList: ArrayList<BrowsHistoryApi.Record>? = null
    private var mEmptyView: View? = null

    private var mBrowsHistoryAdapter: BorwsHistoryAdapter? = null


    private var recruitId: String? = ""
    /**
     * Tab selector sent with every request: "1" for stv_one, "2" for stv_two, kept in step with
     * the highlighted tab by selectPos.
     */
    private var type: String = "1"

    override fun getLayoutId(): Int {
        return R.layout.szgf_fragment_collectworker
    }

    override fun initView() {
        // Inflated once without a parent and reused by every setEmptyView call in loadData.
        mEmptyView = LayoutInflater.from(attachActivity).inflate(R.layout.empty_view, null)

        // The !! requires arguments to be set, as newInstance does; a fragment created without
        // them throws here.
        recruitId = arguments!!.getString("id")
        rvList?.layoutManager = LinearLayoutManager(context)
        mList = ArrayList()
        mBrowsHistoryAdapter = BorwsHistoryAdapter(mList!!)
        rvList!!.adapter = mBrowsHistoryAdapter


        mBrowsHistoryAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.stv_chat -> {
                    // The chat target is the worker's chat name: "worker" plus the userId (as HomeActivity signs workers in).
                    ChatMessageActivity.actionStart(
                            attachActivity!!,
                            "worker" + mBrowsHistoryAdapter!!.data.get(position)!!.workerCardBriefVo!!.userId,
                            1
                    )
                }

                R.id.stv_connection -> {
                    // Each tap both asks for the worker's phone and records a call of kind "2",
                    // using the row's recruitId and the worker's userId.
                    queryPhone(mBrowsHistoryAdapter!!.data.get(position)!!.workerCardBriefVo!!.userId)
                    addCallRecord(mBrowsHistoryAdapter!!.data.get(position)!!.recruitId,"2", mBrowsHistoryAdapter!!.data.get(position)!!.workerCardBriefVo!!.userId)
                }
            }
        }

        setOnClickListener(R.id.stv_one, R.id.stv_two)
    }

    private var mAMaplocationClient: AMapLocationClient? = null
    private var mOption: AMapLocationClientOption? = null

    /**
     * Both stay empty strings until a successful location fix, so earlier requests send empty
     * coordinates.
     */
    private var lat: String = ""
    private var lng: String = ""
    override fun initData() {
        // When OtherUtil.lacksPermission reports true, the list loads at once and no location
        // client is created; otherwise loading waits for the location callback.
        if (OtherUtil.lacksPermission(attachActivity, arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))) {
            loadData()
        } else {
            // 高德定位
            initLoaction()
        }
        // This also calls loadData, so start-up sends a request here besides the one from the
        // branch above or from the location callback.
        selectPos(0)
    }

    /**
     * Called only from initData; the fragment itself is the listener, so the result arrives in
     * onLocationChanged.
     */
    private fun initLoaction() {
        mAMaplocationClient = AMapLocationClient(attachActivity)
        mOption = AMapLocationClientOption()
        //为true，每次调用定位都只会进行一次定位
        mOption!!.isOnceLocation = true
        mAMaplocationClient!!.setLocationOption(mOption)
        //回调
        mAMaplocationClient!!.setLocationListener(this)
        mAMaplocationClient!!.startLocation()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // A null or failed location is ignored, so no reload with coordinates happens; with
        // isOnceLocation set, this callback is expected only once per startLocation.
        if (null != location && location.errorCode == AMapLocation.LOCATION_SUCCESS) {
            lng = location.longitude.toString()
            lat = location.latitude.toString()

            loadData()

        }
    }

    private fun loadData() {
        // Overlapping requests from tab switches and the location callback are not cancelled;
        // whichever response arrives last decides the rows shown.
        EasyHttp.get(this)
                .api(CollectListApi()
                        .setRecruitId(recruitId.orEmpty())
                        .setType(type)
                        .setLat(lat)
                        .setLng(lng))
                .request(object : OnHttpListener<HttpData<BrowsHistoryApi.Bean>> {
                    override fun onSucceed(result: HttpData<BrowsHistoryApi.Bean>?) {
                        // A null result or null data leaves the current list untouched. onFail
                        // clears the rows and shows the empty view.
                        if (null != result && null != result.data) {
                            if (null != result.data!!.records) {
                                if (result.data!!.records!!.isNotEmpty()) {
                                    mBrowsHistoryAdapter!!.setNewData(result.data!!.records)
                                } else {
                                    // An empty records list still replaces the old rows, so the
                                    // previous tab's data disappears before the empty view is
                                    // shown.
                                    mBrowsHistoryAdapter!!.setNewData(result.data!!.records)
                                    mBrowsHistoryAdapter!!.setEmptyView(mEmptyView)
                                }
                            } else {
                                // A missing records list falls back to the list created in
                                // initView.
                                mBrowsHistoryAdapter!!.setNewData(mList)
                                mBrowsHistoryAdapter!!.setEmptyView(mEmptyView)
                            }
                        }
                    }

                    override fun onFail(e: Exception?) {
                        mBrowsHistoryAdapter!!.setNewData(mList)
                        mBrowsHistoryAdapter!!.setEmptyView(mEmptyView)
                    }

                })
    }

    override fun onDestroy() {
        // The null-safe calls cover the path where location was never started; clearing the field
        // drops the released client.
        mAMaplocationClient?.stopLocation()
        mAMaplocationClient?.onDestroy()
        mAMaplocationClient = null
        super.onDestroy()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.stv_one -> selectPos(0)
            R.id.stv_two -> selectPos(1)
        }
    }

    // 是否启动状态栏
    override fun isStatusBarEnabled(): Boolean {
        // Inverts whatever the base class returns.
        return !super.isStatusBarEnabled()
    }

    /**
     * Only 0 and 1 are handled; any other value changes nothing and sends no request. For example,
     * tapping stv_two calls selectPos(1): stv_two gets a white background and color_FF443D text,
     * stv_one becomes transparent with color_383838, type becomes "2" and the list reloads.
     */
    private fun selectPos(pos: Int) {
        when (pos) {
            0 -> {
                stvOne?.shapeDrawableBuilder?.setSolidColor(Color.WHITE)?.intoBackground()
                stvTwo?.shapeDrawableBuilder?.setSolidColor(Color.TRANSPARENT)?.intoBackground()
                stvOne?.setTextColor(resources.getColor(R.color.color_FF443D))
                stvTwo?.setTextColor(resources.getColor(R.color.color_383838))
                type = "1"
                loadData()
            }

            1 -> {
                stvOne?.shapeDrawableBuilder?.setSolidColor(Color.TRANSPARENT)?.intoBackground()
                stvTwo?.shapeDrawableBuilder?.setSolidColor(Color.WHITE)?.intoBackground()
                stvOne?.setTextColor(resources.getColor(R.color.color_383838))
                stvTwo?.setTextColor(resources.getColor(R.color.color_FF443D))
                type = "2"
                loadData()
            }
        }
    }
}
