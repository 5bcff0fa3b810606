/*
 * Shows a help center that loads a list of help entries over HTTP and shows them in a
 * RecyclerView, where tapping an entry opens a browser screen with that entry's content and title.
 * Two support buttons are wired in initView: phone support dials a fixed number once CALL_PHONE is
 * granted, and online support opens a chat screen. initData starts the list load, and initAdapter
 * builds the adapter only after a response with non-null data arrives.
 */
package com.hg.grzj.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.aop.Permissions
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.HelpListApi
import com.hg.grzj.ui.activity.old.BrowserActivity
import com.hg.grzj.ui.adapter.HelpeAdapter
import com.hg.grzj.ui.dialog.PermissionTipsDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils

/**
 * 帮助中心
 */
class HelpActivity : AppActivity() {
    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, such as an application
         * context, because Android needs a task to start an activity from outside one.
         */
        fun start(context: Context) {
            val intent = Intent(context, HelpActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Lazy, so the view lookup happens on first use, after the layout has been set, and not when
     * the activity object is built.
     */
    private val rvQuestion by lazy { findViewById<RecyclerView>(R.id.rv_question) }
    override fun onClick(view: View) {
        when (view.id) {
            R.id.fl_phone_kf -> {
                val permissionContext: Context = this@HelpActivity
                // When the permission is already held, the dialer opens at once, with no
                // explanation dialog and no request.
                if (XXPermissions.isGranted(
                        permissionContext, Manifest.permission.CALL_PHONE
                    )
                ) {
                    callPhone("12345678900")
                } else {
                    // The explanation dialog is shown next to the system permission request, and
                    // both request outcomes dismiss it.
                    val quanxunDialog = PermissionTipsDialog(
                        permissionContext, R.style.home_vip_dialog
                    )
                    quanxunDialog.show()
                    quanxunDialog.setTitleTips("权限说明")
                    quanxunDialog.setInfo("电话权限：允许示例应用访问您的电话权限来实现拨打电话功能")
                    XXPermissions.with(permissionContext).permission(Manifest.permission.CALL_PHONE)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(
                                permissions: MutableList<String>,
                                allGranted: Boolean
                            ) {
                                quanxunDialog.dismiss()
                                callPhone("12345678900")
                            }

                            override fun onDenied(
                                permissions: MutableList<String>,
                                never: Boolean
                            ) {
                                quanxunDialog.dismiss()
                                ToastUtils.show("你拒绝了权限，无法使用此功能")
                            }
                        })
                }

            }
            // Opens the chat screen with fixed arguments that this activity passes unchanged.
            R.id.fl_online_kf -> ChatMessageActivity.actionStart(this, "laboradmin",1)
        }
    }

    @Permissions(Manifest.permission.CALL_PHONE)
    private fun callPhone(contactNumber: String) {
        // ACTION_DIAL opens the dialer with the number filled in through a tel: URI, so the user
        // still places the call.
        val intent = Intent()
        intent.action = Intent.ACTION_DIAL
        val data: Uri = Uri.parse("tel:$contactNumber")
        intent.data = data
        startActivity(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_help
    }

    override fun initView() {
        rvQuestion?.layoutManager = LinearLayoutManager(this)
        setOnClickListener(R.id.fl_phone_kf, R.id.fl_online_kf)
    }

    override fun initData() {
        loadData()
    }

    private fun loadData() {
        EasyHttp.get(this).api(HelpListApi())
            .request(object : HttpCallback<HttpData<ArrayList<HelpListApi.Bean>>>(this) {
                override fun onSucceed(result: HttpData<ArrayList<HelpListApi.Bean>>?) {
                    // If the result or its data is null, no adapter is ever attached and the list
                    // stays empty.
                    if (result != null && result.data != null) {
                        initAdapter(result.data!!)
                    }
                }
            })
    }

    /**
     * Each call builds a new adapter and replaces the RecyclerView's current one.
     */
    fun initAdapter(data: ArrayList<HelpListApi.Bean>) {
        val adapter = HelpeAdapter(data)
        // Clicks read the bean at the tapped position from the adapter's own data list and cast it
        // back to HelpListApi.Bean.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean: HelpListApi.Bean = adapter.data[position] as HelpListApi.Bean
            BrowserActivity.start(
                this,
                bean.content, bean.title
            )
        }
        rvQuestion?.adapter = adapter
    }
}
