/*
 * Shows the szgf_activity_workcalendar layout and routes clicks on v_next to onClick; start opens
 * it from any Context.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

class WorkCalendarActivity : AppActivity() {

    private val vNext by lazy { findViewById<View>(R.id.v_next) }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_workcalendar
    }

    override fun initView() {
        // Registers this activity as the click handler for v_next, so taps arrive in onClick
        // below.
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
            Intent(context, WorkCalendarActivity::class.java).apply {
                // A Context that is not an Activity has no task to join, so starting an activity
                // from it requires FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(this)
            }
        }
    }
}
