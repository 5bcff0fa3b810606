/*
 * Shows a paged list of unsettled records with a running total, filtered by project, project
 * personnel and a date range. Three filter pop-up windows write the shared filter fields
 * (projectId, personnelIds, beginTime, endTime) and reset mPageNum to 1. getUnsettledList and
 * getTotalPrice both read those fields, so each filter change re-queries both. Pull-to-refresh,
 * load-more and two LiveEventBus keys also trigger reloads. initData itself sends no request, so
 * nothing is fetched until one of these triggers fires.
 */
package com.hg.grzj.ui.fragment

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
import com.hg.grzj.http.oldapi.UnsettledListApi
import com.hg.grzj.http.oldapi.UnsettledTotalPriceApi
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.activity.KeepAccountsActivity
import com.hg.grzj.ui.activity.UnsettledInfoActivity
import com.hg.grzj.ui.adapter.UnsettledListAdapter
import com.hg.grzj.ui.popup.CloudAlbumDateFilterWindow
import com.hg.grzj.ui.popup.CloudAlbumFriendFilterWindow
import com.hg.grzj.ui.popup.CloudAlbumProjectFilterWindow
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeLinearLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class UnsettledFragment : TitleBarFragment<KeepAccountsActivity>() {

    private val mUnsettledTopLl: LinearLayout? by lazy { findViewById(R.id.unsettled_top_ll) }
    private val mUnsettledCenterLl: LinearLayout? by lazy { findViewById(R.id.center_ll) }
    private val mUnsettledProjectLl: ShapeLinearLayout? by lazy { findViewById(R.id.unsettled_project_sl) }
    private val mUnsettledProjectPersonLl: ShapeLinearLayout? by lazy { findViewById(R.id.unsettled_project_person_sl) }
    private val mUnsettledProjectDateSl: ShapeLinearLayout? by lazy { findViewById(R.id.unsettled_project_date_sl) }
    private val mUnsettledProjectNameTv: TextView? by lazy { findViewById(R.id.unsettled_project_name_tv) }
    private val mUnsettledProjectPersonTv: TextView? by lazy { findViewById(R.id.unsettled_project_person_tv) }
    private val mUnsettledProjectDateTv: TextView? by lazy { findViewById(R.id.unsettled_project_date_tv) }
    private val mUnsettledListRv: RecyclerView? by lazy { findViewById(R.id.unsettled_list_rv) }
    private val mUnsettledListSm: SmartRefreshLayout? by lazy { findViewById(R.id.unsettled_list_sm) }
    private val mUnsettledTotalPriceTv: TextView? by lazy { findViewById(R.id.unsettled_total_price_tv) }
    /**
     * The adapter is built over mUnsettledList, but later pages replace or extend its data through
     * setNewData and addData rather than through this field.
     */
    private var mUnsettledListAdapter: UnsettledListAdapter? = null
    private var mUnsettledList: ArrayList<UnsettledListApi.Record>? = null
    private var mCloudAlbumProjectFilterWindow: CloudAlbumProjectFilterWindow? = null
    private var mCloudAlbumFriendFilterWindow: CloudAlbumFriendFilterWindow? = null
    private var mCloudAlbumDateFilterWindow: CloudAlbumDateFilterWindow? = null
    private var mEmptyView: View? = null
    /**
     * Holds the project picked in the project window; the personnel filter refuses to open while
     * it is null, because the personnel choices come from this project's projectPersonnelList.
     */
    private var mFilterProjectData: PersonnelProjectListApi.Data? = null
    private var mFilterPersonData: ArrayList<PersonnelProjectListApi.ProjectPersonnel>? = null
    /**
     * These filter values start empty and are sent to both requests exactly as they stand until a
     * filter window overwrites them.
     */
    private var projectId: String = ""
    private var beginTime: String = ""
    private var endTime: String = ""
    /**
     * One-based page number shared by list requests: refresh and every filter reset it to 1,
     * load-more increments it, and a failed load-more rolls it back.
     */
    private var mPageNum: Int = 1
    /**
     * Ids of the chosen personnel; it is replaced with a new empty list whenever the project
     * changes, so ids from another project are never sent.
     */
    private var personnelIds: ArrayList<String>? = null

    companion object {

        fun newInstance(): UnsettledFragment {
            return UnsettledFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_unsettled
    }

    override fun initView() {
        // Inflated without a parent and reused whenever the adapter needs an empty state, both
        // here and after an empty first page.
        mEmptyView = LayoutInflater.from(attachActivity).inflate(R.layout.empty_view, null)
        personnelIds = arrayListOf()
        mUnsettledList = arrayListOf()
        mUnsettledListRv!!.layoutManager = LinearLayoutManager(attachActivity)
        mUnsettledListAdapter = UnsettledListAdapter(mUnsettledList)
        mUnsettledListRv!!.adapter = mUnsettledListAdapter

        // Reads from adapter.data rather than mUnsettledList, so positions stay correct after
        // pages are appended. The two empty strings are passed as fixed arguments.
        mUnsettledListAdapter!!.setOnItemClickListener { adapter, view, position ->
            Log.e("projectid", mUnsettledListAdapter!!.data[position].projectId)
            UnsettledInfoActivity.start(
                attachActivity!!,
                mUnsettledListAdapter!!.data[position].projectId,
                mUnsettledListAdapter!!.data[position].projectName,
                mUnsettledListAdapter!!.data[position].projectPersonnelId,
                "",
                "",
                mUnsettledListAdapter!!.data[position].nickName
            )
        }
        // Routes taps on the three filter bars to onClick below.
        setOnClickListener(*intArrayOf(R.id.unsettled_project_sl, R.id.unsettled_project_person_sl, R
            .id
            .unsettled_project_date_sl))
    }

    override fun initData() {
        // On the first call this is always true, because initView has just created an empty
        // personnelIds list and projectId still holds its empty initial value, so the empty view
        // shows before any data loads.
        if (TextUtils.isEmpty(projectId)) {
            if (personnelIds!!.size <= 0) {
                mUnsettledListAdapter!!.setEmptyView(mEmptyView)
            }
        }
        mUnsettledListSm!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh reloads page 1 and the total. Load-more below fetches only the list,
                // because the total does not depend on the page.
                mPageNum = 1
                getUnsettledList()
                getTotalPrice()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPageNum++
                getUnsettledList()
            }

        })
        // Both bus events reload page 1 of the list only. The total is left as it was.
        LiveEventBus.get<String>("refresh_project_jq").observe(this, Observer {
            mPageNum = 1
            getUnsettledList()
        })
        LiveEventBus.get<String>("refresh_unsettled_info").observe(this, Observer {
            mPageNum = 1
            getUnsettledList()
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.unsettled_project_sl -> {
                // The window and its callback are created on the first tap and reused after that.
                // Later taps only show it again.
                if (mCloudAlbumProjectFilterWindow == null) {
                    mCloudAlbumProjectFilterWindow = CloudAlbumProjectFilterWindow(
                        attachActivity!!,
                        mUnsettledCenterLl!!.height,
                        "2",
                        "",
                        function = {
                            mFilterProjectData = it
                            mUnsettledProjectNameTv?.text = mFilterProjectData!!.projectName
                            projectId = mFilterProjectData!!.projectId
                            personnelIds = arrayListOf()
                            mUnsettledProjectPersonTv?.text = "选择工友"
                            // a new filter starts again from the first page
                            mPageNum = 1
                            getTotalPrice()
                            getUnsettledList()
                        }
                    )
                }
                mCloudAlbumProjectFilterWindow?.showPopupWindow(mUnsettledProjectLl)
            }
            R.id.unsettled_project_person_sl -> {
                // The personnel window needs the selected project's personnel list, so it cannot
                // open before a project is chosen.
                if (null == mFilterProjectData) {
                    showShortToast("请选择项目")
                    return
                }
                if (mCloudAlbumFriendFilterWindow == null) {
                    // On the first tap the window is created with the current project's personnel
                    // and shown.
                    mCloudAlbumFriendFilterWindow = CloudAlbumFriendFilterWindow(
                            attachActivity!!,
                            mUnsettledCenterLl!!.height,
                            mFilterProjectData!!.projectPersonnelList,
                            function = {
                                mFilterPersonData = it
                                var name = ""
                                personnelIds = arrayListOf()
                                it?.forEach {
                                    // Builds a comma-separated label, using the phone number when
                                    // the nickname is empty. For example, a person with nickname A
                                    // and one with only phone P give "A,P".
                                    if (TextUtils.isEmpty(name)) {
                                        name += if (it.nickName.isNullOrEmpty()) {
                                            it.phonenumber
                                        } else {
                                            it.nickName
                                        }
                                    } else {
                                        name += if (it.nickName.isNullOrEmpty()) {
                                            "," + it.phonenumber
                                        } else {
                                            "," + it.nickName
                                        }
                                    }
                                    // Collects each chosen person's projectPersonnelId for both
                                    // requests. With no one chosen, the list stays empty and the
                                    // fixed label below is shown.
                                    personnelIds!!.add(it.projectPersonnelId)
                                }
                                if (name.isEmpty()) {
                                    name = "全部工友"
                                }
                                mUnsettledProjectPersonTv?.text = name
                                mPageNum = 1
                                getTotalPrice()
                                getUnsettledList()
                            }
                        )
                    mCloudAlbumFriendFilterWindow?.showPopupWindow(mUnsettledProjectPersonLl)
                } else {
                    // The project may have changed since the window was built, so its personnel
                    // list is replaced before showing it again.
                    mCloudAlbumFriendFilterWindow?.setPersonListData(mFilterProjectData!!.projectPersonnelList)
                    mCloudAlbumFriendFilterWindow?.showPopupWindow(mUnsettledProjectPersonLl)
                }

            }
            R.id.unsettled_project_date_sl -> {
                if (mCloudAlbumDateFilterWindow == null) {
                    // The callback receives the begin date, the end date and a display string.
                    // Only the first two are sent to the server.
                    mCloudAlbumDateFilterWindow = CloudAlbumDateFilterWindow(
                        attachActivity!!,
                        mUnsettledCenterLl!!.height,
                        function = { beginDate, endDate, date ->
                            beginTime = beginDate
                            endTime = endDate
                            mUnsettledProjectDateTv?.text = date
                            mPageNum = 1
                            getTotalPrice()
                            getUnsettledList()
                        }
                    )
                }
                mCloudAlbumDateFilterWindow?.showPopupWindow(mUnsettledProjectDateSl)
            }
        }
    }

    /**
     * Posts the current filters, without the page number, and shows the returned total. A null
     * result leaves the old text, an empty data field shows "0.00", and a failure shows a toast
     * and clears the text.
     */
    private fun getTotalPrice() {
        EasyHttp.post(this)
            .api(
                UnsettledTotalPriceApi()
                    .setProjectId(projectId)
                    .setBeginTime(beginTime)
                    .setEndTime(endTime)
                    .setPersonnelIds(personnelIds)
            )
            .request(object : OnHttpListener<HttpData<String>> {
                override fun onSucceed(result: HttpData<String>?) {
                    if (result != null) {
                        if (!TextUtils.isEmpty(result.data)) {
                            mUnsettledTotalPriceTv!!.text = result.data
                        } else {
                            mUnsettledTotalPriceTv!!.text = "0.00"

                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    mUnsettledTotalPriceTv?.text = ""
                }

            })
    }

    /**
     * Posts the current filters plus mPageNum. Page 1 replaces the adapter data and later pages
     * append to it.
     */
    private fun getUnsettledList() {
        EasyHttp.post(this)
            .api(
                UnsettledListApi()
                    .setProjectId(projectId)
                    .setBeginTime(beginTime)
                    .setEndTime(endTime)
                    .setPageNum(mPageNum)
                    .setPersonnelIds(personnelIds)
            )
            .request(object : OnHttpListener<HttpData<UnsettledListApi.Bean?>?> {
                override fun onSucceed(result: HttpData<UnsettledListApi.Bean?>?) {
                    // Ends whichever indicator started this request, judged by the page number at
                    // the time the response arrives.
                    if (mPageNum <= 1) {
                        mUnsettledListSm!!.finishRefresh()
                    } else {
                        mUnsettledListSm!!.finishLoadMore()
                    }
                    if (null != result?.data) {
                        // Only a non-empty record list changes the adapter on later pages. An
                        // empty later page leaves the list as it is.
                        if (null != result.data?.records && result.data?.records!!.isNotEmpty()) {
                            if (mPageNum <= 1) {
                                mUnsettledListAdapter!!.setNewData(result.data?.records)
                            } else {
                                mUnsettledListAdapter!!.addData(result.data?.records!!)
                            }
                        } else {
                            if (mPageNum <= 1) {
                                // An empty or null first page clears old rows and shows the shared
                                // empty view.
                                mUnsettledListAdapter!!.setNewData(result.data?.records)
                                mUnsettledListAdapter!!.setEmptyView(mEmptyView)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                    // A failed page 1 only stops the refresh indicator. A failed later page also
                    // steps mPageNum back, so the next load-more asks for the same page again. For
                    // example, a failed page 3 returns the count to 2.
                    if (mPageNum <= 1) {
                        mUnsettledListSm!!.finishRefresh()
                    } else {
                        mUnsettledListSm!!.finishLoadMore()
                        mPageNum--
                    }
                }
            })
    }

    override fun isStatusBarEnabled(): Boolean {
        return true
    }
}
