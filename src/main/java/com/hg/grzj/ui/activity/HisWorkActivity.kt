/*
 * Shows a paged list of jobs for the user whose id arrives as an intent extra, with
 * pull-to-refresh and load-more from a SmartRefreshLayout. pageNum is the shared cursor: refresh
 * resets it to 1, load-more raises it before the request, and a failed later page lowers it again.
 * In loadHisData, page 1 replaces the adapter data and later pages append to it. An empty first
 * page shows a stored empty view. loadHisData relies on the adapter and empty view that initView
 * creates.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.MineReleaseJobApi
import com.hg.grzj.ui.adapter.HisWorkAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class HisWorkActivity : AppActivity() {
    /**
     * Created in initView over mList, and used by every response to replace or append rows.
     */
    private lateinit var mHisWorkAdapter: HisWorkAdapter
    private val mHisWorkSm by lazy { findViewById<SmartRefreshLayout>(R.id.his_work_sm) }
    private val mHisWorkRv by lazy { findViewById<RecyclerView>(R.id.his_work_rv) }
    private lateinit var mList: ArrayList<MineReleaseJobApi.Record>
    /**
     * Set from the intent extra in initView, so it is null when the extra was not passed.
     */
    private var userId: String? = ""

    private lateinit var mEmptyView: View
    /**
     * 1-based page cursor. Any value of 1 or less counts as a refresh, and any higher value counts
     * as a load-more.
     */
    private var pageNum = 1

    companion object {
        private const val USER_ID = "user_id"
        fun start(context: Context, userId: String?) {
            val intent = Intent(context, HisWorkActivity::class.java)
            intent.putExtra(USER_ID, userId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        }
    }

    private fun loadHisData() {

        // Every request uses the current userId and pageNum, together with a fixed status filter.
        EasyHttp.get(this)
            .api(MineReleaseJobApi().setUserId(userId).setStatus("0").setPageNum(pageNum))
            .request(object : OnHttpListener<HttpData<MineReleaseJobApi.Bean>> {
                override fun onSucceed(result: HttpData<MineReleaseJobApi.Bean>?) {
                    // The page number picks the spinner to stop. For example, after two load-mores
                    // pageNum is 3, so finishLoadMore is called.
                    if (pageNum <= 1) {
                        mHisWorkSm.finishRefresh()
                    } else {
                        mHisWorkSm.finishLoadMore()
                    }
                    if (result != null&&result.data!=null) {
                        // Only a non-empty record list changes the rows: it replaces them on page
                        // 1 and appends to them on later pages.
                        if (result.data!!.records != null && !result.data!!.records!!.isEmpty()) {
                            if (pageNum <= 1) {
                                mHisWorkAdapter.setNewData(result.data!!.records)
                            } else {
                                mHisWorkAdapter.addData(result.data!!.records!!)
                            }
                        } else {
                            // An empty or null first page clears the rows and shows the empty
                            // view. An empty later page leaves both the rows and pageNum as they
                            // are.
                            if (pageNum <= 1) {
                                mHisWorkAdapter.setNewData(result.data!!.records)
                                mHisWorkAdapter.setEmptyView(mEmptyView)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // A failed later page gives its page number back, so the next load-more asks
                    // for the same page again.
                    if (pageNum <= 1) {
                        mHisWorkSm.finishRefresh(false)
                    } else {
                        mHisWorkSm.finishLoadMore(false)
                        pageNum--
                    }
                }

            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_his_work
    }

    override fun initView() {
        userId = intent.getStringExtra(USER_ID)
        // Inflated once with no parent and kept so that each empty first page can reuse it.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        mList = ArrayList()
        mHisWorkRv.layoutManager =LinearLayoutManager(this)
        mHisWorkAdapter = HisWorkAdapter(mList)
        mHisWorkRv.adapter=mHisWorkAdapter
    }

    override fun initData() {
        // The first load runs with pageNum at 1, before the refresh and load-more listener is
        // attached.
        loadHisData()
        mHisWorkSm.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request, for example from 1 to 2, so the response is appended
                // as the next page.
                pageNum++
                loadHisData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the response replace the list and stop the refresh spinner.
                pageNum=1
                loadHisData()
            }

        })
    }

}
