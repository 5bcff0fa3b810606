/*
 * Screen for the idle amount, opened through start. initView registers the next view for clicks,
 * and onClick dispatches them by id.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

/**
 * 闲置金额
 */
class XianMoneyActivity : AppActivity() {
    /**
     * The lookup is lazy and resolves on first access, once the layout is set.
     */
    private val vNext by lazy { findViewById<View>(R.id.v_next) }

    companion object {
        fun start(context: Context) {

            val intent = Intent(context, XianMoneyActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_xianmoney
    }

    override fun initView() {
        // The id registered here must match the v_next branch in onClick.
        setOnClickListener(R.id.v_next)
    }

    override fun initData() {
        initType()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.v_next -> {

            }
        }
    }

    private fun initType() {

    }
}
