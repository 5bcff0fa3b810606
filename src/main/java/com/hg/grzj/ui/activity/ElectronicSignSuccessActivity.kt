/*
 * Shows the finished state of the signing flow with status 3. While loading, it closes the SMS and
 * details screens so that going back skips them.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.widget.ElectronicSignatureStatusView

class ElectronicSignSuccessActivity : AppActivity() {
    private val esvStatus by lazy { findViewById<ElectronicSignatureStatusView?>(R.id.esv_status) }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ElectronicSignSuccessActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_electronsignsuccess
    }

    override fun initView() {

    }

    override fun initData() {
        esvStatus?.setStatus(3)
        // This runs in initData, after the SMS screen has started this one. Any open instances of
        // either class are finished, so back leaves the signing flow.
        ActivityUtils.finishActivity(ElectronicSignSmsActivity::class.java)
        ActivityUtils.finishActivity(ElectronicDetailsActivity::class.java)
    }
}
