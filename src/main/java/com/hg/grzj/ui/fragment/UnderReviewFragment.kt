/*
 * Shows a paged list of registration records requested with status "1", and lets the user open a
 * record's work details, cancel a registration, start a signature or submit an evaluation.
 * initView wraps an empty list in the adapter and wires the row and button clicks. initData loads
 * the first page, subscribes to "application_notice" and installs the pull-to-refresh and
 * load-more listeners. loadData reads the shared mPageNum to decide whether to replace or append
 * rows and which spinner to stop. A successful cancel or evaluation posts "application_notice",
 * which resets mPageNum to 1 and reloads the list.
 */
package com.hg.grzj.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.bean.ValueOption
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AllRegistrationApi
import com.hg.grzj.http.oldapi.CancelApplicationApi
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hg.grzj.http.oldapi.SubmitEvaluateApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.ui.activity.ElectronicSignatureActivity
import com.hg.grzj.ui.activity.RegistrationRecordActivity
import com.hg.grzj.ui.activity.WorkInfoActivity
import com.hg.grzj.ui.adapter.RegistrationListAdapter
import com.hg.grzj.ui.dialog.MessageDialog
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class UnderReviewFragment : AppFragment<RegistrationRecordActivity>() {

    companion object {

        /**
         * Takes no arguments and sets no bundle, so the fragment gets all its data from its own
         * requests.
         */
        fun newInstance(): UnderReviewFragment {
            return UnderReviewFragment()
        }
    }

    /**
     * Lazy lookups resolve on first access, so they must not be touched before the fragment's view
     * exists; initView and the load callbacks are the first users.
     */
    private val mUnderReviewRv: RecyclerView by lazy { findViewById(R.id.under_review_rv) }
    private val mUnderReviewSm: SmartRefreshLayout by lazy { findViewById(R.id.under_review_sm) }
    /**
     * Inflated without a parent and handed to the adapter only after a first-page response
     * arrives.
     */
    private var mEmptyView: View? = null
    private var mList: ArrayList<AllRegistrationApi.Record>? = null
    var mRegistrationListAdapter: RegistrationListAdapter? = null
    /**
     * One-based page counter shared by the refresh, load-more and event paths; a value of 1 or
     * less selects the refresh branch in loadData.
     */
    private var mPageNum = 1

    override fun initView() {
        mEmptyView = LayoutInflater.from(attachActivity).inflate(R.layout.empty_view, null)
        mUnderReviewRv.layoutManager = LinearLayoutManager(attachActivity)
        mList = ArrayList()
        mRegistrationListAdapter = RegistrationListAdapter(mList)
        mUnderReviewRv.adapter = mRegistrationListAdapter

        // A tap on a row opens WorkInfoActivity with recruitId, lat and lng as strings, the same
        // extras the registration_call_st button sends.
        mRegistrationListAdapter?.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(attachActivity, WorkInfoActivity::class.java)
            intent.putExtra("recruitId", (adapter.data[position] as AllRegistrationApi.Record).recruitId.toString())
            intent.putExtra("lat", (adapter.data[position] as AllRegistrationApi.Record).lat.toString())
            intent.putExtra("lng", (adapter.data[position] as AllRegistrationApi.Record).lng.toString())
            startActivity(intent)
        }

        mRegistrationListAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.registration_call_st -> {
                    val intent = Intent(attachActivity, WorkInfoActivity::class.java)
                    intent.putExtra("recruitId", (adapter.data[position] as AllRegistrationApi.Record).recruitId.toString())
                    intent.putExtra("lat", (adapter.data[position] as AllRegistrationApi.Record).lat.toString())
                    intent.putExtra("lng", (adapter.data[position] as AllRegistrationApi.Record).lng.toString())
                    startActivity(intent)
                }
                R.id.registration_status_st -> {
                    // Branches on the tapped record's status: 1 asks to cancel, 2 opens the
                    // signature screen unless signFlag is 2, and 4 starts the evaluation flow; any
                    // other status does nothing.
                    if ((mRegistrationListAdapter!!.data[position] as AllRegistrationApi.Record).status == 1) {
                        MessageDialog.Builder(requireContext()).setTitle("取消报名？")
                            .setMessage("您确定要取消报名吗？")
                            .setListener(object : MessageDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog?) {
                                    // The position is captured at click time but read again only
                                    // when the user confirms, so it indexes whatever the adapter
                                    // holds at that moment.
                                    cancelApplication((mRegistrationListAdapter!!.data[position] as AllRegistrationApi.Record).applicationId)
                                }

                            }).show()
                    } else if ((mRegistrationListAdapter!!.data[position] as AllRegistrationApi.Record).status == 2) {
                        if ((mRegistrationListAdapter!!.data[position] as AllRegistrationApi.Record).signFlag != 2) {
                            ElectronicSignatureActivity.start(attachActivity!!, "2")
                        }
                    } else if ((mRegistrationListAdapter!!.data[position] as AllRegistrationApi.Record).status == 4) {
                        // The evaluation dialog needs two dictionary lists fetched one after the
                        // other, the satisfied types first and then the not-satisfied types; it
                        // opens only when both return non-null data, and either failure is
                        // silently dropped.
                        EasyHttp.get(this).api(SelectTypeApi().setDictType("labor_satisfied_type")).request(object:OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>>{
                            override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>) {
                                if (result.data != null) {
                                    val laborCharacterCompositionDataMy = result.data!!
                                    EasyHttp.get(this@UnderReviewFragment).api(SelectTypeApi().setDictType("labor_not_satisfied_type")).request(object :OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>>{
                                        override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>) {
                                            if(result.data != null){
                                                val notSatisfiedList = result.data!!
                                                // The first callback only dismisses the dialog; the
                                                // second passes the chosen type, anonymity flag,
                                                // selected options and text to submitPj together
                                                // with the record's recruitId and applicationId.
                                                DialogFactory.createBossEvaluateDialog(requireContext(),laborCharacterCompositionDataMy,notSatisfiedList,{
                                                    it.dismiss()
                                                },{bottomDialog: DialogInterface, type: String, anonymous: String, mKeyList: ArrayList<ValueOption>, content: String ->
                                                    submitPj((mRegistrationListAdapter!!.data[position] as AllRegistrationApi.Record).recruitId,(mRegistrationListAdapter!!.data[position] as AllRegistrationApi.Record).applicationId,type,anonymous,mKeyList,content)
                                                    bottomDialog.dismiss()
                                                }).show()
                                            }
                                        }

                                        override fun onFail(e: Exception?) {

                                        }

                                    })

                                }
                            }

                            override fun onFail(e: Exception?) {
                            }
                        })
                    }
                }
            }
        }
    }
/**
 * The type decides the request body: "1" sends mKeyList as the satisfied options and includes
 * applicationId, while any other type sends mKeyList as the not-satisfied options without
 * applicationId; both send userType "worker".
 */
fun submitPj(recruitId:String,applicationId:String,type:String,anonymous:String,mKeyList:ArrayList<ValueOption>,content:String){
    if (type == "1") {
        EasyHttp.post(this).api(SubmitEvaluateApi().setAnonymous(anonymous)
            .setApplicationId(applicationId).setType(type)
            .setContent(content).setRecruitId(recruitId).setUserType("worker")
            .setSatisfied(mKeyList)).request(object : OnHttpListener<HttpData<Any>> {
            override fun onSucceed(result: HttpData<Any>) {
                // Posting this event reaches the observer in initData, which reloads page 1 so the
                // evaluated record's new state is shown.
                LiveEventBus.get<Any>("application_notice").post("")
                DialogFactory.createBossEvaluateSuccessDialog(requireContext()) { success_dialog -> success_dialog.dismiss() }
                    .show()
            }

            override fun onFail(e: Exception) {
            }
        })
    } else {
        EasyHttp.post(this).api(SubmitEvaluateApi().setAnonymous(anonymous).setType(type)
            .setContent(content).setRecruitId(recruitId).setUserType("worker")
            .setNotSatisfied(mKeyList)).request(object : OnHttpListener<HttpData<Any>> {
            override fun onSucceed(result: HttpData<Any>) {
                LiveEventBus.get<Any>("application_notice").post("")
                DialogFactory.createBossEvaluateSuccessDialog(requireContext()) { success_dialog -> success_dialog.dismiss() }
                    .show()
            }

            override fun onFail(e: Exception) {
            }
        })
    }
}
    /**
     * 取消报名
     */
    private fun cancelApplication(applicationId: String) {
        // A successful DELETE posts "application_notice" so the list reloads from page 1; a
        // failure only shows a toast and leaves the list as it is.
        EasyHttp.delete(this).api(CancelApplicationApi().setApplicationId(applicationId)).request(object : OnHttpListener<HttpData<Any>> {
            override fun onSucceed(result: HttpData<Any>) {
                LiveEventBus.get<Any>("application_notice").post("")
                toast("取消报名成功")
            }

            override fun onFail(e: java.lang.Exception?) {
                toast("取消报名失败")
            }

        })
    }

    override fun initData() {
        loadData()
        // The observer is bound to the fragment's lifecycle, so events posted here or by other
        // screens refresh this list only while the fragment is active.
        LiveEventBus.get<Any>("application_notice")
            .observe(this) {
                mPageNum = 1
                loadData()
            }
        mUnderReviewSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is raised before the request; onFail lowers it again so a failed
                // page is asked for once more.
                mPageNum++
                loadData()
            }

        })
    }

    private fun loadData() {
        EasyHttp.get(this@UnderReviewFragment).api(
            AllRegistrationApi()
                .setStatus("1").setPageNum(mPageNum)
        ).request(object : OnHttpListener<HttpData<AllRegistrationApi.Bean?>> {

            override fun onSucceed(result: HttpData<AllRegistrationApi.Bean?>?) {

                // The spinner matching the request kind is stopped first, whatever the response
                // contains.
                if(mPageNum <= 1){
                    mUnderReviewSm.finishRefresh()
                }else{
                    mUnderReviewSm.finishLoadMore()
                }
                if (result != null && result.data != null) {
                    // Non-empty records replace the list on page 1 and are appended on later
                    // pages; an empty later page adds nothing, and mPageNum keeps its raised
                    // value.
                    if (result.data != null && result.data!!.records != null && result.data!!.records.isNotEmpty())
                        if(mPageNum <= 1){
                            mRegistrationListAdapter!!.setNewData(result.data!!.records)
                        }else{
                            mRegistrationListAdapter!!.addData(result.data!!.records)
                        }
                    // On page 1 the records are set again and the empty view is attached, so an
                    // empty first page, for example after the last record is cancelled, clears the
                    // list and shows the empty view.
                    if (mPageNum <= 1) {
                        mRegistrationListAdapter!!.setNewData(result.data!!.records)
                        mRegistrationListAdapter!!.emptyView = mEmptyView
                    }
                }
            }

            // On a failed page 1 the old rows stay and only the refresh spinner stops. For a later
            // page the counter is lowered, so after page 3 fails it reads 2 and the next load-more
            // asks for page 3 again.
            override fun onFail(e: Exception?) {
                if (mPageNum <= 1) {
                    mUnderReviewSm.finishRefresh()
                } else {
                    mPageNum--
                    mUnderReviewSm.finishLoadMore()
                }
            }

        })
    }

    /**
     * Supplies the layout that holds under_review_rv and under_review_sm, which the lazy lookups
     * above resolve.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_under_review
    }

}
