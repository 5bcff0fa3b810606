/*
 * Financial-services menu whose three image buttons each open their own screen,
 * FinancialPlanActivity by class and the other two through their start helpers.
 */
package com.hg.grzj.ui.activity

import android.view.View
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

//金融服务
class JinrongFuwuActivity : AppActivity() {


    override fun initView() {
        // Only these ids are registered, so onClick receives no other views.
        setOnClickListener(R.id.iv1,R.id.iv2,R.id.iv3)
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jinrong_fuwu
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.iv1 -> {//财富规划
                startActivity(FinancialPlanActivity::class.java)
            }
            R.id.iv2 -> {//务工宝
                WuGongBaoActivity.start(this)
            }
            R.id.iv3 -> {//工人贷
                WorkerLoanActivity.start(this)
            }
        }

    }

}
