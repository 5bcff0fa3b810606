/*
 * Screen reached through start, which adds NEW_TASK when the caller is not an Activity. It gives
 * rv_left_menu a vertical LinearLayoutManager in initView but sets no adapter and loads no data,
 * so the list shows no rows.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

class SkillStudyAchievementsActivity :AppActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SkillStudyAchievementsActivity::class.java)
            if (context !is Activity) { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            context.startActivity(intent)
        }
    }
    private val rvLeftMenu: RecyclerView? by lazy { findViewById(R.id.rv_left_menu) }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_skillstudyachievements
    }

    override fun initView() {
        rvLeftMenu?.layoutManager=LinearLayoutManager(this)
    }

    override fun initData() {

    }
}
