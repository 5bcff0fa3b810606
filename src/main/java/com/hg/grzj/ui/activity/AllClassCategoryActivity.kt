/*
 * Shows a two-level category menu built from a JSON string held in the class. initData parses that
 * string with Gson into PublicServiceBean and hands its data list to the left-menu adapter.
 * Tapping a left-menu row, and the first bind with index 0, both run selectPublicServiceList. That
 * method flags only the chosen entry and redraws the list. The selection is stored in each entry's
 * isSelect field inside the adapter's data, so the activity and the adapter share it.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.PublicServiceBean
import com.hg.grzj.ui.adapter.SelectPublicServiceLeftAdapter

class AllClassCategoryActivity : AppActivity() {
    private val rvLeftMenu : RecyclerView? by lazy { findViewById(R.id.rv_left_menu) }
    private val rvRightMenu : RecyclerView? by lazy { findViewById(R.id.rv_right_menu) }

    private var leftAdapter: SelectPublicServiceLeftAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_allclasscategory
    }

    override fun initView() {
        rvLeftMenu?.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        val b = Gson().fromJson(jsonData, PublicServiceBean::class.java)
        initMenuList(b)
    }

    private fun initMenuList(b: PublicServiceBean?) {
        leftAdapter = SelectPublicServiceLeftAdapter(b?.data)
        leftAdapter?.setOnItemClickListener { _, _, position ->
            selectPublicServiceList(position)
        }
        rvLeftMenu?.adapter = leftAdapter
        // Marks the first entry as selected once the list is bound; with an empty list nothing
        // gets flagged.
        selectPublicServiceList(0)
    }

    /**
     * 选中公共服务指南列表
     */
    private fun selectPublicServiceList(position: Int) {
        if (leftAdapter != null) {
            val size = leftAdapter!!.data.size
            if (size > 0) {
                // Every entry is rewritten, which clears the previous selection: with two entries
                // and position 1, entry 0 becomes false and entry 1 true; a position outside 0
                // until size leaves no entry selected.
                for (i in 0 until size) {
                    leftAdapter!!.data[i].isSelect = i == position
                }
            }
        }
        leftAdapter?.notifyDataSetChanged()
    }

    /**
     * Contains two top-level entries, each with a name and a secondMenu list of named items, in
     * the shape that Gson maps into PublicServiceBean.
     */
    private val jsonData = "{\n" +
            "\"data\":[\n" +
            "{\n" +
            "\"name\":\"社会保障\",\n" +
            "\"secondMenu\":[\n" +
            "{\n" +
            "\"name\":\"工伤保险发放明细查询\"\n" +
            "},\n" +
            "{\n" +
            "\"name\":\"查询个人基本信息\"\n" +
            "},\n" +
            "{\n" +
            "\"name\":\"参保信息查询\"\n" +
            "},\n" +
            "{\n" +
            "\"name\":\"社保卡查询\"\n" +
            "},\n" +
            "{\n" +
            "\"name\":\"社保卡挂失\"\n" +
            "},\n" +
            "{\n" +
            "\"name\":\"银行服务网点信息查询\"\n" +
            "}\n" +
            "]\n" +
            "},\n" +
            "{\n" +
            "\"name\":\"权益维护\",\n" +
            "\"secondMenu\":[\n" +
            "{\n" +
            "\"name\":\"法律援助申请\"\n" +
            "},\n" +
            "{\n" +
            "\"name\":\"妇女儿童维权站点\"\n" +
            "}\n" +
            "]\n" +
            "}\n" +
            "]\n" +
            "}"

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AllClassCategoryActivity::class.java)
            // Starting an activity from a context that is not an Activity, such as the application
            // context, requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }


}
