/*
 * Shows a paged list of one person's work records for a project, filtered by project id, work type
 * and record time taken from the fragment arguments. initData loads page 1 and wires
 * pull-to-refresh and load-more, which both adjust mPageNum and then call loadWaterFlow. The host
 * can change the filters through setTimeAndType, and a LiveEventBus message also reloads from page
 * 1. The request callbacks read mPageNum to decide whether to end a refresh or a load-more and
 * whether to replace or append rows. Tapping a row opens a detail screen with that row's
 * recordWorkId.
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
import com.hg.grzj.http.oldapi.PersonJGWaterFlowListApi
import com.hg.grzj.ui.activity.PersonJgWaterFlowActivity
import com.hg.grzj.ui.activity.PersonJiZhangActivity
import com.hg.grzj.ui.adapter.PersonJgListAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class PersonJGWaterFlowFragment:AppFragment<PersonJiZhangActivity>() {


    private val mTurnOverRv by lazy { findViewById<RecyclerView>(R.id.person_water_flow_over_rv) }
    private val mTurnOverSm by lazy { findViewById<SmartRefreshLayout>(R.id.person_water_flow_over_sm) }

    /**
     * Page asked for by the next loadWaterFlow call; 1 means a fresh load that replaces the list,
     * and anything higher appends.
     */
    private var mPageNum = 1
    private lateinit var mTurnOverAdapter: PersonJgListAdapter
    private lateinit var mList: ArrayList<PersonJGWaterFlowListApi.Record>

    /**
     * Request filters; each is null if its argument is absent, and recordWorkTime is read from the
     * settleAdvanceTime argument.
     */
    private var projectId: String? = ""
    private var workType: String? = ""
    private var recordWorkTime: String? = ""

    private lateinit var mEmptyView:View

    override fun getLayoutId() = R.layout.fragment_person_water_flow

    override fun initView() {
        // Inflated once and handed to the adapter when page 1 comes back empty.
        mEmptyView = LayoutInflater.from(attachActivity)
            .inflate(R.layout.empty_view, null)
        projectId = arguments?.getString("projectId")
        workType = arguments?.getString("workType")
        recordWorkTime = arguments?.getString("settleAdvanceTime")
        mTurnOverRv.layoutManager = LinearLayoutManager(attachActivity)
        mList = ArrayList()
        mTurnOverAdapter = PersonJgListAdapter(mList)
        mTurnOverRv.adapter = mTurnOverAdapter
        mTurnOverAdapter.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(attachActivity, PersonJgWaterFlowActivity::class.java)
            // Reads from the adapter's current data, so the tapped index matches the rows shown
            // after refreshes and appends.
            intent.putExtra("recordWorkId", mTurnOverAdapter.data[i].recordWorkId)
            startActivity(intent)
        }
    }

    override fun initData() {
        loadWaterFlow()
        mTurnOverSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                loadWaterFlow()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request; onFail steps it back if this page fails.
                mPageNum++
                loadWaterFlow()
            }
        })
        val observable = LiveEventBus.get<String>("refresh_person_water_flow")
        // Any message on this key resets to page 1 and reloads; observing with this fragment as
        // owner ties the subscription to its lifecycle.
        observable.observe(this) {
            mPageNum = 1
            loadWaterFlow()
        }
        LiveEventBus.get<String>("refresh_person_water_flow").observe(this) {
            mPageNum = 1
            loadWaterFlow()
        }
    }

    companion object{
        fun newInstance(projectId: String,workType:String,settleAdvanceTime:String):PersonJGWaterFlowFragment{
            val fragment = PersonJGWaterFlowFragment()
            val bundle = Bundle()
            bundle.putString("projectId",projectId)
            bundle.putString("workType",workType)
            bundle.putString("settleAdvanceTime",settleAdvanceTime)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lets the host swap the time and type filters; the project id stays as given in the
     * arguments, and the list restarts from page 1.
     */
    fun setTimeAndType(recordWorkTime: String?, workType: String?) {
        this.recordWorkTime = recordWorkTime
        this.workType = workType
        mPageNum = 1
        loadWaterFlow()
    }


    private fun loadWaterFlow() {
        // Bound to this fragment through post(this); type is always sent as "1".
        EasyHttp.post(this)
            .api(
                PersonJGWaterFlowListApi()
                    .setProjectId(projectId)
                    .setPageNum(mPageNum)
                    .setRecordWorkTime(recordWorkTime)
                    .setWorkType(workType)
                    .setType("1")
            )
            .request(object : OnHttpListener<HttpData<PersonJGWaterFlowListApi.Bean>> {

                override fun onSucceed(result: HttpData<PersonJGWaterFlowListApi.Bean>?) {
                    // Ends whichever indicator started this request; for example, mPageNum 3 ends
                    // the load-more spinner.
                    if (mPageNum <= 1) {
                        mTurnOverSm.finishRefresh()
                    } else {
                        mTurnOverSm.finishLoadMore()
                    }
                    // A missing body leaves the current rows untouched.
                    if (result == null || result.data == null) {
                        return
                    }
                    val bean = result.data
                    if (bean.records == null || bean.records.isEmpty()) {
                        // An empty first page clears the list and shows the empty view; an empty
                        // later page leaves the loaded rows as they are.
                        if (mPageNum <= 1) {
                            mTurnOverAdapter.setNewData(bean.records)
                            mTurnOverAdapter.setEmptyView(mEmptyView)
                        } else {
                            return
                        }
                    } else {
                        if (mPageNum <= 1) {
                            mTurnOverAdapter.setNewData(bean.records)
                        } else {
                            mTurnOverAdapter.addData(bean.records)
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    if (mPageNum <= 1) {
                        mTurnOverSm.finishRefresh(false)
                    } else {
                        mTurnOverSm.finishLoadMore(false)
                        // Rolled back so the next load-more asks for the same page again; for
                        // example, a failed page 3 returns mPageNum to 2, and the next pull
                        // requests 3.
                        mPageNum--
                    }
                }
            })
    }
}
