/*
 * Shows the worker's registrations as a paged list that is pulled from the server and can be
 * refreshed or extended, and lets the user act on each row. Tapping a row or its call view opens
 * the job details. The status view acts by status: it cancels when the status is 1, opens the
 * signature screen when it is 2, and starts an evaluation when it is 4. loadData and the refresh
 * listener share mPageNum and the adapter. A successful cancel or evaluation posts
 * "application_notice", and the observer set in initData reloads page 1 when it arrives. initView
 * creates the adapter, so it has to run before any loadData callback touches it.
 */
package com.hg.grzj.ui.fragment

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

class AllRegistrationFragment : AppFragment<RegistrationRecordActivity>() {

    /**
     * Holds only the empty list that the adapter starts with. The click handlers and loadData work
     * on the adapter's data, not on this field.
     */
    private var mList: ArrayList<AllRegistrationApi.Record>? = null
    /**
     * Inflated without a parent. It is set as the adapter's empty view only when page 1 arrives
     * empty or replaces the list.
     */
    private lateinit var mEmptyView: View
    private val mAllRegistrationRv by lazy { findViewById<RecyclerView>(R.id.all_registration_rv) }
    internal lateinit var mRegistrationListAdapter: RegistrationListAdapter
    private val mAllRegistrationSm by lazy { findViewById<SmartRefreshLayout>(R.id.all_registration_sm) }
    /**
     * The page to request next, where 1 is the first page. Refresh and "application_notice" reset
     * it to 1, and load-more raises it. For example, two load-mores bring it to 3, and a failed
     * page-3 request puts it back to 2.
     */
    private var mPageNum: Int = 1

    companion object {
        fun newInstance(): AllRegistrationFragment {
            return AllRegistrationFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_all_registration
    }

    override fun initView() {
        mEmptyView = LayoutInflater.from(attachActivity).inflate(R.layout.empty_view, null)
        mAllRegistrationRv.layoutManager = LinearLayoutManager(attachActivity)
        mList = arrayListOf()
        mRegistrationListAdapter = RegistrationListAdapter(mList!!)
        mAllRegistrationRv.adapter = mRegistrationListAdapter
        // Opens the job details for the tapped record, passing recruitId, lat and lng as string
        // extras.
        mRegistrationListAdapter.setOnItemClickListener { adapter, _, position ->
            val intent = Intent(attachActivity, WorkInfoActivity::class.java)
            intent.putExtra("recruitId", (adapter!!.data[position] as AllRegistrationApi.Record).recruitId.toString())
            intent.putExtra("lat", (adapter.data[position] as AllRegistrationApi.Record).lat.toString())
            intent.putExtra("lng", (adapter.data[position] as AllRegistrationApi.Record).lng.toString())
            startActivity(intent)
        }
        // Child clicks share one handler. The call view opens the same details screen as a row
        // tap, and the status view branches on the record's status.
        mRegistrationListAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.registration_call_st -> {
                    val intent = Intent(attachActivity, WorkInfoActivity::class.java)
                    intent.putExtra(
                        "recruitId",
                        (adapter!!.data[position] as AllRegistrationApi.Record).recruitId.toString()
                    )
                    intent.putExtra("lat", (adapter.data[position] as AllRegistrationApi.Record).lat.toString())
                    intent.putExtra("lng", (adapter.data[position] as AllRegistrationApi.Record).lng.toString())
                    startActivity(intent)
                }
                R.id.registration_status_st -> {

                    // Status 1 asks for confirmation first. The applicationId is read from the
                    // adapter only when the user confirms, at the position captured when the row
                    // was tapped.
                    if (mRegistrationListAdapter.data[position].status == 1) {
                        MessageDialog.Builder(requireContext())
                            .setTitle("取消报名？")
                            .setMessage("您确定要取消报名吗？")
                            .setListener(object : MessageDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog?) {
                                    cancelApplication(mRegistrationListAdapter.data[position].applicationId)
                                }
                            })
                            .show()
                    } else if (mRegistrationListAdapter.data[position].status == 2) {
                        // Status 2 opens the signature screen with the argument "2", unless
                        // signFlag is already 2. In that case the tap does nothing.
                        if (mRegistrationListAdapter.data[position].signFlag != 2) {
                            ElectronicSignatureActivity.start(
                                attachActivity!!,
                                "2"
                            )
                        }
                    } else if (mRegistrationListAdapter.data[position].status == 4) {
                        // The two dictionary lists load one after the other. The evaluation dialog
                        // opens only when both succeed with non-null data. A failure in either
                        // step shows an error toast.
                        EasyHttp.get(this).api(
                                SelectTypeApi().setDictType("labor_satisfied_type")
                            ).request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>> {
                                override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                                    // If the first list arrives with null data, the flow stops
                                    // quietly, with no dialog and no toast. The same holds for the
                                    // second list.
                                    if (result!!.data != null) {
                                        val laborCharacterCompositionDataMy = result.data!!
                                        EasyHttp.get(this@AllRegistrationFragment).api(
                                                SelectTypeApi().setDictType("labor_not_satisfied_type")
                                            ).request(object : OnHttpListener<HttpData<ArrayList<SelectTypeApi.Bean>>>{
                                                override fun onSucceed(result: HttpData<ArrayList<SelectTypeApi.Bean>>?) {
                                                    if (result!!.data != null) {
                                                        val laborCharacterCompositionDataCompletionData = result.data!!
                                                        // The dialog gets the satisfied options first and
                                                        // the not-satisfied options second. Its cancel
                                                        // callback only dismisses it. Its confirm callback
                                                        // sends the evaluation and closes the dialog at
                                                        // once, without waiting for the server's answer.
                                                        DialogFactory.createBossEvaluateDialog(
                                                            this@AllRegistrationFragment.requireContext(),
                                                            laborCharacterCompositionDataMy,
                                                            laborCharacterCompositionDataCompletionData,
                                                            {
                                                                it.dismiss()
                                                            }
                                                        ) { dialog, type, anonymous, mKeyList, content ->
                                                            submitPj(
                                                                recruitId = mRegistrationListAdapter.data[position].recruitId,
                                                                applicationId = mRegistrationListAdapter.data[position].applicationId,
                                                                type = type,
                                                                anonymous = anonymous,
                                                                mKeyList = mKeyList,
                                                                content = content
                                                            )
                                                            dialog.dismiss()
                                                        }.show()
                                                    }
                                                }

                                                override fun onFail(e: java.lang.Exception?) {
                                                    toast(e?.message ?: "加载失败")
                                                }
                                            })
                                    }
                                }

                                override fun onFail(e: java.lang.Exception?) {
                                    toast(e?.message ?: "加载失败")
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * Sends the worker's evaluation of one registration. When type is "1", the chosen keys go as
     * the satisfied list and the applicationId is included. Any other type sends the keys as the
     * not-satisfied list and leaves out the applicationId.
     */
    fun submitPj(
        recruitId: String,
        applicationId: String,
        type: String,
        anonymous: String,
        mKeyList: ArrayList<ValueOption>,
        content: String
    ) {
        if (type == "1") {
            EasyHttp.post(this).api(
                    SubmitEvaluateApi()
                        .setAnonymous(anonymous)
                        .setApplicationId(applicationId)
                        .setType(type)
                        .setContent(content)
                        .setRecruitId(recruitId)
                        .setUserType("worker")
                        .setSatisfied(mKeyList)
                ).request(object : OnHttpListener<HttpData<Any?>> {
                    override fun onSucceed(result: HttpData<Any?>?) {
                        // Posting this event makes the observer in initData reset to page 1 and
                        // reload, so the evaluated record's new state appears in the list.
                        LiveEventBus.get<Any>("application_notice").post("")
                        DialogFactory.createBossEvaluateSuccessDialog(this@AllRegistrationFragment.requireContext()) {
                            it.dismiss()
                        }.show()
                    }

                    // On failure the evaluation dialog is already closed, so the user only sees
                    // this toast.
                    override fun onFail(e: java.lang.Exception?) {
                        toast(e?.message ?: "评价提交失败")
                    }
                })
        } else {
            EasyHttp.post(this).api(
                    SubmitEvaluateApi()
                        .setAnonymous(anonymous)
                        .setType(type)
                        .setContent(content)
                        .setRecruitId(recruitId)
                        .setUserType("worker")
                        .setNotSatisfied(mKeyList)
                ).request(object : OnHttpListener<HttpData<Any?>> {
                    override fun onSucceed(result: HttpData<Any?>?) {
                        LiveEventBus.get<Any>("application_notice").post("")
                        DialogFactory.createBossEvaluateSuccessDialog(this@AllRegistrationFragment.requireContext()) {
                            it.dismiss()
                        }.show()
                    }

                    override fun onFail(e: java.lang.Exception?) {
                        toast(e?.message ?: "评价提交失败")
                    }
                })
        }
    }

    /**
     * The first page loads right away. After that, the event observer and the refresh and
     * load-more listener are installed.
     */
    override fun initData() {
        loadData()

        // This observer is bound to the fragment's lifecycle. Every cancel or evaluation posted
        // from this fragment, or from anywhere else that posts this event, restarts the list at
        // page 1.
        LiveEventBus.get<Any>("application_notice").observe(this) {
            mPageNum = 1
            loadData()
        }

        mAllRegistrationSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is raised before the request and lowered again if it fails.
                mPageNum++
                loadData()
            }
        })
    }

    /**
     * Sends a DELETE request for the registration. On success the row is not removed locally.
     * Instead the posted event triggers a full reload from page 1.
     */
    internal fun cancelApplication(applicationId: String?) {
        EasyHttp.delete(this).api(CancelApplicationApi().setApplicationId(applicationId))
            .request(object : OnHttpListener<HttpData<Any?>> {
                override fun onSucceed(result: HttpData<Any?>?) {
                    toast("取消报名成功")
                    LiveEventBus.get<Any>("application_notice").post("")
                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message ?: "取消报名失败")
                }

            })
    }

    /**
     * The page is copied into a local value. Each callback can then tell which page it answers,
     * even if a refresh or load-more changes mPageNum while the request is in flight.
     */
    private fun loadData() {
        val pageNum = mPageNum
        EasyHttp.get(this).api(AllRegistrationApi().setPageNum(pageNum)).request(object : OnHttpListener<HttpData<AllRegistrationApi.Bean>> {
            override fun onSucceed(result: HttpData<AllRegistrationApi.Bean>?) {

                // The indicator to stop depends on the page that was requested. Page 1 ends a
                // refresh, and later pages end a load-more.
                if (pageNum <= 1) {
                    mAllRegistrationSm.finishRefresh()
                } else {
                    mAllRegistrationSm.finishLoadMore()
                }
                // A later page that answers after a reload reset mPageNum to 1 is dropped.
                if (pageNum > mPageNum) return

                // A null result or null data only stops the indicator and leaves the list as it
                // was.
                if (result != null && result.data != null) {
                    if (result.data!!.records != null && !result.data!!.records!!.isEmpty()) {
                        // Page 1 replaces the adapter contents and later pages append to them. The
                        // choice rests on the page this request was sent with.
                        if (pageNum <= 1) {
                            mRegistrationListAdapter.setNewData(result.data!!.records)
                        } else {
                            mRegistrationListAdapter.addData(result.data!!.records!!)
                        }
                        if (pageNum <= 1) {
                            mRegistrationListAdapter.setNewData(result.data!!.records)
                            mRegistrationListAdapter.setEmptyView(mEmptyView)
                        }
                    } else {
                        // When the records are empty or null, page 1 clears the list and shows the
                        // empty view. A later page adds nothing, so the rows already loaded stay.
                        if (pageNum <= 1) {
                            mRegistrationListAdapter.setNewData(result.data!!.records)
                            mRegistrationListAdapter.setEmptyView(mEmptyView)
                        }
                    }
                }
            }

            override fun onFail(e: java.lang.Exception?) {
                // A failed first page keeps whatever the list showed before. Only the refresh
                // indicator stops.
                if (pageNum <= 1) {
                    mAllRegistrationSm.finishRefresh()
                } else {
                    mAllRegistrationSm.finishLoadMore()
                    // The counter goes back only if nothing else changed it after this request was
                    // sent. For example, if a refresh reset mPageNum to 1 while page 3 was
                    // loading, 3 does not equal 1, so the reset value stays.
                    if (mPageNum == pageNum) mPageNum--
                }
            }

        })
    }

}
