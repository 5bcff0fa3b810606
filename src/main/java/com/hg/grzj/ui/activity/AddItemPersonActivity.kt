/*
 * Shows a paged list of the workers in the user's own team, with pull-to-refresh and load-more.
 * initData first asks the server for the user's team, stores its id in mTeamId, and loads the
 * first page. Later refresh and load-more gestures reuse mTeamId. mPageNum is shared across
 * requests and decides whether a response replaces or extends the adapter's data.
 */
package com.hg.grzj.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.CheckSelfTeamApi
import com.hg.grzj.http.oldapi.TeamPersonApi
import com.hg.grzj.ui.adapter.AddItemPersonAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class AddItemPersonActivity : AppActivity() {

    private val mAddItemPersonRv: RecyclerView by lazy {
        findViewById(R.id.add_item_person_rv)
    }
    private val mAddItemPersonSm: SmartRefreshLayout by lazy {
        findViewById(R.id.add_item_person_sm)
    }

    private var mList: ArrayList<TeamPersonApi.Record>? = null
    private var mAddItemPersonAdapter: AddItemPersonAdapter? = null
    private var projectId = ""
    private var mTeamId: String? = ""
    private var mPageNum = 1


    override fun getLayoutId(): Int {
        return R.layout.activity_add_item_person
    }

    override fun initView() {
        projectId = getString("projectId")

        mAddItemPersonRv.layoutManager = LinearLayoutManager(this)
        // The adapter is given this list at construction; later updates go through setNewData and
        // addData.
        mList = arrayListOf()
        mAddItemPersonAdapter = AddItemPersonAdapter(mList)
        mAddItemPersonRv.adapter = mAddItemPersonAdapter

    }

    override fun initData() {
        checkSelfTeam()

        mAddItemPersonSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts at page 1, so its response replaces the whole list.
                mPageNum = 1
                loadPersonList(mTeamId!!)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is advanced before the request, and onFail rolls it back.
                mPageNum += 1
                loadPersonList(mTeamId!!)
            }

        })
    }

    /**
     * 检查是否有班组（有则获取班组id）
     */

    private fun checkSelfTeam() {

        EasyHttp.get(this)
            .api(CheckSelfTeamApi())
            .request(object : OnHttpListener<HttpData<CheckSelfTeamApi.Bean>> {
                override fun onSucceed(result: HttpData<CheckSelfTeamApi.Bean>?) {
                    // Only a non-null response stores the team id and loads page 1; a failed check
                    // leaves the list empty and is not retried here.
                    if (result != null) {
                        mTeamId = result.data!!.teamId
                        loadPersonList(result.data!!.teamId)



                    }
                }

                override fun onFail(e: Exception?) {

                }

            })

    }


    /**
     * 加载工人列表
     */
    private fun loadPersonList(teamId: String) {

        EasyHttp.post(this)
            .api(
                TeamPersonApi()
                    .setTeamId(teamId)
                    .setPageNum(mPageNum.toString())
            )
            .request(object : OnHttpListener<HttpData<TeamPersonApi.Bean>> {
                override fun onSucceed(result: HttpData<TeamPersonApi.Bean>?) {
                    // Stops whichever indicator is running: page 1 means a refresh, and higher
                    // pages mean load-more.
                    if (mPageNum <= 1) {
                        mAddItemPersonSm.finishRefresh()
                    } else {
                        mAddItemPersonSm.finishLoadMore()
                    }

                    if (result == null || result.data == null) {
                        return
                    }

                    // An empty or null page clears the list only when it is page 1; on later pages
                    // nothing is appended.
                    if (result.data!!.records == null || result.data!!.records!!.isEmpty()) {
                        if (mPageNum <= 1) mAddItemPersonAdapter!!.setNewData(result.data!!.records)
                        return
                    }

                    // Page 1 replaces the adapter data, and other pages are appended after the
                    // existing rows.
                    if (mPageNum <= 1) {
                        mAddItemPersonAdapter!!.setNewData(result.data!!.records)
                    } else {
                        mAddItemPersonAdapter!!.addData(result.data!!.records!!)
                    }

                }

                override fun onFail(e: Exception?) {
                    if (mPageNum <= 1) {
                        mAddItemPersonSm.finishRefresh(false)
                    } else {
                        mAddItemPersonSm.finishLoadMore(false)
                        // Rolls back the page number so the next load-more asks for the same page
                        // again. For example, a failed page 3 sets mPageNum back to 2, and the
                        // next gesture requests page 3.
                        mPageNum -= 1
                    }
                }

            })
    }
}
