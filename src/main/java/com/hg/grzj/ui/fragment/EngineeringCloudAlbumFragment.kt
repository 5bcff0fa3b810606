/*
 * Shows a paged list of project photos that the user can narrow by people, project and date range,
 * and reloads from the first page whenever a filter arrives. Filter choices come in as EventBus
 * events on the main thread and are kept in fields, so each new filter is combined with those
 * already set. initPhotos builds the ProjectPhotosApi request from that shared state and hands the
 * records to initAdapter, which creates the adapter on the first reply and replaces its data
 * afterwards. Scrolling to the end triggers loadMorePhotos, which asks for the next page with the
 * same filters and appends it.
 */
package com.hg.grzj.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
import com.hg.grzj.http.oldapi.PersonnelProjectListApi.ProjectPersonnel
import com.hg.grzj.http.oldapi.ProjectPhotosApi
import com.hg.grzj.other.EventBean
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.adapter.CloudAlbumPhotoAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * proId and type are mutable so onCreate can overwrite them from the arguments Bundle; type is
 * sent as the photo type on every request.
 */
class EngineeringCloudAlbumFragment(var proId: String = "", var type: String = "") :
    TitleBarFragment<HomeActivity>() {
    private val rvAlbum: RecyclerView? by lazy { findViewById(R.id.rv_album) }
    private val sflRefresh: SwipeRefreshLayout? by lazy { findViewById(R.id.sfl_refresh) }
    private var mAdapter: CloudAlbumPhotoAdapter? = null
    private var mEmptyView: View? = null
    /**
     * Last page requested: initPhotos sets it to 1 and each loadMorePhotos call adds 1 before
     * sending, so the first scroll-load asks for page 2 and the second for page 3.
     */
    private var mPageNum = 1
    /**
     * Start and end dates go out with every request and stay empty until a date-range event that
     * contains the separator arrives.
     */
    private var mStartTime = ""
    private var mEndTime = ""
    /**
     * Null means no people filter, which sends an empty user id list; when a project filter is
     * set, it takes the place of proId.
     */
    private var mFilterPersonData: ArrayList<ProjectPersonnel>? = null
    private var mFilterProjectData: PersonnelProjectListApi.Data? = null
    //选中的工钱包的团队id
    private var mTeamId = "1821826762565844993"

    companion object {
        fun newInstance(projectId: String, type: String): EngineeringCloudAlbumFragment {
            // Also stores both values in the arguments Bundle, so onCreate can read them back when
            // the system recreates the fragment.
            return EngineeringCloudAlbumFragment(projectId, type).apply { arguments = Bundle().apply { putString("proId", projectId); putString("type", type) } }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cloudalbum
    }

    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored fragment is made with the no-argument constructor; its arguments hold the values.
        arguments?.run { proId = getString("proId", proId); type = getString("type", type) }
        // The isRegistered check keeps a repeated onCreate on the same instance from registering
        // twice, which EventBus rejects with an exception; onDestroy undoes the registration the
        // same way.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBean: EventBean) {
        // Each key carries a different payload; an event whose obj is not the expected type is
        // ignored and causes no reload.
        when (eventBean.key) {
            4 -> {   //人员筛选
                if (eventBean.obj is ArrayList<*>) {
                    mFilterPersonData = eventBean.obj as ArrayList<ProjectPersonnel>
                    initPhotos()
                }
            }
            3 -> {  //项目筛选
                if (eventBean.obj is PersonnelProjectListApi.Data) {
                    mFilterProjectData = eventBean.obj as PersonnelProjectListApi.Data
                    initPhotos()
                }
            }
            5 -> { //时间筛选
                if (eventBean.obj is String) {
                    // The payload is start and end joined by "###", so "A###B" gives start A and
                    // end B; a string without the separator keeps the previous range but still
                    // reloads.
                    val dateStr = (eventBean.obj as String).split(("###"))
                    if (dateStr.size > 1) {
                        mStartTime = (dateStr[0])
                        mEndTime = (dateStr[1])
                    }
                    initPhotos()
                }
            }
        }
    }

    override fun initView() {
        // Only team user type "2" filters by the stored team id; every other type sends an empty
        // team id.
        mTeamId = if (SpConfigUtil.getTeamUserType() == "2") {
            SpConfigUtil.getTeamId()
        } else {
            ""
        }
        rvAlbum?.layoutManager = LinearLayoutManager(context)
        // Pull to refresh reloads page 1 with the current filters; stopRefresh hides the spinner
        // when the reply or the failure comes back.
        sflRefresh?.setOnRefreshListener {
            initPhotos()
        }
    }

    private fun stopRefresh() {
        // Clears the spinner only if it is showing, so replies to loads the user did not pull
        // leave it untouched.
        if (sflRefresh != null && sflRefresh!!.isRefreshing) {
            sflRefresh?.isRefreshing = false
        }
    }

    override fun initData() {
        initPhotos()
    }

    override fun onClick(view: View) {
        when (view.id) {
            else -> {}
        }
    }

    /**
     * 获取所有相册
     */
    private fun initPhotos() {
        // Resetting the page here means a later loadMorePhotos continues from page 2 of this new
        // result.
        mPageNum = 1
        //人员id
        val userIds = arrayListOf<String>()
        mFilterPersonData?.forEach {
            userIds.add(it.userId)
        }
        // A selected project replaces the project this fragment was created for.
        val projectId = mFilterProjectData.let { if (it != null) it.projectId else proId }
        EasyHttp.post(this)
            .api(
                ProjectPhotosApi()
                    .setProjectId(projectId)
                    .setPageNum(mPageNum.toString())
                    .setStartDate(mStartTime)
                    .setEndDate(mEndTime)
                    .setUserIds(userIds)
                    .setTeamId(mTeamId)
                    .setPhotoType(type)
            )
            .request(object :
                OnHttpListener<HttpData<ProjectPhotosApi.Bean?>> {
                override fun onSucceed(response: HttpData<ProjectPhotosApi.Bean?>?) {
                    stopRefresh()
                    val data = response?.data?.records
                    // Null records leave the list as it was; an empty list still reaches
                    // initAdapter, so the empty view can appear.
                    if (data != null) {
                        initAdapter(data)
                    }
                }

                override fun onFail(e: Exception?) {
                    stopRefresh()
                }
            })
    }

    private fun loadMorePhotos() {
        // The page advances before the request, so the unchanged filters plus the new page number
        // select the next slice.
        mPageNum += 1
        //人员id
        val userIds = arrayListOf<String>()
        mFilterPersonData?.forEach {
            userIds.add(it.userId)
        }
        val projectId = mFilterProjectData.let { if (it != null) it.projectId else proId }
        EasyHttp.post(this)
            .api(
                ProjectPhotosApi()
                    .setProjectId(projectId)
                    .setPageNum(mPageNum.toString())
                    .setStartDate(mStartTime)
                    .setEndDate(mEndTime)
                    .setUserIds(userIds)
                    .setTeamId(mTeamId)
                    .setPhotoType(type)
            )
            .request(object :
                OnHttpListener<HttpData<ProjectPhotosApi.Bean?>> {
                override fun onSucceed(response: HttpData<ProjectPhotosApi.Bean?>?) {
                    val data = response?.data?.records
                    // An empty or missing page calls loadMoreEnd, as a failure does, so the
                    // adapter stops asking for more.
                    if (data != null && data.size > 0) {
                        mAdapter?.addData(data)
                        mAdapter?.notifyDataSetChanged()
                        mAdapter?.loadMoreComplete()
                    } else {
                        mAdapter?.loadMoreEnd()
                    }
                }

                override fun onFail(e: Exception?) {
                    mAdapter?.loadMoreEnd()
                }
            })
    }

    private fun initAdapter(data: ArrayList<ProjectPhotosApi.Record>) {
        // The adapter, empty view and load-more listener are set up once; later loads only swap
        // the data, which keeps the listener bound to rvAlbum.
        if (mAdapter == null) {
            mAdapter = CloudAlbumPhotoAdapter(data)
            mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)
            mAdapter?.emptyView = mEmptyView
            mAdapter?.setOnLoadMoreListener(
                { loadMorePhotos() }, rvAlbum
            )
            rvAlbum?.adapter = mAdapter
        } else {
            mAdapter?.setNewData(data)
            mAdapter?.notifyDataSetChanged()
        }
    }
}
