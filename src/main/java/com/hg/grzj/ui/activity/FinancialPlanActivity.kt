/*
 * Menu screen with four image buttons, each opening a different screen. The buttons are registered
 * in initView and dispatched by view id in onClick.
 */
package com.hg.grzj.ui.activity

import android.view.View
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

class FinancialPlanActivity : AppActivity() {
    override fun getLayoutId(): Int = R.layout.activity_financial_plan

    override fun initView() {
        // Only these four ids reach onClick, so an id added to the when below must also be added
        // here.
        setOnClickListener(R.id.plan_zzb_iv,R.id.img_lqj,R.id.img_xqtz,R.id.img_wgbz)
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.plan_zzb_iv ->
                startActivity(GongZZZActivity::class.java)
            R.id.img_lqj ->
                EarnMoneyActivity.start(this)
            R.id.img_xqtz ->
                XianMoneyActivity.start(this)
            R.id.img_wgbz ->
                WuGongBaoActivity.start(this)
        }
    }

    override fun initData() {

    }


}
