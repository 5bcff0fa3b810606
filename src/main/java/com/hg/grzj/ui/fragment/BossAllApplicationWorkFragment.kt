/*
 * Shows one recruitment's work type, its wage range and unit, above a paged list of applications
 * that is requested with status "0", and lets the boss call, accept, reject, evaluate or sign for
 * each applicant. initView reads the arguments, fills the header and wires the row buttons to
 * dialogs and requests. initData then loads page 1, listens on the "boss_application_notice" bus
 * and hooks pull-to-refresh and load-more. A successful accept or reject posts to that bus, and
 * the observer resets to page 1 and reloads. mPageNum is shared by refresh, load-more and the
 * loadData callbacks, so each request keeps its own copy of the page it asked for.
 */
package com.hg.grzj.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.google.gson.Gson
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

/**
 * Both initView and initData come from AppFragment; initView must run first, because it creates
 * mList and the adapter that loadData fills.
 */
class BossAllApplicationWorkFragment : AppFragment<BossApplicationManagerActivity>() {

    //工种名
    private val mWorkNameSt by lazy { findViewById<ShapeTextView>(R.id.work_name_st) }
    //工种价格
    private val mWorkPriceTv by lazy { findViewById<TextView>(R.id.tv_price) }
    //工种单位名
    private val mWorkUnitNameTv by lazy { findViewById<TextView>(R.id.tv_unit_name) }
    //列表
    private val mWorkApplicationRv by lazy { findViewById<RecyclerView>(R.id.all_application_list_rv) }
    //刷新
    private val mWorkApplicationSm by lazy { findViewById<SmartRefreshLayout>(R.id.all_application_list_sm) }
    //空布局
    private var mEmptyView: View? = null
    
    //绑定适配器
    private lateinit var mBossAllApplicationWorkAdapter: BossAllApplicationWorkAdapter
    //需求id
    var recruitId: String? = ""
    //工种名称
    private var title: String = ""
    //最低价格
    private var minWages: String = ""
    //最大的价格
    private var maxWages: String = ""
    //单位名
    private var unitValueName: String = ""
    // 页数
    private var mPageNum = 1

    companion object {
        /**
         * Puts every value into the arguments bundle under the same keys that initView reads back
         * with getString.
         */
        fun newInstance(
            id: String,
            title: String,
            minWages: String,
            maxWages: String,
            unitValueName: String
        ): BossAllApplicationWorkFragment {
            val applicationWorkFragment = BossAllApplicationWorkFragment()
            val bundle = Bundle()
            bundle.putString("id", id)
            bundle.putString("title", title)
            bundle.putString("minWages", minWages)
            bundle.putString("maxWages", maxWages)
            bundle.putString("unitValueName", unitValueName)
            applicationWorkFragment.arguments = bundle
            return applicationWorkFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_boss_all_application_work
    }

    @SuppressLint("InflateParams")
    override fun initView() {
        // Inflated with no parent, hence the suppressed lint warning; it is only handed to the
        // adapter when page 1 comes back empty.
        mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)
        recruitId = getString("id")
        title = getString("title")
        minWages = getString("minWages")
        maxWages = getString("maxWages")
        unitValueName = getString("unitValueName")

        mWorkNameSt.text = title
        // The price line is hidden only when both wages are empty. With min "" and max "300" it
        // reads "0 - 300"; with min "100" and max "300" it reads "100 -300"; with min "100" and
        // max "" it reads "100 -".
        if (TextUtils.isEmpty(minWages) && TextUtils.isEmpty(maxWages)) {
            mWorkPriceTv.visibility = View.GONE
        } else {
            mWorkPriceTv.visibility = View.VISIBLE
            if (TextUtils.isEmpty(minWages)) {
                "0 - $maxWages".also { mWorkPriceTv.text = it }
            } else {
                "$minWages -$maxWages".also { mWorkPriceTv.text = it }
            }
        }
        // An empty unit name shows "面议" in place of a unit.
        if (TextUtils.isEmpty(unitValueName)) {
            "面议".also {
                mWorkUnitNameTv.text = it
            }
        } else {
            mWorkUnitNameTv.text = unitValueName
        }

        // mList is the adapter's starting list; later pages replace or extend the adapter's data
        // through setNewData and addData.
        mList = ArrayList()
        mWorkApplicationRv.layoutManager = LinearLayoutManager(attachActivity)
        mBossAllApplicationWorkAdapter = BossAllApplicationWorkAdapter(mList)
        mWorkApplicationRv.adapter = mBossAllApplicationWorkAdapter
        // Each row button is told apart by its view id, and position indexes the adapter's current
        // data.
        mBossAllApplicationWorkAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.boss_application_call_st -> {  //拨打电话
                    // The worker id is read again from the adapter inside the third callback, when
                    // that dialog button is pressed. That callback dismisses the dialog, calls
                    // queryPhone, then records a contact of type "1" for this recruitment and
                    // worker.
                    DialogFactory.createBossCallPhoneDialog(
                        attachActivity,
                        this,
                        mBossAllApplicationWorkAdapter.data[position].workerUserId,
                        recruitId,
                        { it.dismiss() },
                        { phonedialog, contactRecordId ->
                            phonedialog.dismiss()
                        },
                        {
                            it.dismiss()
                            queryPhone(mBossAllApplicationWorkAdapter.data[position].workerUserId)
                            addCall(recruitId, "1", mBossAllApplicationWorkAdapter.data[position].workerUserId)
                        }).show()
                }
                R.id.boss_application_apccet_st -> { //通过报名请求
                    MessageDialog.Builder(attachActivity)
                        .setTitle("提示")
                        .setMessage("确定通过报名请求吗？")
                        .setListener(object : MessageDialog.OnListener {
                            @SuppressLint("SetTextI18n")
                            override fun onConfirm(dialog: BaseDialog?) {
                                // Status "2" means accept, as the editApplication doc says.
                                editApplication(
                                    "2",
                                    mBossAllApplicationWorkAdapter.data[position].applicationId
                                )
                            }
                        }).show()
                }
                R.id.boss_application_refuse_st -> { //驳回报名请求
                    MessageDialog.Builder(attachActivity)
                        .setTitle("提示")
                        .setMessage("确定驳回报名请求吗？")
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                // Status "3" means reject.
                                editApplication(
                                    "3",
                                    mBossAllApplicationWorkAdapter.data[position].applicationId
                                )
                            }
                        }).show()
                }
                R.id.boss_application_pj_st -> { //评价
                    // Passes the applicant's worker card id, application id and recruitment id
                    // from the tapped row.
                    WorkerEvaluationActivity.start(
                        requireContext(),
                        mBossAllApplicationWorkAdapter.data[position].workerCardBriefVo.workerCardId,
                        mBossAllApplicationWorkAdapter.data[position].applicationId,
                        mBossAllApplicationWorkAdapter.data[position].recruitId
                    )
                }
                R.id.boss_application_sign_st -> { //电子签名
                    // Opens the signature screen with the fixed value "1" and nothing from the
                    // row.
                    ElectronicSignatureActivity.start(attachActivity, "1")
                }
            }
        }
    }

    /**
     * 添加联系记录
     */
    fun addCall(recruitId: String?, type: String?, userId: String?) {
        // The response is only written to the log as JSON, and failures are ignored, so a failed
        // record never reaches the user.
        EasyHttp.post(this)
            .api(AddCallRecordApi().setBusinessId(recruitId).setType(type).setUserId(userId))
            .request(object : OnHttpListener<HttpData<AddCallRecordApi.Bean>> {
                override fun onSucceed(result: HttpData<AddCallRecordApi.Bean>?) {
                    Log.e("添加联系记录", Gson().toJson(result))
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    /**
     * 同意或驳回接口
     * status    状态  2  同意   3 驳回
     */
    fun editApplication(status: String, applicationId: String) {
        // Sent as a PUT. The list is not changed locally; it refreshes through the bus event
        // posted on success.
        EasyHttp.put(this)
            .api(EditApplicationApi().setApplicationId(applicationId).setStatus(status))
            .request(object : OnHttpListener<HttpData<Any?>> {
                override fun onSucceed(result: HttpData<Any?>?) {
                    // The empty string is just a signal. The observer in initData resets mPageNum
                    // to 1 and reloads, so the accepted or rejected row leaves the status "0"
                    // list.
                    LiveEventBus.get<String>("boss_application_notice").post("")
                    if (status == "2") {
                        toast("已通过报名申请")
                    } else {
                        toast("已驳回报名申请")
                    }
                }

                override fun onFail(e: Exception?) {
                    // Falls back to "操作失败" when the exception or its message is null.
                    toast(e?.message ?: "操作失败")
                }
            })
    }

    private lateinit var mList: ArrayList<BossWorkApplicationApi.Record>

    override fun initData() {
        loadData()
        // Observing with this ties the subscription to the fragment's lifecycle, so it stops when
        // the fragment is destroyed. This same observer also reloads after posts made by other
        // screens on the same key.
        LiveEventBus.get<String>("boss_application_notice").observe(this, Observer {
            mPageNum = 1
            loadData()
        })
        //刷新
        mWorkApplicationSm.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; onFail in loadData rolls it back if the
                // load fails.
                mPageNum++
                loadData()
            }
        })
    }

    /**
     * 请求数据
     */
    private fun loadData() {
        // The page is copied here so the callbacks know which page they are answering, even if
        // refresh or load-more changes mPageNum while the request is in flight.
        val pageNum = mPageNum
        EasyHttp.get(this)
            .api(
                BossWorkApplicationApi().setPageNum(pageNum).setStatus("0")
                    .setRecruitId(recruitId!!)
            )
            .request(object : OnHttpListener<HttpData<BossWorkApplicationApi.Bean?>> {
                override fun onSucceed(result: HttpData<BossWorkApplicationApi.Bean?>?) {
                    // The refresh or load-more indicator is stopped before the stale-page check,
                    // so a dropped response still ends its spinner.
                    if (pageNum <= 1) {
                        mWorkApplicationSm.finishRefresh()
                    } else {
                        mWorkApplicationSm.finishLoadMore()
                    }
                    // A later page that answers after a reload reset mPageNum to 1 is dropped.
                    if (pageNum > mPageNum) return
                    result?.data?.let {
                        // A null or empty list on page 1 clears the adapter and shows the empty
                        // view. On later pages it leaves the rows as they are.
                        if (it.records.isNullOrEmpty()) {
                            if (pageNum <= 1) {
                                mBossAllApplicationWorkAdapter.setNewData(it.records)
                                mBossAllApplicationWorkAdapter.setEmptyView(mEmptyView)
                            }
                        } else {
                            if (pageNum <= 1) {
                                mBossAllApplicationWorkAdapter.setNewData(it.records)
                            } else {
                                // Appends a later page's rows after the existing ones. Example:
                                // page 2 with 10 records after a 10-row page 1 gives 20 rows.
                                mBossAllApplicationWorkAdapter.addData(it.records)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // A failed page 1 keeps whatever rows are already shown and only stops the
                    // refresh indicator.
                    if (pageNum <= 1) {
                        mWorkApplicationSm.finishRefresh()
                    } else {
                        mWorkApplicationSm.finishLoadMore()
                        // The page is rolled back only if nothing moved it since the request.
                        // Example: load-more sets mPageNum to 2 and the request fails, so it
                        // returns to 1 and the next load-more asks for page 2 again. If a refresh
                        // had already reset it to 1, it is left alone.
                        if (mPageNum == pageNum) mPageNum--
                    }
                }
            })
    }
}
