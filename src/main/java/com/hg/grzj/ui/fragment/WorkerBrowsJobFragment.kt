/*
 * Lists the job postings a worker has browsed, loaded page by page from BrowsHistoryApi. onResume
 * and pull-to-refresh call getWorkerCardList, which resets pageNum to 1 and passes the records to
 * initAdapter. initAdapter builds the adapter on the first result, wiring item clicks and
 * load-more, and on later results only replaces its data. Load-more calls loadMoreWorkerCardList,
 * which raises the shared pageNum and appends the next page, or ends paging on an empty page or a
 * failure.
 */
package com.hg.grzj.ui.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.BrowsHistoryApi
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.WorkInfoActivity
import com.hg.grzj.ui.adapter.BrowsJobAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

/**
 * @des:工人浏览了哪些岗位
 */
class WorkerBrowsJobFragment:TitleBarFragment<HomeActivity>() {
    /**
     * Stays null until the first successful load, so load-more callbacks before then do nothing.
     */
    private var mWhoBrowsMeAdapter:BrowsJobAdapter?=null
    private var mEmptyView:View?=null
    companion object {
        fun newInstance(): WorkerBrowsJobFragment {
            return WorkerBrowsJobFragment()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.szgf_fragment_workerbrowsjob
    }
    private val rvJobpost by lazy { findViewById<RecyclerView>(R.id.rv_list) }
    private val srfRefresh by lazy { findViewById<SwipeRefreshLayout>(R.id.srf_refresh) }
    /**
     * 1-based page index shared by both request methods: the reload sets it to 1 and each
     * load-more raises it by one.
     */
    private var pageNum =1

    override fun initView() {
        mEmptyView= LayoutInflater.from(context).inflate(R.layout.empty_view, null)
        rvJobpost?.layoutManager= LinearLayoutManager(context)
        // Pull-to-refresh reloads from page 1.
        srfRefresh?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            getWorkerCardList()
        })
    }

    override fun initData() {

    }

    private fun stopRefresh(){
        srfRefresh?.isRefreshing = false
    }

    /**
     * Reloads every time the fragment becomes visible, so postings browsed meanwhile appear.
     */
    override fun onResume() {
        super.onResume()
        getWorkerCardList()
    }

    private fun initAdapter(data:List<BrowsHistoryApi.Record>?){
        // The first result creates and wires the adapter; every later result takes the else
        // branch.
        if(mWhoBrowsMeAdapter==null){
            // Null data still yields an empty list, and the adapter then shows the empty view.
            val list = ArrayList<BrowsHistoryApi.Record>()
            data?.let { list.addAll(it) }
            mWhoBrowsMeAdapter= BrowsJobAdapter(list)
            if (mWhoBrowsMeAdapter?.emptyView == null) {
                mEmptyView= LayoutInflater.from(context).inflate(R.layout.empty_view, null)
                mWhoBrowsMeAdapter?.setEmptyView(mEmptyView!!)
            }
            // Opens WorkInfoActivity with the recruitId as a string plus lat and lng, unless
            // recruitVo.status is "4", in which case the click does nothing.
            mWhoBrowsMeAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                val item=mWhoBrowsMeAdapter?.data?.get(position) as BrowsHistoryApi.Record?
                if(item!!.recruitVo!!.status!="4") {
                    val intent = Intent(attachActivity, WorkInfoActivity::class.java)
                    intent.putExtra("recruitId", item.recruitVo!!.recruitId.toString())
                    intent.putExtra("lat", item.recruitVo!!.lat)
                    intent.putExtra("lng", item.recruitVo!!.lng)
                    startActivity(intent)
                }
            };
            // Bound to rvJobpost, so scrolling near the end of the list requests the next page.
            mWhoBrowsMeAdapter?.setOnLoadMoreListener(
                BaseQuickAdapter.RequestLoadMoreListener { loadMoreWorkerCardList() },rvJobpost!!)
            rvJobpost?.adapter = mWhoBrowsMeAdapter
        }else{
            // Replaces the whole list, so pages appended earlier are dropped on refresh.
            mWhoBrowsMeAdapter?.setNewData(data)
            mWhoBrowsMeAdapter?.notifyDataSetChanged()
        }
    }

    override fun onClick(view: View){

    }

    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    private fun getWorkerCardList(){
        // For example, after pages 1 to 3 are loaded, a refresh asks for page 1 again and the next
        // load-more asks for page 2.
        pageNum=1
        EasyHttp.get(this)
            .api(BrowsHistoryApi().setPageNum(pageNum).setLng("117.14").setLat("36.68").setType("1"))
            .request(object :OnHttpListener<HttpData<BrowsHistoryApi.Bean>>{
                override fun onSucceed(result: HttpData<BrowsHistoryApi.Bean>?) {
                    // The spinner is stopped before the result is checked, so refreshing ends on
                    // every outcome.
                    stopRefresh()
                    if (result!=null){
                        if(result.isRequestSucceed()){
                            val data = result.getData()
                            // When records are null, the current list stays as it is.
                            if (data?.records != null) {
                                initAdapter(data.records)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    stopRefresh()

                }
            })
    }

    private fun loadMoreWorkerCardList(){
        // Raised before the request, so the call asks for the page after the last one loaded.
        pageNum++
        EasyHttp.get(this)
            .api(BrowsHistoryApi().setPageNum(pageNum).setLng("117.14").setLat("36.68").setType("1"))
            .request(object :OnHttpListener<HttpData<BrowsHistoryApi.Bean>>{
                override fun onSucceed(result: HttpData<BrowsHistoryApi.Bean>?) {
                    // Only a non-empty page is appended; a null result, a failed request or an
                    // empty page ends paging.
                    if (result!=null&& result.isRequestSucceed()&& result.getData()?.records!=null&&result.getData()?.records!!.size>0){
                        mWhoBrowsMeAdapter?.addData(result.getData()?.records!!)
                        mWhoBrowsMeAdapter?.loadMoreComplete()
                        mWhoBrowsMeAdapter?.notifyDataSetChanged()
                    }else{
                        // In BaseQuickAdapter, loadMoreEnd(true) marks that there is no more data
                        // and hides the load-more footer, so no further page is requested until a
                        // reload.
                        mWhoBrowsMeAdapter?.loadMoreEnd(true)
                    }
                }
                override fun onFail(e: Exception?) {
                    mWhoBrowsMeAdapter?.loadMoreEnd(true)
                }
            })
    }
}
