/*
 * Shows one role's contracts as a paged list with pull-to-refresh and load-more, and lets a
 * verified user sign, view or download each contract. Every onResume reloads page 1 and the user's
 * auth status, and initContractList passes the records to initAdapter. initAdapter builds the
 * adapter on the first load and later only swaps its data. loadMoreContractList shares pageNum
 * with the first-page load and appends each page it gets. Item clicks act only when mAuthStatus,
 * filled in by loadUserInfo, reads "1"; otherwise they show a verification dialog.
 */
package com.hg.grzj.ui.fragment

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.ContractListApi
import com.hg.grzj.http.oldapi.UserInfoApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.activity.AuthNameActivity
import com.hg.grzj.ui.activity.ElectronicDetailsActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.PDFActivity
import com.hg.grzj.ui.adapter.ElectronicSignatureAdapter
import com.hg.grzj.ui.dialog.MessageDialog
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.model.HttpMethod
import java.io.File

/**
 * pos and roleType are kept in the arguments too, for a restore; pos selects the status filter
 * sent with every contract list request.
 */
class ElectronicListFragment(var pos: Int = 0, var roleType: String? = null) : TitleBarFragment<HomeActivity>() {
    companion object {
        fun newInstance(pos: Int, roleType: String?): ElectronicListFragment {
            // The bundle keys "pos" and "roleType" must match the keys that initView reads back.
            return ElectronicListFragment(pos, roleType).apply { arguments = Bundle().apply { putInt("pos", pos); putString("roleType", roleType) } }
        }
    }


    private val rvJobpost: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val srfRefresh: SwipeRefreshLayout? by lazy { findViewById(R.id.srf_refresh) }
    private var mElectronicSignatureAdapter: ElectronicSignatureAdapter? = null
    private var mEmptyView: View? = null
    /**
     * Shared page index: initContractList resets it to 1 and each load-more raises it before its
     * request, so the first appended page is 2.
     */
    private var pageNum = 1

    private fun stopRefresh() {
        srfRefresh?.setRefreshing(false)
    }

    /**
     * Empty until loadUserInfo succeeds, so clicks made before that response arrives are treated
     * as unverified.
     */
    private var mAuthStatus = ""
    private fun loadUserInfo() {
        EasyHttp.get(this)
            .api(UserInfoApi())
            .request(object : OnHttpListener<HttpData<UserInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<UserInfoApi.Bean>?) {
                    if (result != null && result.data != null) {
                        mAuthStatus = result.data!!.authStatus
                    }
                }

                // A failed lookup keeps the last known status unchanged.
                override fun onFail(e: Exception?) {
                }
            })
    }

    private fun initContractList() {
        pageNum = 1
        // Worked case: pos 1 with roleType "1" sends status "3", pos 1 with any other roleType
        // (null too) sends "1", and any other pos sends an empty status.
        val status = if (pos == 1) {
            if (roleType == "1")
                "3"
            else
                "1"
        } else ""
        EasyHttp.get(this)
            .api(ContractListApi().setPageNum(pageNum).setStatus(status).setRoleType(roleType))
            .request(object : OnHttpListener<HttpData<ContractListApi.Bean>> {
                override fun onSucceed(result: HttpData<ContractListApi.Bean>?) {
                    // The spinner is stopped before the checks, so it also ends when the response
                    // is unusable, and in that case the shown list stays as it was.
                    stopRefresh()
                    if (result == null || !result.isRequestSucceed() || result.data == null)
                        return
                    val records = result.data!!.records
                    // An empty records list still reaches initAdapter and replaces what is shown;
                    // only a null list keeps the old rows.
                    if (records != null)
                        initAdapter(records)
                }

                override fun onFail(e: Exception?) {
                    stopRefresh()
                }
            })
    }

    private fun loadMoreContractList() {
        // The page number stays raised whatever the request returns.
        pageNum++
        val status = if (pos == 1) {
            if (roleType == "1")
                "3"
            else
                "1"
        } else ""
        EasyHttp.get(this)
            .api(ContractListApi().setPageNum(pageNum).setStatus(status).setRoleType(roleType))
            .request(object : OnHttpListener<HttpData<ContractListApi.Bean>> {
                override fun onSucceed(result: HttpData<ContractListApi.Bean>?) {
                    // An unusable response, an empty page or a failure all call loadMoreEnd, which
                    // stops the adapter from asking for more pages.
                    if (result == null || !result.isRequestSucceed() || result.data == null)
                        mElectronicSignatureAdapter?.loadMoreEnd()
                    else {
                        val records = result.data!!.records
                        if (records == null || records.isEmpty()) {
                            mElectronicSignatureAdapter?.loadMoreEnd()
                        } else {
                            mElectronicSignatureAdapter?.addData(records)
                            mElectronicSignatureAdapter?.notifyDataSetChanged()
                            // loadMoreComplete re-arms the load-more trigger so the next scroll to
                            // the bottom requests the following page.
                            mElectronicSignatureAdapter?.loadMoreComplete()
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    mElectronicSignatureAdapter?.loadMoreEnd()
                }
            })
    }

    override fun initView() {
        // A restored fragment is made with the no-argument constructor; its arguments hold the values.
        arguments?.run { pos = getInt("pos", pos); roleType = getString("roleType", roleType) }
        // This view can be replaced at 152 when the adapter is first built without an empty view.
        mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)
        rvJobpost?.layoutManager = LinearLayoutManager(this.context)
        srfRefresh?.setOnRefreshListener {
            initContractList()
        }
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Both requests start together and finish independently, so the list can appear before the
        // auth status is known.
        initContractList()
        loadUserInfo()
    }

    private fun initAdapter(data: MutableList<ContractListApi.Record>) {
        // The first successful load builds the adapter and attaches its click and load-more
        // listeners once; later refreshes take the else branch and only replace the data.
        if (mElectronicSignatureAdapter == null) {
            mElectronicSignatureAdapter = ElectronicSignatureAdapter(data, roleType)
            if (mElectronicSignatureAdapter?.emptyView == null) {
                mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)
                mElectronicSignatureAdapter?.emptyView = mEmptyView
            }
            mElectronicSignatureAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                if (mAuthStatus == "1") {

                    // The record is read by its position in the adapter's current data; child
                    // views other than the three ids below are ignored.
                    val record = adapter.data[position] as ContractListApi.Record
                    if (view.id == R.id.stv_sign)
                        ElectronicDetailsActivity.start(requireContext(), record.contractId, roleType)
                    else if (view.id == R.id.stv_see) {
                        PDFActivity.start(requireContext(), record.contractUrl, "劳务协议")
                    } else if (view.id == R.id.stv_download) {
                        downloadContract(record.contractUrl, record)
                    }
                } else {
                    // The first callback only closes the dialog; the second closes it and opens
                    // AuthNameActivity.
                    DialogFactory.createShiMingDialog(requireContext(),
                        {
                            it.dismiss()
                        },
                        {
                            it.dismiss()
                            AuthNameActivity.start(requireContext())
                        })
                        .show()
                }

            }
            mElectronicSignatureAdapter!!.setOnLoadMoreListener(
                BaseQuickAdapter.RequestLoadMoreListener { loadMoreContractList() },
                rvJobpost!!
            )
            rvJobpost?.run {
                adapter = mElectronicSignatureAdapter
            }
        } else {
            mElectronicSignatureAdapter!!.setNewData(data)
            mElectronicSignatureAdapter!!.notifyDataSetChanged()
        }
    }

    override fun isStatusBarEnabled(): Boolean {
        // Returns the opposite of the base class setting for this fragment.
        return !super.isStatusBarEnabled()
    }

    private fun downloadContract(contractUrl: String, contractData: ContractListApi.Record) {
        val file =
            File(context?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "${contractData.contractId}.pdf")
        // Both onComplete and onError call hideDialog, so the progress dialog closes on either
        // outcome.
        showDialog()
        EasyHttp.download(this)
            .method(HttpMethod.GET)
            .file(file)
            .url(contractUrl)
            .listener(object : OnDownloadListener {
                override fun onProgress(file: File, progress: Int) {

                }

                override fun onStart(file: File?) {

                }

                override fun onComplete(file: File) {
                    hideDialog()
                    // If the fragment has no context by the time the download ends, no result
                    // dialog is shown.
                    context?.let {
                        MessageDialog.Builder(it)
                            .setTitle("下载成功")
                            .setMessage("文件地址为：" + file.getAbsolutePath())
                            // 确定按钮文本
                            .setConfirm("确定")
                            .setCancel(null)
                            .setCancelable(false)
                            .setListener(object : MessageDialog.OnListener {

                                override fun onConfirm(dialog: BaseDialog?) {
                                    dialog?.dismiss()
                                }
                            })
                            .show()
                    }
                }

                override fun onError(file: File, e: Exception) {
                    hideDialog()
                    "下载失败，请重试".showShortToast()
                }

                override fun onEnd(file: File) {

                }

            }).start()
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_fragment_electronic
    }

    override fun onClick(view: View) {

    }

}
