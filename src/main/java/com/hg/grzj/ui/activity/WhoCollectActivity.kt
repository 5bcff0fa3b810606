/*
 * Shows one job posting's header and a paged list of people tied to it, fetched by the recruit id
 * carried in the launching intent. initData requests the job info first, and only a success that
 * carries data fills the title, wage and unit views and then asks for page one of the list.
 * Pull-to-refresh and load-more change pageNum and re-request the list. The response handler reads
 * the same pageNum to pick between finishing a refresh or a load-more, and between replacing and
 * appending rows. A failed later page rolls pageNum back so the next load-more asks for that page
 * again.
 */
package com.hg.grzj.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hg.grzj.R
import com.hg.grzj.aop.Log
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.CollectPersonApi
import com.hg.grzj.http.oldapi.JobInfoApi
import com.hg.grzj.ui.adapter.WhoCollectAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class WhoCollectActivity : AppActivity() {

    companion object {
        /**
         * Intent extra key that start writes and initView reads back into mRecruitId.
         */
        const val RECRUITID = "recruit_id"

        @Log
        fun start(context: Context, recruit_id: String) {
            val intent = Intent(context, WhoCollectActivity::class.java)
            intent.putExtra(RECRUITID, recruit_id)
            context.startActivity(intent)
        }
    }

    /**
     * Backing list handed to the adapter in initView; later pages reach the adapter through
     * setNewData and addData.
     */
    private lateinit var mList: ArrayList<CollectPersonApi.Record>
    private lateinit var mEmptyView: View
    private val mWhoCollectSm: SmartRefreshLayout by lazy { findViewById(R.id.whos_collect_sm) }
    private val mWhoCollectRv: RecyclerView by lazy { findViewById(R.id.whos_collect_rv) }
    private val mWhoCollectTitleTv: TextView by lazy { findViewById(R.id.whos_collect_title_tv) }
    private val mWhoCollectPriceTv: TextView by lazy { findViewById(R.id.tv_price) }
    private val mWhoCollectUnitNameTv: TextView by lazy { findViewById(R.id.tv_unit_name) }
    private lateinit var mWhoCollectAdapter: WhoCollectAdapter
    /**
     * Holds null when the extra is absent, and is passed unchanged to both request builders.
     */
    private var mRecruitId: String? = ""

    /**
     * One-based page index shared by the refresh callbacks and the list response handler; e.g.
     * after two load-mores it is 3, and if page 3 fails it drops back to 2.
     */
    private var pageNum = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_who_collect
    }

    override fun initView() {
        mRecruitId = intent.getStringExtra(RECRUITID)
        // Inflated once with no parent and attached only when the first page comes back with no
        // records.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        mWhoCollectRv.layoutManager = LinearLayoutManager(this)
        mList = ArrayList()
        mWhoCollectAdapter = WhoCollectAdapter(mList)
        mWhoCollectRv.adapter = mWhoCollectAdapter
        // The position indexes the adapter's current data, so the row is cast to Record to read
        // its worker card id.
        mWhoCollectAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.stv_two -> {
                    WorkerCallingCardPreviewActivity.start(
                        this, (mWhoCollectAdapter.data[position] as CollectPersonApi.Record).workerCardBriefVo.workerCardId, "", ""
                    )
                }
                else -> {
                }
            }
        })
    }

    override fun initData() {
        // The list is not requested here directly; the job-info success handler starts it.
        loadData()
        mWhoCollectSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reset before the request so the handler treats the response as a first page and
                // replaces the rows.
                pageNum = 1
                loadHistoryData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request; onFail undoes this if the page fails.
                pageNum++
                loadHistoryData()
            }

        })
    }

    private fun loadData() {
        EasyHttp.get(this).api(
            JobInfoApi()
                .setRecruitId(mRecruitId)
                .setLat("0")
                .setLng("0")
        ).request(object : OnHttpListener<HttpData<JobInfoApi.Bean?>?> {
            override fun onSucceed(result: HttpData<JobInfoApi.Bean?>?) {
                // With a null result or data, the header stays unfilled and the list is never
                // requested from this path.
                if (result != null && result.data != null) {
                    mWhoCollectTitleTv.text = result.data!!.title
                    // The range shows only when both ends are non-empty, e.g. minWages "3000" and
                    // maxWages "5000" give "3000-5000"; if either is empty the view is hidden.
                    if (TextUtils.isEmpty(result.data!!.minWages) || TextUtils.isEmpty(result.data!!.maxWages)) {
                        mWhoCollectPriceTv.visibility = GONE
                    } else {
                        mWhoCollectPriceTv.visibility = VISIBLE
                        mWhoCollectPriceTv.text = result.data!!.minWages + "-" + result.data!!.maxWages
                    }
                    if (TextUtils.isEmpty(result.data!!.unitValueName)) {
                        // A fixed label is used when the unit name is empty.
                        mWhoCollectUnitNameTv.text = "面议"
                    } else {
                        mWhoCollectUnitNameTv.text = result.data!!.unitValueName
                    }
                    // Chained here so the list loads only after the job info has succeeded.
                    loadHistoryData()
                }
            }

            override fun onFail(e: Exception?) {
            }
        })
    }

    private fun loadHistoryData() {
        EasyHttp.get(this).api(
            CollectPersonApi()
                .setPage(pageNum)
                .setRecruitId(mRecruitId)
                .setType("1")
                .setLat("0")
                .setLng("0")
        ).request(object : OnHttpListener<HttpData<CollectPersonApi.Bean?>?> {
            override fun onSucceed(result: HttpData<CollectPersonApi.Bean?>?) {
                // pageNum of 1 or less marks the initial load or a refresh, so the matching
                // indicator is finished before the data is checked.
                if (pageNum <= 1) {
                    mWhoCollectSm.finishRefresh()
                } else {
                    mWhoCollectSm.finishLoadMore()
                }
                if (result != null && result.data != null) {
                    // An empty first page clears the rows and shows the empty view; an empty later
                    // page changes nothing.
                    if (result.data!!.records == null || result.data!!.records.isEmpty()) {
                        if (pageNum <= 1) {
                            mWhoCollectAdapter.setNewData(result.data!!.records)
                            mWhoCollectAdapter.setEmptyView(mEmptyView)
                        }
                    } else {
                        if (pageNum <= 1) {
                            mWhoCollectAdapter.setNewData(result.data!!.records)
                        } else {
                            mWhoCollectAdapter.addData(result.data!!.records)
                        }
                    }
                }
            }

            override fun onFail(e: Exception?) {
                // A failed first page only ends the refresh as failed, while a failed later page
                // also rolls pageNum back.
                if (pageNum <= 1) {
                    mWhoCollectSm.finishRefresh(false)
                } else {
                    mWhoCollectSm.finishLoadMore(false)
                    pageNum--
                }
            }
        })
    }
}
