/*
 * Opens a static page built only from the activity_job_security_center layout; initView and
 * initData do nothing.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

/** 求职保障中心: a page with its title and text. */
class JobSecurityCenterActivity : AppActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, JobSecurityCenterActivity::class.java)
            // A non-Activity context, such as the application, cannot start an activity into an
            // existing task, hence NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_job_security_center

    override fun initView() {}

    override fun initData() {}
}
