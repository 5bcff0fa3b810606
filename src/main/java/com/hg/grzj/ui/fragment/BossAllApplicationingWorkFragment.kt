/*
 * Shows one recruitment posting's header (title, wage range, unit name) above a paged list of its
 * applications, which the server returns for status "1", and lets the employer act on each row.
 * The arguments written by newInstance are read in initView, which fills the header, creates the
 * adapter and wires the row buttons. initData then loads page 1 and hooks up pull-to-refresh,
 * load-more and the "boss_application_notice" event. Accepting or rejecting posts that same event,
 * so this fragment reloads from page 1. mPageNum is shared by refresh, load-more, the event
 * observer and loadData's callbacks, which compare it with the page each request was sent for.
 */
package com.hg.grzj.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddCallRecordApi
import com.hg.grzj.http.oldapi.BossWorkApplicationApi
import com.hg.grzj.http.oldapi.EditApplicationApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.ui.activity.BossApplicationManagerActivity
import com.hg.grzj.ui.activity.ElectronicSignatureActivity
import com.hg.grzj.ui.activity.WorkerEvaluationActivity
import com.hg.grzj.ui.adapter.BossAllApplicationWorkAdapter
import com.hg.grzj.ui.dialog.MessageDialog
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class BossAllApplicationingWorkFragment : AppFragment<BossApplicationManagerActivity>() {
    /**
     * Created in initView; every row click handler reads rows through its data list by adapter
     * position rather than through mList.
     */
    var mBossAllApplicationWorkAdapter: BossAllApplicationWorkAdapter? = null
    private var mEmptyView: View? = null
    /**
     * Assigned in initView as the empty list the adapter starts with; accessing it earlier throws
     * because it is lateinit.
     */
    private lateinit var mList: MutableList<BossWorkApplicationApi.Record>
    private val mWorkNameSt: ShapeTextView? by lazy {
        findViewById(R.id.work_name_st)
    }

    private val mWorkPriceTv: TextView? by lazy {
        findViewById(R.id.tv_price)
    }

    private val mWorkUnitNameTv: TextView? by lazy {
        findViewById(R.id.tv_unit_name)
    }

    private val mWorkApplicationRv: RecyclerView? by lazy {
        findViewById(R.id.all_application_list_rv)
    }

    private val mWorkApplicationSm: SmartRefreshLayout? by lazy {
        findViewById(R.id.all_application_list_sm)
    }
    private var title: String? = ""
    /**
     * Also sent as the business id of call records and required non-null by loadData.
     */
    var recruitId: String? = ""
    private var minWages: String? = ""
    private var maxWages: String? = ""
    private var unitValueName: String? = ""
    /**
     * One-based page for the next request: reset to 1 on refresh or event, raised by load-more,
     * and lowered again when that load-more fails.
     */
    private var mPageNum = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_boss_all_application_ing_work
    }

    override fun initView() {
        mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)

        // These keys match the ones newInstance puts into the arguments bundle.
        recruitId = getString("id")
        title = getString("title")
        minWages = getString("minWages")
        maxWages = getString("maxWages")
        unitValueName = getString("unitValueName")
        mWorkNameSt!!.text = title
        // Hidden only when both bounds are empty; an empty minimum shows as 0, so min "" and max
        // "300" gives "0 - 300", while min "100" and max "200" gives "100 -200".
        if (TextUtils.isEmpty(minWages) && TextUtils.isEmpty(maxWages)){
            mWorkPriceTv!!.visibility = View.GONE
        } else {
            mWorkPriceTv!!.visibility = View.VISIBLE
            if (TextUtils.isEmpty(minWages)){
                mWorkPriceTv!!.text = "0 - $maxWages"
            } else {
                mWorkPriceTv!!.text = "$minWages -$maxWages"
            }
        }
        // An empty unit name falls back to a fixed placeholder label.
        if (TextUtils.isEmpty(unitValueName)){
            mWorkUnitNameTv!!.text = "面议"
        } else {
            mWorkUnitNameTv!!.text = unitValueName
        }

        mList = arrayListOf()

        mWorkApplicationRv!!.layoutManager = LinearLayoutManager(attachActivity)

        mBossAllApplicationWorkAdapter = BossAllApplicationWorkAdapter(mList)
        mWorkApplicationRv!!.adapter = mBossAllApplicationWorkAdapter
        mBossAllApplicationWorkAdapter!!.setOnItemChildClickListener(
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    // Accept and reject both ask for confirmation first and only call
                    // editApplication from onConfirm, so cancelling sends nothing.
                    R.id.boss_application_apccet_st -> {
                        MessageDialog.Builder(attachActivity!!)
                            .setTitle("提示")
                            .setMessage("确定通过报名请求吗？")
                            .setListener(object : MessageDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog?) {
                                    // "2" is the accept status; the row's applicationId picks the
                                    // application.
                                    editApplication(
                                        "2",
                                        mBossAllApplicationWorkAdapter!!.data[position].applicationId
                                    )
                                }
                            })
                            .show()

                    }
                    R.id.boss_application_call_st -> {
                        // Passes the row's worker user id and this posting's recruitId; the first
                        // two callbacks only dismiss their dialog.
                        DialogFactory.createBossCallPhoneDialog(attachActivity!!, this, mBossAllApplicationWorkAdapter!!.data[position ].workerUserId,recruitId,
                                {
                                    it.dismiss()
                                }, { phonedialog, contactRecordId ->

                                    phonedialog.dismiss()

                                }
                        ) {
                            // Only this trailing callback does further work: after dismissing, it
                            // runs queryPhone and records the call for the same worker.
                            it.dismiss()
                            queryPhone(mBossAllApplicationWorkAdapter!!.data[position ].workerUserId)
                            // Type "1" with recruitId as the business id.
                            addCall(recruitId,"1" ,  mBossAllApplicationWorkAdapter!!.data[position ].workerUserId)

                        }.show()

                    }
                    R.id.boss_application_sign_st -> {
                        // Opens the signature screen with a fixed "1"; nothing from the clicked
                        // row is passed.
                        ElectronicSignatureActivity.start(attachActivity!!, "1")
                    }
                    R.id.boss_application_pj_st -> {
                        // Uses the row's own recruitId rather than the fragment's, plus its worker
                        // card id and application id.
                        WorkerEvaluationActivity.start(requireContext(), mBossAllApplicationWorkAdapter!!.data[position ].workerCardBriefVo.workerCardId,mBossAllApplicationWorkAdapter!!.data[position ].applicationId,mBossAllApplicationWorkAdapter!!.data[position ].recruitId)
                    }
                    R.id.boss_application_refuse_st -> {
                        MessageDialog.Builder(attachActivity!!)
                            .setTitle("提示")
                            .setMessage("确定驳回报名请求吗？")
                            .setListener(object : MessageDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog?) {
                                    // "3" is the reject status, which editApplication reports with
                                    // the rejection toast.
                                    editApplication(
                                        "3",
                                        mBossAllApplicationWorkAdapter!!.data[position].applicationId
                                    )
                                }
                            })
                            .show()

                    }
                }
            })
    }

    /**
     * Posts a contact record; success only logs the result as JSON and failure is ignored, so the
     * screen never depends on this call.
     */
    fun addCall(recruitId: String?,type: String?,userId: String?){
        EasyHttp.post(this)
                .api(AddCallRecordApi()
                        .setBusinessId(recruitId)
                        .setType(type)
                        .setUserId(userId)
                )
                .request(object : OnHttpListener<HttpData<AddCallRecordApi.Bean>> {
                    override fun onSucceed(result: HttpData<AddCallRecordApi.Bean>?) {
                        Log.e("添加联系记录", Gson().toJson(result))
                    }

                    override fun onFail(e: Exception?) {
                    }

                })
    }

    /**
     * status is "2" to accept or "3" to reject. Any value other than "2" shows the rejection
     * toast. A failure shows an error toast.
     */
    fun editApplication(status: String, applicationId: String) {
        EasyHttp.put(this)
            .api(
                EditApplicationApi()
                    .setApplicationId(applicationId)
                    .setStatus(status)
            )
            .request(object : OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>?) {
                    // Posting this event makes the observer in initView reset to page 1 and
                    // reload, so the changed row drops out of or updates in the list.
                    LiveEventBus.get<Any>("boss_application_notice").post("")
                    if (status == "2") {
                        toast("已通过报名申请")
                    } else {
                        toast("已驳回报名申请")
                    }
                }

                override fun onFail(e: Exception?) {
                    toast("操作失败，请重试")
                }

            })
    }

    override fun initData() {
        loadData()
        // Bound to this fragment as lifecycle owner; any post on this key, including the one from
        // editApplication, reloads from page 1.
        LiveEventBus
            .get<String>("boss_application_notice")
            .observe(this, Observer<String> { s ->
                mPageNum = 1
                loadData()
            })

        mWorkApplicationSm!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before loadData so the request asks for the next page; onFail lowers it
                // again if that page fails.
                mPageNum++
                loadData()
            }
        })
    }

    private fun loadData() {
        // Captured because mPageNum can change through refresh, load-more or the event before this
        // response arrives.
        val pageNum = mPageNum
        EasyHttp.get(this)
            .api(
                BossWorkApplicationApi()
                    .setPageNum(mPageNum)
                    .setStatus("1")
                    .setRecruitId(recruitId!!)
            )
            .request(object : OnHttpListener<HttpData<BossWorkApplicationApi.Bean>> {
                override fun onSucceed(result: HttpData<BossWorkApplicationApi.Bean>?) {

                    // The page number this request was sent with decides both which spinner to
                    // stop and whether rows replace or extend the list. A value of 1 means a fresh
                    // load, so finishRefresh runs; anything higher came from onLoadMore, so
                    // finishLoadMore runs.
                    if (pageNum <= 1) {
                        mWorkApplicationSm!!.finishRefresh()
                    }else{
                        mWorkApplicationSm!!.finishLoadMore()
                    }
                    // Drops a stale reply after its spinner is stopped: a load-more for page 3
                    // that returns after a refresh reset mPageNum to 1 has 3 > 1 and must not
                    // append to the fresh list.
                    if (pageNum > mPageNum) {
                        return
                    }
                    if (result != null && result.data != null) {
                        // A non-empty first page replaces the list; a non-empty later page is
                        // appended.
                        if (result.data?.records != null && !result.data?.records!!.isEmpty()) {
                            if (pageNum <= 1) {
                                mBossAllApplicationWorkAdapter!!.setNewData(result.data?.records)
                            } else {
                                mBossAllApplicationWorkAdapter!!.addData(result.data?.records!!)
                            }
                        } else {
                            // An empty first page clears the list and shows the empty view; an
                            // empty later page leaves the list as it is.
                            if (pageNum <= 1) {
                                mBossAllApplicationWorkAdapter!!.setNewData(result.data?.records)
                                mBossAllApplicationWorkAdapter!!.setEmptyView(mEmptyView)
                            }

                        }
                    }

                }

                override fun onFail(e: Exception?) {
                    if (pageNum <= 1) {
                        mWorkApplicationSm!!.finishRefresh(false)
                    } else {
                        mWorkApplicationSm!!.finishLoadMore(false)
                        // Rolls back only if no refresh changed the counter meanwhile; for
                        // example, load-more raises 1 to 2, page 2 fails, and mPageNum returns to
                        // 1 so the next load-more asks for page 2 again.
                        if (mPageNum == pageNum) {
                            mPageNum--
                        }
                    }
                    toast("加载失败，请重试")
                }

            })
    }

    companion object {
        /**
         * Puts the five strings under the same keys that initView reads back.
         */
        fun newInstance(
            id: String,
            title: String,
            minWages: String,
            maxWages: String,
            unitValueName: String
        ): BossAllApplicationingWorkFragment {
            val mBossAllApplicationingWorkFragment = BossAllApplicationingWorkFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            bundle.putString("title", title)
            bundle.putString("minWages", minWages)
            bundle.putString("maxWages", maxWages)
            bundle.putString("unitValueName", unitValueName)
            mBossAllApplicationingWorkFragment.arguments = bundle
            return mBossAllApplicationingWorkFragment
        }
    }
}
