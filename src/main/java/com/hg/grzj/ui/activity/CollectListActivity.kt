/*
 * Shows a paged list of collected job records (type "1"), sending the device location when one is
 * available. initData first checks location permission. If permission is missing it requests it
 * with code 100; otherwise it starts a one-shot location. Either the location callback or a
 * permission denial triggers the first loadCollectList. pageNum is shared state: refresh resets it
 * to 1, load-more increments it, and loadCollectList uses it to choose between replacing or
 * appending data and which refresh indicator to finish. Tapping an item's cancel control toggles
 * its collection and reloads from page 1, while tapping the item opens WorkInfoActivity.
 */
package com.hg.grzj.ui.activity

import android.Manifest
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.CollectListApi
import com.hg.grzj.http.oldapi.CollectWorkApi
import com.hg.grzj.other.OtherUtil
import com.hg.grzj.ui.adapter.CollectListAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class CollectListActivity : AppActivity(), AMapLocationListener {

    /**
     * Pages are 1-based: a value of 1 or less means the first page (replace data, finish refresh),
     * and anything higher means append and finish load-more.
     */
    private var pageNum = 1
    /**
     * Filled only by a successful location fix; until then they are empty strings and are sent
     * as-is.
     */
    private var lat = ""
    private var lng = ""
    private var mAMaplocationClient : AMapLocationClient? = null
    private var mOption: AMapLocationClientOption? = null
    private val mCollectListRv: RecyclerView by lazy { findViewById(R.id.collect_list_rv) }
    private lateinit var mCollectWorkAdapter : CollectListAdapter
    private lateinit var mList : ArrayList<CollectListApi.Record>
    private val mCollectListSm : SmartRefreshLayout by lazy { findViewById(R.id.collect_list_sm) }
    private lateinit var mEmptyView : View

    override fun getLayoutId(): Int {
        return R.layout.activity_collect_list
    }

    override fun initView() {
        // Inflated without a parent and attached only when the first page returns no records.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view,null)

        mList = arrayListOf()
        mCollectListRv.layoutManager = LinearLayoutManager(this)
        mCollectWorkAdapter = CollectListAdapter(mList)
        mCollectListRv.adapter = mCollectWorkAdapter


        mCollectWorkAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cancel_collect_tv -> {
                    // Passes the record's recruitId, plus recruitVo.createBy as the user id, to
                    // the collection toggle.
                    collectWork((adapter.data[position] as CollectListApi.Record).recruitId,(adapter.data[position] as CollectListApi.Record).recruitVo.createBy)
                }
            }
        }

        mCollectWorkAdapter.setOnItemClickListener { adapter, _, position ->
            val intent = Intent(this@CollectListActivity, WorkInfoActivity::class.java)
            intent.putExtra("recruitId",(adapter.data[position] as CollectListApi.Record).recruitId.toString())
            // Sends the job's own coordinates from recruitVo, not the device location held in
            // lat/lng.
            intent.putExtra("lat",(adapter.data[position] as CollectListApi.Record).recruitVo.lat)
            intent.putExtra("lng",(adapter.data[position] as CollectListApi.Record).recruitVo.lng)
            startActivity(intent)
        }
    }


    /**
     * recruitId must be non-null because of the !! assertion. The server's Boolean reply picks the
     * toast: true means the job is now collected, false means it was removed.
     */
    private fun collectWork(recruitId: String?, userId: String?) {
        EasyHttp.post(this)
            .api(CollectWorkApi().setRecruitId(recruitId!!)
                .setUserId(userId).setType("1"))
            .request(object : OnHttpListener<HttpData<Boolean>> {
                override fun onSucceed(result: HttpData<Boolean>?) {
                    if (result!!.data!!){
                        toast("收藏成功")
                    } else{
                        toast("取消收藏")
                    }
                    // The list restarts from page 1 after a toggle so a removed record disappears
                    // instead of staying among the appended pages.
                    pageNum = 1
                    loadCollectList()
                }

                override fun onFail(e: Exception?) {

                }

            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 100 matches the request in initData. If any permission is granted, location starts
        // once and its callback loads the list; otherwise the list loads without coordinates.
        if (requestCode == 100) {
            // A value of 0 equals PackageManager.PERMISSION_GRANTED.
            if (grantResults.any { it == 0 }) {
                initLocation()
            } else {
                loadCollectList()
            }
        }
    }

    /**
     * The refresh or load-more indicator is finished before the data is inspected, so it stops
     * even on a null or empty result.
     */
    private fun loadCollectList(){
        EasyHttp.get(this)
            .api(CollectListApi().setLng(lng).setLat(lat).setPage(pageNum).setType("1"))
            .request(object : OnHttpListener<HttpData<CollectListApi.Bean>> {
                override fun onSucceed(result: HttpData<CollectListApi.Bean>?) {
                    if (pageNum <= 1){
                        mCollectListSm.finishRefresh()
                    } else{
                        mCollectListSm.finishLoadMore()
                    }

                    if (result != null && result.data != null) {
                        // Non-empty records replace the list on page 1 and are appended on later
                        // pages. For example, page 2 with three records adds three rows below the
                        // existing ones.
                        if (!result.data!!.records.isNullOrEmpty()) {
                            if (pageNum <= 1){
                                mCollectWorkAdapter.setNewData(result.data!!.records)
                            } else{
                                mCollectWorkAdapter.addData(result.data!!.records)
                            }
                            return
                        }

                        // Empty records on page 1 clear the list and show the empty view. Empty
                        // records on a later page leave the list unchanged, and pageNum keeps its
                        // value.
                        if (pageNum <= 1){
                            mCollectWorkAdapter.setNewData(result.data!!.records)
                            mCollectWorkAdapter.setEmptyView(mEmptyView)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (pageNum <= 1){
                        mCollectListSm.finishRefresh()
                    } else{
                        // Takes back the increment from onLoadMore, so the next load-more retries
                        // the same page. For example, a failure on page 3 resets pageNum to 2, and
                        // the next swipe requests page 3 again.
                        pageNum--
                        mCollectListSm.finishLoadMore()
                    }
                }

            })
    }

    override fun initData() {
        // Request code 100 sends the result to onRequestPermissionsResult, which either starts
        // location or loads the list without it.
        if (OtherUtil.lacksPermission(this, arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ))) OtherUtil.requestPermissions(
            this, arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ), 100
        ) else {
            initLocation()
        }

        // Refresh and load-more share pageNum with collectWork's reload.
        mCollectListSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                loadCollectList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request; only a failed request takes it back, an empty
                // page does not.
                pageNum++
                loadCollectList()
            }
        })
    }

    private fun initLocation() {
        // Builds a new client on each call. isOnceLocation makes it report a single fix and then
        // stop, so each call yields one list load.
        mAMaplocationClient = AMapLocationClient(this)
        mOption = AMapLocationClientOption()
        mOption!!.isOnceLocation = true
        mAMaplocationClient!!.setLocationOption(mOption)
        mAMaplocationClient!!.setLocationListener(this)
        mAMaplocationClient!!.startLocation()
    }

    override fun onLocationChanged(p0: AMapLocation?) {
        // A null location triggers no load. A failed fix loads the list without coordinates.
        if (p0 != null) {
            if (p0.errorCode == 0) {
                // Stored as decimal strings because CollectListApi takes string coordinates.
                this.lng = p0.longitude.toString()
                this.lat = p0.latitude.toString()
            }
            loadCollectList()
        }
    }

    override fun onDestroy() {
        // The safe calls cover the path where permission was denied and no client was ever
        // created; the client is stopped and released before super.onDestroy.
        mAMaplocationClient?.stopLocation()
        mAMaplocationClient?.onDestroy()
        mAMaplocationClient = null
        super.onDestroy()
    }
}
