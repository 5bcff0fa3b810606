/*
 * Shows the list of contact records for one tab, with a horizontal type filter above it,
 * pull-to-refresh and paged loading. Every refresh, filter change, resume or cooperation update
 * runs getWorkerCardList, which resets to page 1 and passes the response to initAdapter. The first
 * successful load builds the adapter and its click and load-more listeners, and later loads only
 * swap its data. Scrolling to the end calls loadMoreWorkerCardList, which shares pageNum and
 * mFilterType with the first-page request. Buttons on each row open a preview, start a call dialog
 * or send a cooperation choice back to the server.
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
import com.hg.grzj.http.oldapi.BrowsHistoryApi
import com.hg.grzj.http.oldapi.CallRecordApi
import com.hg.grzj.http.oldapi.MineReleaseJobApi
import com.hg.grzj.http.oldapi.UpdateContactRecordApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.activity.HisWorkActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.WorkerCallingCardPreviewActivity
import com.hg.grzj.ui.adapter.ContactHistoryCallMeAdapter
import com.hg.grzj.ui.adapter.ContactHistoryFilterAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

/**
 * The pos constructor value picks the conditionType sent with every list request, and newInstance
 * also stores it in the arguments.
 */
class ContactHistoryCallMeFragment(var pos: Int = 0) : TitleBarFragment<HomeActivity>() {

    /**
     * Created on the first successful list response, not in initView, so any code that uses it
     * must run after that response or check isInitialized.
     */
    internal lateinit var mContactHistoryAdapter: ContactHistoryCallMeAdapter
    private lateinit var mEmptyView: View

    /**
     * rv_list holds the contact records, while rvList below is the filter strip from rv_filter;
     * both are looked up lazily and are null if the layout lacks the id.
     */
    private val rvJobpost: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val srfRefresh: SwipeRefreshLayout? by lazy { findViewById(R.id.srf_refresh) }
    private val rvList: RecyclerView? by lazy { findViewById(R.id.rv_filter) }

    /**
     * Reset to 1 by getWorkerCardList and advanced by loadMoreWorkerCardList before each further
     * request.
     */
    private var pageNum = 1
    /**
     * An empty value goes with the preselected first filter entry, and "1" or "2" come from the
     * other two; the value is sent unchanged as the request type.
     */
    private var mFilterType = ""

    override fun getLayoutId(): Int {
        return R.layout.szgf_fragment_workerwhobrowsme
    }

    /**
     * Pull-to-refresh reloads page 1 only, so items added by load-more are replaced.
     */
    override fun initView() {
        // A restored fragment is made with the no-argument constructor; its arguments hold pos.
        pos = arguments?.getInt("pos", pos) ?: pos
        mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)

        rvJobpost?.layoutManager = LinearLayoutManager(context)
        srfRefresh?.setOnRefreshListener {
            getWorkerCardList()
        }
    }

    internal fun stopRefresh() {
        srfRefresh?.isRefreshing = false
    }

    override fun initData() {
        initFilter()
    }

    private fun initFilter() {
        val filterLayoutManager = LinearLayoutManager(context)
        filterLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvList?.layoutManager = filterLayoutManager
        val arrayList = mutableListOf<ContactHistoryFilterAdapter.SelectBean>()
        // Only this entry starts selected, and its empty type matches the initial mFilterType, so
        // the strip and the first request agree.
        arrayList.add(ContactHistoryFilterAdapter.SelectBean("全部", "", true))
        arrayList.add(ContactHistoryFilterAdapter.SelectBean("工人找活", "1"))
        arrayList.add(ContactHistoryFilterAdapter.SelectBean("老板招工", "2"))
        val mFilterAdapter = ContactHistoryFilterAdapter(arrayList)
        // Single selection: every entry is cleared and only the tapped one is marked, then the
        // whole strip is redrawn and page 1 is requested with the new type.
        mFilterAdapter.setOnItemClickListener { adapter, view, position ->
            for (bean in mFilterAdapter.data) {
                bean.select = false
            }
            mFilterAdapter.data[position].select = true
            mFilterAdapter.notifyDataSetChanged()
            mFilterType = mFilterAdapter.data[position].type
            getWorkerCardList()
        }
        rvList?.adapter = mFilterAdapter
    }

    /**
     * Runs on every resume, including the first display and each return from a started activity,
     * so the list is always reloaded from page 1.
     */
    override fun onResume() {
        super.onResume()
        getWorkerCardList()
    }

    /**
     * On the first call it copies the records into a new list and attaches the empty view, row
     * listeners and load-more. Later calls only replace the data.
     */
    internal fun initAdapter(records: List<BrowsHistoryApi.Record>?) {
        if (!::mContactHistoryAdapter.isInitialized) {
            val data = ArrayList<BrowsHistoryApi.Record>()
            if (records != null) data.addAll(records)
            mContactHistoryAdapter = ContactHistoryCallMeAdapter(data)
            if (mContactHistoryAdapter.emptyView == null) {
                mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)
                mContactHistoryAdapter.emptyView = mEmptyView
            }
            // The record is looked up by position at click time, so it reflects the adapter's
            // current data.
            mContactHistoryAdapter.setOnItemChildClickListener { adapter, view, position ->
                val blurRecoder = mContactHistoryAdapter.data[position]
                when (view.id) {
                    R.id.stv_see -> {
                        // With createType "1" the user's job posts are checked through
                        // loadHisData. Any other value opens the worker card preview, but only
                        // when a workerCardId exists, and shows a toast otherwise.
                        if (blurRecoder.createType == "1") {
                            if (blurRecoder!=null && blurRecoder.workerCardBriefVo!=null){
                                loadHisData(blurRecoder.workerCardBriefVo.userId)
                            }
                        } else {
                            if (blurRecoder!=null && blurRecoder.workerCardBriefVo!=null && blurRecoder.workerCardBriefVo.workerCardId!=null) {
                                context?.let {
                                    WorkerCallingCardPreviewActivity.start(
                                        it,
                                        blurRecoder.workerCardBriefVo.workerCardId,
                                        "", ""
                                    )
                                }
                            } else {
                                showShortToast("暂无名片")
                            }
                        }
                    }
                    R.id.stv_contact -> {
                        if (blurRecoder!=null && blurRecoder.workerCardBriefVo!=null && blurRecoder.workerCardBriefVo.userId!=null){
                            // Type "1" opens the boss call dialog and any other type opens the
                            // worker dialog. In both, only submit queries the phone and records
                            // the contact, and every other callback just dismisses.
                            if (blurRecoder.type == "1") {
                                context?.let {
                                    DialogFactory.createBossCallPhoneDialog(it,this@ContactHistoryCallMeFragment,blurRecoder.workerCardBriefVo.userId,"",
                                        { dialog -> dialog.dismiss() },
                                        { dialog,contactRecordId -> dialog.dismiss() },
                                        { dialog -> dialog.dismiss()
                                            queryPhone(blurRecoder.workerCardBriefVo.userId)
                                            addContactRecoder(blurRecoder)} )
                                        .show()
                                }
                            }else {
                                context?.let {
                                    DialogFactory.createWorkerCallPhoneDialog(it,
                                        this@ContactHistoryCallMeFragment,
                                        blurRecoder.workerCardBriefVo.userId,
                                        "",
                                        cancel = {dialog ->  dialog.dismiss() },
                                        showDialog = {showDialog() },
                                        hideDialog = { hideDialog() },
                                        cancelDialog = {dialog ->
                                            dialog.dismiss()
                                            hideDialog() },
                                        submit = { dialog ->
                                            dialog.dismiss()
                                            queryPhone(blurRecoder.workerCardBriefVo.userId)
                                            addContactRecoder(blurRecoder)}
                                    ).show()
                                }
                            }
                        }
                    }
                    // This button sends 2 as whoIsReach, and stv_qxyxhz below sends 1.
                    R.id.stv_yxhz->{
                        //有意合作
                        submitCooperationIntention(blurRecoder?.contactRecordId,2)
                    }
                    R.id.stv_qxyxhz->{
                        //不意合作
                        submitCooperationIntention(blurRecoder?.contactRecordId,1)
                    }
                }
            }
            // Load-more is bound to rvJobpost with a non-null assertion, so this throws if rv_list
            // was not found.
            mContactHistoryAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadMoreWorkerCardList()
                }
            }, rvJobpost!!)
            rvJobpost?.adapter = mContactHistoryAdapter
        } else {
            // The adapter already exists, so the listeners stay in place and only the rows are
            // replaced with the new first page.
            mContactHistoryAdapter.setNewData(records)
            mContactHistoryAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Sends a PUT for one contact record with selectPos as a string. On success or failure page 1
     * is reloaded, so the row shows the server's state either way.
     */
    private fun submitCooperationIntention(contactRecordId: String?, selectPos: Int) {
        showDialog()
        EasyHttp.put(this)
            .api(UpdateContactRecordApi().setContactRecordId(contactRecordId).setWhoIsReach(selectPos.toString()))
            .request(object : OnHttpListener<HttpData<MineReleaseJobApi.Bean>> {
                override fun onSucceed(result: HttpData<MineReleaseJobApi.Bean>?) {
                    hideDialog()
                    result?.getData()
                    getWorkerCardList()
                }

                override fun onFail(e: java.lang.Exception?) {
                    hideDialog()
                    getWorkerCardList()
                }

            })
    }

    /**
     * Forwards the record's createType and createBy to addCallRecord, with an empty first
     * argument.
     */
    internal fun addContactRecoder(userData: BrowsHistoryApi.Record) {
        addCallRecord("", userData.createType, userData.createBy)
    }

    /**
     * Requests page 1 of the user's posts with status "0" and uses it only to decide whether
     * HisWorkActivity has anything to show. At least one record opens it, while an empty or null
     * list shows a toast.
     */
    private fun loadHisData(userId: String?) {
        EasyHttp.get(this)
            .api(MineReleaseJobApi().setUserId(userId).setStatus("0").setPageNum(1))
            .request(object : OnHttpListener<HttpData<MineReleaseJobApi.Bean>> {
                override fun onSucceed(result: HttpData<MineReleaseJobApi.Bean>?) {
                    if (result != null) {
                        result.getData()?.apply {
                            if (records != null && records.isNotEmpty()) {
                                //查看他的招工
                                HisWorkActivity.start(context?:return,userId)
                            } else {
                                showShortToast("暂无招工")
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {

                }

            })
    }

    override fun onClick(view: View) {}

    /**
     * Inverts the base class setting for this fragment.
     */
    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    /**
     * The condition comes from pos. For example, newInstance(0) sends "2" and newInstance(1) or
     * any other value sends "1". The longitude and latitude are fixed strings rather than the
     * device position.
     */
    internal fun getWorkerCardList() {
        pageNum = 1
        val conditionType = if (pos == 0) "2" else "1"
        showDialog()
        EasyHttp.get(this).api(
            CallRecordApi()
                .setPageNum(pageNum)
                .setLng("117.14")
                .setLat("36.68")
                .setType(mFilterType)
                .setConditionType(conditionType)
        ).request(object : OnHttpListener<HttpData<BrowsHistoryApi.Bean>> {
            override fun onSucceed(result: HttpData<BrowsHistoryApi.Bean>?) {
                hideDialog()
                stopRefresh()
                // A failed flag, a missing body or null records leave the current list untouched,
                // and only the spinner and refresh indicator are cleared.
                if (result != null && result.isRequestSucceed()) {
                    result.getData()?.apply {
                        if (records != null) {
                            initAdapter(records)
                        }
                    }
                }
            }

            override fun onFail(e: java.lang.Exception?) {
                hideDialog()
                stopRefresh()
            }

        })
    }

    internal fun loadMoreWorkerCardList() {
        // The counter goes up before the request, so the first load-more after a refresh asks for
        // page 2.
        pageNum++
        val conditionType = if (pos == 0) "2" else "1"
        EasyHttp.get(this)
            .api(CallRecordApi().setPageNum(pageNum).setLng("117.14").setLat("36.68").setType(mFilterType).setConditionType(conditionType))
            .request(object : OnHttpListener<HttpData<BrowsHistoryApi.Bean>> {
                override fun onSucceed(result: HttpData<BrowsHistoryApi.Bean>?) {
                    if (result != null && result.isRequestSucceed()) {
                        result.getData()?.apply {
                            // Only a non-empty page is appended, and loadMoreComplete lets the
                            // adapter ask for the next one.
                            if (records != null && records.size > 0) {
                                mContactHistoryAdapter.addData(records)
                                mContactHistoryAdapter.loadMoreComplete()
                                mContactHistoryAdapter.notifyDataSetChanged()
                                // Returning here skips loadMoreEnd, which would otherwise stop
                                // further load-more requests.
                                return
                            }
                        }
                    }
                    // no further page or failed response
                    mContactHistoryAdapter.loadMoreEnd(true)
                }

                override fun onFail(e: java.lang.Exception?) {
                    // A failed request also ends load-more, so the list asks for no more pages
                    // until a refresh sets a new first page.
                    mContactHistoryAdapter.loadMoreEnd(true)
                }

            })
    }

    companion object {
        /**
         * pos goes both to the constructor and into the arguments, because initView reads it back
         * from the arguments when the fragment is recreated without the constructor value.
         */
        fun newInstance(pos: Int): ContactHistoryCallMeFragment {
            return ContactHistoryCallMeFragment(pos).apply { arguments = Bundle().apply { putInt("pos", pos) } }
        }
    }
}
