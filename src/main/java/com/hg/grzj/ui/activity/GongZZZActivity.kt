/*
 * Screen that only shows its layout; both init hooks are empty.
 */
package com.hg.grzj.ui.activity

import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

class GongZZZActivity : AppActivity() {
    override fun getLayoutId(): Int = R.layout.activity_gong_zzzactivity

    override fun initView() {
    }

    override fun initData() {
    }
}
