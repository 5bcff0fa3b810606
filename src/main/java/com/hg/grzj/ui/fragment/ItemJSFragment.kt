/*
 * Shows a horizontal strip of a project's members, followed by an "add" tile and a "del" tile that
 * are told apart from members only by their avatar value. Tapping a member toggles its isChoose
 * flag. The host reads the chosen ids through getSelectPerson. The "add" tile opens a picker whose
 * result is posted to the project before the strip is reloaded. The "del" tile opens a quit screen
 * for the project. Two LiveEventBus events also trigger a reload, so every change goes back
 * through loadPersonList, which rebuilds the rows and the trailing tiles.
 */
package com.hg.grzj.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.bean.ItemPersonDataBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddProjectItemApi
import com.hg.grzj.http.oldapi.TeamProjectPersonApi
import com.hg.grzj.ui.activity.BookProjectActivity
import com.hg.grzj.ui.activity.OtherPersonQuitActivity
import com.hg.grzj.ui.activity.TeamPersonManageActivity
import com.hg.grzj.ui.adapter.ItemPersonAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus

class ItemJSFragment : AppFragment<BookProjectActivity>() {
    companion object {
        fun newInstance(projectId: String?): ItemJSFragment {
            val itemRegFragment = ItemJSFragment()
            val bundle = Bundle()
            bundle.putString("projectId", projectId)
            itemRegFragment.arguments = bundle
            return itemRegFragment
        }
    }

    private val mJsPersonRv: RecyclerView by lazy { findViewById<RecyclerView>(R.id.js_person_rv) }
    private var projectId: String? = ""
    lateinit var mPersonData: ArrayList<ItemPersonDataBean>
    private lateinit var mItemPersonAdapter: ItemPersonAdapter;
    override fun getLayoutId(): Int = R.layout.fragment_item_js

    override fun initView() {
        // projectId stays null when newInstance was given null, and it is passed to both requests
        // as is.
        projectId = arguments?.getString("projectId")
        mPersonData = ArrayList()
        var linearLayoutManager = LinearLayoutManager(attachActivity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mJsPersonRv.layoutManager = linearLayoutManager
        mItemPersonAdapter = ItemPersonAdapter(mPersonData)
        mJsPersonRv.adapter = mItemPersonAdapter
        mItemPersonAdapter.setOnItemClickListener { adapter, view, position ->
            if (!mItemPersonAdapter.data[position].avatar.equals("add") && !mItemPersonAdapter.data[position].avatar.equals(
                    "del"
                )
            ) {
                mItemPersonAdapter.data[position].isChoose =
                    !mItemPersonAdapter.data[position].isChoose
                mItemPersonAdapter.notifyItemChanged(position)
            }
            if (mItemPersonAdapter.data[position].avatar.equals("add")) {
                // The picker receives the current member list. Its onSelect result replaces
                // mPersonData and is sent to the server. Cancelling does nothing.
                TeamPersonManageActivity.start(
                    attachActivity!!,
                    mPersonData,
                    object : TeamPersonManageActivity.OnSelectPersonListener {
                        override fun onSelect(mPersonList: ArrayList<ItemPersonDataBean>) {
                            mPersonData = mPersonList!!
                            addPersonToProject()
                        }

                        override fun onCancel() {

                        }
                    })
            } else if (mItemPersonAdapter.data[position].avatar.equals("del")) {
                // Leaving is handled by the other screen. This strip refreshes when that screen
                // posts one of the events observed in initData.
                var intent = Intent(attachActivity, OtherPersonQuitActivity::class.java)
                intent.putExtra("projectId",projectId)
                startActivity(intent)
            }
        }
        // Routes taps on js_all_select_tv to onClick below.
        setOnClickListener(R.id.js_all_select_tv)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.js_all_select_tv -> {
                // A do-while runs its body once even on an empty list, so the j > 0 guard prevents
                // indexing into empty data.
                var i = 0
                var j = mItemPersonAdapter.data.size
                if (j > 0) {
                    do {
                        // Selects every member and skips the tiles. It only sets flags and never
                        // clears them, so a second tap changes nothing.
                        if (!mItemPersonAdapter.data[i].avatar.equals("add") && !mItemPersonAdapter.data[i].avatar.equals(
                                "del"
                            )
                        ) {
                            mItemPersonAdapter.data[i].isChoose = true
                        }
                    } while (++i < j)
                }
                // One full redraw after the loop, instead of a notify per row.
                mItemPersonAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 获取选中的人员
     */
    fun getSelectPerson(): ArrayList<String> {
        // Logs the whole adapter data, tiles included, as JSON.
        val gson = Gson()
        Log.e("选择人;", gson.toJson(mItemPersonAdapter.data))
        var mPersonList = ArrayList<String>()
        var i = 0
        var j = mItemPersonAdapter.data.size
        if (j > 0) {
            do {
                // Collects projectPersonnelId of chosen rows in display order. For example, rows A
                // (chosen), B, add, del give a one-element list with A's id, and an empty list
                // gives an empty result.
                if (mItemPersonAdapter.data[i].isChoose) {
                    mPersonList.add(mItemPersonAdapter.data[i].projectPersonnelId)
                }
            } while (++i < j)
        }
        return mPersonList
    }

    /**
     * 将成员添加到项目中
     */
    internal fun addPersonToProject() {
        // Sends the whole picked list as team members, not just the additions.
        EasyHttp.post(this)
            .api(
                AddProjectItemApi().setProjectIds(projectId).setTeamMemberIds(mPersonData)
            )
            .request(object : OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>) {
                    // Reloading rebuilds the rows from the server, so any isChoose toggles made
                    // before are lost.
                    loadPersonList()
                }

                override fun onFail(e: Exception) {
                    toast(e.message)
                }

            })
    }

    override fun initData() {
       // Loads once on start. Later loads come from the two events below or from a successful add.
       loadPersonList()
        //添加监听
        val observe = LiveEventBus.get<String>("quit_project_success")
        // Observing with the fragment as owner ties the subscription to its lifecycle. The String
        // payload is ignored, and any post of the event causes a reload.
        observe.observe(this) {
            //查询人员
            loadPersonList()
        }
        val observe2 = LiveEventBus.get<String>("quit_person_success")
        observe2.observe(this) {
            //查询人员
            loadPersonList()
        }
    }

    /**
     * 查询项目下的成员
     */
    private fun loadPersonList() {
        EasyHttp.get(this).api(
            TeamProjectPersonApi()
                .setProjectId(projectId)
        )
            .request(object : OnHttpListener<HttpData<ArrayList<ItemPersonDataBean>>> {
                override fun onSucceed(result: HttpData<ArrayList<ItemPersonDataBean>>?) {
                    // A failed reply keeps the previous rows; any other reply, even an empty one,
                    // replaces them and re-appends the "add" and "del" tiles, so the tiles always come
                    // last.
                    if (result != null && result.data != null) {
                        mPersonData = result.data!!
                        mItemPersonAdapter.setNewData(mPersonData)
                        mItemPersonAdapter.addData(ItemPersonDataBean("add", "添加"))
                        mItemPersonAdapter.addData(ItemPersonDataBean("del", "删除"))
                    }
                }

                override fun onFail(e: Exception?) {
                    // Failure only shows the message. The strip keeps its previous rows and tiles.
                    toast(e?.message)
                }
            })
    }
}
