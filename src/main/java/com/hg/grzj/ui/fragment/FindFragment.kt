/*
 * Builds a discovery page with a status-bar spacer sized to the device's status bar, a tab-style
 * indicator with four entries, a row of five service shortcuts and three filter items, the sfivZh
 * item preselected. All widgets are filled in during initView. Choosing any shortcut shows its
 * name in a toast and opens PeripheralServiceActivity.
 */
package com.hg.grzj.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.bean.HomeIndicatorBean
import com.hg.grzj.bean.IndustryBean
import com.hg.grzj.bean.IndustryModule
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.PeripheralServiceActivity
import com.hg.grzj.widget.HomeFilterItemView
import com.hg.grzj.widget.HomeIndicatorView
import com.hg.grzj.widget.industry.IndustryView

class FindFragment : TitleBarFragment<HomeActivity>() {

    companion object {

        fun newInstance(): FindFragment {
            return FindFragment()
        }
    }

    private val vStatus: View? by lazy { findViewById(R.id.v_status) }

    private val hivIndicator: HomeIndicatorView? by lazy { findViewById(R.id.hiv_indicator) }

    private val ivIndustry: IndustryView? by lazy { findViewById(R.id.iv_industry) }
    private val sfivZh: HomeFilterItemView? by lazy { findViewById(R.id.sfiv_zh) }
    private val sfivZx: HomeFilterItemView? by lazy { findViewById(R.id.sfiv_zx) }
    private val sfivFj: HomeFilterItemView? by lazy { findViewById(R.id.sfiv_fj) }
    private val rvFindJobs: RecyclerView? by lazy { findViewById(R.id.rv_find_jobs) }
    override fun getLayoutId(): Int {
        return R.layout.szgf_fragment_find
    }

    /**
     * Returns the opposite of the base class setting, so this fragment's status bar handling is
     * inverted.
     */
    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    override fun initView() {
        // The spacer takes the status bar's height so that the content below it starts clear of
        // the bar.
        vStatus?.layoutParams?.height = BarUtils.getStatusBarHeight()
        // Marks sfivZh as the selected filter item when the view is built.
        sfivZh?.setFilterSelect(true)
        initIndicator()
        initIndustry()
        initFindJobs()
    }

    override fun initData() {
        initJob()
    }

    override fun onClick(view: View) {
        when (view.id) {
            else -> {}
        }
    }

    private fun initIndustry() {
        val arrayList = ArrayList<IndustryModule>()
        // The third argument runs from 0 to 4 in list order, and the second is empty for every
        // entry.
        arrayList.add(IndustryBean("五金超市", "", 0))
        arrayList.add(IndustryBean("工作订餐", "", 1))
        arrayList.add(IndustryBean("周边租房", "", 2))
        arrayList.add(IndustryBean("法务咨询", "", 3))
        arrayList.add(IndustryBean("全部服务", "", 4))
        ivIndustry?.setDatas(arrayList, R.layout.item_industry)

        // Beyond the toast, the listener does not look at which item was picked: every shortcut
        // opens the same screen, and only while the fragment still has a context.
        ivIndustry?.setOnItemSelectListener(object : IndustryView.OnItemSelectListener<IndustryBean> {
            override fun onItemSelect(model: IndustryBean?) {
                ToastUtils.showShort(model?.name)
                context?.let { PeripheralServiceActivity.start(it) }
            }
        })
    }

    private fun initFindJobs() {

    }

    private fun initJob() {

    }

    private fun initIndicator() {
        val arrayList = ArrayList<HomeIndicatorBean>()
        // Only the first entry is passed true, and all four use the same pair of colour resources.
        arrayList.add(HomeIndicatorBean("幸福广场", true, resources.getColor(R.color.black), resources.getColor(R.color.color_FF443D)))
        arrayList.add(HomeIndicatorBean("打工生活", false, resources.getColor(R.color.black), resources.getColor(R.color.color_FF443D)))
        arrayList.add(HomeIndicatorBean("家长里短", false, resources.getColor(R.color.black), resources.getColor(R.color.color_FF443D)))
        arrayList.add(HomeIndicatorBean("问答求助", false, resources.getColor(R.color.black), resources.getColor(R.color.color_FF443D)))
        hivIndicator?.setIndicatorData(arrayList)
    }
}
