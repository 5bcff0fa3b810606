/*
 * Shows a paged, pull-to-refresh list of worker photos for a project. Filter changes for project,
 * personnel and date range arrive over EventBus. Each change, and each swipe refresh, calls
 * initPhotos, which restarts from page 1 and replaces the adapter data. The adapter's load-more
 * hook calls loadMorePhotos, which appends the next page using the same filters. Both requests
 * build WorkerPhotosApi from the shared filter fields, so a field changed in one place affects
 * both.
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
import com.hg.grzj.http.oldapi.ProjectPhotosApi
import com.hg.grzj.http.oldapi.WorkerPhotosApi
import com.hg.grzj.other.EventBean
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.adapter.CloudAlbumPhotoAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecordWorkFragment(var proId:String = "",var type:String = "") : TitleBarFragment<HomeActivity>() {

    companion object {
        /**
         * The values go both to the constructor and into arguments, which onCreate reads back.
         */
        fun newInstance(projectId: String,type:String): RecordWorkFragment {
            return RecordWorkFragment(projectId,type).apply { arguments = Bundle().apply { putString("proId", projectId); putString("type", type) } }
        }
    }

    private val rvAlbum:RecyclerView? by lazy { findViewById(R.id.rv_album) }
    private val sflRefresh : SwipeRefreshLayout? by lazy { findViewById(R.id.sfl_refresh) }
    /**
     * One-based page index: initPhotos resets it to 1, and loadMorePhotos increments it before
     * each request, including requests that then fail.
     */
    private var mPageNum = 1
    /**
     * Start and end stay empty until a key-5 event supplies a range; they are sent to the server
     * unchanged.
     */
    private var mStartTime = ""
    private var mEndTime = ""
    /**
     * Overwritten in initView with the stored team id or an empty string.
     */
    private var mTeamId = "1821826762565844993"
    private var mEmptyView:View? = null
    private var mAdapter: CloudAlbumPhotoAdapter? = null
    /**
     * When set, its projectId replaces proId in every request.
     */
    private var mFilterProjectData: PersonnelProjectListApi.Data? = null
    /**
     * The userId of each entry goes into the request; while this is null, an empty id list is
     * sent.
     */
    private var mFilterPersonData : ArrayList<PersonnelProjectListApi.ProjectPersonnel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored fragment is made with the no-argument constructor; its arguments hold the values.
        arguments?.run { proId = getString("proId", proId); type = getString("type", type) }
        // The isRegistered check stops a second register call on the same instance, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // Filter events: 3 = project, 4 = personnel list, 5 = "start###end" date range
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBean: EventBean) {
        // Keys other than 3, 4 and 5 are ignored. For handled keys, an obj of the wrong type keeps
        // the old filter, but the list still reloads.
        when (eventBean.key) {
            3 -> {
                if (eventBean.obj is PersonnelProjectListApi.Data) {
                    mFilterProjectData = eventBean.obj as PersonnelProjectListApi.Data
                }
                initPhotos()
            }
            4 -> {
                if (eventBean.obj is ArrayList<*>) {
                    mFilterPersonData = eventBean.obj as ArrayList<PersonnelProjectListApi.ProjectPersonnel>
                }
                initPhotos()
            }
            5 -> {
                if (eventBean.obj is String){
                    // For example, "a###b" sets start a and end b. A value without "###" splits
                    // into one part and keeps the old range. Any parts after the second are
                    // ignored.
                    val time = (eventBean.obj as String).split("###")
                    if (time.size > 1) {
                       mStartTime = time[0]
                       mEndTime = time[1]
                    }
                }
                initPhotos()
            }
        }
    }

    override fun initView() {
        // A team id is sent only when the team user type is "2".
        mTeamId = if (SpConfigUtil.getTeamUserType().equals("2")){SpConfigUtil.getTeamId()}else{""}
        rvAlbum?.layoutManager = LinearLayoutManager(context)
        sflRefresh?.setOnRefreshListener { initPhotos() }
    }

    private fun stopRefresh(){
        // Only turns the spinner off if it is showing, so an initial load without a swipe is
        // unaffected.
        if (sflRefresh != null && sflRefresh?.isRefreshing!!) {
            sflRefresh?.isRefreshing = false
        }
    }

    override fun initData() {
        initPhotos()
    }

    private fun initPhotos(){
        mPageNum = 1
        val list = arrayListOf<String>()
        mFilterPersonData?.forEach{
            list.add(it.userId)
        }
        // This local proId shadows the property; the project filter wins when present.
        val proId = if (mFilterProjectData == null){ proId }else{mFilterProjectData?.projectId}
        EasyHttp.post(this)
            .api(WorkerPhotosApi().setProjectId(proId).setPageNum(mPageNum.toString())
                .setStartDate(mStartTime).setEndDate(mEndTime).setUserIds(list).setTeamId(mTeamId).setPhotoType(type))
            .request(object : OnHttpListener<HttpData<ProjectPhotosApi.Bean>>{
                override fun onSucceed(result: HttpData<ProjectPhotosApi.Bean>?) {
                    stopRefresh()
                    // A response without data or records leaves the current list on screen.
                    if (result?.data != null && result.data.records != null) {
                        initAdapter(result.data.records)
                    }
                }

                override fun onFail(e: Exception?) {
                    stopRefresh()
                }
            })
    }

    private fun loadMorePhotos(){
        mPageNum += 1
        val list = arrayListOf<String>()
        mFilterPersonData?.forEach{
            list.add(it.userId)
        }
        val proId = if (mFilterProjectData == null){ proId }else{mFilterProjectData?.projectId}
        EasyHttp.post(this)
            .api(WorkerPhotosApi().setProjectId(proId).setPageNum(mPageNum.toString())
                .setStartDate(mStartTime).setEndDate(mEndTime).setUserIds(list).setTeamId(mTeamId).setPhotoType(type))
            .request(object : OnHttpListener<HttpData<ProjectPhotosApi.Bean>>{
                override fun onSucceed(result: HttpData<ProjectPhotosApi.Bean>?) {
                    // An empty or missing page calls loadMoreEnd, which stops further load-more
                    // calls for this data set.
                    if (result?.data != null && result.data.records != null && result.data.records.size > 0) {
                        mAdapter?.addData(result.data.records)
                        mAdapter?.notifyDataSetChanged()
                        mAdapter?.loadMoreComplete()
                    }else{
                        mAdapter?.loadMoreEnd()
                    }
                }

                override fun onFail(e: Exception?) {
                    // A failed page also ends loading more; the already incremented mPageNum is
                    // not restored.
                    mAdapter?.loadMoreEnd()
                }
            })
    }

    private fun initAdapter(records:ArrayList<ProjectPhotosApi.Record>){
        // The first successful result builds the adapter, the empty view and the load-more binding
        // to rvAlbum. Later results from initPhotos only swap the data through setNewData.
        if (mAdapter == null) {
            mAdapter = CloudAlbumPhotoAdapter(records)
            mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)
            mAdapter?.setEmptyView(mEmptyView)
            mAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadMorePhotos()
                }

            }, rvAlbum)
            rvAlbum?.adapter = mAdapter
        } else {
            mAdapter?.setNewData(records)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun isStatusBarEnabled(): Boolean {
        // Inverts whatever the base class returns.
        return !super.isStatusBarEnabled()
    }

    /**
     * No view ids are handled.
     */
    override fun onClick(view: View) {
        when(view.id){

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cloudalbum
    }
}
