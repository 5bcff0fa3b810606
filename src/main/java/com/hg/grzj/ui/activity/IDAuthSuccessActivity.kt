/*
 * Shows a success screen after identity authentication. Once initView runs, it records an auth
 * status of "1" through SpConfigUtil, and it registers two click targets whose branches do
 * nothing. Pressing back closes this screen and then the AuthNameActivity and IDAuthNameActivity
 * screens.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.other.SpConfigUtil

class IDAuthSuccessActivity : AppActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, IDAuthSuccessActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_idauthsuccess
    }

    override fun initData() {
    }

    private val tvVerson by lazy { findViewById<TextView>(R.id.tv_verson) }

    override fun initView() {
        // The status is stored when the view is set up, before any user action on this screen.
        SpConfigUtil.setAuthStatus("1")
        setOnClickListener(R.id.ll_yyzz, R.id.ll_rlzyfwxkz)


    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_yyzz -> {

            }
            R.id.ll_rlzyfwxkz -> {

            }
        }

    }
    /**
     * After the normal back handling, ActivityUtils also finishes both authentication screens, so
     * back does not lead into the finished auth flow.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ActivityUtils.finishActivity(AuthNameActivity::class.java)
        ActivityUtils.finishActivity(IDAuthNameActivity::class.java)
    }
}
