/*
 * Pension certification screen that only supplies its layout.
 */
package com.hg.grzj.ui.activity

import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

/**
 * @describe  养老金认证
 */
class YanglaoJhActivity : AppActivity() {

    override fun getLayoutId(): Int = R.layout.activity_yanglao_jh


    override fun initView() {
    }

    override fun initData() {
    }

}
