/*
 * Shows paged PointInfoApi records of one type, narrowed by a date picked in
 * DateYearAndMouthDialog. The type comes from the position argument set by newInstance. The picked
 * date is kept in time and also shown in point_info_time_tv. Refresh, load-more and a new date all
 * change the shared pageNum and call loadData. Its callback replaces the list on page 1, appends
 * on later pages, and steps pageNum back when a later page fails.
 */
package com.hg.grzj.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PointInfoApi
import com.hg.grzj.ui.activity.PointInfoActivity
import com.hg.grzj.ui.adapter.PointInfoAdapter
import com.hg.grzj.ui.dialog.DateYearAndMouthDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class PointInfoFragment : AppFragment<PointInfoActivity>() {

    private val mPointInfoRv: RecyclerView by lazy { findViewById(R.id.point_info_rv) }
    private val mPointInfoSm: SmartRefreshLayout by lazy { findViewById(R.id.point_info_sm) }
    private val mPointInfoTimeTv: TextView by lazy { findViewById(R.id.point_info_time_tv) }

    /**
     * Set in initView, so initData, onClick and loadData must run after it.
     */
    private lateinit var mPointInfoAdapter: PointInfoAdapter
    private var mList = ArrayList<PointInfoApi.Record>()
    private var mEmptyView: View? = null

    // 类型，取自传入的 position
    private  var type : Int = 0

    companion object {
        /**
         * Stores pos under "position", which initView reads with requireArguments; that call
         * throws if the fragment was built without arguments.
         */
        fun newInstance(pos: Int): PointInfoFragment {
            val args = Bundle()
            val fragment = PointInfoFragment()
            args.putInt("position" , pos)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_point_info
    }

    override fun initView() {

        mEmptyView = LayoutInflater.from(attachActivity).inflate(R.layout.empty_view, null)

        // Sent to the API as its decimal string, so position 2 becomes "2".
        type = requireArguments().getInt("position");
        mList = ArrayList<PointInfoApi.Record>()
        mPointInfoRv.layoutManager = LinearLayoutManager(attachActivity)
        mPointInfoAdapter = PointInfoAdapter(mList)
        mPointInfoRv.adapter = mPointInfoAdapter
        // Routes taps on the time text to onClick.
        setOnClickListener(R.id.point_info_time_tv)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.point_info_time_tv -> {
                // Does nothing when the fragment has no context; every tap builds and shows a new
                // dialog.
                context?.let {
                    var dialog = DateYearAndMouthDialog(it ,R.style.home_vip_dialog)
                    dialog.show()
                    dialog.setListener(object : DateYearAndMouthDialog.OnListener{
                        override fun onSelected(date: String) {
                            mPointInfoTimeTv.text = date
                            // The picked date becomes the new filter, and page 1 makes the result
                            // replace the current list.
                            time = date
                            pageNum = 1
                            loadData()
                        }

                    })
                }
            }
        }
    }

    /**
     * Page for the next loadData call: 1 after a refresh or a new date, raised by load-more.
     */
    private var pageNum = 1
    /**
     * Stays empty until a date is picked; it is sent as is with every request.
     */
    private var time: String = ""

    override fun initData() {
        loadData()
        mPointInfoSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                loadData()
            }

            // Raised before the request; onFail lowers it again if the request fails.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum++
                loadData()
            }

        })
    }

    fun loadData() {
        // Sends type, time and page as read at call time, so the latest date and page are always
        // used.
        EasyHttp.get(this)
            .api(PointInfoApi().setType(type.toString()).setTime(time).setPageNum(pageNum))
            .request(object : OnHttpListener<HttpData<PointInfoApi.Bean?>> {
                override fun onSucceed(result: HttpData<PointInfoApi.Bean?>?) {
                    // Stops the refresh indicator for page 1, or the load-more indicator for any
                    // later page.
                    if (pageNum <= 1) {
                        mPointInfoSm.finishRefresh()
                    } else {
                        mPointInfoSm.finishLoadMore()
                    }
                    // A null result leaves the list untouched; only the indicator above is
                    // stopped.
                    if (result != null) {
                        if (result.data != null) {
                            // No records on page 1 clears the list and shows the empty view. On a
                            // later page nothing is added, so earlier pages stay.
                            if (result.data!!.records == null || result.data!!.records.size <= 0) {
                                if (pageNum <= 1) {
                                    mPointInfoAdapter.setNewData(result.data!!.records)
                                    mPointInfoAdapter.setEmptyView(mEmptyView)
                                }
                            } else {
                                if (pageNum <= 1) {
                                    mPointInfoAdapter.setNewData(result.data!!.records)
                                } else {
                                    mPointInfoAdapter.addData(result.data!!.records)
                                }
                            }
                        } else {
                            if (pageNum <= 1) {
                                // 无数据时清空列表并显示空视图
                                mPointInfoAdapter.setNewData(null)
                                mPointInfoAdapter.setEmptyView(mEmptyView)
                            }
                        }
                    }
                }

                // A failed later page rolls pageNum back: if page 2 fails it returns to 1, and the
                // next load-more requests page 2 again. A failed first page keeps the old list
                // shown.
                override fun onFail(e: Exception) {
                    if (pageNum <= 1) {
                        mPointInfoSm.finishRefresh(false)
                    } else {
                        mPointInfoSm.finishLoadMore(false)
                        pageNum--
                    }
                    Toast.makeText(attachActivity, e.message, Toast.LENGTH_SHORT).show()
                }
            })
    }
}
