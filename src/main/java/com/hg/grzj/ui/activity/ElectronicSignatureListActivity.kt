/*
 * Shows the user's electronic signatures in a pull-to-refresh list and reloads it from the server
 * each time the screen resumes and on every swipe. The adapter is built on the first successful
 * load, and later loads only replace its data. Tapping an entry opens a details dialog. From there
 * the user can set the entry as default or delete it after a confirm dialog. Each of these sends a
 * request and reloads the list on success. The add button is refused once the adapter already
 * holds 5 entries.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.DeleteSignatureApi
import com.hg.grzj.http.oldapi.ElectronicSignatureListApi
import com.hg.grzj.http.oldapi.SetDefaultSignatureApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.adapter.SignatureAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeButton

/**
 * 我的-电子签名列表
 */
class ElectronicSignatureListActivity : AppActivity() {

    // 内容
    private val contentView: SwipeRefreshLayout? by lazy { findViewById(R.id.content_view) }

    // 列表
    private val rvList: RecyclerView? by lazy { findViewById(R.id.rv_list) }

    // 添加
    private val sbAdd: ShapeButton? by lazy { findViewById(R.id.sb_add) }

    // 签名adapter
    private var signatureAdapter: SignatureAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_electronicsignaturelist
    }

    override fun initView() {
        setOnClickListener(R.id.sb_add)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.sb_add) {
            // 判断数据是否已达5个
            if (signatureAdapter != null && signatureAdapter!!.data.size >= 5) {
                showShortToast("最多添加5个")
                return
            }
            // 跳转
            AddElectronicSignatureActivity.start(this)
        }
    }

    override fun initData() {
        // A swipe uses the same reload as onResume, and stopRefresh clears the spinner whether the
        // request succeeds or fails.
        contentView?.setOnRefreshListener {
            initElectronicSignature()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here means a signature added in AddElectronicSignatureActivity appears when
        // the user returns to this screen.
        initElectronicSignature()
    }

    // 刷新列表
    private fun initElectronicSignature() {
        EasyHttp.get(this)
            .api(ElectronicSignatureListApi())
            .request(object : OnHttpListener<java.util.ArrayList<ElectronicSignatureListApi.Bean>> {

                override fun onSucceed(result: java.util.ArrayList<ElectronicSignatureListApi.Bean>?) {
                    stopRefresh()
                    // A null result leaves the current list as it is; only the refresh spinner is
                    // stopped.
                    if (result != null) {
                        initAdapter(result)
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    stopRefresh()
                }
            })
    }

    private fun stopRefresh() {
        if (contentView != null) {
            // Resets the flag only when it is set; nothing happens if the layout has no
            // content_view.
            if (contentView!!.isRefreshing) {
                contentView!!.isRefreshing = false
            }
        }
    }

    private var mEmptyView: View? = null

    /**
     * The first call creates the adapter, empty view and item click handler and attaches it to the
     * list; later calls only swap the data, so the click handler is registered once.
     */
    private fun initAdapter(data: java.util.ArrayList<ElectronicSignatureListApi.Bean>) {
        if (rvList?.layoutManager == null) {
            rvList?.layoutManager = LinearLayoutManager(this)
        }
        if (signatureAdapter == null) {
            signatureAdapter = SignatureAdapter(data)
            if (signatureAdapter?.emptyView == null) {
                val view = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
                mEmptyView = view
                signatureAdapter?.emptyView = view
            }
            // 条目点击
            signatureAdapter?.setOnItemClickListener { _, _, position ->
                val bean = signatureAdapter?.data?.get(position)
                if (bean != null) {
                    // The dialog takes three callbacks in order: close, delete, and the trailing
                    // lambda that sets the signature as default.
                    DialogFactory.createSignatureDetailsDialog(
                        this, bean,
                        {
                            it.dismiss()
                        },
                        {// 删除
                            it.dismiss()
                            // Deleting needs a second confirmation; only this dialog's confirm
                            // callback calls deleteSignature, and cancel just closes it.
                            val deleteSignatureDialog = DialogFactory.createDeleteSignatureDialog(
                                this,
                                {
                                    it.dismiss()
                                },
                                {
                                    it.dismiss()
                                    deleteSignature(bean.signatureId)
                                })
                            deleteSignatureDialog.show()
                        }
                    ) {
                        it.dismiss()
                        setDefault(bean.signatureId)
                    }.show()
                }
            }
            rvList?.adapter = signatureAdapter

        } else {
            // Reuses the existing adapter so its listener and empty view stay in place, then
            // redraws all rows.
            signatureAdapter?.setNewData(data)
            signatureAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 设置默认
     */
    fun setDefault(signatureId: String) {
        // The loading dialog stays up until the request finishes and is hidden on both outcomes; a
        // reload follows only on success, so the list shows the server's state.
        showDialog()
        EasyHttp.put(this)
            .api(SetDefaultSignatureApi().setSignatureId(signatureId).setIsDefault("1"))
            .request(object : OnHttpListener<HttpData<String>> {
                override fun onSucceed(result: HttpData<String>?) {
                    hideDialog()
                    // 刷新列表
                    initElectronicSignature()
                }

                override fun onFail(e: java.lang.Exception?) {
                    hideDialog()
                }
            })
    }

    /**
     * 删除签名
     */
    fun deleteSignature(signatureId: String) {
        // Follows the same pattern as setDefault; the single id goes to setSignatureIds, and the
        // list reloads only after a successful delete.
        showDialog()
        EasyHttp.delete(this)
            .api(DeleteSignatureApi().setSignatureIds(signatureId))
            .request(object : OnHttpListener<HttpData<String>> {
                override fun onSucceed(result: HttpData<String>?) {
                    hideDialog()
                    // 刷新列表
                    initElectronicSignature()

                }

                override fun onFail(e: java.lang.Exception?) {
                    hideDialog()
                }
            })
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, ElectronicSignatureListActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}
