/*
 * Shows a screen with a status-bar spacer and a back button. initView sets the spacer's height to
 * the status bar height and registers the back button for clicks, and onClick sends that click to
 * onBackPressed. The companion start method opens the screen from any Context.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

class SafeJobHuntingrActivity : AppActivity() {

    private val vStatus by lazy { findViewById<View>(R.id.v_statusbar) }
    private val imgBack by lazy { findViewById<View>(R.id.img_back) }


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SafeJobHuntingrActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // because that context has no task for the new screen to join.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.szgf_activity_safejobhunting
    override fun initView() {
        vStatus?.layoutParams?.height = BarUtils.getStatusBarHeight()
        setOnClickListener(R.id.img_back)
    }

    override fun initData() {
        initType()
    }

    private fun initType() {
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.img_back -> onBackPressed()
        }
    }
}
