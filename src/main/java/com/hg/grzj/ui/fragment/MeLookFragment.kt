/*
 * Shows a paged list of browse-history records in a pull-to-refresh list, where a child button on
 * each row opens a worker card preview. initView builds the adapter and must run before initData.
 * initData loads page one and then registers the refresh and load-more handlers. Both handlers
 * change the shared pageNum and call loadData, whose callbacks read pageNum to choose between
 * ending a refresh or a load-more, and between replacing or appending rows.
 */
package com.hg.grzj.ui.fragment

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.BrowsHistoryApi
import com.hg.grzj.ui.activity.BossLookRecrodActivity
import com.hg.grzj.ui.activity.WorkerCallingCardPreviewActivity
import com.hg.grzj.ui.adapter.MeLookAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MeLookFragment : AppFragment<BossLookRecrodActivity>() {

    private val mMeLookSm:SmartRefreshLayout?  by lazy {  findViewById(R.id.me_look_sm) }

    private val mMeLookRv:RecyclerView?  by lazy {  findViewById(R.id.me_look_rv) }

    private lateinit var mMeLookAdapter:MeLookAdapter

    private var mList:ArrayList< BrowsHistoryApi.Record>  = arrayListOf()

    /**
     * One-based page index shared by the handlers and the request callbacks; a value of 1 or less
     * marks a first-page load.
     */
    private  var pageNum = 1

    private lateinit var mEmptyView:View

    companion object {
        fun newInstance():MeLookFragment{
            val mFragment = MeLookFragment()
            return mFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_me_look
    }

    override fun initView() {
        // Inflated once with no parent so the adapter can show it when page one returns no
        // records.
        mEmptyView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.empty_view,null)
        mList = arrayListOf()
        mMeLookRv!!.layoutManager = LinearLayoutManager(getAttachActivity())
        mMeLookAdapter = MeLookAdapter(mList)
        mMeLookRv!!.adapter = mMeLookAdapter

        // The clicked row's workerCardBriefVo.workerCardId is passed to the preview screen along
        // with two empty strings.
        mMeLookAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id)
            {
                R.id.stv_two -> {
                    //查看简历
                    WorkerCallingCardPreviewActivity.start(
                        getAttachActivity()!!,
                        mMeLookAdapter.getData()[position]!!.workerCardBriefVo
                            .workerCardId,
                        "",
                        ""
                    )
                }

            }
        }
    }

    override fun initData() {
        // Runs the first request with pageNum 1 before the gesture handlers exist.
        loadData()
        mMeLookSm!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, pageNum goes from 1 to 2 and the returned rows are appended; if the
                // request fails, onFail puts it back to 1.
                pageNum++
                loadData()
            }

        })



    }

    private fun loadData() {
        EasyHttp.get(this)
            .api(BrowsHistoryApi().setPageNum(pageNum).setType("2").setLat("0").setLng("0"))
            .request(object : OnHttpListener<HttpData<BrowsHistoryApi.Bean?>?>{
                override fun onSucceed(result: HttpData<BrowsHistoryApi.Bean?>?) {
                    // Refresh sets pageNum to 1 and load-more raises it above 1, so this test
                    // picks which indicator to stop.
                    if(pageNum<=1)
                    {
                        mMeLookSm!!.finishRefresh()
                    }else{
                        mMeLookSm!!.finishLoadMore()
                    }
                    // A null result or null data stops the indicator and leaves the list
                    // unchanged.
                    if(result!=null&&result!!.getData()!=null)
                    {
                        if(result.getData()!!.records!=null&&!result!!.getData()!!.records.isEmpty())
                        {
                            if(pageNum<=1)
                            {
                                mMeLookAdapter.setNewData(result!!.getData()!!.records)
                            }else{
                                mMeLookAdapter.addData(result!!.getData()!!.records)
                            }
                        }else{
                            // An empty later page changes nothing and keeps earlier rows; only an
                            // empty first page clears the list and shows the empty view.
                            if(pageNum<=1)
                            {
                                mMeLookAdapter.setNewData(result!!.getData()!!.records)
                                mMeLookAdapter.setEmptyView(mEmptyView)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if(pageNum<=1)
                    {
                        mMeLookSm!!.finishRefresh()
                    }else{
                        mMeLookSm!!.finishLoadMore()
                        // Rolling back makes the next load-more request the same page again
                        // instead of skipping it.
                        pageNum--
                    }
                }

            })
    }


}
