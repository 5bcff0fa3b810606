/*
 * Builds the skill-study screen from fixed local data with no network request: initData fills the
 * shortcut grid, the indicator tabs and two course lists, in that order. The free-course list
 * stacks rows vertically and the other list uses a two-column grid; tapping any row in either
 * opens StudyClassActivity. Among the shortcuts, only the one with type 1 navigates, to
 * SkillTestActivity. The title bar's left button opens HomeActivity with WorkerHomeFragment, while
 * img_clos goes back.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.HomeIndicatorBean
import com.hg.grzj.bean.IndustryBean
import com.hg.grzj.bean.IndustryModule
import com.hg.grzj.ui.adapter.FreeClassAdapter
import com.hg.grzj.ui.adapter.MsClassAdapter
import com.hg.grzj.ui.fragment.WorkerHomeFragment
import com.hg.grzj.widget.HomeIndicatorView
import com.hg.grzj.widget.industry.IndustryView

class SkillStudyActivity :AppActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SkillStudyActivity::class.java)
            if (context !is Activity) { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            context.startActivity(intent)
        }
    }

    private val ivIndustry: IndustryView? by lazy { findViewById(R.id.iv_industry) }
    private val hivIndicator: HomeIndicatorView? by lazy { findViewById(R.id.hiv_indicator) }
    private val rvFreeclass: RecyclerView? by lazy { findViewById(R.id.rv_freeclass) }
    private val rvMsclass: RecyclerView? by lazy { findViewById(R.id.rv_msclass) }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_skillstudy
    }
    /**
     * Overrides the title bar's left-button handler to open HomeActivity with WorkerHomeFragment,
     * rather than calling onBackPressed as img_clos does.
     */
    override fun onLeftClick(view: View) {
        HomeActivity.start(this, WorkerHomeFragment::class.java)
    }
    override fun initView() {
        setOnClickListener(R.id.img_clos)
    }


    override fun initData() {
        initType()
        initIndustry()
        initIndicator()
        initFreeClass()
        initMsClass()
    }

    private fun initMsClass() {
        // Four items in a two-column vertical grid fill two rows of two cells.
        val list= mutableListOf<String>("","","",""   )
        val adapter =MsClassAdapter(list)
        // The click ignores its position, so every cell opens the same StudyClassActivity.
        adapter.setOnItemClickListener { _, _, _ ->
            StudyClassActivity.start(this)
        }
        rvMsclass?.layoutManager= GridLayoutManager(this, 2,LinearLayoutManager.VERTICAL,false)
        rvMsclass?.adapter=adapter
    }

    private fun initFreeClass() {
        // Two items in a vertical LinearLayoutManager give two stacked rows; as in the grid, every
        // row opens StudyClassActivity whatever its position.
        val list= mutableListOf<String>("",""   )
        val adapter =FreeClassAdapter(list)
        adapter.setOnItemClickListener { _, _, _ ->
            StudyClassActivity.start(this)
        }
        rvFreeclass?.layoutManager=LinearLayoutManager(this)
        rvFreeclass?.adapter=adapter
    }

    override fun onClick(view: View) {
        if (view.id == R.id.img_clos) {
            onBackPressed()
        }
    }

    /**
     * All six tabs share the same two colours, and only the first is built with the flag set to
     * true.
     */
    private fun initIndicator() {
        val list= arrayListOf(
            HomeIndicatorBean("推荐课程", true, resources.getColor(R.color.black), resources.getColor(R.color.color_FF443D)),
            HomeIndicatorBean("建筑师", false, resources.getColor(R.color.black), resources.getColor(R.color.color_FF443D)),
            HomeIndicatorBean("造价师", false, resources.getColor(R.color.black), resources.getColor(R.color.color_FF443D)),
            HomeIndicatorBean("焊工", false, resources.getColor(R.color.black), resources.getColor(R.color.color_FF443D)),
            HomeIndicatorBean("电工", false, resources.getColor(R.color.black), resources.getColor(R.color.color_FF443D)),
            HomeIndicatorBean("装修工", false, resources.getColor(R.color.black), resources.getColor(R.color.color_FF443D))
        )
        hivIndicator?.setIndicatorData(list)
    }

    private fun initType() {

    }

    /**
     * The third IndustryBean argument, 0 to 3 here, is the type that the select listener checks.
     */
    private fun initIndustry() {
        val list = ArrayList<IndustryModule>()
        list.add(IndustryBean("我的学习", "", 0, R.drawable.wp_study_wdxx))
        list.add(IndustryBean("技能自测", "", 1, R.drawable.wp_study_jnzc))
        list.add(IndustryBean("免费学习", "", 2, R.drawable.wp_study_mfxx))
        list.add(IndustryBean("技能分类", "", 3, R.drawable.wp_study_jnfl))
        ivIndustry?.setDatas(list, R.layout.item_industry)
        // Only type 1 starts SkillTestActivity. Selecting type 0, 2 or 3 does nothing, and a null
        // item also fails the check.
        ivIndustry?.setOnItemSelectListener {
            if (it?.type == 1) {
                startActivity(SkillTestActivity::class.java)
            }
        }
    }
}
