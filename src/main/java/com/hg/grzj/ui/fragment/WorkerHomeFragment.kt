/*
 * Builds a worker home screen hosted in HomeActivity. initView sizes a status-bar spacer, gives
 * the goods list a horizontal layout, fills the icon grid and registers click ids; initData then
 * attaches the goods adapter. Grid taps are routed by each item's integer type, and taps on fixed
 * views by view id. Each route opens an activity, either through that activity's start(context)
 * helper or through startActivity with a class.
 */
package com.hg.grzj.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.bean.IndustryBean
import com.hg.grzj.bean.IndustryModule
import com.hg.grzj.ui.activity.FinancialPlanActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.JinrongFuwuActivity
import com.hg.grzj.ui.activity.PeripheralServiceActivity
import com.hg.grzj.ui.activity.PointsMallActivity
import com.hg.grzj.ui.activity.PublicServiceActivity
import com.hg.grzj.ui.activity.RentingHouseActivity
import com.hg.grzj.ui.activity.ShebaoFuwuActivity
import com.hg.grzj.ui.activity.SkillStudyActivity
import com.hg.grzj.ui.activity.SkillTestActivity
import com.hg.grzj.ui.activity.WorkerLoanActivity
import com.hg.grzj.ui.activity.WorkmateCircleActivity
import com.hg.grzj.ui.activity.WuGongBaoActivity
import com.hg.grzj.ui.activity.YangLaoJiSuanQiActivity
import com.hg.grzj.ui.activity.YanglaoJhActivity
import com.hg.grzj.ui.adapter.GFGoodsAdapter
import com.hg.grzj.widget.industry.IndustryView

class WorkerHomeFragment:TitleBarFragment<HomeActivity>() {
    companion object {
        fun newInstance(): WorkerHomeFragment {
            return WorkerHomeFragment()
        }
    }

    /**
     * Each view is looked up once, on first access, and cached by lazy. A null result is cached as
     * well, so every later use goes through safe calls.
     */
    private val ivIndustry by lazy { findViewById(R.id.iv_industry) as IndustryView?}
    private val vStatus by lazy { findViewById(R.id.v_status) as View?}
    private val rvGoods by lazy { findViewById(R.id.rv_goods) as RecyclerView?}

    override fun getLayoutId() = R.layout.szgf_fragment_worker_home

    override fun initView() {
        // Gives the spacer view the status bar's height in pixels, which pushes the rest of the
        // layout below the bar.
        vStatus?.layoutParams?.height = BarUtils.getStatusBarHeight()
        rvGoods?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        initIndustry()
        // Every id registered here has a branch in onClick, so a new id added here needs a branch
        // there too.
        setOnClickListener(
                R.id.ll_public_service_more, R.id.ll_rim_service_more, R.id.fx_goods_store_iv, R.id.fx_zufang_iv, R.id.img_baoxian, R.id.img_jinrong,
                R.id.img_jnpx, R.id.img_gonghaojie, R.id.img_sbfw, R.id.img_ylfw, R.id.img_yljsq,R.id.img_bdfw,R.id.ll_jinrong_more
        )
    }

    override fun initData() {
        // The list holds three entries, so the goods list shows three items.
        mutableListOf("","","").let {
            val goodsAdapter = GFGoodsAdapter(it)
            rvGoods?.adapter = goodsAdapter
        }
    }

    /**
     * The third IndustryBean argument is the type that onItemSelect switches on. Type numbers here
     * must stay in step with the when branches there.
     */
    private fun initIndustry(){
        val list = mutableListOf<IndustryModule>()
        list.add(IndustryBean("技能学习", "", 0, R.drawable.wp_jnxx))
        list.add(IndustryBean("技能自测", "", 1, R.drawable.wp_jnzc))
        list.add(IndustryBean("工友圈", "", 2, R.drawable.wp_gyq))
        list.add(IndustryBean("工分商城", "",3, R.drawable.wp_gfsc))
        list.add(IndustryBean("公共服务", "",4, R.drawable.wp_workhome_sbfw))
        list.add(IndustryBean("五金商超", "",5, R.drawable.wp_workhome_wjsc))
        list.add(IndustryBean("周边租房", "",6, R.drawable.wp_workhome_zbzf))
        list.add(IndustryBean("金融服务", "",7, R.drawable.wp_workhome_jrfw))
        ivIndustry?.setDatas(list, R.layout.item_industry)
        ivIndustry?.setOnItemSelectListener(object : IndustryView.OnItemSelectListener<IndustryBean>{
            override fun onItemSelect(model: IndustryBean?) {
                // model is nullable, and a null model yields a null type that matches no branch.
                // For example, tapping the item built with type 2 opens WorkmateCircleActivity
                // through its start helper. Helper branches run only while the fragment has a
                // context.
                when(model?.type){
                    0 ->context?.run { SkillStudyActivity.start(this) }
                    1 -> startActivity(SkillTestActivity::class.java)
                    4 -> context?.run { PublicServiceActivity.start(this) }
                    2 -> context?.run {
                        WorkmateCircleActivity.start(this)
                    }
                    3 ->if (context != null){startActivity(PointsMallActivity::class.java)}
                    6 -> startActivity(RentingHouseActivity::class.java)
                    7 -> startActivity(JinrongFuwuActivity::class.java)
                }
            }
        })
    }

    /**
     * Returns the opposite of whatever the base class reports.
     */
    override fun isStatusBarEnabled() = !super.isStatusBarEnabled()

    /**
     * Helper-based branches use context?.let, so they do nothing when the fragment has no context.
     * Class-based branches go straight to the base startActivity. ll_public_service_more and
     * img_bdfw both open PublicServiceActivity, the same screen as grid type 4.
     */
    override fun onClick(view: View) {
        when(view.id){
            R.id.ll_public_service_more -> context?.let { PublicServiceActivity.start(it) }
            R.id.ll_jinrong_more ->  startActivity(JinrongFuwuActivity::class.java)
            R.id.ll_rim_service_more -> context?.let { PeripheralServiceActivity.start(it) }
            R.id.fx_goods_store_iv -> {
                startActivity(PointsMallActivity::class.java)
            }
            R.id.fx_zufang_iv -> {//周边租房
                startActivity(RentingHouseActivity::class.java)
            }
            R.id.img_baoxian -> context?.let { WuGongBaoActivity.start(it) }
            R.id.img_jinrong->{
                startActivity(FinancialPlanActivity::class.java)
            }
            R.id.img_bdfw->{
                context?.let { PublicServiceActivity.start(it) }
            }
            R.id.img_jnpx -> context?.let { SkillStudyActivity.start(it) }
            R.id.img_gonghaojie -> {
                context?.let {
                    WorkerLoanActivity.start(it)
                }
            }
            R.id.img_ylfw -> {
                startActivity(YanglaoJhActivity::class.java)
            }
            R.id.img_sbfw -> {
                context?.let { ShebaoFuwuActivity.start(it) }
            }
            R.id.img_yljsq ->{
                context?.let { YangLaoJiSuanQiActivity.start(it) }
            }
        }
    }
}
