/*
 * Shows the screen laid out by szgf_activity_earnmoney and registers v_next for clicks. The
 * AppActivity base calls getLayoutId, initView and initData in turn. Other screens open it through
 * the companion start method.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

/**
 *    desc  : 兼职挣钱
 */
class EarnMoneyActivity : AppActivity(){

    private val vNext: View by lazy {
        findViewById(R.id.v_next)
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_earnmoney
    }

    override fun initView() {
        setOnClickListener(*intArrayOf(R.id.v_next))
    }

    override fun initData() {
        initType()
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.v_next ->{

            }
        }
    }

    private fun initType() {

    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, EarnMoneyActivity::class.java)
            // A context that is not an Activity has no task for the new screen to join, so
            // NEW_TASK is added before starting it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
