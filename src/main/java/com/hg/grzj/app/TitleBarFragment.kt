/*
 * A fragment base that finds the first TitleBar in the fragment's own view and makes itself that
 * bar's listener. Once the view is created it can also set up status bar immersion for this
 * fragment, which is off unless a subclass turns it on.
 */
package com.hg.grzj.app

import android.view.View
import android.view.ViewGroup
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/**
 *    desc   : 带标题栏的 Fragment 业务基类
 */
abstract class TitleBarFragment<A : AppActivity> : AppFragment<A>(), OnTitleBarListener {

    /** 标题栏对象 */
    private var mTitleBar: TitleBar? = null

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, once the fragment's view exists for the lookup.
        titleBar?.setOnTitleBarListener(this)
        if (isStatusBarEnabled()) {
            ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont()).init()
        }
    }

    /** 是否在 Fragment 使用沉浸式 */
    open fun isStatusBarEnabled(): Boolean = false

    /** 状态栏字体深色模式 */
    protected open fun isStatusBarDarkFont(): Boolean = true

    val titleBar: TitleBar?
        get() {
            // Before the view exists, or when the root is not a ViewGroup, this yields null and
            // nothing is cached, so the next access searches again.
            if (mTitleBar == null) mTitleBar = findTitleBar(view as? ViewGroup)
            return mTitleBar
        }
}
