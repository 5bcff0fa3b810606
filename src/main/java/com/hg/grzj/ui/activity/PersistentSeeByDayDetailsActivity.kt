/*
 * Screen that shows its details layout and registers a click listener on the v_next view. It can
 * be opened from any Context through start in the companion object.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

class PersistentSeeByDayDetailsActivity : AppActivity() {

    /**
     * Looked up lazily on first access, so it is only valid once the layout has been set; it is
     * null if the layout has no v_next.
     */
    private val vNext: View? by lazy { findViewById(R.id.v_next) }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_persistentseebyday_details
    }

    override fun initView() {
        setOnClickListener(R.id.v_next)
    }

    override fun initData() {
        initType()
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.v_next -> {
            }
        }
    }

    private fun initType() {

    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PersistentSeeByDayDetailsActivity::class.java)
            // Starting an activity from a non-Activity context, such as an application context,
            // requires FLAG_ACTIVITY_NEW_TASK, or Android throws at startActivity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
