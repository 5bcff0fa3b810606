/*
 * Opens a static page built only from the activity_enterprise_certification layout; neither init
 * hook adds views or data.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

/** 企业认证: a page with its title and text. */
class EnterpriseCertificationActivity : AppActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, EnterpriseCertificationActivity::class.java)
            // Starting from a non-Activity context, such as the application, needs NEW_TASK
            // because there is no task to join.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_enterprise_certification

    override fun initView() {}

    override fun initData() {}
}
