/*
 * Shows a shop details screen filled with fixed local data: a row of six category indicators, a
 * tag list of shop services, an evaluation widget and a vertical list of eleven shop rows. Each
 * view is found lazily from the layout and used only through safe calls, so a view missing from
 * the layout just skips its setup. initData runs the setup helpers one after another, and none of
 * them reads another's result. A click on the city view opens a city selection dialog, and the
 * companion start method launches the screen from any Context.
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
import com.hg.grzj.widget.ShopEvaluateView
import com.hg.grzj.widget.TagView

class ShopDetailsActivity : AppActivity() {
    /**
     * Lazy delegates run findViewById on first access and cache that result, including null, so
     * these fields must not be read before the layout is attached.
     */
    private val rvShops: RecyclerView? by lazy { findViewById(R.id.rv_shops) }
    private val hivIndicator: HomeIndicatorView? by lazy { findViewById(R.id.hiv_indicator) }
    private val tgvShopService: TagView? by lazy { findViewById(R.id.tgv_shop_service) }
    private val sevEvalute: ShopEvaluateView? by lazy { findViewById(R.id.sev_evalute) }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, ShopDetailsActivity::class.java)
            // Starting an activity from a non-Activity Context, such as an Application or Service,
            // requires FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in its own task
            // without the flag.
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_shopdetails
    }

    override fun initView() {
        BarUtils.setStatusBarColor(this,Color.WHITE)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_want_work_city -> {
                // A new dialog is built on each click, so nothing from an earlier dialog is kept.
                val selectCityDialog = SelectCityDialog(this, R.style.home_vip_dialog, 5)
                selectCityDialog.show()
            }
            else -> {}
        }
    }

    override fun initData() {
        initIndicator()
        initShops()
        initShopService()
        // setEvaluateData gets no arguments here, so the evaluation widget supplies its own
        // content.
        sevEvalute?.setEvaluateData()
    }

    private fun initShopService(){
        // Each TagBean takes a label and two colors, and all eight share the same pair; the second
        // four entries repeat the first four labels, so the tag view receives eight tags.
        val shopServices = mutableListOf(
            TagView.TagBean("生日蛋糕预定",
                resources.getColor(R.color.color_333333),
                resources.getColor(R.color.color_f5f5f5)
            ),
            TagView.TagBean("生日蛋糕DIY",
                resources.getColor(R.color.color_333333),
                resources.getColor(R.color.color_f5f5f5)
            ),
            TagView.TagBean("面包",
                resources.getColor(R.color.color_333333),
                resources.getColor(R.color.color_f5f5f5)
            ),
            TagView.TagBean("甜品台",
                resources.getColor(R.color.color_333333),
                resources.getColor(R.color.color_f5f5f5)
            ),
            TagView.TagBean("生日蛋糕预定",
                resources.getColor(R.color.color_333333),
                resources.getColor(R.color.color_f5f5f5)
            ),
            TagView.TagBean("生日蛋糕DIY",
                resources.getColor(R.color.color_333333),
                resources.getColor(R.color.color_f5f5f5)
            ),
            TagView.TagBean("面包",
                resources.getColor(R.color.color_333333),
                resources.getColor(R.color.color_f5f5f5)
            ),
            TagView.TagBean("甜品台",
                resources.getColor(R.color.color_333333),
                resources.getColor(R.color.color_f5f5f5)
            ),
        )
        tgvShopService?.setTagData(shopServices)
    }

    private fun initIndicator() {
        // The boolean argument is true only for the first of the six entries, and every entry uses
        // black and the color_FF443D resource as its two colors.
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
        // The do-while adds before testing, so it runs for i = 0 through 10: adding "10" makes i
        // 11, which ends the loop, giving eleven strings and eleven adapter rows.
        var i = 0
        do {
            arrayList.add(i.toString())
            i++
        } while (i <= 10)
        // The layout manager is set before the adapter; a RecyclerView without a layout manager
        // lays out no items.
        rvShops?.layoutManager = LinearLayoutManager(this)
        rvShops?.adapter = FindShopAdapter(arrayList)
    }
}
