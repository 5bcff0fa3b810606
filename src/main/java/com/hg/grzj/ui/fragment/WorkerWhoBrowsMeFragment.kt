/*
 * Shows a paged list of browsing-history records, requested with type "4" and fixed coordinates,
 * and lets the user open another person's job postings from a row. Both onResume and
 * swipe-to-refresh call getWorkerCardList. That method resets pageNum to 1 and hands the first
 * page to initAdapter, which builds the adapter on the first call and later only swaps its data.
 * The adapter's load-more callback runs loadMoreWorkerCardList, which advances pageNum and appends
 * each page, so pageNum and mWhoBrowsMeAdapter are shared by the refresh and load-more paths.
 * Tapping a row's stv_two child checks whether that person has any postings and opens
 * HisWorkActivity only if at least one comes back.
 */
package com.hg.grzj.ui.fragment

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.BrowsHistoryApi
import com.hg.grzj.http.oldapi.MineReleaseJobApi
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.activity.HisWorkActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.adapter.WhoBrowsMeAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.request.GetRequest

/**
 * description : 浏览信息
 */
class WorkerWhoBrowsMeFragment : TitleBarFragment<HomeActivity>() {

    /**
     * Inflated with no parent. initAdapter inflates a fresh one when the new adapter has no empty
     * view, and that later instance is the one attached.
     */
    private var mEmptyView: View? = null
    /**
     * Lazy lookups run once, on first access, so they need the fragment's view to exist by then.
     * Each is null if its id is missing from the layout.
     */
    private val rvJobpost: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val srfRefresh: SwipeRefreshLayout? by lazy { findViewById(R.id.srf_refresh) }

    /**
     * Stays null until the first successful refresh, which is why the load-more callbacks check it
     * before use.
     */
    private var mWhoBrowsMeAdapter: WhoBrowsMeAdapter? = null

    //当前页数
    private var pageNum = 1

    companion object {
        fun newInstance(): WorkerWhoBrowsMeFragment {
            return WorkerWhoBrowsMeFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.szgf_fragment_workerwhobrowsme

    override fun initView() {

        mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)

        rvJobpost?.layoutManager = LinearLayoutManager(context)
        // A pull-to-refresh restarts from page 1, the same as resuming.
        srfRefresh?.setOnRefreshListener { getWorkerCardList() }

    }

    private fun stopRefresh() {
        // Called on both success and failure of a refresh, so the spinner never stays on.
        srfRefresh?.setRefreshing(false)
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 each time the fragment becomes visible, for example on return from
        // HisWorkActivity, which also resets paging.
        getWorkerCardList()
    }

    /**
     * On the first call this builds the adapter. On later calls it replaces the adapter's data
     * with records, dropping any appended pages.
     */
    private fun initAdapter(records: List<BrowsHistoryApi.Record>?) {
        if (mWhoBrowsMeAdapter == null) {
            val records1 = ArrayList<BrowsHistoryApi.Record>()

            // The records are copied into a new list the adapter holds. A null argument leaves
            // that list empty, so the empty view shows.
            records?.let {
                records1.addAll(records)
            }
            mWhoBrowsMeAdapter = WhoBrowsMeAdapter(records1)

            if (mWhoBrowsMeAdapter?.getEmptyView() == null) {
                mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)
                mWhoBrowsMeAdapter?.setEmptyView(mEmptyView!!)
            }

            mWhoBrowsMeAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.stv_two -> {
                        // The position indexes the adapter's current data, which includes pages
                        // appended by load-more.
                        val record: BrowsHistoryApi.Record? = mWhoBrowsMeAdapter!!.data.get(position)
                        // A record without workerCardBriefVo is ignored without any message.
                        if (record != null && record.workerCardBriefVo != null) {
                            loadHisData(record.workerCardBriefVo.userId)
                        }
                    }
                }
            }
            // The load-more listener is registered only once, when the adapter is created, and
            // later refreshes reuse it.
            val loadMoreListener = BaseQuickAdapter.RequestLoadMoreListener { loadMoreWorkerCardList() }
            mWhoBrowsMeAdapter!!.setOnLoadMoreListener(loadMoreListener, rvJobpost!!)
            rvJobpost?.adapter = mWhoBrowsMeAdapter
        } else {
            mWhoBrowsMeAdapter!!.setNewData(records)
            mWhoBrowsMeAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onClick(view: View) {
    }

    /**
     * 发工作详情
     */
    private fun loadHisData(userId: String) {
        // Requests page 1 of that user's postings with status "0". The result only decides whether
        // to navigate.
        EasyHttp.get(this)
            .api(MineReleaseJobApi().setUserId(userId).setStatus("0").setPageNum(1))
            .request(object : OnHttpListener<HttpData<MineReleaseJobApi.Bean?>> {
                override fun onSucceed(result: HttpData<MineReleaseJobApi.Bean?>?) {
                    val bean = result?.data
                    if (result != null && bean != null) {
                        //如果有 消息 跳转， 没有消息就不跳转
                        if (bean.records != null && bean.records!!.isNotEmpty()) {
                            // The fragment may already be detached when the response arrives. In
                            // that case no navigation happens.
                            val context = this@WorkerWhoBrowsMeFragment.context ?: return
                            HisWorkActivity.start(context, userId)
                        } else {
                            // Shown when records is null or empty.
                            showShortToast("暂无招工")
                        }
                    }
                }

                // A failure is ignored, with no toast and no navigation.
                override fun onFail(e: Exception) {
                }
            })
    }

    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    /**
     * 个人列表 求职者看
     */
    private fun getWorkerCardList() {
        // Resetting the page here means the next load-more asks for page 2. For example, with
        // pages 1–3 loaded, a refresh sets pageNum to 1, so the next scroll asks for page 2 again.
        pageNum = 1
        val requestAdd: GetRequest = EasyHttp.get(this@WorkerWhoBrowsMeFragment)
            .api(
                BrowsHistoryApi()
                    .setPageNum(pageNum)
                    .setLng("117.14")
                    .setLat("36.68")
                    .setType("4")
            )
        requestAdd.request(object : OnHttpListener<HttpData<BrowsHistoryApi.Bean?>?> {
            override fun onSucceed(result: HttpData<BrowsHistoryApi.Bean?>?) {
                stopRefresh()
                val bean = result?.data
                // If the response is unsuccessful or records is null, the list is left as it was
                // and only the spinner stops.
                if (result != null && result.isRequestSucceed && bean != null) {
                    val records = bean.records
                    if (records != null) {
                        initAdapter(records)
                    }
                }
            }

            override fun onFail(e: Exception) {
                stopRefresh()
            }
        })
    }

    /**
     * 加载跟多求职者
     */
    private fun loadMoreWorkerCardList() {
        // The page number advances before the request is sent. With page 1 shown, the first
        // load-more asks for page 2.
        pageNum++
        val requestMore: GetRequest = EasyHttp.get(this@WorkerWhoBrowsMeFragment)
            .api(
                BrowsHistoryApi()
                    .setPageNum(pageNum)
                    .setLng("117.14")
                    .setLat("36.68")
                    .setType("4")
            )

        requestMore.request(object : OnHttpListener<HttpData<BrowsHistoryApi.Bean?>?> {
            override fun onSucceed(result: HttpData<BrowsHistoryApi.Bean?>?) {
                val bean = result?.data
                if (result != null && result.isRequestSucceed && bean != null) {
                    val records = bean.records
                    // An empty or null page is taken as the end of the data.
                    if (records != null && records.size > 0) {
                        mWhoBrowsMeAdapter?.addData(records)
                        mWhoBrowsMeAdapter?.loadMoreComplete()
                        mWhoBrowsMeAdapter?.notifyDataSetChanged()
                    } else {
                        if (mWhoBrowsMeAdapter != null) {
                            // Ends load-more; with true, BaseQuickAdapter hides the load-more
                            // footer.
                            mWhoBrowsMeAdapter!!.loadMoreEnd(true)
                        }
                    }
                } else {
                    // An unsuccessful response is handled the same way as running out of data.
                    if (mWhoBrowsMeAdapter != null) {
                        mWhoBrowsMeAdapter!!.loadMoreEnd(true)
                    }
                }
            }

            override fun onFail(e: Exception) {
                // A network failure also ends load-more, and pageNum keeps its advanced value.
                if (mWhoBrowsMeAdapter != null) {
                    mWhoBrowsMeAdapter!!.loadMoreEnd(true)
                }
            }
        })
    }

}
