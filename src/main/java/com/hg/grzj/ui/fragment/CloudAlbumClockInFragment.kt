/*
 * Shows a paged list of attendance photos for one project, and reloads it whenever a filter
 * changes. Project, person and time-range filters arrive as EventBus events while the fragment
 * exists, and each one causes a reload from page one through initPhotos. initPhotos and
 * loadMorePhotos send the same query built from the current filter fields. They differ only in the
 * page number and in how the results reach the adapter. The adapter is built on the first
 * successful load, and from then on its load-more callback drives loadMorePhotos.
 */
package com.hg.grzj.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
import com.hg.grzj.http.oldapi.QueryAttendancePhotosApi
import com.hg.grzj.other.EventBean
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.adapter.CloudAlbumClockInAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 考勤 - 云相册打卡页面
 */
class CloudAlbumClockInFragment(proId: String = "", type: String = "") : TitleBarFragment<HomeActivity>() {

    /**
     * The constructor values stored here are replaced in onCreate by any values saved in the
     * arguments.
     */
    var proId: String = ""
    var type: String
    init {
        this.proId = proId
        this.type = type
    }
    companion object {
        /**
         * Both values go into the arguments bundle as well as the constructor, so they are still
         * available when the fragment is recreated through the no-argument constructor.
         */
        fun newInstance(projectId: String, type: String): CloudAlbumClockInFragment {
            return CloudAlbumClockInFragment(projectId, type).apply { arguments = Bundle().apply { putString("proId", projectId); putString("type", type) } }
        }
    }

    private val rvAlbum: RecyclerView? by lazy {
        findViewById(R.id.rv_album)
    }

    private val sflRefresh: SwipeRefreshLayout? by lazy {
        findViewById(R.id.sfl_refresh)
    }

    private var mAdapter: CloudAlbumClockInAdapter? = null
    private var mEmptyView: View? = null

    /**
     * 筛选的参数
     */
    private var mFilterProjectData: PersonnelProjectListApi.Data? = null
    /**
     * Only the userId of each person is sent, and null sends an empty id list, the same as an
     * empty selection.
     */
    private var mFilterPersonData: java.util.ArrayList<PersonnelProjectListApi.ProjectPersonnel>? = null

    /**
     * Holds the page number of the latest successful response and is reset to 1 on every full
     * reload.
     */
    private var mPageNum = 1
    /**
     * Empty strings are sent unchanged until a time range has been chosen.
     */
    private var mStartTime = ""
    private var mEndTime = ""
    private var mTeamId = "1821826762565844993"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored fragment is made with the no-argument constructor; its arguments hold the values.
        arguments?.run { proId = getString("proId", proId); type = getString("type", type) }
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregistering here rather than in onStop keeps filter events arriving while the fragment is
     * hidden or stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs on the main thread because every branch can start a request that ends by updating the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBean: EventBean) {
        when(eventBean.key) {
            // project filter
            3 -> {
                if (eventBean.obj is PersonnelProjectListApi.Data) {
                    mFilterProjectData = eventBean.obj as PersonnelProjectListApi.Data
                    initPhotos()
                }
            }
            // person filter
            4 -> {
                // Only the list type can be checked at runtime, so every element is assumed to be
                // a ProjectPersonnel.
                if (eventBean.obj is java.util.ArrayList<*>) {
                    mFilterPersonData = eventBean.obj as java.util.ArrayList<PersonnelProjectListApi.ProjectPersonnel>
                    initPhotos()
                }
            }
            // time range filter, "start###end"
            5 -> {
                if (eventBean.obj is String) {
                    // For example, "a###b" sets start a and end b. A string without "###" keeps
                    // the previous range but still reloads.
                    val timePair = (eventBean.obj as String).split("###")
                    if (timePair.size > 1) {
                        mStartTime = timePair[0]
                        mEndTime = timePair[1]
                    }
                    initPhotos()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cloudalbum
    }

    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    override fun initView() {
        // The stored team id is used only for team user type "2". Any other type sends an empty
        // team id, replacing the initial value.
        mTeamId = if (SpConfigUtil.getTeamUserType() == "2") SpConfigUtil.getTeamId() else ""
        rvAlbum?.layoutManager = LinearLayoutManager(context)
        // Pull-to-refresh performs a full reload from page one.
        sflRefresh?.setOnRefreshListener {
            initPhotos()
        }
    }

    override fun initData() {
        initPhotos()
    }

    /**
     * Together with initData, this requests the list again on every resume, including the first
     * one.
     */
    override fun onResume() {
        super.onResume()
        initPhotos()
    }

    private fun stopRefresh() {
        if (sflRefresh?.isRefreshing == true) {
            sflRefresh?.isRefreshing = false
        }
    }

    override fun onClick(view: View) {
        when (view.id) {

        }
    }

    /**
     * Reloads from page one with the current filters. A chosen project filter overrides the proId
     * given at creation.
     */
    private fun initPhotos() {
        mPageNum = 1
        var idList = ArrayList<String>()
        mFilterPersonData?.let {
            it.forEach { people ->
                idList.add(people.userId)
            }
        }
        EasyHttp.post(this)
            .api(QueryAttendancePhotosApi()
                .setProjectId(mFilterProjectData.let { if (it != null) it.projectId else proId })
                .setPageNum(mPageNum.toString())
                .setStartDate(mStartTime)
                .setEndDate(mEndTime)
                .setUserIds(idList)
                .setTeamId(mTeamId)
                .setPhotoType(type)
            )
            .request(object : OnHttpListener<HttpData<QueryAttendancePhotosApi.Bean>> {
                // Stops the refresh spinner whatever the outcome. A null detail list leaves the
                // displayed list unchanged.
                override fun onSucceed(result: HttpData<QueryAttendancePhotosApi.Bean>?) {
                    stopRefresh()
                    result?.data?.let { bean ->
                        val detailList = bean.attendanceDateDetails
                        if (detailList != null) {
                            // Stores the page number reported by the server, which loadMorePhotos
                            // then increments for the next page.
                            mPageNum = bean.current
                            initAdapter(detailList)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    stopRefresh()
                }
            })
    }

    /**
     * Requests the page after mPageNum, using the same filters as initPhotos.
     */
    private fun loadMorePhotos() {
        mPageNum++
        var idList = ArrayList<String>()
        mFilterPersonData?.let {
            it.forEach { people ->
                idList.add(people.userId)
            }
        }
        EasyHttp.post(this)
            .api(QueryAttendancePhotosApi()
                .setProjectId(mFilterProjectData.let { if (it != null) it.projectId else proId })
                .setPageNum(mPageNum.toString())
                .setStartDate(mStartTime)
                .setEndDate(mEndTime)
                .setUserIds(idList)
                .setTeamId(mTeamId)
                .setPhotoType(type)
            )
            .request(object : OnHttpListener<HttpData<QueryAttendancePhotosApi.Bean>> {
                override fun onSucceed(result: HttpData<QueryAttendancePhotosApi.Bean>?) {
                    result?.data?.let { bean ->
                        val detailList = bean.attendanceDateDetails
                        // A missing or empty page ends load-more, and so does a failed request, so
                        // the adapter stops asking for pages.
                        if (detailList != null && detailList.size > 0) {
                            mPageNum = bean.current
                            mAdapter?.addData(detailList)
                            mAdapter?.notifyDataSetChanged()
                            mAdapter?.loadMoreComplete()
                        } else {
                            mAdapter?.loadMoreEnd()
                        }
                    } ?: mAdapter?.loadMoreEnd()
                }

                override fun onFail(e: Exception?) {
                    mAdapter?.loadMoreEnd()
                }
            })
    }

    /**
     * The first call builds the adapter, its empty view and its load-more listener, and attaches
     * it to the list. Later calls only replace the data, so the listener is kept.
     */
    private fun initAdapter(records:ArrayList<QueryAttendancePhotosApi.AttendanceDateDetail>) {
        if (mAdapter == null) {
            mAdapter = CloudAlbumClockInAdapter(records)
            mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)
            mAdapter?.setEmptyView(mEmptyView)
            // Binds the load-more trigger to rvAlbum, which is how loadMorePhotos gets called.
            mAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                loadMorePhotos()
            }, rvAlbum)
            rvAlbum?.adapter = mAdapter
        } else {
            mAdapter?.setNewData(records)
            mAdapter?.notifyDataSetChanged()
        }
    }

}
