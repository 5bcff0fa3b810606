/*
 * Opens a static page whose whole content is the activity_craftsman_rank layout; the init hooks
 * are empty.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

/** 工匠等级: a page with its title and text. */
class CraftsmanRankActivity : AppActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CraftsmanRankActivity::class.java)
            // A non-Activity context, such as the application, has no task to join, so NEW_TASK is
            // required.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_craftsman_rank

    override fun initView() {}

    override fun initData() {}
}
