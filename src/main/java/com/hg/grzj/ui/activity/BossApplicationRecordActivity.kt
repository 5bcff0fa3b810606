/*
 * Shows a paged list of the boss's recruitment records, loaded from BossReleaseWorkApi into a
 * BossWorkApplicationAdapter, and refreshed or extended through a SmartRefreshLayout. The field
 * pageNum is shared by the refresh listener, the load-more listener and loadData: the listeners
 * set it before each request, and the response handler reads it to decide whether to replace or
 * append the list. Tapping the count view on a row opens BossApplicationManagerActivity for that
 * record.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.BossReleaseWorkApi
import com.hg.grzj.ui.adapter.BossWorkApplicationAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class BossApplicationRecordActivity : AppActivity() {
    private val mBossApplicationRecordRv: RecyclerView by lazy { findViewById(R.id.boss_application_record_rv) }
    private val mBossApplicationRecordSm: SmartRefreshLayout by lazy { findViewById(R.id.boss_application_record_sm) }

    /**
     * Inflated once in initView and attached to the adapter only when the first page comes back
     * empty.
     */
    private var mEmptyView: View? = null

    /**
     * Handed to the adapter at creation; later pages reach the list through setNewData and
     * addData.
     */
    private lateinit var mList: ArrayList<BossReleaseWorkApi.Record>
    private lateinit var mBossApplicationAdapter: BossWorkApplicationAdapter
    /**
     * Page number of the most recent request, starting at 1.
     */
    private var pageNum = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_boss_application_record
    }

    override fun initView() {
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null, false)
        mList = ArrayList()
        mBossApplicationRecordRv.layoutManager = LinearLayoutManager(this)
        mBossApplicationAdapter = BossWorkApplicationAdapter(mList)
        mBossApplicationRecordRv.adapter = mBossApplicationAdapter
        // Child-click handler; only the view his_look_number_st reacts, and the other child views
        // are ignored.
        mBossApplicationAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.his_look_number_st -> {
                    // TextUtils.isEmpty is also true for null, so a missing wage or unit name is
                    // passed on as an empty string.
                    BossApplicationManagerActivity.start(
                        this@BossApplicationRecordActivity,
                        mBossApplicationAdapter.data[position].recruitId,
                        mBossApplicationAdapter.data[position].title,
                        if (TextUtils.isEmpty(mBossApplicationAdapter.data[position].recruitVo.minWages)) "" else mBossApplicationAdapter.data[position].recruitVo.minWages,
                        if (TextUtils.isEmpty(mBossApplicationAdapter.data[position].recruitVo.maxWages)) "" else mBossApplicationAdapter.data[position].recruitVo.maxWages,
                        if (TextUtils.isEmpty(mBossApplicationAdapter.data[position].recruitVo.unitValueName)) "" else mBossApplicationAdapter.data[position].recruitVo.unitValueName
                    )
                }
            }
        }
    }

    override fun initData() {
        // The first request goes out before the listener is registered, with pageNum still 1.
        loadData()
        mBossApplicationRecordSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh always restarts at page 1, and the result replaces the list.
                pageNum = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum += 1
                loadData()
            }

        })
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BossApplicationRecordActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private fun loadData() {
        EasyHttp.get(this).api(BossReleaseWorkApi().setPageNum(pageNum))
            .request(object : OnHttpListener<HttpData<BossReleaseWorkApi.Bean?>?> {
                override fun onSucceed(result: HttpData<BossReleaseWorkApi.Bean?>?) {
                    // The value of pageNum decides which gesture to close: for example, 1 closes
                    // the refresh and 3 closes the load-more.
                    if (pageNum <= 1) mBossApplicationRecordSm.finishRefresh() else mBossApplicationRecordSm.finishLoadMore()
                    if (result?.data != null) {
                        // With no records, only the first page clears the list and shows the empty
                        // view; an empty later page leaves the list as it is.
                        if (result.data?.records == null || result.data?.records?.isEmpty() == true) {
                            if (pageNum <= 1) {
                                mBossApplicationAdapter.setNewData(result.data?.records)
                                mBossApplicationAdapter.emptyView = mEmptyView
                            }
                        } else {
                            if (pageNum <= 1) {
                                mBossApplicationAdapter.setNewData(result.data?.records)
                            } else {
                                // The non-null assertion holds because this branch runs only when
                                // records is non-null and non-empty.
                                mBossApplicationAdapter.addData(result.data?.records!!)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    // After a failed load-more, pageNum is stepped back, so the next load-more
                    // asks for the same page again: failing on page 3 resets it to 2, and the
                    // retry requests 3.
                    if (pageNum <= 1) mBossApplicationRecordSm.finishRefresh(false) else { mBossApplicationRecordSm.finishLoadMore(false); pageNum -= 1 }
                }

            })
    }
}
