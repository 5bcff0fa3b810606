/*
 * Shows an about screen with the app version and two rows that open license pages in the in-app
 * browser. initView registers both row ids, and their clicks are routed through onClick.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.hg.grzj.R
import com.hg.grzj.other.AppConfig
import com.hg.grzj.app.AppActivity
import com.hg.grzj.ui.activity.old.BrowserActivity

class AboutMeActivity : AppActivity() {

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, AboutMeActivity::class.java)
            // A non-Activity context, such as the application, has no task to join, so Android
            // requires FLAG_ACTIVITY_NEW_TASK in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /** 版本号 */
    private val tvVerson: TextView? by lazy {
        findViewById<TextView>(R.id.tv_verson)
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_aboutme
    }

    override fun initView() {
        setOnClickListener(R.id.ll_yyzz, R.id.ll_rlzyfwxkz)

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_yyzz -> BrowserActivity.start(this, AppConfig.getAgreementUrl("businessLicense"))
            R.id.ll_rlzyfwxkz -> BrowserActivity.start(this, AppConfig.getAgreementUrl("hrServiceLicense"))
        }
    }

    override fun initData() {
        // Prefixes the installed version name with "V ", so a version name of 2.0 is shown as "V
        // 2.0".
        tvVerson?.text = "V ${AppUtils.getAppVersionName()}"
    }


}
