/*
 * Shows the rules to follow before a skill test and opens QuestionTestingActivity when its start
 * button is tapped.
 */
package com.hg.grzj.ui.activity

import android.content.Intent
import android.view.View
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

/**
 *
 *@desc:  技能测试遵循提示
 */
class SkillTipsActivity : AppActivity() {

    override fun initView() {
        // Registering this id routes its taps to onClick below.
        setOnClickListener(R.id.stv_start_test)
    }

    override fun onClick(view: View) {
        // Only the start button's id is handled; any other id does nothing.
        when (view.id) {
            R.id.stv_start_test -> {
                startActivity(Intent(this,QuestionTestingActivity::class.java))
            }
        }
    }

    override fun getLayoutId(): Int {
return R.layout.activity_skill_tips
    }

    override fun initData() {
    }

}
