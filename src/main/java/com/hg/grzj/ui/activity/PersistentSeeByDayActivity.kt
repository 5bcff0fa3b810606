/*
 * Shows a calendar that can expand and collapse, above a list with two fixed labels. `initData`
 * runs `initType` and then `initDate`, which sets the calendar's starting date and fills the list
 * without any request. Tapping the arrow toggles the calendar and turns the arrow to match its new
 * state.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.ui.adapter.PersistentSeeWorkAdapter
import com.hg.grzj.widget.calendarview.widget.StretchCalendarView

class PersistentSeeByDayActivity : AppActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PersistentSeeByDayActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val scvDate: StretchCalendarView?  by lazy { findViewById(R.id.scv_date) }
    private val imgStretch: ImageView?  by lazy{ findViewById(R.id.img_stretch) }
    private val rvWorklist: RecyclerView?  by lazy{  findViewById(R.id.rv_worklist) }





    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_persistentseebyday
    }

    override fun initView() {
        rvWorklist?.layoutManager = LinearLayoutManager(this)
        setOnClickListener(R.id.v_next,R.id.img_stretch)
    }

    override fun initData() {
        initType()
        initDate()

    }

    private fun initDate() {
        // The calendar's starting date is fixed here, not taken from the current date.
        scvDate?.initData(2024,1,1)
        initWorkList()
    }

    private fun initWorkList() {
        // Exactly two fixed labels are passed to `PersistentSeeWorkAdapter`; nothing is loaded
        // from the network.
        val datas = arrayListOf("长期招工","短期招工")
        val persistentSeeWorkAdapter = PersistentSeeWorkAdapter(datas)
        rvWorklist?.adapter = persistentSeeWorkAdapter
    }

    override fun onClick(view: View) {
        if (view.id == R.id.img_stretch) {
            // `stretch()` runs before `mStretch` is read, so the rotation reflects the state after
            // the toggle: 0 degrees when `mStretch` is true, 180 otherwise. `scvDate` must be
            // non-null here because of the `!!`.
            scvDate?.stretch()

            if ( scvDate?.mStretch!!) {
                imgStretch?.rotation = 0F

            }else{
                imgStretch?.rotation = 180F
            }
        }
    }




    private fun initType() {

    }


}
