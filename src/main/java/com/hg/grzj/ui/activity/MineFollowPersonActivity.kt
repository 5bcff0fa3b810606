/*
 * Shows a paged list of followed persons loaded from CollectPersonApi, with pull-to-refresh and
 * load-more handled by SmartRefreshLayout. The shared pageNum decides what each load does: refresh
 * and every unfollow reset it to 1, load-more raises it, and loadCollectList uses it to choose
 * between replacing and appending rows and between finishing the refresh or the load-more
 * animation. Tapping a row's cancel view posts CollectWorkApi with type "2" for that row, then
 * reloads page 1 whatever the result. Tapping the row itself opens
 * WorkerCallingCardPreviewActivity with the row's workerCardId. loadCollectList relies on the
 * adapter created in initView.
 */
package com.hg.grzj.ui.activity

import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.CollectPersonApi
import com.hg.grzj.http.oldapi.CollectWorkApi
import com.hg.grzj.ui.adapter.MineFollowPersonAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MineFollowPersonActivity : AppActivity() {

    private lateinit var mMineFollowPersonAdapter: MineFollowPersonAdapter
    private lateinit var mEmptyView: View
    /**
     * This is the adapter's first, empty backing list. Later results arrive through setNewData and
     * addData.
     */
    private lateinit var mList: ArrayList<CollectPersonApi.Record>

    override fun getLayoutId(): Int = R.layout.activity_mine_follow_person

    private val mMineFollowPersonSm: SmartRefreshLayout by lazy {
        findViewById(R.id.mine_follow_person_sm)
    }


    private val mMineFollowPersonRv: RecyclerView by lazy {
        findViewById(R.id.mine_follow_person_rv)
    }

  override  fun initView() {
        val inflate = LayoutInflater.from(this)
        // The empty view is inflated without a parent and is attached only when page 1 comes back
        // with no records.
        mEmptyView = inflate.inflate(R.layout.empty_view, null)
        mList = ArrayList()
        mMineFollowPersonRv.layoutManager= LinearLayoutManager(this)
        mMineFollowPersonAdapter=MineFollowPersonAdapter(mList)
        mMineFollowPersonRv.adapter=mMineFollowPersonAdapter

        mMineFollowPersonAdapter.setOnItemChildClickListener(object :
            BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.mine_follow_person_cancel_tv -> {
                        // Both ids come from the tapped row's record. collectWork asserts
                        // recruitId is non-null with !!.
                        collectWork((adapter.data[position] as CollectPersonApi.Record).recruitId, (adapter.data[position] as CollectPersonApi.Record).workerCardBriefVo.userId)
                    }
                }
            }
        })

        mMineFollowPersonAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val centerString = centerString(adapter, position)
                // Only the row's workerCardId is passed; the other two arguments are empty
                // strings.
                WorkerCallingCardPreviewActivity.start(this@MineFollowPersonActivity,centerString,"","")
            }
        })






    }

    private fun centerString(adapter: BaseQuickAdapter<*, *>, position: Int): String {
        return (adapter.data[position] as CollectPersonApi.Record).workerCardBriefVo.workerCardId
    }

    /**
     * This is the 1-based page being requested. Any value of 1 or less is treated as a first-page
     * load.
     */
    private var pageNum: Int = 1
    private fun collectWork(
        recruitId: String?,
        userId: String?) {
        EasyHttp.post(this)
            .api(
                CollectWorkApi()
                    .setRecruitId(
                        recruitId!!)
                    .setUserId(
                        userId)
                    .setType("2")
            )
            .request(object : OnHttpListener<HttpData<Boolean?>?> {
                override fun onSucceed(recordHttpData: HttpData<Boolean?>?) {
                    // A true result shows the collected toast and false shows the unfollow toast.
                    // Both cases then reload from page 1 so the list reflects the change.
                    if (recordHttpData!!.data!!) {
                        toast("收藏成功")
                    } else {
                        toast("取消关注")
                    }
                    pageNum = 1
                    loadCollectList()
                }

                // A failure also resets to page 1 and reloads, so the list stays current.
                override fun onFail(e: Exception) {
                    toast("操作失败")
                    pageNum = 1
                    loadCollectList()
                }
            })
    }

    override fun initData() {
        loadCollectList()
        // The listener is registered after the first load is started.
        mMineFollowPersonSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // pageNum is raised before the request. onFail rolls it back if the request fails.
                pageNum++
                loadCollectList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                loadCollectList()
            }
        })

    }

    private fun loadCollectList() {
        // Latitude and longitude are fixed at "0", and type "2" matches the type that collectWork
        // sends.
        EasyHttp.get(this)
            .api(
                CollectPersonApi()
                .setPage(pageNum)
                .setLat("0")
                .setLng("0")
                .setType("2")
            )        .request(object : OnHttpListener<HttpData<CollectPersonApi.Bean>> {
            override fun onSucceed(recordHttpData: HttpData<CollectPersonApi.Bean>?) {
                // The matching animation is finished before the null checks, so the spinner stops
                // even when the response carries no data.
                if (pageNum <= 1) {
                    mMineFollowPersonSm.finishRefresh()
                } else {
                    mMineFollowPersonSm.finishLoadMore()
                }
                if (recordHttpData != null && recordHttpData.data != null) {
                    if (recordHttpData.data.records != null && recordHttpData.data.records.isNotEmpty()) {
                        if (pageNum <= 1) {
                            mMineFollowPersonAdapter.setNewData(recordHttpData.data.records)
                        } else {
                            mMineFollowPersonAdapter.addData(recordHttpData.data.records)
                        }
                    } else {
                        // An empty later page appends nothing and leaves pageNum raised. For
                        // example, if page 3 is empty, the next load-more asks for page 4. An
                        // empty page 1 clears the list and shows the empty view.
                        if (pageNum <= 1) {
                            mMineFollowPersonAdapter.setNewData(recordHttpData.data.records)
                            mMineFollowPersonAdapter.setEmptyView(mEmptyView)
                        }
                    }
                }
            }

            override fun onFail(e: Exception) {
                if (pageNum <= 1) {
                    mMineFollowPersonSm.finishRefresh()
                } else {
                    mMineFollowPersonSm.finishLoadMore()
                    // The increment is undone so the same page is retried. For example, if
                    // load-more moves from 2 to 3 and fails, pageNum returns to 2 and the next
                    // load-more asks for 3 again. A failed page-1 load leaves the list as it was.
                    pageNum--
                }
            }
        })
    }
}
