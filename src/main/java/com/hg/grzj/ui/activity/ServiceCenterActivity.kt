/*
 * Builds a service-center screen from hardcoded lists only, with no remote loading. initView sizes
 * a status-bar spacer, fills the service view with six entries and the expandable FAQ list, and
 * wires the back and customer-service clicks. initData fills a horizontal row of topic labels. The
 * lazy view fields call findViewById on first use, so they must first be touched once the layout
 * is in place.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ExpandableListView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hg.grzj.R
import com.hg.grzj.aop.Permissions
import com.hg.grzj.app.AppActivity
import com.hg.grzj.ui.adapter.ExpandableListviewAdapter
import com.hg.grzj.ui.adapter.MineServiceAdapter
import com.hg.grzj.widget.MineServiceView

/**
 * @desc：服务中心处理类
 */
class ServiceCenterActivity : AppActivity() {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts, such as an application
         * context, because Android requires a new task when starting an activity from outside an
         * activity.
         */
        fun start(context: Context) {
            val intent = Intent(context, ServiceCenterActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val mVStatusbar: View? by lazy { findViewById(R.id.v_statusbar) }

    private val msvZizhuService: MineServiceView? by lazy { findViewById(R.id.msv_zizhu_service) }

    private val rvCommonproblem: RecyclerView? by lazy { findViewById(R.id.rv_commonproblem) }

    private val expandableListView: ExpandableListView? by lazy { findViewById(R.id.expandableListView) }


    override fun initView() {
        // Setting the spacer's height to the system status bar height keeps the content below the
        // status bar.
        mVStatusbar?.layoutParams?.height = BarUtils.getStatusBarHeight()


        // Each entry holds a label, an icon resource and an index from 0 to 5. Labels repeat
        // (indexes 0 and 4, and 1 and 5), so only the index tells the duplicates apart.
        val mineServiceList: MutableList<MineServiceAdapter.MineServiceItemBean> = mutableListOf(
            MineServiceAdapter.MineServiceItemBean("问题咨询", R.drawable.wp_mine_wdxx, 0),
            MineServiceAdapter.MineServiceItemBean("问题申诉", R.drawable.wp_mine_gyq, 1),
            MineServiceAdapter.MineServiceItemBean("保险理赔", R.drawable.wp_mine_wdpj, 2),
            MineServiceAdapter.MineServiceItemBean("平台建议", R.drawable.wp_mine_htgl, 3),
            MineServiceAdapter.MineServiceItemBean("问题咨询", R.drawable.wp_mine_zqgf, 4),
            MineServiceAdapter.MineServiceItemBean("问题申诉", R.drawable.wp_mine_wdxx, 5)
        )

        // The first argument is an empty string. The click callback shows its second parameter as
        // a short toast.
        msvZizhuService?.setData("", mineServiceList) { b, i ->
            ToastUtils.showShort(i.toString())
        }



        // Passing null drops the default expand arrow, and a divider height of 0 hides the
        // separators between rows.
        expandableListView?.setGroupIndicator(null)
        expandableListView?.setDividerHeight(0)

        val parentlist: MutableList<String> = mutableListOf("1.如何快速找到工作？", "2.平台如何保障建筑工人的权益？", "3.如何在第一时间收到工作信息？", "4.如何快速找到工作？", "5.平台如何保障建筑工人的权益？")


        // There are five child lists, each with one entry, in the same order as the five
        // parentlist titles. Both lists are handed to the adapter together, so adding a title
        // needs a matching child list.
        val childlist: MutableList<List<String>> = mutableListOf(
            listOf("快速找到工作，平台如何保障建筑工人的权益，通过有效的算法撒粉解决对方答复的分段你的。山东方顺的懂法守法。多高三奴已经大幅度发鬼地方！"),
            listOf("快速找到工作，平台如何保障建筑工人的权益，通过有效的算法撒粉解决对方答复的分段你的。山东方顺的懂法守法。多高三奴已经大幅度发鬼地方！"),
            listOf("快速找到工作，平台如何保障建筑工人的权益，通过有效的算法撒粉解决对方答复的分段你的。山东方顺的懂法守法。多高三奴已经大幅度发鬼地方！"),
            listOf("快速找到工作，平台如何保障建筑工人的权益，通过有效的算法撒粉解决对方答复的分段你的。山东方顺的懂法守法。多高三奴已经大幅度发鬼地方！"),
            listOf("快速找到工作，平台如何保障建筑工人的权益，通过有效的算法撒粉解决对方答复的分段你的。山东方顺的懂法守法。多高三奴已经大幅度发鬼地方！")
        )
        val adapter = ExpandableListviewAdapter(
            this, parentlist,
            childlist
        )
        expandableListView?.setAdapter(adapter)
        //设置索引值为1的默认展开显示.
        expandableListView?.expandGroup(1)

        // Routes taps on the back image and the customer-service view to onClick below.
        setOnClickListener(R.id.img_back, R.id.service_kefu_sl)

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.img_back -> {
                onBackPressed()
            }

            R.id.service_kefu_sl -> {
                // ACTION_DIAL opens the dialer with the number filled in. It does not place the
                // call itself.
                callPhone("13800000000")
            }

        }
    }

    /**
     * 拨号前由权限切面申请通话权限
     */
    @Permissions("android.permission.CALL_PHONE")
    private fun callPhone(contactNumber: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$contactNumber")))
    }


    override fun initData() {
        initCommonProblem()
    }

    /**
     * The RecyclerView scrolls horizontally over five fixed labels. Each row binds its string into
     * stv_name of szgf_item_commonproblem.
     */
    private fun initCommonProblem() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvCommonproblem?.layoutManager = linearLayoutManager
        val mList = mutableListOf<String>("大家都问", "工作台", "找工作", "消息", "个人")
        rvCommonproblem?.adapter = object :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.szgf_item_commonproblem, mList) {
            override fun convert(helper: BaseViewHolder?, item: String?) {
                helper?.setText(R.id.stv_name, item)
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_servicecenter
    }
}
