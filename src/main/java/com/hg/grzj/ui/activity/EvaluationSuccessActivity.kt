/*
 * Confirmation page shown after a rating. Its only wired view is the back text, and tapping it
 * closes the page. No data is loaded.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

/** Shown after a worker has been rated; its button closes it. */
class EvaluationSuccessActivity : AppActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, EvaluationSuccessActivity::class.java)
            // Without NEW_TASK, starting from a non-Activity context such as the application is
            // refused by Android.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_evaluation_success

    override fun initView() {
        // Registers this activity's onClick for the back text; no other view is routed there.
        setOnClickListener(R.id.tv_evaluation_success_back)
    }

    override fun initData() {}

    override fun onClick(view: View) {
        if (view.id == R.id.tv_evaluation_success_back) finish()
    }
}
