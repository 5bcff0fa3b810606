/*
 * Shows a paged list of photos from AccountingPhotosApi for one project and photo type, narrowed
 * by filters that arrive as EventBus events. Every reload goes through initPhotos, which resets to
 * page 1 and replaces the adapter's list. Those reloads come from the first data load, each
 * resume, pull-to-refresh and each filter event. Scrolling to the end calls loadMorePhotos, which
 * requests the next page with the same filters and appends it. The project, people and date
 * filters live in fields shared by both requests, so a filter change applies from the next request
 * on, and the adapter is built once on the first successful response.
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
import com.hg.grzj.http.oldapi.AccountingPhotosApi
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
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
 * proId and type default to empty strings; newInstance also copies them into arguments so onCreate
 * can read them back.
 */
class AccountingPhotosFragment(var proId:String = "", var type: String = "") : TitleBarFragment<HomeActivity>() {

    private var mAdapter: CloudAlbumPhotoAdapter? = null
    private var mEmptyView: View? = null

    companion object {
        fun newInstance(projectId: String, type: String): AccountingPhotosFragment {

            return AccountingPhotosFragment(projectId,type).apply { arguments = Bundle().apply { putString("proId", projectId); putString("type", type) } }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored fragment is made with the no-argument constructor; its arguments hold the values.
        arguments?.run { proId = getString("proId", proId); type = getString("type", type) }
        // The check keeps a repeated onCreate from registering twice; onDestroy unregisters so the
        // bus stops delivering events once the fragment is gone.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBean: EventBean) {
        // Each handled key stores its filter only when the payload has the expected type, then
        // reloads from page 1 either way. Key 3 carries a project, key 4 a list of people and key
        // 5 a date range; other keys are ignored.
        when(eventBean.key){
            3 -> {
                if (eventBean.obj is PersonnelProjectListApi.Data){
                    mFilterProjectData = eventBean.obj as PersonnelProjectListApi.Data
                }
                initPhotos()
            }
            4 -> {
                if (eventBean.obj is ArrayList<*>){
                    mFilterPersonData = eventBean.obj as ArrayList<PersonnelProjectListApi.ProjectPersonnel>
                }
                initPhotos()
            }
            5 -> {
                // 开始日期和结束日期以 "###" 分隔
                if (eventBean.obj is String) {
                    val dateArr =  (eventBean.obj as String).split("###")
                    // A payload without the separator splits into one part, so the previous dates
                    // are kept and only the reload happens.
                    if (dateArr.size>1){
                        mStartTime = dateArr[0]
                        mEndTime = dateArr[1]
                    }
                }
                initPhotos()
            }
        }
    }

    private val rvAlbum: RecyclerView? by lazy { findViewById(R.id.rv_album) }
    private val sflRefresh: SwipeRefreshLayout? by lazy { findViewById(R.id.sfl_refresh) }

    /**
     * A non-null project filter replaces proId as the project id in both requests.
     */
    private var mFilterProjectData:PersonnelProjectListApi.Data? = null
    private var mFilterPersonData: ArrayList<PersonnelProjectListApi.ProjectPersonnel>? = null

    /**
     * initPhotos sets this to 1 and each loadMorePhotos raises it before sending, so after a
     * reload and two load-mores the next request asks for page 4.
     */
    private var mPageNum = 1
    /**
     * Both dates are sent as empty strings until a key-5 event sets them.
     */
    private var mStartTime = ""
    private var mEndTime = ""

    private var mTeamId = "1821826762565844993"

    override fun getLayoutId(): Int {
        return R.layout.fragment_cloudalbum
    }

    override fun initView() {
        // The stored team id is used only when the team user type is "2"; otherwise an empty
        // string is sent.
        mTeamId = if (SpConfigUtil.getTeamUserType() == "2") {
            SpConfigUtil.getTeamId()
        }else{
            ""
        }
        rvAlbum?.layoutManager = LinearLayoutManager(context)
        //设置打开刷新监听, 可以在里面执行一些数据获取工作
        sflRefresh?.setOnRefreshListener {initPhotos()}
    }
    private fun stopRefresh(){
        // Both outcomes of initPhotos call this, so the spinner stops whether the reload succeeds
        // or fails; load-more requests never touch it.
        if (sflRefresh?.isRefreshing == true) {
            sflRefresh?.isRefreshing = false
        }
    }
    override fun initData() {
        initPhotos()
    }

    override fun onResume() {
        super.onResume()
        // Because this also reloads, returning to the screen fetches page 1 again with the current
        // filters.
        initPhotos()
    }

    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    override fun onClick(view: View) {
        when(view.id){

        }
    }
    /**
     * 拍照列表
     */
    private fun initPhotos() {
        mPageNum = 1
        // Only user ids are sent; with no person filter an empty list goes out.
        var personIds = ArrayList<String>()
        mFilterPersonData?.let {
            for (person in it) {
                personIds.add(person.userId)
            }
        }
        val id = if (mFilterProjectData!=null) {
            mFilterProjectData?.projectId
        }else{
            proId
        }
        EasyHttp.post(this)
            .api(AccountingPhotosApi().setProjectId(id).setPageNum(mPageNum.toString())
                .setStartDate(mStartTime).setEndDate(mEndTime).setUserIds(personIds).setTeamId(mTeamId)
                .setPhotoType(type))
            .request(object : OnHttpListener<HttpData<ProjectPhotosApi.Bean>> {
                override fun onSucceed(result: HttpData<ProjectPhotosApi.Bean>?) {
                    stopRefresh()
                    // A response without records leaves the current list and adapter untouched.
                    result?.data?.records?.let { initAdapter(it) }
                }
                override fun onFail(e: java.lang.Exception?) {
                    stopRefresh()
                }
            })
    }
    /**
     * 加载下一页拍照列表
     */
    private fun loadMorePhotos() {
        // The counter is raised before the request and is not lowered on failure or an empty page.
        mPageNum++
        var personIds = ArrayList<String>()
        mFilterPersonData?.let {
            for (person in it) {
                personIds.add(person.userId)
            }
        }
        val id = if (mFilterProjectData!=null) {
            mFilterProjectData?.projectId
        }else{
            proId
        }
        EasyHttp.post(this)
            .api(AccountingPhotosApi().setProjectId(id).setPageNum(mPageNum.toString())
                .setStartDate(mStartTime).setEndDate(mEndTime).setUserIds(personIds).setTeamId(mTeamId)
                .setPhotoType(type))
            .request(object : OnHttpListener<HttpData<ProjectPhotosApi.Bean>> {
                override fun onSucceed(result: HttpData<ProjectPhotosApi.Bean>?) {
                    val records = ArrayList<ProjectPhotosApi.Record>()
                    result?.data?.records?.let { records.addAll(it) }
                    // An empty or missing page calls loadMoreEnd so the adapter stops asking for
                    // more; a failed request does the same.
                    if (records.isNullOrEmpty() || records.size <= 0){
                        mAdapter?.loadMoreEnd()
                        return
                    }
                    mAdapter?.addData(records)
                    mAdapter?.notifyDataSetChanged()
                    mAdapter?.loadMoreComplete()
                }
                override fun onFail(e: java.lang.Exception?) {
                    mAdapter?.loadMoreEnd()
                }
            })
    }

    private fun initAdapter(records: ArrayList<ProjectPhotosApi.Record>) {
        // On the first successful reload this builds the adapter with its empty view and a
        // load-more listener bound to rvAlbum. Later reloads swap in the fresh page-1 list through
        // setNewData.
        if (mAdapter==null) {
            mAdapter = CloudAlbumPhotoAdapter(records)
            mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)
            mAdapter?.setEmptyView(mEmptyView!!)
            mAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadMorePhotos()
                }
            }, rvAlbum)
            rvAlbum?.adapter = mAdapter
        }else{
            mAdapter?.setNewData(records)
            mAdapter?.notifyDataSetChanged()
        }
    }

}
