/*
 * Opens a static page whose content is entirely the activity_fpzn layout; the init hooks are
 * empty.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

/** 防骗指南: a page with its title and text. */
class FPZNActivity : AppActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, FPZNActivity::class.java)
            // Android requires NEW_TASK when the caller is a non-Activity context such as the
            // application.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_fpzn

    override fun initView() {}

    override fun initData() {}
}
