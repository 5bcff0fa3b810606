/*
 * Shows the activity_one_login layout, whose only click target is iv2, which opens
 * CharacterSelectActivity; initData loads nothing.
 */
package com.hg.grzj.ui.activity

import android.view.View
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

class OneLoginActivity : AppActivity() {


    override fun getLayoutId(): Int {

        return R.layout.activity_one_login
    }

    override fun initView() {
        setOnClickListener(R.id.iv2)

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv2 -> {
                startActivity(CharacterSelectActivity::class.java)
            }
        }

    }

    override fun initData() {

    }

}
