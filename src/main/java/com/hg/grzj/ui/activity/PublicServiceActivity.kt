/*
 * Opens a static page whose content is only the activity_public_service layout; both init hooks
 * are empty.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

/** 公共服务: a page with its title and text. */
class PublicServiceActivity : AppActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PublicServiceActivity::class.java)
            // NEW_TASK is required when the caller is a non-Activity context such as the
            // application.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_public_service

    override fun initView() {}

    override fun initData() {}
}
