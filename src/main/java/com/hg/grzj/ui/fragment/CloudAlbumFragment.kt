/*
 * Sets up the cloud album screen with a vertical list layout only. It loads no data, sets no
 * adapter and handles no clicks.
 */
package com.hg.grzj.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.ui.activity.HomeActivity

/**
 * 考勤 - 云相册页面
 */
class CloudAlbumFragment : TitleBarFragment<HomeActivity>() {

    private val rvAlbum: RecyclerView? by lazy {
        findViewById(R.id.rv_album)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cloudalbum
    }

    /**
     * Returns the opposite of the base class's status bar setting.
     */
    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    override fun initView() {
        rvAlbum?.layoutManager = LinearLayoutManager(context)
    }

    override fun initData() {

    }

    override fun onClick(view: View) {
        when (view.id) {

        }
    }

    companion object {
        fun newInstance(): CloudAlbumFragment {
            return CloudAlbumFragment()
        }
    }

}
