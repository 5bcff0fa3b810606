/*
 * Shows the szgf_activity_workentry layout, where tapping v_next moves on to WorkCalendarActivity
 * through that class's start method. Its own start adds FLAG_ACTIVITY_NEW_TASK only when launched
 * from a non-Activity Context.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

class WorkEntryActivity : AppActivity() {

    private val vNext by lazy { findViewById<View>(R.id.v_next) }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_workentry
    }

    override fun initView() {
        // Sends taps on v_next to onClick, which forwards to the calendar screen.
        setOnClickListener(R.id.v_next)
    }

    override fun initData() {
        initType()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.v_next -> {
                // Passing this Activity means start adds no new-task flag, so the calendar opens
                // in the current task.
                WorkCalendarActivity.start(this)
            }
        }
    }

    private fun initType() {
    }

    companion object {
        fun start(context: Context) {
            Intent(context, WorkEntryActivity::class.java).apply {
                // A non-Activity Context needs the new-task flag before startActivity can launch
                // this screen.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(this)
            }
        }
    }
}
