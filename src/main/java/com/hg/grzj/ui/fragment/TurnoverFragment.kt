/*
 * Shows a paged list of advance-payment records for one project, filtered by date, advance type
 * and personnel ids, with pull-to-refresh and load-more. The filters come from the bundle built by
 * newInstance and read in initView, and setDateAndIds can replace them later. Every trigger sets
 * mPageNum and then calls loadWaterFlow. These triggers are the first load, refresh, load-more,
 * the bus event and setDateAndIds. The response replaces the adapter data on page 1 and is
 * appended on later pages. Tapping a row opens the statement screen for that record.
 */
package com.hg.grzj.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PersonWaterFlowListApi
import com.hg.grzj.ui.activity.BookProjectActivity
import com.hg.grzj.ui.activity.LoanStatementActivity
import com.hg.grzj.ui.adapter.TurnOverAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * @Description:   借支流水
 */
class TurnoverFragment: AppFragment<BookProjectActivity>() {
    private val mTurnOverSm: SmartRefreshLayout by lazy { findViewById(R.id.turn_over_sm) }
    private val mTurnOverRv: RecyclerView by lazy { findViewById(R.id.turn_over_rv) }

    private lateinit var mTurnOverAdapter: TurnOverAdapter
    private var mEmptyView: View?=null
    private var mList: ArrayList<PersonWaterFlowListApi.Record>?= null

    private var projectId: String? = ""
    private var date: String? = ""
    private var settleAdvanceType: String? = ""
    private var personIds: ArrayList<String>? = null

    /**
     * This is the 1-based page for the next loadWaterFlow call. Filter changes and reloads reset
     * it to 1, and load-more increments it.
     */
    private var mPageNum = 1

    /**
     * 设置参数（此 fragment 的Id / Date/ type / 人员Ids  改变时请用此方法刷新）
     */
    fun setDateAndIds(projectId: String?, date: String?, settleAdvanceType: String?, personIds: ArrayList<String>?){
        this.projectId = projectId
        this.date = date
        this.settleAdvanceType = settleAdvanceType
        this.personIds = personIds

        // Restarting at page 1 makes the next response replace the list instead of appending to
        // it.
        mPageNum = 1
        // With no personnel ids, the new filters are stored but no request is made, so the current
        // rows stay on screen until another refresh.
        if (personIds == null || personIds.size <= 0){
            return
        }
        loadWaterFlow()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_turnover
    }

    override fun initView() {
        mEmptyView = LayoutInflater.from(attachActivity).inflate(R.layout.empty_view, null)

        projectId = arguments?.getString("projectId")
        date =  arguments?.getString("date")
        settleAdvanceType =  arguments?.getString("settleAdvanceType")
        personIds = arguments?.getStringArrayList("personIds")

        mTurnOverRv.layoutManager = LinearLayoutManager(attachActivity)
        mList = ArrayList()
        mTurnOverAdapter = TurnOverAdapter(mList)
        mTurnOverRv.adapter = mTurnOverAdapter

        // The adapter shows this view when its data is empty, which is what a first page with no
        // records produces.
        mTurnOverAdapter.setEmptyView(mEmptyView)
        mTurnOverAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(attachActivity, LoanStatementActivity::class.java)
            intent.putExtra("settleAdvanceId", mTurnOverAdapter.data[position].settleAdvanceId)
            startActivity(intent)
        }

    }

    override fun initData() {
        loadWaterFlow()

        // Any post of this event, observed for this fragment's lifecycle, reloads the list from
        // page 1 with the current filters.
        LiveEventBus.get<String>("refresh_loan_statement").observe(this) { must ->
            mPageNum = 1
            loadWaterFlow()
        }

        mTurnOverSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum ++
                loadWaterFlow()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                loadWaterFlow()
            }
        })

    }


    private fun loadWaterFlow(){
        // This is a snapshot of the page this request asks for. The callbacks use it to tell
        // whether a later reset or load-more has superseded the request.
        val pageNum = mPageNum
        EasyHttp.post(this)
            .api(
                PersonWaterFlowListApi()
                    .setProjectId(projectId)
                    .setPersonnelIds(personIds)
                    .setPageNum(pageNum)
                    .setSettleAdvanceTime(date)
                    .setSettleAdvanceType(settleAdvanceType)
                    .setType("2")
            )
            .request(object : OnHttpListener<HttpData<PersonWaterFlowListApi.Bean?>>{
                override fun onSucceed(result: HttpData<PersonWaterFlowListApi.Bean?>?) {
                    // Stops whichever indicator this request started, even if its data is then
                    // ignored.
                    if (pageNum <=1){
                        mTurnOverSm.finishRefresh()
                    }else{
                        mTurnOverSm.finishLoadMore()
                    }
                    // Example: load-more asks for page 3, then a refresh sets mPageNum to 1 before
                    // page 3 returns. Since 3 != 1, the page 3 rows are dropped instead of being
                    // appended after the refreshed list.
                    if (pageNum != mPageNum) {
                        return
                    }
                    result?.let {
                        val bean = it.getData()
                        bean?.let { bean ->

                            if (bean.records.isNullOrEmpty()){
                                if (mPageNum <= 1) {
                                    mTurnOverAdapter.setNewData(bean.records)
                                }
                                return
                            }

                            if (mPageNum <= 1){
                                mTurnOverAdapter.setNewData(bean.records)
                            }else{
                                mTurnOverAdapter.addData(bean.records!!)
                            }

                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    if (pageNum <= 1) {
                        // Passing false ends the indicator as a failure. mPageNum is already 1
                        // here, so nothing is rolled back.
                        mTurnOverSm.finishRefresh(false)
                    } else {
                        mTurnOverSm.finishLoadMore(false)
                        // The page is rolled back only while this request is still the current
                        // one. If load-more asked for page 2 and failed, mPageNum returns to 1, so
                        // the next load-more asks for page 2 again. If a refresh already reset it,
                        // it is left alone.
                        if (pageNum == mPageNum) {
                            mPageNum--
                        }
                    }
                }
            })
    }

    companion object {
        /**
         * Packs the filters into the arguments bundle under the keys that initView reads back.
         */
        fun newInstance(projectId: String?,date: String?, settleAdvanceType: String?, personIds: ArrayList<String>?): TurnoverFragment {
            val fragment = TurnoverFragment()
            var bundle = Bundle()
            bundle.putString("projectId", projectId)
            bundle.putString("date", date)
            bundle.putString("settleAdvanceType", settleAdvanceType)
            bundle.putStringArrayList("personIds", personIds)
            fragment.arguments = bundle
            return fragment
        }
    }

}
