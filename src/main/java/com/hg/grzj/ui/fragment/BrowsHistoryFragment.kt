/*
 * Shows a two-tab list of browsing-history records for one recruit id, fetched through
 * BrowsHistoryApi and filtered by tab type and, when available, the device's coordinates.
 * newInstance packs the id into the arguments, and initView reads it and wires the adapter.
 * initData then selects the first tab and may start a one-shot AMap fix, whose callback reloads
 * the list with lat and lng. Every load goes through loadData, which reads the shared fields
 * recruitId, type, lat and lng when it is called, so they must be set before it runs.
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
import com.chad.library.adapter.base.BaseQuickAdapter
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
 * The fragment is its own location listener, so a successful fix feeds straight into loadData.
 */
class BrowsHistoryFragment : TitleBarFragment<HomeActivity>(), AMapLocationListener {
    private val stvOne: ShapeTextView? by lazy { findViewById(R.id.stv_one) }
    private val stvTwo: ShapeTextView? by lazy { findViewById(R.id.stv_two) }

    private val rvList: RecyclerView? by lazy { findViewById(R.id.rv_list) }

    private lateinit var mBrowsHistoryAdapter:BorwsHistoryAdapter

    /**
     * This is the backing list handed to the adapter at creation; it is reused as the empty data
     * set when the response has null records or the request fails.
     */
    private var mList:ArrayList<BrowsHistoryApi.Record>? = null

    private var mEmptyView: View? = null

    /**
     * Read from the "id" argument in initView and sent as the recruit id of every request.
     */
    private var recruitId:String? = ""
    /**
     * "1" for the first tab and "2" for the second, set by selectPos before it reloads.
     */
    private var type:String = "1"
    /**
     * These stay empty until a successful location fix; loadData sends whatever they hold at the
     * time.
     */
    private var lat:String = ""
    private var lng:String = ""

    /**
     * Created only in initLoaction, which is why onDestroy checks isInitialized before touching
     * it.
     */
    private lateinit var mAMaplocationClient: AMapLocationClient
    private lateinit var mOption: AMapLocationClientOption

    companion object {
        /**
         * Callers must build the fragment here, because initView dereferences arguments with !!,
         * so a fragment created without this Bundle throws during view setup.
         */
        fun  newInstance(id:String): BrowsHistoryFragment{
            var featureFragmento: BrowsHistoryFragment = BrowsHistoryFragment()
            val args = Bundle()
            args.putString("id",id)
            featureFragmento.arguments = args
            return featureFragmento
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_fragment_browshistory
    }

    override fun initView() {
        // Inflated without a parent; loadData attaches it as the adapter's empty view when a load
        // yields no rows.
        mEmptyView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.empty_view, null)
        recruitId = arguments!!.getString("id")
        rvList?.layoutManager = LinearLayoutManager(context)
        mList = ArrayList()
        mBrowsHistoryAdapter = BorwsHistoryAdapter(mList!!)
        rvList!!.adapter = mBrowsHistoryAdapter

        // Only stv_chat and stv_connection clicks are handled, and position indexes the adapter's
        // current data, which each reload replaces.
        mBrowsHistoryAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                when (view!!.id) {
                    R.id.stv_chat -> {
                        // The chat target is the worker's chat name: "worker" followed by the userId (as HomeActivity signs workers in).
                        ChatMessageActivity.actionStart(getAttachActivity()!!, "worker${(mBrowsHistoryAdapter.data.get(position) as BrowsHistoryApi.Record).workerCardBriefVo.userId}",1)
                    }
                    R.id.stv_connection -> {
                        // For a connection click, the worker's phone is queried by userId, then a
                        // call record is added for the row's recruitId with "2" and the same
                        // userId.
                        queryPhone((mBrowsHistoryAdapter.data.get(position) as BrowsHistoryApi.Record).workerCardBriefVo.userId)
                        addCallRecord((mBrowsHistoryAdapter.data.get(position) as BrowsHistoryApi.Record).recruitId,"2",(mBrowsHistoryAdapter.data.get(position) as BrowsHistoryApi.Record).workerCardBriefVo.userId)
                    }
                }
            }

        })

        // Tab clicks go to onClick, which maps each id to a selectPos index.
        setOnClickListener(R.id.stv_one,R.id.stv_two)
    }

    override fun initData() {
        // selectPos(0) already sends a type "1" request with the current coordinates. If
        // OtherUtil.lacksPermission returns true, the list is reloaded at once; otherwise a
        // location fix is started and its callback does the reload.
        selectPos(0)
        if (OtherUtil.lacksPermission(getAttachActivity(), arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))) {
            loadData()
        } else {
            initLoaction()
        }
    }

    private fun initLoaction() {
        mAMaplocationClient = AMapLocationClient(getAttachActivity())
        //初始化定位参数
        mOption = AMapLocationClientOption()

        //设置是否只定位一次
        mOption.isOnceLocation = true
        mAMaplocationClient.setLocationOption(mOption)
        mAMaplocationClient.setLocationListener(this)
        // Starting is asynchronous; the result arrives later in onLocationChanged.
        mAMaplocationClient.startLocation()
    }

    /**
     * The client is set to locate once, so this reloads the list with coordinates at most once per
     * initLoaction call; a null or failed location leaves lat and lng empty and triggers no reload.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        if(location != null && location.errorCode == 0){
            lng = location.longitude.toString()
            lat = location.latitude.toString()
            loadData()
        }
    }
    private fun loadData(){

        EasyHttp.get(this)
                .api(BrowsHistoryApi()
                        .setRecruitId(recruitId)
                        .setType(type)
                        .setLat(lat)
                        .setLng(lng)
                )
                .request(object : OnHttpListener<HttpData<BrowsHistoryApi.Bean>>{
                    override fun onSucceed(result: HttpData<BrowsHistoryApi.Bean>?) {
                        // A null data payload leaves the list untouched. A non-null but empty
                        // records list is shown as-is with the empty view, and null records fall
                        // back to mList with the empty view.
                        if(result?.data != null){
                            if(result.data!!.records != null){
                                if(!result.data!!.records.isEmpty()){
                                    mBrowsHistoryAdapter.setNewData(result.data!!.records)
                                }else{
                                    mBrowsHistoryAdapter.setNewData(result.data!!.records)
                                    mBrowsHistoryAdapter.emptyView = mEmptyView
                                }
                            }else{
                                mBrowsHistoryAdapter.setNewData(mList)
                                mBrowsHistoryAdapter.emptyView = mEmptyView
                            }
                        }
                    }

                    // A failed request clears the rows and shows the empty view.
                    override fun onFail(e: java.lang.Exception?) {
                        mList?.clear()
                        mBrowsHistoryAdapter.setNewData(mList)
                        mBrowsHistoryAdapter.emptyView = mEmptyView
                    }

                })
    }

    override fun isStatusBarEnabled(): Boolean {
        // Inverts the base class's result, so this fragment's status-bar setting is the opposite
        // of TitleBarFragment's default.
        return !super.isStatusBarEnabled()
    }

    /**
     * Index 0 highlights stv_one and sets type "1", and index 1 highlights stv_two and sets type
     * "2"; any other index does nothing. Each handled index triggers a fresh load with the current
     * coordinates.
     */
    private fun selectPos(pos:Int){
        when(pos){
            0 -> {
                stvOne?.shapeDrawableBuilder?.setSolidColor(Color.WHITE)?.intoBackground()
                // A solid color of 0 is fully transparent ARGB, so only the selected tab shows a
                // white fill.
                stvTwo?.shapeDrawableBuilder?.setSolidColor(0)?.intoBackground()
                stvOne?.setTextColor(resources.getColor(R.color.color_FF443D))
                stvTwo?.setTextColor(resources.getColor(R.color.color_383838))
                type = "1"
                loadData()
            }
            1 -> {
                stvOne?.shapeDrawableBuilder?.setSolidColor(0)?.intoBackground()
                stvTwo?.shapeDrawableBuilder?.setSolidColor(Color.WHITE)?.intoBackground()
                stvOne?.setTextColor(resources.getColor(R.color.color_383838))
                stvTwo?.setTextColor(resources.getColor(R.color.color_FF443D))
                type = "2"
                loadData()
            }
        }
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.stv_one -> selectPos(0)
            R.id.stv_two -> selectPos(1)
        }
    }

    override fun onDestroy() {
        // Stops and releases the location client before super.onDestroy; the check skips this when
        // initLoaction never ran.
        if (this::mAMaplocationClient.isInitialized) {
            mAMaplocationClient.stopLocation()
            mAMaplocationClient.onDestroy()
        }
        super.onDestroy()
    }

    private fun initJob(num:Int){

    }

}
