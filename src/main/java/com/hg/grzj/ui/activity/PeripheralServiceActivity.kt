/*
 * Shows a screen of nearby services: a category indicator with six fixed entries and a vertical
 * shop list built from three string items. initView sets a white status bar and routes the close
 * and "more" views to onClick, and initData fills the indicator and then the list. Close goes
 * back, "more" opens ShopListActivity, and any list row opens ShopDetailsActivity.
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
import com.hg.grzj.widget.HomeIndicatorView

/**身边的服务
 */
class PeripheralServiceActivity : AppActivity() {

    /**
     * Resolved by findViewById on first access; if the id is missing the value is null and the
     * later ?. calls silently do nothing.
     */
    private val rvShops: RecyclerView? by lazy { findViewById(R.id.rv_shops) }

    private val hivIndicator: HomeIndicatorView? by lazy { findViewById(R.id.hiv_indicator) }

    override fun getLayoutId(): Int = R.layout.szgf_activity_peripheralservice
    override fun initView() {
        BarUtils.setStatusBarColor(this,Color.WHITE)

        setOnClickListener(R.id.ll_more,R.id.img_clos)
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.img_clos ->onBackPressed()
            R.id.ll_more ->ShopListActivity.start(this)
        }
    }



    override fun initData() {

        initIndicator()

        initShops()
    }

    /**
     * Only the first entry passes true for its flag; every entry uses the same two colour
     * resources.
     */
    private fun initIndicator() {
        val list = arrayListOf(
            HomeIndicatorBean("超市",true,resources.getColor(R.color.black),resources.getColor(R.color.color_FF443D)),
            HomeIndicatorBean("医院",false,resources.getColor(R.color.black),resources.getColor(R.color.color_FF443D)),
            HomeIndicatorBean("五金店",false,resources.getColor(R.color.black),resources.getColor(R.color.color_FF443D)),
            HomeIndicatorBean("餐饮",false,resources.getColor(R.color.black),resources.getColor(R.color.color_FF443D)),
            HomeIndicatorBean("休闲",false,resources.getColor(R.color.black),resources.getColor(R.color.color_FF443D)),
            HomeIndicatorBean("其他",false,resources.getColor(R.color.black),resources.getColor(R.color.color_FF443D))
        )
        hivIndicator?.setIndicatorData(list)
    }

    private fun initShops() {
        // The loop adds the strings "0", "1" and "2", so the adapter gets three rows.
        val list = arrayListOf<String>()
        for (i in 0..2)
            list.add(i.toString())

        rvShops?.layoutManager = LinearLayoutManager(this)
        val adapter = FindShopAdapter(list)
        // Every row opens the same details screen; the tapped position is not passed on.
        adapter.setOnItemClickListener { adapter, view, position -> ShopDetailsActivity.start(this) }
        rvShops?.adapter = adapter
    }


    companion object{
        fun start(context: Context){
            val intent = Intent(context,PeripheralServiceActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK or Android throws.
            if (context !is Activity)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
