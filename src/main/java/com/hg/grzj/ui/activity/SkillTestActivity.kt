/*
 * Shows a two-column grid of skill tests and opens the tips screen when any tile is tapped;
 * initView builds the list, adapter and click handler.
 */
package com.hg.grzj.ui.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.ui.adapter.SkillTestAdapter

/**
 *
 *@desc:  技能测试主页
 */
class SkillTestActivity: AppActivity() {

    /**
     * Lazy, so the lookup first runs inside initView, once the layout is in place.
     */
    private val mSkillTestRv by lazy { findViewById<RecyclerView>(R.id.skill_test_rv) }
    private lateinit var mSkillList:ArrayList<String>

    private lateinit var mSkillTestAdapter:SkillTestAdapter
    override fun initView() {

        mSkillList = ArrayList<String>()
        // The range 0..5 includes both ends, so six entries go in, which the two-column grid lays
        // out as three rows.
        for (index in 0..5){
            mSkillList.add("")
        }
        mSkillTestRv.layoutManager = GridLayoutManager(this,2)
        mSkillTestAdapter = SkillTestAdapter(mSkillList)
        mSkillTestRv.adapter=mSkillTestAdapter

        // The position is ignored, so every tile opens the same tips screen.
        mSkillTestAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(SkillTipsActivity::class.java)
        }
    }

    override fun getLayoutId() = R.layout.activity_skill_test

    override fun initData() {

    }

    override fun onRightClick(view: View) {
    }
}
