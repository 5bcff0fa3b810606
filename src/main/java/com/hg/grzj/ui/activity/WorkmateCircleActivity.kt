/*
 * Community feed screen. It sets a white status bar, fills the tab indicator with four fixed tabs,
 * and fills a vertical list with three string items. Taps on the close, publish and "more" views
 * are dispatched by id: close goes back, publish opens the publish dialog, and "more" opens the
 * shop list. initView wires the clicks, and initData builds the indicator and the list.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.HomeIndicatorBean
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.ui.adapter.WorkerCircleAdapter
import com.hg.grzj.widget.HomeIndicatorView

/**
 *  工友圈
 */
class WorkmateCircleActivity : AppActivity() {
    private val rvShops: RecyclerView? by lazy { findViewById(R.id.rv_shops) }
    private val hivIndicator: HomeIndicatorView? by lazy { findViewById(R.id.hiv_indicator) }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WorkmateCircleActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.szgf_activity_workmatecircle

    override fun initView() {
        // Sets the status bar color to white.
        BarUtils.setStatusBarColor(this, Color.WHITE)
        setOnClickListener(
            R.id.img_publish_workercircle,
            R.id.img_clos,
            R.id.ll_more
        )

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.img_clos -> {
                // Uses the normal back handling, so closing behaves the same as the system back
                // key.
                onBackPressed()
            }
            // A new dialog is created on every tap.
            R.id.img_publish_workercircle -> {
                val dialog =
                    DialogFactory.createPublishWorkerCircleDialog(
                        this
                    )
                dialog.show()
            }
            R.id.ll_more -> {
                ShopListActivity.start(this)
            }
        }
    }

    override fun initData() {
        initIndicator()
        initShops()
    }

    private fun initIndicator() {
        // Each tab is built from a title, a selected flag and the same two color resources. Only
        // the first tab has the flag set to true.
        val arrayList = arrayListOf(
            HomeIndicatorBean(
                "热门",
                true,
                resources.getColor(R.color.black),
                resources.getColor(R.color.color_FF443D)
            ),
            HomeIndicatorBean(
                "幸福广场",
                false,
                resources.getColor(R.color.black),
                resources.getColor(R.color.color_FF443D)
            ),
            HomeIndicatorBean(
                "家长里短",
                false,
                resources.getColor(R.color.black),
                resources.getColor(R.color.color_FF443D)
            ),
            HomeIndicatorBean(
                "问答求助",
                false,
                resources.getColor(R.color.black),
                resources.getColor(R.color.color_FF443D)
            ),
        )

        // The safe call skips the call if the layout has no indicator view.
        hivIndicator?.setIndicatorData(arrayList)
    }

    /**
     * The loop runs for i = 0, 1 and 2, so the list holds "0", "1" and "2". Adding "" leaves each
     * string unchanged.
     */
    private fun initShops() {
        val arrayList = arrayListOf<String>()
        run {
            var i = 0
            while (i <= 2) {
                arrayList.add(i.toString() + "")
                i++
            }
        }

        // A LinearLayoutManager built with only a context lays items out vertically.
        rvShops?.layoutManager = LinearLayoutManager(this)

        val adapter = WorkerCircleAdapter(arrayList)
        rvShops?.adapter = adapter
    }

}
