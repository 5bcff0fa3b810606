/*
 * Shows one recruitment posting's header (title, wage range and unit) above a paged list of
 * browsing records for that posting, and lets each record open a worker card preview. start puts
 * the recruit id into the Intent, and initView reads it back and wires the adapter. initData first
 * fetches the posting through JobInfoApi, and only a successful response with data fills the
 * header and requests page 1 of BrowsHistoryApi records. If the posting request fails or returns
 * no data, the list stays unrequested until the user pulls to refresh. Refresh and load-more
 * change pageNum before calling loadHistoryData, which reads pageNum to decide whether to replace
 * or append the list.
 */
package com.hg.grzj.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.aop.Log
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.BrowsHistoryApi
import com.hg.grzj.http.oldapi.JobInfoApi
import com.hg.grzj.ui.adapter.MeLookAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

//我的——谁看过我
class WhosLookActivity : AppActivity() {
    /**
     * Set from the Intent extra in initView, so it is null when the activity was started without
     * RECRUITID.
     */
    private var mRecruitId: String? = ""
    /**
     * Backs the adapter only at construction, so later reads go through mMeLookAdapter.data.
     */
    private var mList: ArrayList<BrowsHistoryApi.Record>? = null
    private var mMeLookAdapter: MeLookAdapter? = null
    private val mWhoLookSm: SmartRefreshLayout by lazy { findViewById(R.id.whos_look_sm) }
    private val mWhoLookRv: RecyclerView by lazy { findViewById(R.id.whos_look_rv) }
    private val mWhoLookTitleTv: TextView by lazy { findViewById(R.id.whos_look_title_tv) }
    private val mWhoLookPriceTv: TextView by lazy { findViewById(R.id.tv_price) }
    private val mWhoLookUnitNameTv: TextView by lazy { findViewById(R.id.tv_unit_name) }
    /**
     * Inflated with no parent and attached to the adapter only when page 1 comes back with no
     * records.
     */
    private var mEmptyView: View? = null
    /**
     * A 1-based page shared by both refresh listeners and loadHistoryData; 1 means replace the
     * list, and anything above 1 means append.
     */
    private var pageNum = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_whos_look
    }

    override fun initView() {
        mRecruitId = intent.getStringExtra(RECRUITID)
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)

        mWhoLookRv.layoutManager = LinearLayoutManager(this)
        mList = ArrayList()
        mMeLookAdapter = MeLookAdapter(mList)
        mWhoLookRv.adapter = mMeLookAdapter

        // Only taps on stv_two react, opening the preview with the workerCardId of the record at
        // that adapter position and two empty extra arguments.
        mMeLookAdapter!!.setOnItemChildClickListener { adapter, view1, position ->
            //预览点击
            if (view1.id == R.id.stv_two) {
                val mResult: BrowsHistoryApi.Record =
                    mMeLookAdapter!!.data[position]
                mResult?.let {
                    WorkerCallingCardPreviewActivity.start(
                        this,
                        mResult.workerCardBriefVo.workerCardId,
                        "",
                        ""
                    )
                }
            }
        }
    }

    override fun initData() {
        // loadData also triggers the first history page, but only after the header request
        // succeeds.
        loadData()

        mWhoLookSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                loadHistoryData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, and onFail undoes it so a failed page is asked
                // for again.
                pageNum++
                loadHistoryData()
            }
        })
    }

    private fun loadData() {
        EasyHttp.get(this)
            .api(JobInfoApi().setRecruitId(mRecruitId).setLat("0").setLng("0"))
            .request(object : OnHttpListener<HttpData<JobInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<JobInfoApi.Bean>?) {
                    if (result != null && result.data != null) {
                        mWhoLookTitleTv.text = result.data!!.title
                        // The price shows only when both bounds are non-empty, so "3000" and
                        // "5000" give "3000-5000", while a missing bound hides the whole view.
                        if (TextUtils.isEmpty(result.data!!.minWages) || TextUtils.isEmpty(result.data!!.maxWages)) {
                            mWhoLookPriceTv.visibility = View.GONE
                        } else {
                            mWhoLookPriceTv.visibility = View.VISIBLE
                            mWhoLookPriceTv.text =
                                result.data!!.minWages + "-" + result.data!!.maxWages
                        }
                        // An empty unit name falls back to the fixed label 面议.
                        if (TextUtils.isEmpty(result.data!!.unitValueName)) {
                            mWhoLookUnitNameTv.text = "面议"
                        } else {
                            mWhoLookUnitNameTv.text = result.data!!.unitValueName
                        }
                        // pageNum is still 1 here on first entry, so this replaces the list.
                        loadHistoryData()
                    }
                }

                override fun onFail(e: Exception?) {

                }
            })
    }

    private fun loadHistoryData() {
        EasyHttp.get(this)
            .api(
                BrowsHistoryApi()
                    .setPageNum(pageNum)
                    .setRecruitId(mRecruitId)
                    .setType("5")
                    .setLat("0").setLng("0")
            )
            .request(object : OnHttpListener<HttpData<BrowsHistoryApi.Bean>> {
                override fun onSucceed(result: HttpData<BrowsHistoryApi.Bean>?) {
                    // The matching indicator is stopped before the result is checked, so it stops
                    // even when the response carries no data.
                    if (pageNum <= 1) {
                        mWhoLookSm.finishRefresh()
                    } else {
                        mWhoLookSm.finishLoadMore()
                    }
                    if (result != null && result.data != null) {
                        // For a non-empty page, page 1 replaces the adapter data and later pages
                        // append to it.
                        if (result.data!!.records != null && result.data!!.records.isNotEmpty()) {
                            if (pageNum <= 1) {
                                mMeLookAdapter!!.setNewData(result.data!!.records)
                            } else {
                                mMeLookAdapter!!.addData(result.data!!.records)
                            }
                        } else {
                            // For an empty page 1, the old rows are cleared and the empty view is
                            // shown; an empty later page adds nothing.
                            if (pageNum <= 1) {
                                mMeLookAdapter!!.setNewData(result.data!!.records)
                                mMeLookAdapter!!.setEmptyView(mEmptyView)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // A failed page 1 keeps pageNum at 1, while a failed later page steps pageNum
                    // back, so a failure at page 3 leaves it at 2 and the next load-more retries
                    // page 3.
                    if (pageNum <= 1) {
                        mWhoLookSm.finishRefresh(false)
                    } else {
                        mWhoLookSm.finishLoadMore(false)
                        pageNum--
                    }
                }

            })
    }

    companion object {
        //招聘id
        const val RECRUITID = "recruit_id"


        /**
         * The id is stored under RECRUITID, the same key initView reads.
         */
        @Log
        fun start(context: Context, recruit_id: String) {
            val intent = Intent(context, WhosLookActivity::class.java)
            intent.putExtra(RECRUITID, recruit_id)
            context.startActivity(intent)
        }
    }
}
