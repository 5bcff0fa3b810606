/*
 * Shows the work-type tips layout and routes taps on select_work_type_ll to onClick, which
 * dispatches by view id.
 */
package com.hg.grzj.ui.activity

import android.view.View
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

class SelectWorkTipsActivity : AppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_select_work_tips
    }

    override fun initView() {
        setOnClickListener(R.id.select_work_type_ll)
    }

    override fun initData() {

    }

    override fun onClick(view: View) {
        when (view.id) {
        }
    }
}
