/*
 * Shows the contact records for one recruitment id under two tabs, and each tab fetches a
 * different type from BrowsHistoryApi. initView reads the id and wires up the list adapter.
 * initData then selects the first tab and, depending on the location permission check, either
 * reloads straight away or starts a one-shot location fix whose callback reloads with coordinates.
 * Every request reads the shared type, lat and lng fields at call time, so it sends whatever the
 * latest tab and fix have set.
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
import com.hg.grzj.other.OtherUtil
import com.hg.grzj.ui.activity.ChatMessageActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.adapter.BorwsHistoryAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView

/**
 * 联系记录
 */
class ContactRecordFragment : TitleBarFragment<HomeActivity>(), AMapLocationListener {

    companion object {
        /**
         * The id travels in the arguments bundle under "id"; initView reads it back with
         * arguments!!, so a fragment built without this method throws there.
         */
        fun newInstance(id: String): ContactRecordFragment {
            val b = Bundle()
            b.putString("id", id)
            val fragment = ContactRecordFragment()
            fragment.arguments = b
            return fragment
        }
    }

    private val stvOne: ShapeTextView? by lazy { findViewById(R.id.stv_one) }
    private val stvTwo: ShapeTextView? by lazy { findViewById(R.id.stv_two) }
    private val rvList: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private var mBrowsHistoryAdapter: BorwsHistoryAdapter? = null
    /**
     * Stays the empty list created in initView; loadData shows it, with the empty view, whenever
     * the server returns null records or the request fails.
     */
    private var mList: ArrayList<BrowsHistoryApi.Record>? = null
    private var recruitId: String? = ""
    /**
     * The initial "1" is overwritten before the first request, because initData calls
     * selectPos(0), which sets "2".
     */
    private var type = "1"
    /**
     * Empty until a location fix succeeds, so requests made earlier go out with blank coordinates.
     */
    private var lat = ""
    private var lng = ""
    private var mAMaplocationClient: AMapLocationClient? = null
    private var mOption: AMapLocationClientOption? = null
    private var mEmptyView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.szgf_fragment_contactrecord
    }

    override fun initView() {
        // Inflated once and reused for every empty state that loadData shows.
        mEmptyView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.empty_view, null)
        recruitId = arguments!!.getString("id")

        rvList?.layoutManager = LinearLayoutManager(context)
        mList = ArrayList<BrowsHistoryApi.Record>()
        mBrowsHistoryAdapter = BorwsHistoryAdapter(mList)
        rvList!!.adapter = mBrowsHistoryAdapter

        mBrowsHistoryAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.stv_chat -> {
                    // Chat target is the worker's chat name (worker<userId>, as HomeActivity signs
                    // workers in), e.g. userId 42 gives "worker42".
                    ChatMessageActivity.actionStart(
                        getAttachActivity()!!,
                        "worker" + mBrowsHistoryAdapter!!.data[position].workerCardBriefVo.userId,
                        1
                    )
                }
                R.id.stv_connection -> {
                    // Both calls use the tapped row's worker userId; the record call also passes
                    // the row's recruitId and the fixed type "2".
                    queryPhone(mBrowsHistoryAdapter!!.data[position].workerCardBriefVo.userId)
                    addCallRecord(
                        mBrowsHistoryAdapter!!.data[position].recruitId,
                        "2",
                        mBrowsHistoryAdapter!!.data[position].workerCardBriefVo.userId
                    )
                }
            }
        }

        setOnClickListener(R.id.stv_one, R.id.stv_two)
    }

    override fun initData() {
        // This already sends one request with empty coordinates; the branch below then sends a
        // second, either at once or after the location fix arrives.
        selectPos(0)
        if (OtherUtil.lacksPermission(
                getAttachActivity(), arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
        ) {
            loadData()
        } else {
            initLoaction()
        }
    }

    private fun initLoaction() {
        mAMaplocationClient = AMapLocationClient(getAttachActivity())
        mOption = AMapLocationClientOption()
        // Once-location mode makes the client deliver a single fix to onLocationChanged instead of
        // repeated updates.
        mOption!!.setOnceLocation(true)
        mAMaplocationClient!!.setLocationOption(mOption)
        mAMaplocationClient!!.setLocationListener(this)
        mAMaplocationClient!!.startLocation()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // A null location or a failed fix leaves lat/lng as empty strings and sends no request.
        if (location != null && location.errorCode == 0) {
            lng = location.longitude.toString()
            lat = location.latitude.toString()
            loadData()
        }
    }


    /**
     * Builds the query from recruitId, type, lat and lng as they stand at call time. A null result
     * or null data leaves the list unchanged. Null records or a failed request show mList with the
     * empty view. An empty records list is set and also shows the empty view, and a non-empty one
     * simply replaces the rows.
     */
    private fun loadData() {
        EasyHttp.get(this)
            .api(BrowsHistoryApi().setRecruitId(recruitId).setType(type).setLat(lat).setLng(lng))
            .request(object : OnHttpListener<HttpData<BrowsHistoryApi.Bean>> {
                override fun onSucceed(result: HttpData<BrowsHistoryApi.Bean>?) {
                    if (result != null && result.data != null) {
                        if (result.data!!.records == null) {
                            mBrowsHistoryAdapter!!.setNewData(mList)
                            mBrowsHistoryAdapter!!.setEmptyView(mEmptyView)
                        } else {
                            if (result.data!!.records!!.isNotEmpty()) {
                                mBrowsHistoryAdapter!!.setNewData(result.data!!.records)
                            } else {
                                mBrowsHistoryAdapter!!.setNewData(result.data!!.records)
                                mBrowsHistoryAdapter!!.setEmptyView(mEmptyView)
                            }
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
        // The client exists only when initLoaction ran, hence the safe calls; setting it to null
        // afterwards drops the reference to the stopped client.
        mAMaplocationClient?.stopLocation()
        mAMaplocationClient?.onDestroy()
        mAMaplocationClient = null
        super.onDestroy()
    }

    override fun isStatusBarEnabled(): Boolean {
        // Inverts whatever the base class returns; for example, a base value of true makes this
        // fragment report false.
        return super.isStatusBarEnabled().not()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.stv_one -> {
                selectPos(0)
            }
            R.id.stv_two -> {
                selectPos(1)
            }
        }
    }

    /**
     * Position 0 highlights the first tab and requests type "2", while position 1 highlights the
     * second and requests type "1"; any other value does nothing. Each switch reloads immediately
     * and keeps the current lat and lng.
     */
    private fun selectPos(pos: Int) {
        when (pos) {
            0 -> {
                stvOne?.shapeDrawableBuilder?.setSolidColor(Color.WHITE)?.intoBackground()
                stvTwo?.shapeDrawableBuilder?.setSolidColor(Color.TRANSPARENT)?.intoBackground()
                stvOne?.setTextColor(resources.getColor(R.color.color_FF443D))
                stvTwo?.setTextColor(resources.getColor(R.color.color_383838))
                type = "2"
                loadData()
            }
            1 -> {
                stvOne?.shapeDrawableBuilder?.setSolidColor(Color.TRANSPARENT)?.intoBackground()
                stvTwo?.shapeDrawableBuilder?.setSolidColor(Color.WHITE)?.intoBackground()
                stvOne?.setTextColor(resources.getColor(R.color.color_383838))
                stvTwo?.setTextColor(resources.getColor(R.color.color_FF443D))
                type = "1"
                loadData()
            }
        }
    }

}
