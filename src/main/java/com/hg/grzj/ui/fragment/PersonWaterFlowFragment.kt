/*
 * Shows a paged list of PersonWaterFlowListApi records for one project, filtered by a
 * settleAdvance time and type. newInstance stores the filters as arguments, and initView reads
 * them back. initData sends the first request and wires up pull-to-refresh, load-more and two
 * LiveEventBus events. Every path ends in loadWaterFlow, which reads the shared mPageNum to decide
 * whether a response replaces or extends the adapter data: page 1 replaces, any higher page
 * appends, and a failed higher page is rolled back. Tapping a row opens PersonJzWaterFlowActivity
 * with that row's settleAdvanceId.
 */
package com.hg.grzj.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PersonWaterFlowListApi
import com.hg.grzj.ui.activity.PersonJiZhangActivity
import com.hg.grzj.ui.activity.PersonJzWaterFlowActivity
import com.hg.grzj.ui.adapter.TurnOverAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class PersonWaterFlowFragment : AppFragment<PersonJiZhangActivity>() {

    private val mTurnOverRv: RecyclerView by lazy { findViewById(R.id.person_water_flow_over_rv) }
    private val mTurnOverSm: SmartRefreshLayout by lazy { findViewById(R.id.person_water_flow_over_sm) }

    private var mTurnOverAdapter: TurnOverAdapter? = null
    private var mList = ArrayList<PersonWaterFlowListApi.Record>()
    /**
     * Inflated once in initView, then handed to the adapter whenever the first page comes back
     * empty.
     */
    private var mEmptyView: View? = null

    // 项目ID
    private var projectId: String? = ""

    // 垫付类型
    private var settleAdvanceType: String? = ""

    // 垫付时间
    private var settleAdvanceTime: String? = ""

    companion object {

        /**
         * Packs the three filters into the arguments under the same keys that initView reads back,
         * so they survive fragment recreation.
         */
        fun newInstance(projectId: String, settleAdvanceType: String, settleAdvanceTime: String): PersonWaterFlowFragment {
            val args = Bundle()
            val fragment = PersonWaterFlowFragment()
            args.putString("projectId", projectId)
            args.putString("settleAdvanceType", settleAdvanceType)
            args.putString("settleAdvanceTime", settleAdvanceTime)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Changes the filters from outside the fragment; projectId is kept. Resetting to page 1 makes
     * the next response replace the list instead of appending to it.
     */
    fun setTimeAndType(settleAdvanceTime: String?, settleAdvanceType: String?) {
        this.settleAdvanceTime = settleAdvanceTime
        this.settleAdvanceType = settleAdvanceType
        mPageNum = 1
        loadWaterFlow()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_person_water_flow
    }

    override fun initView() {
        mEmptyView = LayoutInflater.from(attachActivity).inflate(R.layout.empty_view, null)
        // Any values set through setTimeAndType before this point are replaced here by the
        // arguments.
        projectId = arguments?.getString("projectId")
        settleAdvanceType = arguments?.getString("settleAdvanceType")
        settleAdvanceTime = arguments?.getString("settleAdvanceTime")
        mTurnOverRv.layoutManager = LinearLayoutManager(attachActivity)
        mList = ArrayList()
        mTurnOverAdapter = TurnOverAdapter(mList)
        mTurnOverRv.adapter = mTurnOverAdapter
        // The clicked row's record supplies settleAdvanceId for the detail screen; position
        // indexes the adapter's current data, including appended pages.
        mTurnOverAdapter!!.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(attachActivity, PersonJzWaterFlowActivity::class.java).putExtra("settleAdvanceId",
                    (mTurnOverAdapter!!.data[position] as PersonWaterFlowListApi.Record).settleAdvanceId))
        }

    }

    /**
     * Page for the next loadWaterFlow call: it starts at 1, load-more raises it, and refresh,
     * filter changes and both bus events reset it.
     */
    private var mPageNum = 1

    override fun initData() {
        loadWaterFlow()
        mTurnOverSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                loadWaterFlow()
            }

            // Raised before the request; onFail lowers it again if the request fails, so the same
            // page is retried.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                loadWaterFlow()
            }

        })
        // Both bus events restart from page 1; observing with this fragment as owner ties delivery
        // to its lifecycle.
        LiveEventBus.get<String>("refresh_person_water_flow").observe(this) {
            mPageNum = 1
            loadWaterFlow()
        }
        LiveEventBus.get<String>("refresh_loan_statement").observe(this){
            mPageNum = 1
            loadWaterFlow()
        }
    }

    private fun loadWaterFlow() {
        // Posts the current filters and page, read at call time; type is always sent as "1".
        EasyHttp.post(this).api(PersonWaterFlowListApi().setProjectId(projectId).setPageNum(mPageNum)
                .setSettleAdvanceTime(settleAdvanceTime)
                .setSettleAdvanceType(settleAdvanceType).setType("1"))
                .request(object : OnHttpListener<HttpData<PersonWaterFlowListApi.Bean?>> {
                    override fun onSucceed(result: HttpData<PersonWaterFlowListApi.Bean?>?) {

                        // Stops whichever indicator started this request, chosen by page: page 1
                        // means a refresh, any later page means load-more.
                        if (mPageNum <= 1) {
                            mTurnOverSm.finishRefresh()
                        } else {
                            mTurnOverSm.finishLoadMore()
                        }
                        // A null result or null data leaves the list as it was; only the indicator
                        // is stopped.
                        if (result != null && result.data != null) {
                            // An empty first page clears the list and shows the empty view. An
                            // empty later page appends nothing, so if page 4 returns no records,
                            // pages 1 to 3 stay on screen.
                            if (result.data!!.records == null || result.data!!.records.size <= 0) {
                                if (mPageNum <= 1) {
                                    mTurnOverAdapter!!.setNewData(result.data!!.records)
                                    mTurnOverAdapter!!.setEmptyView(mEmptyView)
                                }
                            } else {
                                if (mPageNum <= 1) {
                                    mTurnOverAdapter!!.setNewData(result.data!!.records)
                                } else {
                                    mTurnOverAdapter!!.addData(result.data!!.records)
                                }
                            }
                        }
                    }

                    // If load-more for page 3 fails, mPageNum drops back to 2, and the next
                    // load-more asks for page 3 again. A failed first page keeps the old list
                    // shown.
                    override fun onFail(e: Exception) {
                        if (mPageNum <= 1) {
                            mTurnOverSm.finishRefresh(false)
                        } else {
                            mTurnOverSm.finishLoadMore(false)
                            mPageNum--
                        }
                        Toast.makeText(attachActivity, e.message, Toast.LENGTH_SHORT).show()
                    }
                })
    }
}
