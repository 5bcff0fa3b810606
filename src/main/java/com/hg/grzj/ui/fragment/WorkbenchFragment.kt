/*
 * Shows a work panel inside HomeActivity with a spacer sized to the status bar and two entries,
 * one opening WorkerCallingCardActivity and one opening CharacterSelectActivity. initView sizes
 * the spacer and registers both clicks, and onClick routes each click by view id.
 */
package com.hg.grzj.ui.fragment

import android.view.View

import com.blankj.utilcode.util.BarUtils
import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.ui.activity.CharacterSelectActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.WorkerCallingCardActivity

/**
 * @des: 工作面板
 */
class WorkbenchFragment:TitleBarFragment<HomeActivity>() {
    companion object {
        fun newInstance(): WorkbenchFragment {
            return WorkbenchFragment()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.szgf_fragment_workbench

    }
    private val vStatus by lazy { findViewById<View>(R.id.v_status) }
    /**
     * Returns the opposite of the base class setting, so this fragment flips whatever
     * TitleBarFragment chooses for status bar handling.
     */
    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    override fun initView() {
        // The v_status spacer is given the status bar height so the layout below it starts under
        // the bar; if the view is missing, the null-safe calls skip this.
        val motionLP =vStatus?.layoutParams
        motionLP?.apply {
            height = BarUtils.getStatusBarHeight()
        }
        setOnClickListener(R.id.sdl_largeplatform)//大平台入口
        setOnClickListener(R.id.sdl_orders)//角色切换
    }

    override fun initData() {
    }

    override fun onClick(view: View){
        // Both branches need a non-null context, so a click on a detached fragment does nothing.
        when(view.id){
            R.id.sdl_largeplatform->
                context?.let { WorkerCallingCardActivity.start(it) }
            R.id.sdl_orders->
                context?.let { CharacterSelectActivity.start(it) }

        }
    }
}
