/*
 * Static screen whose only behaviour is the to_study button, which opens SkillStudyActivity;
 * initData loads nothing, so all content comes from the layout.
 */
package com.hg.grzj.ui.activity

import android.view.View
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

class SkillEvaluationActivity : AppActivity(){
    override fun getLayoutId(): Int {
        return R.layout.activity_skill_evaluation
    }

    override fun initData() {

    }

    override fun initView() {
        setOnClickListener(R.id.to_study)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.to_study) {
            startActivity(SkillStudyActivity::class.java)
        }
    }
}
