/*
 * Shows a paged, pull-to-refresh list of the current user's job records requested with status "0",
 * and opens WhosLookActivity for a record when its his_look_number_st view is tapped. pageNum is
 * shared state: the refresh and load-more callbacks set it, and loadData reads it once per
 * request. Each reply is checked against the current pageNum, so pages can replace, extend or
 * leave the list unchanged. A failed load-more rolls pageNum back.
 */
package com.hg.grzj.ui.fragment

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.MineReleaseJobApi
import com.hg.grzj.ui.activity.BossLookRecrodActivity
import com.hg.grzj.ui.activity.WhosLookActivity
import com.hg.grzj.ui.adapter.HisLookAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class HisLookFragment : AppFragment<BossLookRecrodActivity>() {
    companion object {

        fun newInstance(): HisLookFragment {
            return HisLookFragment()
        }
    }

    private val mHisLookSm: SmartRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.his_look_sm) }
    private val mHisLookRv: RecyclerView by lazy { findViewById<RecyclerView>(R.id.his_look_rv) }
    private lateinit var mList: ArrayList<MineReleaseJobApi.Record>
    private var pageNum = 1
    private lateinit var mHisWorkAdapter: HisLookAdapter;
    private lateinit var mEmptyView: View

    override fun getLayoutId(): Int = R.layout.fragment_his_look

    override fun initView() {
        // Inflated once with no parent and reused whenever the first page comes back empty.
        mEmptyView = LayoutInflater.from(attachActivity).inflate(R.layout.empty_view, null)
        mList = ArrayList();
        mHisLookRv.layoutManager = LinearLayoutManager(attachActivity)
        mHisWorkAdapter = HisLookAdapter(mList)
        mHisLookRv.adapter = mHisWorkAdapter
        // Only child views that the adapter registers for clicks reach this listener. The position
        // indexes the adapter's current data, not mList.
        mHisWorkAdapter.setOnItemChildClickListener { _, view, position ->
            when (view!!.id) {
                R.id.his_look_number_st -> { //点击查看
                    WhosLookActivity.start(
                        attachActivity!!,
                        mHisWorkAdapter.data[position].recruitId
                    )
                }
            }
        }
    }

    override fun initData() {
        loadData()
        mHisLookSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always restarts from page 1. Any later page still in flight is then
                // dropped by the check in loadData.
                pageNum = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum++
                loadData()
            }

        })
    }

    private fun loadData() {
        // Captures the page now, because pageNum can change before the reply arrives. The reply's
        // handling depends on which page was asked for, not on pageNum at reply time.
        val page = pageNum
        EasyHttp.get(this)
            .api(
                MineReleaseJobApi().setStatus("0").setPageNum(page)
            )
            .request(object : OnHttpListener<HttpData<MineReleaseJobApi.Bean>> {
                override fun onSucceed(result: HttpData<MineReleaseJobApi.Bean>?) {
                    // Stops whichever spinner this request started, even when the reply is then
                    // dropped as stale.
                    if (page <= 1) {
                        mHisLookSm.finishRefresh()
                    } else {
                        mHisLookSm.finishLoadMore()
                    }
                    // A later page that answers after a refresh reset pageNum to 1 is dropped.
                    if (page > pageNum) return
                    // Non-empty records replace the list on page 1 and are appended on later
                    // pages.
                    if (result != null && result.data?.records != null && result.data?.records?.isNotEmpty() == true) {
                        if (page <= 1) {
                            mHisWorkAdapter.setNewData(result.data!!.records)
                        } else {
                            mHisWorkAdapter.addData(result.data!!.records)
                        }
                    } else if (result != null && result.data != null) {
                        if (page <= 1) {
                            mHisWorkAdapter.setNewData(result.data!!.records)
                            mHisWorkAdapter.setEmptyView(mEmptyView)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (page <= 1) {
                        mHisLookSm.finishRefresh()
                    } else {
                        mHisLookSm.finishLoadMore()
                        // Undoes the increment only if no newer request changed pageNum. For
                        // example, page 3 failing with pageNum still 3 sets it to 2, so the next
                        // load-more asks for 3 again. After a refresh reset pageNum to 1, it is
                        // left alone.
                        if (pageNum == page) pageNum--
                    }
                }

            })
    }
}
