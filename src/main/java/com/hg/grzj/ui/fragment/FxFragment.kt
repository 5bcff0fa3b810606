/*
 * Shows fx_fragment_layout as a HomeActivity page, with no view setup or data loading of its own.
 */
package com.hg.grzj.ui.fragment

import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.ui.activity.HomeActivity

class FxFragment : TitleBarFragment<HomeActivity>()
{
    companion object {
        fun newInstance(): FxFragment {
            return FxFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fx_fragment_layout
    }

    override fun initView() {

    }
    override fun initData() {
    }
}
