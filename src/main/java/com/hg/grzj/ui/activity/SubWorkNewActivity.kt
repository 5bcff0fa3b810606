/*
 * Shows a paged list of job postings from SubWorkListApi, with pull-to-refresh, load-more and an
 * empty view that links to the subscription screen. pageNum is shared state: the refresh listener,
 * the load-more listener and the "refresh_sub_work" event set it, and loadData both sends it and
 * reads it in its callbacks to decide between replacing and appending rows. Every onResume
 * re-queries the user's card through MyCardInfoApi and stores the outcome in isHaveCard. Item taps
 * and call buttons check that flag before doing anything else.
 */
package com.hg.grzj.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.CardListApi
import com.hg.grzj.http.oldapi.MyCardInfoApi
import com.hg.grzj.http.oldapi.SubWorkListApi
import com.hg.grzj.ui.adapter.FindJobListAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.ArrayList

//订阅的岗位列表
class SubWorkNewActivity : AppActivity() {
    private val mSubWorkNewRv by lazy { findViewById<RecyclerView?>(R.id.sub_work_new_rv) }
    private val mSubWorkNewSm by lazy { findViewById<SmartRefreshLayout?>(R.id.sub_work_new_sm) }


    /**
     * Created in initView; loadData callbacks dereference it with !!, so initView must run before
     * any list response arrives.
     */
    private var mFindJobListAdapter: FindJobListAdapter? = null
    /**
     * One-based page index; 1 means a full refresh and any larger value means an appended page.
     */
    private var pageNum = 1
    private var mCardList: ArrayList<CardListApi.Record>? = null
    /**
     * Inflated once in initView and attached to the adapter only when the first page comes back
     * with no records.
     */
    private var mEmptyView: View? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_sub_work_new
    }


    override fun initView() {
        val view = LayoutInflater.from(this).inflate(R.layout.sub_empty_view, null)
        mEmptyView = view
        view.findViewById<ShapeTextView>(R.id.sub_notice_ljdy_st).setOnClickListener {
            //跳转到订阅
            startActivity(SubscriptionNoticeActivity::class.java)
        }

        mSubWorkNewRv!!.layoutManager = LinearLayoutManager(this)
        mCardList = ArrayList()
        mFindJobListAdapter = FindJobListAdapter(R.layout.szgf_item_find_job, mCardList as MutableList<CardListApi.Record>?)
        mSubWorkNewRv!!.adapter = mFindJobListAdapter
        // Handles the call button inside a row; without a card the user is sent to
        // SelectWorkTypeActivity with argument 1 instead of placing the call.
        mFindJobListAdapter!!.setOnItemChildClickListener { adapter, view1, position ->
            if (view1.id == R.id.sv_call) {

                if (!isHaveCard) {
                    toast("您还没有完善名片信息")
                    SelectWorkTypeActivity.start(this, 1)
                    return@setOnItemChildClickListener
                }
                addCallRecord(
                        (adapter.data[position] as CardListApi.Record).recruitId,
                        "1",
                        (adapter.data[position] as CardListApi.Record).sysUser.userId
                )
                queryPhone((adapter.data[position] as CardListApi.Record).sysUser.userId)
            }
        }
        // Opens WorkInfoActivity with the posting's recruitId, lat and lng, each converted to a
        // string extra.
        mFindJobListAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (!isHaveCard) {
                toast("您还没有完善名片信息")
                SelectWorkTypeActivity.start(this, 1)
                return@setOnItemClickListener
            }
            val intent = Intent(this, WorkInfoActivity::class.java)
            intent.putExtra("recruitId", (adapter.data[position] as CardListApi.Record).recruitId.toString())
            intent.putExtra("lat", (adapter.data[position] as CardListApi.Record).lat.toString())
            intent.putExtra("lng", (adapter.data[position] as CardListApi.Record).lng.toString())
            startActivity(intent)
        }
    }

    /**
     * Starts false, so taps are redirected until the first card query succeeds; a failed query
     * keeps the previous value.
     */
    private var isHaveCard = false
    private fun loadCardInfo() {
        EasyHttp.get(this)
                .api(MyCardInfoApi())
                .request(object : OnHttpListener<HttpData<MyCardInfoApi.Bean?>?> {


                    override fun onSucceed(result: HttpData<MyCardInfoApi.Bean?>?) {
                        // A non-null data payload is the only signal that the user has a card.
                        if (result?.data != null) {
                            isHaveCard = true
                        } else {
                            isHaveCard = false
                        }
                    }

                    override fun onFail(e: Exception?) {

                    }

                })

    }

    /**
     * Runs on every return to the screen, so a card completed elsewhere unlocks the list without
     * restarting it.
     */
    override fun onResume() {
        super.onResume()
        loadCardInfo()

    }

    override fun initData() {
        loadData()
        mSubWorkNewSm!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum++
                loadData()
            }
        })


        // Another screen can post this event to force a reload from page 1 while this activity is
        // observing.
        LiveEventBus.get<Any>("refresh_sub_work").observe(this) {
            pageNum = 1
            loadData()
        }

    }

    private fun loadData() {
        EasyHttp.get(this)
                .api(SubWorkListApi().setPageNum(pageNum))
                .request(object : OnHttpListener<HttpData<CardListApi.Bean>?> {

                    override fun onSucceed(result: HttpData<CardListApi.Bean>?) {
                        // Ends the refresh or load-more animation before checking the payload, so
                        // the spinner stops even when data is null.
                        if (pageNum <= 1) {
                            mSubWorkNewSm!!.finishRefresh()
                        } else {
                            mSubWorkNewSm!!.finishLoadMore()
                        }


                        if (result?.data != null) {
                            if (result.data!!.records != null && result.data!!.records!!.isNotEmpty()) {
                                // Page 1 replaces the adapter data and later pages append, e.g.
                                // pages 1, 2 and 3 of 10 rows each leave 30 rows.
                                if (pageNum <= 1) {
                                    mFindJobListAdapter!!.setNewData(result.data!!.records)
                                } else {
                                    mFindJobListAdapter!!.addData(result.data!!.records!!)
                                }
                            } else {
                                // An empty later page adds nothing, while an empty first page
                                // clears the rows and shows mEmptyView.
                                if (pageNum <= 1) {
                                    mFindJobListAdapter!!.setNewData(result.data!!.records)
                                    mFindJobListAdapter!!.emptyView = mEmptyView
                                }
                            }
                        }
                    }


                    override fun onFail(e: Exception?) {
                        // On a failed load-more the counter is stepped back, e.g. failing on page
                        // 3 leaves pageNum at 2, so the next pull asks for page 3 again.
                        if (pageNum <= 1) {
                            mSubWorkNewSm!!.finishRefresh(false)
                        } else {
                            pageNum--
                            mSubWorkNewSm!!.finishLoadMore(false)
                        }
                    }

                })
    }
}
