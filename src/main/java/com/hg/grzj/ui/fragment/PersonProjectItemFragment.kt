/*
 * Shows a paged, pull-to-refresh list of personal projects, filtered by a retrieval type passed in
 * the fragment arguments. initView sets up the RecyclerView and adapter, and sends each tapped
 * child view to a screen chosen by the row's classType. initData loads the first page, then
 * registers the refresh/load-more listener and three event-bus topics, each of which resets to
 * page one and reloads. Every load goes through loadProjectList, which reads the shared mPageNum
 * to decide whether to replace or append rows and which indicator to finish.
 */
package com.hg.grzj.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PersonProjectApi
import com.hg.grzj.ui.activity.MineJoinProjectCalendarActivity
import com.hg.grzj.ui.activity.MineJoinProjectManageActivity
import com.hg.grzj.ui.activity.PersonBookHomeActivity
import com.hg.grzj.ui.activity.PersonProjectCalenderActivity
import com.hg.grzj.ui.activity.PersonProjectManageActivity
import com.hg.grzj.ui.activity.WatermarkingCameraActivity
import com.hg.grzj.ui.adapter.PersonProjectItemAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.ArrayList

/**
 *    描述 : 个人项目
 */
class PersonProjectItemFragment : AppFragment<PersonBookHomeActivity>() {
    /**
     * Assigned in initView; the click handler and the loadProjectList callbacks both use it, so
     * initView must run before initData.
     */
    private lateinit var mPersonProjectItemAdapter: PersonProjectItemAdapter

    /**
     * Looked up on first access, so these must not be touched before the fragment's layout exists.
     */
    private val mPersonProjectRv: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.person_keep_account_rv)
    }
    private val mPersonProjectSm: SmartRefreshLayout by lazy {
        findViewById<SmartRefreshLayout>(R.id.person_keep_account_sm)
    }

    /**
     * Page counter starting at 1. At 1 a response replaces the rows; above 1 it appends them.
     */
    private var mPageNum: Int = 1

    /**
     * Sent to the API as the retrieval type. Falls back to "0" when the "type" argument is absent.
     */
    private var mRetrievalType: String = "0"

    /**
     * Inflated once and given to the adapter only when the first page comes back with no records.
     */
    private var mEmptyView: View? = null

    /**
     * Initial backing list for the adapter. Because setNewData can swap the adapter's rows, the
     * click handler reads adapter.data rather than this field.
     */
    private var mList: ArrayList<PersonProjectApi.Record>? = null

    companion object {
        /**
         * Stores the type under the key "type", which initView reads back.
         */
        fun newInstance(type: String): PersonProjectItemFragment {
            val bookBookPurchaseItemFragment = PersonProjectItemFragment()
            val bundle = Bundle().apply {
                putString("type", type)
            }
            bookBookPurchaseItemFragment.arguments = bundle
            return bookBookPurchaseItemFragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_person_project_item
    }

    override fun initView() {

        // Inflated without a parent, so it stays detached until setEmptyView hands it to the
        // adapter.
        mEmptyView = LayoutInflater.from(attachActivity).inflate(R.layout.empty_view, null)

        mPersonProjectRv.layoutManager = LinearLayoutManager(attachActivity)
        // The !! throws if the fragment was created without arguments, for example without
        // newInstance.
        mRetrievalType = arguments!!.getString("type", "0")


        mList = arrayListOf<PersonProjectApi.Record>()
        mPersonProjectItemAdapter = PersonProjectItemAdapter(mList!!)
        mPersonProjectRv.adapter = mPersonProjectItemAdapter


        // position indexes adapter.data. classType 1 sends the tap to the joined-project screens
        // and any other value to the personal-project screens.
        mPersonProjectItemAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.project_jg_st -> {
                    //同盟项目 进入水印相机
                    if (mPersonProjectItemAdapter.data[position].classType == 1) {
                        // Does nothing when the fragment has no context, whereas the other
                        // branches use attachActivity!!, which throws if it is null.
                        context?.let {
                            WatermarkingCameraActivity.start(
                                it, "1", "1",
                                mPersonProjectItemAdapter.data[position].projectId, mPersonProjectItemAdapter.data[position].projectName
                            )
                        }
                    } else {//已知项目的日程表
                        PersonProjectCalenderActivity.start(
                            attachActivity!!,
                            mPersonProjectItemAdapter.data[position].projectId,
                            mPersonProjectItemAdapter.data[position].projectName
                        )
                    }
                }
                // For classType other than 1, this opens the same calendar screen as the else
                // branch above.
                R.id.project_jz_js_st -> {
                    //同盟项目 日程表
                    if (mPersonProjectItemAdapter.data[position].classType == 1) {
                        MineJoinProjectCalendarActivity.start(
                            attachActivity!!,
                            mPersonProjectItemAdapter.data[position].projectId,
                            mPersonProjectItemAdapter.data[position].projectName
                        )
                    } else {//已知项目的日程表
                        PersonProjectCalenderActivity.start(
                            attachActivity!!,
                            mPersonProjectItemAdapter.data[position].projectId,
                            mPersonProjectItemAdapter.data[position].projectName
                        )
                    }
                }
                R.id.project_manage_ll -> {
                    //同盟项目 项目管理
                    if (mPersonProjectItemAdapter.data[position].classType == 1) {
                        MineJoinProjectManageActivity.start(
                            attachActivity!!,
                            mPersonProjectItemAdapter.data[position].projectId
                        )
                    } else {//已知项目
                        //项目管理
                        PersonProjectManageActivity.start(attachActivity!!, mPersonProjectItemAdapter.data[position])
                    }
                }
            }
        }
    }

    override fun initData() {
        // The first request goes out with mPageNum at 1, before the refresh listener is attached.
        loadProjectList()

        mPersonProjectSm.setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    mPageNum = 1
                    loadProjectList()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Incremented before the request so loadProjectList fetches the next page.
                    // onFail rolls it back.
                    mPageNum++
                    loadProjectList()
                }

            }
        )


        // Bound to this fragment's lifecycle. The event payload is ignored; any of the three
        // topics reloads page one.
        LiveEventBus.get<String>("create_project_success").observe(this, Observer {
            mPageNum = 1
            loadProjectList()
        })

        LiveEventBus.get<String>("delete_project_success").observe(this, Observer {
            mPageNum = 1
            loadProjectList()
        })

        LiveEventBus.get<String>("join_project_success").observe(this, Observer {
            mPageNum = 1
            loadProjectList()
        })
    }


    /**
     *  获取项目列表
     */
    private fun loadProjectList() {
        // Passes this fragment to EasyHttp as the request's lifecycle owner.
        EasyHttp.get(this)
                .api(PersonProjectApi().setPageNum(mPageNum).setRetrievalType(mRetrievalType))
                .request(object : OnHttpListener<HttpData<PersonProjectApi.Bean>> {
                    override fun onSucceed(result: HttpData<PersonProjectApi.Bean>?) {
                        // Reads mPageNum as it stands when the response arrives, not when the
                        // request was sent.
                        if (mPageNum <= 1) {
                            mPersonProjectSm.finishRefresh()
                        } else {
                            mPersonProjectSm.finishLoadMore()
                        }
                        // A null result or null data only finishes the indicator, and the list is
                        // left as it is.
                        if (result != null && result.data != null) {
                            // Non-empty records replace the rows on page 1 and are appended
                            // otherwise. The return skips the empty-page handling below.
                            if (result.data.records != null && result.data.records.isNotEmpty()) {
                                if (mPageNum <= 1) {
                                    mPersonProjectItemAdapter.setNewData(result.data.records)
                                } else {
                                    mPersonProjectItemAdapter.addData(result.data.records)
                                }
                                return
                            }
                            // An empty or null page after the first leaves the rows unchanged. On
                            // page 1, the rows are cleared and the empty view is shown.
                            if (mPageNum <= 1) {
                                mPersonProjectItemAdapter.setNewData(result.data.records)
                                mPersonProjectItemAdapter.setEmptyView(mEmptyView)
                            }
                        }
                    }


                    // On failure the list keeps its current rows and the indicator is finished.
                    override fun onFail(e: java.lang.Exception?) {
                        // A refresh failure keeps page 1. A load-more failure steps the page back:
                        // if page 3 fails, mPageNum returns to 2, so the next load-more asks for
                        // page 3 again.
                        if (mPageNum <= 1) {
                            mPersonProjectSm.finishRefresh(false)
                        } else {
                            mPersonProjectSm.finishLoadMore(false)
                            mPageNum--
                        }
                    }
                })
    }

}
