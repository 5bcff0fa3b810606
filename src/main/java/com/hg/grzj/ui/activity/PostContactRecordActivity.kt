/*
 * Shows the contact records for one recruitment post, identified by a recruit id passed in the
 * launching intent. Each resume reloads two things: the post's header (title, wage range and unit
 * name) through JobInfoApi, and the first page of records through CallRecordApi. Pull-to-refresh
 * reloads page one, and the adapter's load-more callback fetches the following pages. The first
 * record response builds the adapter with its empty view and its click and load-more listeners;
 * later first-page responses only replace its data. Row buttons open a worker card, look up the
 * worker's posted jobs, or start a contact.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.BrowsHistoryApi
import com.hg.grzj.http.oldapi.CallRecordApi
import com.hg.grzj.http.oldapi.JobInfoApi
import com.hg.grzj.http.oldapi.MineReleaseJobApi
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.adapter.RecruitContactHistoryAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

/**
 * @describe 招工 交流记录
 *
 */
class PostContactRecordActivity : AppActivity() {
    private  var tvName: TextView? = null
    private  var tvPrice: TextView? = null
    private  var tvUnitName: TextView? = null
    private var mContactHistoryAdapter: RecruitContactHistoryAdapter? = null
    private var mEmptyView: View? = null
        /**
         * Resolved on first access, so it needs the layout from getLayoutId to be set first; the
         * same holds for rvList.
         */
        private val srlRefresh by lazy { findViewById<SwipeRefreshLayout>(R.id.srl_refresh) }
    private val rvList by lazy { findViewById<RecyclerView>(R.id.rv_list) }
    /**
     * Page last requested. getWorkerCardList sets it to 1 and each load more increments it before
     * its request, e.g. a refresh asks for page 1, then two scrolls ask for pages 2 and 3.
     */
    private var pageNum = 1;

    /**
     * Filled by initData from the intent and sent with every detail and record request.
     */
    private var mRecruitId:String=""

    companion object {
        const val RECRUITID = "recruitId"

        fun start(context: Context, recruitId: String) {
            val intent = Intent(context, PostContactRecordActivity::class.java)
            intent.putExtra(RECRUITID, recruitId)
            // Starting an activity from a non-Activity context, such as an application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_postcontactrecord
    }

    override fun initView() {
       rvList?.layoutManager  = LinearLayoutManager(this)
        tvName = findViewById(R.id.tv_name)
        tvPrice = findViewById(R.id.tv_price)
        tvUnitName = findViewById(R.id.tv_unit_name)
        srlRefresh?.setOnRefreshListener {
            getWorkerCardList()
        }
    }

    override fun initData() {
        // The extra is required: without it the non-null assertion throws, so callers should
        // launch through start.
        mRecruitId = intent.getStringExtra(RECRUITID)!!
    }

    /**
     * Reloading here means that returning from a preview or another page shows fresh records and a
     * fresh header; both requests use mRecruitId from initData.
     */
    override fun onResume() {
        super.onResume()
        getWorkerCardList()
        getDetails()
    }


    private fun getDetails() {
        EasyHttp.get(this)
            .api(JobInfoApi().setRecruitId(mRecruitId).setLat("0").setLng("0"))
            .request(object : OnHttpListener<HttpData<JobInfoApi.Bean?>> {
                override fun onSucceed(result: HttpData<JobInfoApi.Bean?>?) {
                    if (result == null) return
                    if(result.data == null) return
                    val data= result.data?: return

                    tvName?.text = data.title
                    // The range is only shown when both ends are non-empty, e.g. "200" and "300"
                    // give "200-300"; if either end is missing, the view is hidden.
                    if (TextUtils.isEmpty(data.minWages) || TextUtils.isEmpty(data.maxWages)) {
                        tvPrice?.visibility = View.GONE
                    } else {
                        tvPrice?.visibility = View.VISIBLE
                        tvPrice?.text = data.minWages + "-" + data.maxWages
                    }
                    // An empty unit name falls back to the fixed label "面议".
                    if (TextUtils.isEmpty(data.unitValueName)) {
                        tvUnitName?.text = "面议"
                    } else {
                        tvUnitName?.text = data.unitValueName
                    }
                }

                // A failed detail request leaves the header as it was.
                override fun onFail(e: Exception?) {

                }
            })
    }

    /**
     * 刷新交流记录（第一页）
     */
    private fun getWorkerCardList() {
        // Resets paging so that a later load more continues from page 2.
        pageNum = 1
        EasyHttp.get(this)
            .api(
                CallRecordApi().setPageNum(pageNum).setLng("117.14")
                    .setLat("36.68").setConditionType("3").setRecruitId(mRecruitId)
            )
            .request(object : OnHttpListener<HttpData<BrowsHistoryApi.Bean?>> {
                override fun onSucceed(httpData: HttpData<BrowsHistoryApi.Bean?>?) {
                    // Stops the spinner before any early return, so a null or unsuccessful
                    // response does not leave it spinning.
                    stopRefresh()
                    if (httpData == null) return
                    if (!httpData.isRequestSucceed) return
                    if(httpData.data == null) return
                    val data = httpData.data ?: return
                    // A null list leaves the adapter untouched; an empty list is passed on and
                    // replaces the current rows.
                    if (data.records != null) {
                        initAdapter(data.records)
                    }
                }

                override fun onFail(e: Exception?) {
                    stopRefresh()
                }
            })
    }
    private fun stopRefresh() {
        srlRefresh?.isRefreshing = false
    }
    /**
     * 初始化适配器
     */
    private fun initAdapter(records: List<BrowsHistoryApi.Record>?) {
        // Builds the adapter only once; later calls, such as from pull-to-refresh or onResume,
        // replace its data instead of adding the listeners again.
        val adapter = mContactHistoryAdapter
        if (adapter == null) {
            // Copies the records into a new ArrayList that the adapter holds and later appends
            // load-more pages to.
            val listTemp = ArrayList<BrowsHistoryApi.Record>()
            if (records != null) {
                listTemp.addAll(records)
            }
            mContactHistoryAdapter = RecruitContactHistoryAdapter(listTemp)
            // The adapter shows this empty view when the list has no rows.
            if (mContactHistoryAdapter?.emptyView == null) {
                mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
                mContactHistoryAdapter?.emptyView = mEmptyView
            }

            mContactHistoryAdapter?.setOnItemChildClickListener(
                BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    val record = mContactHistoryAdapter!!.data[position] as BrowsHistoryApi.Record?

                    val workerCard = record?.workerCardBriefVo
                    // With a card id, the card preview opens; without one but with a worker, the
                    // worker's posted jobs are checked through loadHisData.
                    if (view.id == R.id.stv_see) {
                        if (workerCard?.workerCardId != null) {
                            if (record != null && workerCard != null && workerCard.workerCardId != null) {
                                WorkerCallingCardPreviewActivity.start(this@PostContactRecordActivity, workerCard.workerCardId,"","")
                            } else {
                                showShortToast("暂无名片")
                            }
                        } else {
                            if (record != null && workerCard != null) {
                                loadHisData(workerCard.userId)
                            }
                        }
                    } else if (view.id == R.id.stv_contact) {
                        // Contacting needs a worker with a user id; it queries the phone for that
                        // user and records the call with the record's createType and createBy.
                        if (record != null && workerCard != null) {
                            if (workerCard!!.userId != null) {
                                queryPhone(workerCard!!.userId)
                                addCallRecord("", record.createType, record.createBy)
                            }
                        }
                    }
                })
            // Bound to rvList, so scrolling near the end calls loadMoreWorkerCardList.
            mContactHistoryAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadMoreWorkerCardList()
                }
            }, rvList!!)
            rvList?.adapter = mContactHistoryAdapter
        } else {
            // Replacing the data keeps the existing listeners and empty view.
            adapter.setNewData(records)
            adapter.notifyDataSetChanged()
        }
    }



    /**
     * 查询该用户发布的招工，有则打开其招工页
     */
    private fun loadHisData(userId:String?) {
        EasyHttp.get(this)
            .api(
                MineReleaseJobApi().setUserId(userId).setStatus("0")
                    .setPageNum(1)
            )
            .request(object : OnHttpListener<HttpData<MineReleaseJobApi.Bean?>> {
                override fun onSucceed(data: HttpData<MineReleaseJobApi.Bean?>?) {
                    if (data == null) return
                    if(data.data == null) return
                    val bean = data.data ?: return
                    if (bean.records != null) {
                        // Only a non-empty first page of status "0" jobs opens HisWorkActivity; an
                        // empty or null list shows a toast instead.
                        if (bean.records.size > 0) {
                            HisWorkActivity.start(this@PostContactRecordActivity, userId)
                        } else {
                            showShortToast("暂无招工")
                        }
                    } else {
                        showShortToast("暂无招工")
                    }
                }

                // Failures are ignored, so nothing opens and no message appears.
                override fun onFail(e: Exception?) {}
            })
    }

    /**
     * 加载更多
     */
    private fun loadMoreWorkerCardList() {
        // Incremented before the request, so the call asks for the page after the last one
        // requested.
        pageNum++
        EasyHttp.get(this)
            .api(
                CallRecordApi().setPageNum(pageNum).setLng("117.14")
                    .setLat("36.68").setConditionType("3").setRecruitId(mRecruitId)
            )
            .request(object : OnHttpListener<HttpData<BrowsHistoryApi.Bean?>> {
                override fun onSucceed(data: HttpData<BrowsHistoryApi.Bean?>?) {
                    // Every null or unsuccessful response, and any failure, ends loading more, so
                    // the footer stops asking for pages.
                    if (data == null) {
                        mContactHistoryAdapter?.loadMoreEnd(true)
                        return
                    }
                    if (!data.isRequestSucceed) {
                        mContactHistoryAdapter?.loadMoreEnd(true)
                        return
                    }
                    if(data.data == null) {
                        mContactHistoryAdapter?.loadMoreEnd(true)
                        return
                    }
                    val bean = data.data ?: return
                    if (bean.records != null) {
                        val records =bean.records
                        if (records.size>0) {
                            // A non-empty page is appended after the existing rows, and
                            // loadMoreComplete lets the next scroll request another page.
                            mContactHistoryAdapter?.addData(records)
                            mContactHistoryAdapter?.loadMoreComplete()
                            mContactHistoryAdapter?.notifyDataSetChanged()
                        } else {
                            // An empty page marks the end of the list.
                            mContactHistoryAdapter?.loadMoreEnd(true)
                        }
                    } else {
                        mContactHistoryAdapter?.loadMoreEnd(true)
                    }
                }

                override fun onFail(e: Exception?) {
                    mContactHistoryAdapter?.loadMoreEnd(true)
                }
            })
    }
}
