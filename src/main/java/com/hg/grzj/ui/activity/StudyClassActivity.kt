/*
 * Shows a course detail screen with a four-tab indicator, an introduction panel, a class-list
 * panel and a button that opens the skill-study achievements screen. The views are looked up
 * lazily, so each one resolves on first access after the layout from getLayoutId is set. initView
 * wires the button click and the tabs, and initData fills the list. Only the first two tabs switch
 * between the two panels.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.HomeIndicatorBean
import com.hg.grzj.ui.adapter.StudyClassListAdapter
import com.hg.grzj.widget.HomeIndicatorView

/**
 *    desc  : 课程详情
 */
class StudyClassActivity : AppActivity() {

    /**
     * Each view is nullable and accessed with ?., so a missing id in the layout skips the step
     * instead of crashing.
     */
    private val hivIndicator: HomeIndicatorView? by lazy { findViewById(R.id.hiv_indicator) }
    private val rvClassList: RecyclerView? by lazy { findViewById(R.id.rv_class_list) }
    private val flIntroduce: FrameLayout? by lazy { findViewById(R.id.fl_introduce) }
    private val flStudyclassList: FrameLayout? by lazy { findViewById(R.id.fl_studyclass_list) }

    /**
     * Entry point for callers that only have a Context.
     */
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, StudyClassActivity::class.java)

            // Starting an activity from a non-Activity context such as the application or a
            // service needs FLAG_ACTIVITY_NEW_TASK, or Android throws at startActivity.
            if (context !is Activity) {

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_studyclass
    }

    override fun initView() {
        setOnClickListener(R.id.tv_join_learningplan)
        initIndicator()
    }

    /**
     * Builds four tabs with the same two colours and drawable, and only the first marked selected,
     * then listens for selection by index.
     */
    private fun initIndicator() {
        val indicatorDataList = arrayListOf(
            HomeIndicatorBean("介绍",
                true,
                resources.getColor(R.color.color_666666),
                resources.getColor(R.color.color_333333),
                R.drawable.wp_study_class_indicator
            ),
            HomeIndicatorBean("目录",
                false,
                resources.getColor(R.color.color_666666),
                resources.getColor(R.color.color_333333),
                R.drawable.wp_study_class_indicator
            ),
            HomeIndicatorBean("评价",
                false,
                resources.getColor(R.color.color_666666),
                resources.getColor(R.color.color_333333),
                R.drawable.wp_study_class_indicator
            ),
            HomeIndicatorBean("系列视频",
                false,
                resources.getColor(R.color.color_666666),
                resources.getColor(R.color.color_333333),
                R.drawable.wp_study_class_indicator
            )
        )
        hivIndicator?.setIndicatorData(indicatorDataList)
        hivIndicator?.setOnItemSelectListener {
            // Only indices 0 and 1 are handled, so picking the third or fourth tab leaves
            // whichever panel was last shown visible.
            when (it) {
                0 -> {
                    flIntroduce?.visibility = View.VISIBLE
                    flStudyclassList?.visibility = View.GONE

                }
                1 -> {
                    flIntroduce?.visibility = View.GONE
                    flStudyclassList?.visibility = View.VISIBLE
                }

            }
        }
    }

    override fun initData() {
        initType()
        initStudyClassList()
    }

    /**
     * Gives the adapter a list of two empty strings, so the list always shows exactly two rows
     * whatever the adapter draws for them.
     */
    private fun initStudyClassList() {
        rvClassList?.layoutManager = LinearLayoutManager(this)
        val mutableListOf = mutableListOf("", "")
        val myadapter = StudyClassListAdapter(mutableListOf)
        rvClassList?.adapter = myadapter
    }

    /**
     * Receives clicks for ids registered through setOnClickListener in initView; other ids fall
     * through the when and do nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_join_learningplan -> {
                //跳转到    技能学习成果
                SkillStudyAchievementsActivity.start(this)
            }
        }
    }

    private fun initType() {


    }


}
