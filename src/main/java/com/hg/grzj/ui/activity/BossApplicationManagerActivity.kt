/*
 * Hosts two fragment pages for one recruitment post in a NoScrollViewPager and switches between
 * them with two text-view tabs. Callers launch it through start, which puts five string extras;
 * initView reads them into fields, then initData builds both fragments from those fields and picks
 * the first page to show. Because the fragments take the fields, initView must have run before
 * initData. Both tab clicks and the initial selection go through selectPos, which keeps the pager
 * page and the tab styling in step.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.ui.fragment.BossAllApplicationWorkFragment
import com.hg.grzj.ui.fragment.BossAllApplicationingWorkFragment
import com.hjq.base.FragmentPagerAdapter
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.layout.NoScrollViewPager

class BossApplicationManagerActivity : AppActivity() {
    private val vpContainer by lazy { findViewById<NoScrollViewPager>(R.id.vp_container) }
    private val stvOne by lazy { findViewById<ShapeTextView>(R.id.stv_one) }
    private val stvTwo by lazy { findViewById<ShapeTextView>(R.id.stv_two) }
    private var mPos = 0
    private lateinit var pagerAdapter: FragmentPagerAdapter<Fragment>
    /**
     * These five fields take the extras read in initView; getStringExtra gives null for a missing
     * key, and the !! in initFragments then throws, so every launch must supply all five, as start
     * does.
     */
    private var mId:String? = ""
    private var mTitle:String? = ""
    private var mMinWages:String? = ""
    private var mMaxWages:String? = ""
    private var mWagesUnitName:String? = ""


    override fun getLayoutId(): Int = R.layout.activity_boss_application_manager

    override fun initView() {
        mId = intent.getStringExtra(ID)
        mTitle = intent.getStringExtra(TITLE)
        mMinWages = intent.getStringExtra(MIN_WAGES)
        mMaxWages = intent.getStringExtra(MAX_WAGES)
        mWagesUnitName = intent.getStringExtra(WAGES_UNIT_NAME)

        setOnClickListener(R.id.stv_one, R.id.stv_two)
    }

    override fun initData() {
        initFragments()
        initPos()
    }

    private fun initFragments() {
        val mPagerAdapter = FragmentPagerAdapter<Fragment>(this)
        // Both pages get the same arguments; the order of the addFragment calls fixes page indices
        // 0 and 1 that selectPos relies on.
        mPagerAdapter.addFragment(BossAllApplicationWorkFragment.newInstance(mId!!, mTitle!!, mMinWages!!, mMaxWages!!, mWagesUnitName!!))
        mPagerAdapter.addFragment(BossAllApplicationingWorkFragment.newInstance(mId!!, mTitle!!, mMinWages!!, mMaxWages!!, mWagesUnitName!!))
        vpContainer?.adapter = mPagerAdapter
        pagerAdapter = mPagerAdapter
    }

    private fun initPos() {
        // "pos" is not one of the companion keys and start never puts it, so launches through
        // start fall back to 0 and open the first page.
        mPos = intent.getIntExtra("pos", 0)
        selectPos(mPos)
    }

    /**
     * Any value other than 0 or 1 matches no branch, leaving both the pager and the tabs
     * unchanged.
     */
    private fun selectPos(pos: Int) {
        when (pos) {
            0 -> {
                vpContainer?.currentItem = 0
                stvOne?.setTextColor(resources.getColor(R.color.white))
                stvTwo?.setTextColor(resources.getColor(R.color.black))
                // The selected tab gets white text on a color_FF443D fill while the other gets
                // black text on a transparent fill; both tabs are restyled on every call so the
                // earlier selection is cleared.
                stvOne?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.color_FF443D))?.intoBackground()
                stvTwo?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.transparent))?.intoBackground()
            }
            1 -> {
                vpContainer?.currentItem = 1
                stvTwo?.setTextColor(resources.getColor(R.color.white))
                stvOne?.setTextColor(resources.getColor(R.color.black))
                stvTwo?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.color_FF443D))?.intoBackground()
                stvOne?.shapeDrawableBuilder?.setSolidColor(resources.getColor(R.color.transparent))?.intoBackground()
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.stv_one -> selectPos(0)
            R.id.stv_two -> selectPos(1)
        }
    }

    companion object {
        const val ID = "recruitId"

        const val TITLE = "title"

        const val MIN_WAGES = "minWages"

        const val MAX_WAGES = "maxWages"

        const val WAGES_UNIT_NAME = "unitValueName"
        /**
         * Puts each argument under the companion key that initView reads back, so changing a key
         * here or there alone breaks the hand-off.
         */
        fun start(
            context: Context, //上下文
            recruitId: String, //招工id
            title: String,
            minWages: String,
            maxWages: String,
            unitValueName: String

        ) {
            val intent = Intent(context, BossApplicationManagerActivity::class.java)
            intent.putExtra(ID, recruitId)
            intent.putExtra(TITLE, title)
            intent.putExtra(MIN_WAGES, minWages)
            intent.putExtra(MAX_WAGES, maxWages)
            intent.putExtra(WAGES_UNIT_NAME, unitValueName)
            // Starting an activity from a non-activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }


}
