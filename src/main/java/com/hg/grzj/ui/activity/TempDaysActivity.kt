/*
 * Shows a time-period calendar seeded with a fixed date, and closes when the v_next view is
 * tapped. The companion start method opens it from any Context.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.widget.calendarview.widget.TimePeriodCalendarView

class TempDaysActivity : AppActivity() {
    private val vNext by lazy { findViewById<View>(R.id.v_next) }

    private val scvDateTemp by lazy { findViewById<TimePeriodCalendarView>(R.id.scv_date_temp) }


    override fun getLayoutId(): Int = R.layout.szgf_activity_tempdays

    override fun initView() {
        setOnClickListener(R.id.v_next)

    }

    override fun initData() {
        // The calendar is seeded with fixed year, month and day values rather than today's date.
        scvDateTemp?.initData(2024,1,15)
        initType()
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.v_next->{
                finish()
            }
        }
    }


    private fun initType(){
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, TempDaysActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android refuses the launch.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}
