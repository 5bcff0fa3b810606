/*
 * Shows a shop list screen with the same six-entry category indicator as the details screen and a
 * vertical list of three rows made from the strings "0" to "2". Both views are found lazily and
 * used through safe calls, so a missing view only skips its setup. A click on the city view opens
 * a city selection dialog, and the companion start method opens the screen from any Context.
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
import com.hg.grzj.ui.adapter.FindShopAdapter
import com.hg.grzj.ui.dialog.SelectCityDialog
import com.hg.grzj.widget.HomeIndicatorView

class ShopListActivity : AppActivity() {
    /**
     * findViewById runs on first access and its result, null included, is cached, so these must be
     * read only after the layout is attached.
     */
    private val rvShops: RecyclerView? by lazy { findViewById(R.id.rv_shops) }
    private val hivIndicator: HomeIndicatorView? by lazy { findViewById(R.id.hiv_indicator) }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, ShopListActivity::class.java)
            // A non-Activity Context, such as an Application or Service, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_shoplist
    }

    override fun initView() {
        BarUtils.setStatusBarColor(this,Color.WHITE)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_want_work_city -> {
                // Each click builds and shows a fresh dialog instance.
                val selectCityDialog = SelectCityDialog(this, R.style.home_vip_dialog, 5)
                selectCityDialog.show()
            }
            else -> {}
        }
    }

    override fun initData() {
        initIndicator()
        initShops()
    }

    private fun initIndicator() {
        // Only the first bean has its boolean set to true; all six use black and color_FF443D as
        // their two colors.
        val arrayListOf = arrayListOf(
            HomeIndicatorBean(
                "超市",
                true,
                resources.getColor(R.color.black),
                resources.getColor(R.color.color_FF443D)
            ),
            HomeIndicatorBean(
                "医院",
                false,
                resources.getColor(R.color.black),
                resources.getColor(R.color.color_FF443D)
            ),
            HomeIndicatorBean(
                "五金店",
                false,
                resources.getColor(R.color.black),
                resources.getColor(R.color.color_FF443D)
            ),
            HomeIndicatorBean(
                "餐饮",
                false,
                resources.getColor(R.color.black),
                resources.getColor(R.color.color_FF443D)
            ),
            HomeIndicatorBean(
                "休闲",
                false,
                resources.getColor(R.color.black),
                resources.getColor(R.color.color_FF443D)
            ),
            HomeIndicatorBean(
                "其他",
                false,
                resources.getColor(R.color.black),
                resources.getColor(R.color.color_FF443D)
            )
        )
        hivIndicator?.setIndicatorData(arrayListOf)
    }

    private fun initShops() {
        val arrayList = ArrayList<String>()
        var i = 0
        // Trace: add "0" with i becoming 1, add "1" with i becoming 2, add "2" with i becoming 3,
        // and 3 <= 2 fails, so the adapter gets three rows.
        do {
            arrayList.add(i.toString())
            i++
        } while (i <= 2)
        // The layout manager must be present for the RecyclerView to lay out any rows.
        rvShops?.layoutManager = LinearLayoutManager(this)
        rvShops?.adapter = FindShopAdapter(arrayList)
    }
}
