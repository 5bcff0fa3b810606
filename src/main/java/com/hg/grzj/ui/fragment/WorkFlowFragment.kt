/*
 * Shows a paged list of work records for one project, filtered by date, work type and personnel
 * ids, with pull-to-refresh and load-more. The filters come from the bundle written by newInstance
 * and read in initView, and setDateAndIds can replace them later. Every trigger sets mPageNum and
 * then calls loadWaterFlow. The response replaces the adapter data on page 1 and is appended on
 * later pages. Tapping a row opens the detail screen for that record's id.
 */
package com.hg.grzj.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PersonJGWaterFlowListApi
import com.hg.grzj.ui.activity.RecordsWorksActivity
import com.hg.grzj.ui.activity.WorkFlowActivity
import com.hg.grzj.ui.adapter.WorkFlowAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * @Description:    工作流水
 */
class WorkFlowFragment : AppFragment<RecordsWorksActivity>() {
    private val mWorkFlowRv: RecyclerView by lazy { findViewById(R.id.work_flow_rv) }
    private val mWorkFlowSm: SmartRefreshLayout by lazy { findViewById(R.id.work_flow_sm) }

    private lateinit var mWorkFlowAdapter: WorkFlowAdapter
    private var mEmptyView: View?=null
    private var mList: ArrayList<PersonJGWaterFlowListApi.Record>?= null

    private var projectId: String? = ""
    private var date: String? = ""
    private var settleAdvanceType: String? = ""
    private var personIds: ArrayList<String>? = null

    /**
     * This is the 1-based page for the next request. Every trigger shares it, and the response
     * callbacks read it again.
     */
    private var mPageNum = 1


    override fun getLayoutId(): Int {
        return R.layout.fragment_work_flow
    }

    override fun initView() {
        mEmptyView = LayoutInflater.from(attachActivity).inflate(R.layout.empty_view, null)

        projectId = arguments?.getString("projectId")
        date =  arguments?.getString("date")
        settleAdvanceType =  arguments?.getString("settleAdvanceType")
        personIds = arguments?.getStringArrayList("personIds")

        mWorkFlowRv.layoutManager = LinearLayoutManager(attachActivity)
        mList = ArrayList()
        mWorkFlowAdapter = WorkFlowAdapter(mList)
        mWorkFlowRv.adapter = mWorkFlowAdapter
        // The adapter shows this view when its data is empty, as after an empty first page.
        mWorkFlowAdapter.setEmptyView(mEmptyView)
        mWorkFlowAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(attachActivity, WorkFlowActivity::class.java)
            // Reads the row from the adapter's current data, which setNewData and addData change.
            intent.putExtra("recordWorkId", mWorkFlowAdapter.data[position].recordWorkId)
            startActivity(intent)
        }

    }

    override fun initData() {
        loadWaterFlow()

        mWorkFlowSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum ++
                loadWaterFlow()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                loadWaterFlow()
            }
        })

        // Any post of this event, observed for this fragment's lifecycle, reloads from page 1 with
        // the current filters.
        LiveEventBus.get<String>("refresh_person_water_flow").observe(this, Observer<String> {
            mPageNum = 1
            loadWaterFlow()
        })

    }

    /**
     * 设置参数（此 fragment 的Id / Date/ type / 人员Ids  改变时请用此方法刷新）
     */
    fun setDateAndIds(projectId: String?,date: String?,settleAdvanceType: String?,personIds: ArrayList<String>?){
        this.projectId = projectId
        this.date = date
        this.settleAdvanceType = settleAdvanceType
        this.personIds = personIds

        // Resetting to 1 makes the next response replace the list rather than append to it.
        mPageNum = 1
        // With no personnel ids, the filters are stored but nothing is requested, so the old rows
        // remain.
        if (personIds == null || personIds.size <= 0){
            return
        }
        loadWaterFlow()
    }

    private fun loadWaterFlow(){
        // The page number is read from mPageNum when the request is built. The callbacks read
        // mPageNum again when the response arrives.
        EasyHttp.post(this)
            .api(
                PersonJGWaterFlowListApi()
                    .setPersonnelIds(personIds)
                    .setProjectId(projectId)
                    .setPageNum(mPageNum)
                    .setRecordWorkTime(date)
                    .setWorkType(settleAdvanceType)
                    .setType("2")
            )
            .request(object : OnHttpListener<HttpData<PersonJGWaterFlowListApi.Bean?>>{
                override fun onSucceed(result: HttpData<PersonJGWaterFlowListApi.Bean?>?) {
                    // The branch depends on mPageNum at response time. If a refresh resets it to 1
                    // while a load-more is pending, that load-more response ends the refresh
                    // indicator and replaces the list.
                    if (mPageNum <=1){
                        mWorkFlowSm.finishRefresh()
                    }else{
                        mWorkFlowSm.finishLoadMore()
                    }

                    result?.let {
                        val bean = it.getData()
                        bean?.let { bean ->
                            if (bean.records.isNullOrEmpty()){
                                if (mPageNum <= 1) {
                                    mWorkFlowAdapter.setNewData(bean.records)
                                }
                                return
                            }

                            if (mPageNum <= 1){
                                mWorkFlowAdapter.setNewData(bean.records)
                            }else{
                                mWorkFlowAdapter.addData(bean.records!!)
                            }

                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    // Ends the refresh indicator with its default result. There is nothing to roll
                    // back on page 1.
                    if (mPageNum <= 1){
                        mWorkFlowSm.finishRefresh()
                    }else{
                        // Steps back the page that failed to load. If load-more raised it from 2
                        // to 3, a failure returns it to 2, so the next load-more asks for 3 again.
                        mPageNum--
                        mWorkFlowSm.finishLoadMore()
                    }
                }
            })
    }

    companion object {
        /**
         * Packs the filters into the arguments bundle under the keys that initView reads back.
         */
        fun newInstance(projectId: String?,date: String?, settleAdvanceType: String?, personIds: ArrayList<String>?): WorkFlowFragment {
            val fragment = WorkFlowFragment()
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
