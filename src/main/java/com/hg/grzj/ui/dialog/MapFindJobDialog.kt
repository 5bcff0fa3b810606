/*
 * Shows one job-hunting bean as a card in a dialog anchored to the bottom of the screen: title,
 * wage per unit, an optional commitment badge, address, distance, creator name and a horizontal
 * strip of tags. onCreate reads the bean passed to the constructor, builds the tag list, binds the
 * views and then sets up the window. Taps are forwarded to a MapFindJobCallListener, which must be
 * set with setMapFindJobCallListener before the user taps, because both click handlers dereference
 * it with !!.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.http.oldapi.JobHuntingInfoApi
import com.hg.grzj.other.OtherUtil
import com.hg.grzj.ui.adapter.old.MapFindJobDialogTagsAdapter

// 地圖找工dialog
class MapFindJobDialog(context: Context, themeResId: Int, bean: JobHuntingInfoApi.Bean) : Dialog(context, themeResId) {


    /**
     * These views are looked up lazily with findViewById, so they may only be read after
     * setContentView in onCreate has inflated the layout.
     */
    private val mMapFindJobRv by lazy { findViewById<RecyclerView>(R.id.map_find_job_rv) }
    /**
     * Tag strings for the adapter; the list is created again on each onCreate.
     */
    private var mList: ArrayList<String>? = null

    private var mRecruitTagsAdapter: MapFindJobDialogTagsAdapter? = null

    private val mMapFindJobTitleTv by lazy { findViewById<TextView>(R.id.item_worker_title_tv) }
    private val mMapFindJobMoneyTv by lazy { findViewById<TextView>(R.id.item_worker_money_tv) }
    private val mMapFindJobCommitTv by lazy { findViewById<TextView>(R.id.item_worker_money_commit_tv) }
    private val mMapFindJobAddressTv by lazy { findViewById<TextView>(R.id.item_worker_address_tv) }
    private val mMapFindJobDistanceTv by lazy { findViewById<TextView>(R.id.item_worker_distance_tv) }
    private val mMapFindJobNameTv by lazy { findViewById<TextView>(R.id.item_worker_name_tv) }
    private val mMapFindJobCallLl by lazy { findViewById<LinearLayout>(R.id.map_find_job_call_ll) }
    private val mMapFindJobRootLl by lazy { findViewById<LinearLayout>(R.id.map_find_job_root_ll) }

    private var bean: JobHuntingInfoApi.Bean? = bean

    private var mMapFindJobCallListener: MapFindJobCallListener? = null

    fun setMapFindJobCallListener(mMapFindJobCallListener: MapFindJobCallListener) {
        this.mMapFindJobCallListener = mMapFindJobCallListener
    }

    /**
     * call receives the bean's createBy; toInfo receives its recruitId, lat and lng.
     */
    interface MapFindJobCallListener{
        fun call(createBy: String?)
        fun toInfo(id: String?, lat: String?, lng: String?)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_map_find_job)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mMapFindJobRv!!.layoutManager = linearLayoutManager // 设置布局管理器

        // The list holds the three label names when businessLabel is present, then a level,
        // workDuration and headcount. For example, with labels present, jobLevel 2 and recruitNum
        // 5 it has six entries, ending with "中级工", workDuration and "5人"; without businessLabel it
        // has three.
        mList = ArrayList()
        if (null != bean){

            if (bean!!.businessLabel != null) {
                mList!!.add(bean!!.businessLabel.oneLabelName)
                mList!!.add(bean!!.businessLabel.twoLabelName)
                mList!!.add(bean!!.businessLabel.threeLabelName)
            }

            // Any jobLevel other than 1 or 2, including 0 or negative values, falls into the "高级工"
            // branch.
            when (bean!!.jobLevel) {
                1 -> {
                    mList!!.add("初级工")
                }
                2 -> {
                    mList!!.add("中级工")
                }
                else -> {
                    mList!!.add("高级工")
                }
            }
            mList!!.add(bean!!.workDuration)
            mList!!.add(bean!!.recruitNum.toString() + "人")

        }


        mMapFindJobTitleTv!!.text = bean!!.title

        val money = bean!!.expectedWages
        // For example, expectedWages 200 with unit "天" shows as "200/天".
        mMapFindJobMoneyTv!!.text = "$money/${bean!!.unit}"

        // The badge shows only when moneyCommitment is exactly 1; GONE also removes the space it
        // would take in the layout.
        if (bean!!.moneyCommitment == 1) {
            mMapFindJobCommitTv!!.visibility = View.VISIBLE
        } else {
            mMapFindJobCommitTv!!.visibility = View.GONE
        }

        mMapFindJobAddressTv!!.text = bean!!.address
        // The distance is converted to Double and formatted by OtherUtil.mToKm, and the result
        // follows the "距您" prefix.
        mMapFindJobDistanceTv!!.text = "距您" + OtherUtil.mToKm(bean!!.distance.toDouble())
        mMapFindJobNameTv!!.text = bean!!.createName
        mRecruitTagsAdapter = MapFindJobDialogTagsAdapter(R.layout.recruit_tags_item, mList) // 设置适配器
        mMapFindJobRv!!.adapter = mRecruitTagsAdapter

        mMapFindJobCallLl!!.setOnClickListener {
            mMapFindJobCallListener!!.call(bean!!.createBy)
        }

        mMapFindJobRootLl!!.setOnClickListener {
            mMapFindJobCallListener!!.toInfo(bean!!.recruitId, bean!!.lat, bean!!.lng)
        }

        val window = window
        setCancelable(true)// 设置是否为可中断
        setCanceledOnTouchOutside(true)// 设置点击外部是否可以取消
        window!!.setWindowAnimations(R.style.DialogAnimations)// 设置窗口Animations

        // The attributes are changed and then assigned back, so that the window applies bottom
        // gravity and full width.
        val lp: WindowManager.LayoutParams = window.attributes
        lp.gravity = Gravity.BOTTOM;

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.attributes = lp
    }

}
