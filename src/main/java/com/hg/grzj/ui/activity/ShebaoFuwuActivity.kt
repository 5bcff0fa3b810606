/*
 * Social security service screen with a static start helper; building its views finishes any
 * PersistentHomeActivity and sets a light status bar color.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

/// 社保服务界面
class ShebaoFuwuActivity: AppActivity() {
    companion object {
        fun start(context: Context){
            val intent = Intent(context, ShebaoFuwuActivity::class.java)
            // As with the other start helpers, a non-Activity context needs FLAG_ACTIVITY_NEW_TASK
            // to launch a screen.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_shebaofuwu
    }

    override fun initData() {

    }

    override fun initView() {
        // PersistentHomeActivity is closed as soon as this screen builds its views, so backing out
        // does not return to it.
        ActivityUtils.finishActivity(PersistentHomeActivity::class.java)
        //设置状态栏颜色
        BarUtils.setStatusBarColor(this, Color.parseColor("#F7F8FA"))


        setOnClickListener(R.id.img_clos)
    }

    override fun onClick(v: View) {
        when (v.id) {

        }

    }

}
