/*
 * Shows a paged, filterable list of contact records inside a fragment hosted by HomeActivity, and
 * lets the user view, contact, or mark cooperation intent on each record. getWorkerCardList
 * reloads page 1 on resume, on pull-to-refresh, on a filter tap and after a cooperation update,
 * then hands the records to initAdapter. initAdapter builds the adapter once and afterwards only
 * swaps its data. The adapter's load-more hook calls loadMoreWorkerCardList, which appends later
 * pages using the shared pageNum and mFilterType. The constructor's pos picks the condition type
 * sent with every list request.
 */
package com.hg.grzj.ui.fragment

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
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
import com.hg.grzj.ui.adapter.ContactHistoryAdapter
import com.hg.grzj.ui.adapter.ContactHistoryFilterAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

/**
 * 联系记录
 */
class ContactHistoryFragment(var pos: Int = 0) : TitleBarFragment<HomeActivity>(){

    /**
     * Holds the contact records; initAdapter binds the load-more listener to this view with !!, so
     * the layout must contain rv_list.
     */
    private val rvJobpost: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val srfRefresh: SwipeRefreshLayout? by lazy { findViewById(R.id.srf_refresh) }
    /**
     * Despite its name, this is the horizontal row of filter chips built in initFilter.
     */
    private val rvList: RecyclerView? by lazy { findViewById(R.id.rv_filter) }

    companion object {
        /**
         * Same as calling the constructor; pos stays in a public var and is read again on each
         * list request.
         */
        fun newInstance(pos: Int): ContactHistoryFragment {
            val fragment = ContactHistoryFragment(pos)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_fragment_workerwhobrowsme
    }

    override fun initView() {
        // Inflated with no parent, so layout_ attributes on the empty view's root are not applied.
        mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)
        rvJobpost?.layoutManager = LinearLayoutManager(context)
        // A pull reloads from page 1; both callbacks of getWorkerCardList call stopRefresh, so the
        // spinner is cleared on success and on failure.
        srfRefresh?.setOnRefreshListener {
            //下拉刷新
            getWorkerCardList()
        }
    }

    fun stopRefresh(){
        srfRefresh?.isRefreshing = false
    }

    /**
     * Only the filter is built here; the first list load comes from onResume.
     */
    override fun initData() {
        initFilter()
    }

    /**
     * 过滤器
     */
    private fun initFilter() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvList?.layoutManager = linearLayoutManager
        // Each bean holds a label, the type value later sent through setType, and a selected flag;
        // the preselected "全部" chip has an empty type, which matches the initial mFilterType.
        val list = mutableListOf<ContactHistoryFilterAdapter.SelectBean>().apply {
            add(ContactHistoryFilterAdapter.SelectBean("全部", "", true))
            add(ContactHistoryFilterAdapter.SelectBean("工人找活", "1"))
            add(ContactHistoryFilterAdapter.SelectBean("老板招工", "2"))
        }
        val adapter = ContactHistoryFilterAdapter(list)
        // Single selection: clear every flag, mark the tapped chip, redraw, store its type and
        // reload page 1. For example, tapping the second chip sets mFilterType to "1".
        adapter.setOnItemClickListener { parent, view, position ->
            adapter.data.forEach { it.select = false }
            adapter.data[position].select = true
            adapter.notifyDataSetChanged()
            mFilterType = adapter.data[position].type
            getWorkerCardList()
        }
        rvList?.adapter = adapter
    }


    /**
     * Returns the opposite of the base class setting.
     */
    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }


    /**
     * Reloading on every resume also resets paging, so returning from the preview or
     * HisWorkActivity shows fresh data.
     */
    override fun onResume() {
        super.onResume()
        getWorkerCardList()
    }

    /**
     * Current page. getWorkerCardList resets it to 1 and loadMoreWorkerCardList increments it.
     */
    private var pageNum = 1
    /**
     * Type filter sent with every list request; the empty string belongs to the "all" chip.
     */
    private var mFilterType = ""
    internal var mContactHistoryAdapter: ContactHistoryAdapter? = null
    private var mEmptyView: View? = null
    /**
     * The first call creates the adapter from a copy of records and registers its listeners; later
     * calls only replace the data, so listeners are registered once.
     */
    internal fun initAdapter(records: List<BrowsHistoryApi.Record>?) {
        if (mContactHistoryAdapter == null) {
            mContactHistoryAdapter = ContactHistoryAdapter(
                records?.let { ArrayList<BrowsHistoryApi.Record>().apply { addAll(it) } } ?: arrayListOf()
            )
            // The empty view is shown whenever the adapter holds no records.
            if (mContactHistoryAdapter!!.emptyView == null) {
                mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null)
                mContactHistoryAdapter!!.emptyView = mEmptyView
            }
            // Dispatches on the tapped child view's id. Records with type "1" treat the other
            // party as a boss, and any other type treats them as a worker.
            mContactHistoryAdapter!!.setOnItemChildClickListener { adapter, view, i ->
                val item: BrowsHistoryApi.Record = mContactHistoryAdapter!!.data[i] as BrowsHistoryApi.Record
                if (view.id == R.id.stv_see) {
                    //查看
                    if (item.type == "1") {
                        //老板 就进他发布的招工信息
                        item?.let {
                            it.workerCardBriefVo?.let {
                                loadHisData(it.userId)
                            }
                        }

                    } else {
                        // Worker path: opens the card preview only when a card id exists;
                        // otherwise it shows a toast.
                        val workerCardId = item?.workerCardBriefVo?.workerCardId
                        if (workerCardId != null) {
                            context?.let { it1 -> WorkerCallingCardPreviewActivity.start(it1, workerCardId, "","") }
                        } else {
                            showShortToast("暂无名片")
                        }

                    }

                } else if (view.id == R.id.stv_contact) {
                    //联系
                    item?.let {
                        // Contact needs a userId; the dialog is chosen by record type. In both
                        // dialogs, the lambda that calls queryPhone also records the contact
                        // through updateHistory. The other lambdas dismiss the dialog or toggle
                        // the loading indicator, and the two factories take them in a different
                        // order.
                        item.workerCardBriefVo?.let {
                            it.userId?.apply {
                                if (item.type == "1") {
                                    context?.let { it1 ->
                                        DialogFactory.createUpdateBossCallPhoneDialog(it1, this@ContactHistoryFragment, this,
                                            item.contactRecordId, {it.dismiss()}, {
                                                queryPhone(this)
                                                updateHistory(item.contactRecordId)
                                            },{showDialog()},{hideDialog()} , {
                                                it.dismiss()
                                                hideDialog()
                                            }).show()
                                    }
                                } else {
                                    context?.let { it1 ->
                                        DialogFactory.createUpdateWorkerCallPhoneDialog(it1, this@ContactHistoryFragment, this,
                                            item.contactRecordId, {it.dismiss()} , {showDialog()}, {hideDialog()}, {
                                                it.dismiss()
                                                hideDialog()}, {
                                                it.dismiss()
                                                queryPhone(this)
                                                updateHistory(item.contactRecordId)
                                            }).show()
                                    }
                                }
                            }
                        }
                    }

                }
                else if (view.id== R.id.stv_yxhz){
                    // stv_yxhz sends 2 and stv_qxyxhz sends 1 as the myIsReach value.
                    submitCooperationIntention(item.contactRecordId,item.type,2)
                }else if (view.id== R.id.stv_qxyxhz){
                    submitCooperationIntention(item.contactRecordId,item.type,1)
                }
            }
            // Fires when the list scrolls near its end; rvJobpost must be non-null here.
            mContactHistoryAdapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadMoreWorkerCardList()
                }
            }, rvJobpost!!)
            rvJobpost?.adapter = mContactHistoryAdapter
        } else {
            // Replaces the list with page 1 data on the existing adapter.
            mContactHistoryAdapter!!.setNewData(records)
            mContactHistoryAdapter!!.notifyDataSetChanged()
        }
    }


    /**
     * 提交合作意向
     * @param contactRecordId 联系编号
     */
    private fun submitCooperationIntention(contactRecordId: String?,type: String?,selectPos: Int){
        // The loading dialog is hidden in both callbacks, and the list is reloaded either way, so
        // the button state always comes from the server.
        showDialog();
        EasyHttp.put(this).api(UpdateContactRecordApi().setContactRecordId(contactRecordId).setMyIsReach(selectPos.toString()))
            .request(object:OnHttpListener<HttpData<MineReleaseJobApi.Bean>>{
                override fun onSucceed(result: HttpData<MineReleaseJobApi.Bean>?) {
                    hideDialog()
                    val bean=result?.data
                    //刷新列表
                    getWorkerCardList()

                }

                override fun onFail(e: Exception?) {
                    hideDialog()
                    //无论成功失败 都刷新
                    getWorkerCardList()
                }

            })
    }




    /**
     * 更新最近联系时间
     */
    internal fun updateHistory(contactRecordId: String?) {
        // Sends only the record id, without myIsReach; nothing is shown to the user on either
        // outcome.
        EasyHttp.put(this).api(UpdateContactRecordApi().setContactRecordId(contactRecordId))
            .request(object: OnHttpListener<HttpData<MineReleaseJobApi.Bean>> {
                override fun onSucceed(result: HttpData<MineReleaseJobApi.Bean>?) {
                    result.let {
                        it?.data
                    }
                }

                override fun onFail(e: Exception?) {
                }

            })
    }


    /**
    * 老板招工-进信息列表
     */
    private fun loadHisData(userId: String) {
        // Fetches the first page of status "0" posts only to check that some exist;
        // HisWorkActivity opens only when at least one record comes back, and a failure does
        // nothing.
        EasyHttp.get(this).api(MineReleaseJobApi().setUserId(userId).setStatus("0").setPageNum(1))
            .request(object: OnHttpListener<HttpData<MineReleaseJobApi.Bean>> {
                override fun onSucceed(result: HttpData<MineReleaseJobApi.Bean>?) {
                    result?.let { bean ->
                        bean.data?.let { it ->
                            if (!it.records.isNullOrEmpty()) {
                                context?.let { it1 -> HisWorkActivity.start(it1, userId) }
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

    internal fun getWorkerCardList() {
        // A refresh always restarts from page 1, so a later load-more asks for page 2.
        pageNum = 1
        var conditionType = "1"
        // pos 0 sends conditionType "2"; any other pos sends "1". For example, newInstance(1)
        // sends "1".
        if (pos == 0) conditionType = "2"
        showDialog()
        // Longitude and latitude are fixed strings, sent as given on every request.
        EasyHttp.get(this)
            .api(
                CallRecordApi().setPageNum(pageNum).setLng("117.14").setLat("36.68")
                    .setConditionType(conditionType).setType(mFilterType)
            )
            .request(object : OnHttpListener<HttpData<BrowsHistoryApi.Bean>> {
                override fun onSucceed(result: HttpData<BrowsHistoryApi.Bean>?) {
                    hideDialog()
                    stopRefresh()
                    result?.let {
                        // initAdapter runs only for a successful response with non-null records;
                        // otherwise the current list stays as it is.
                        if (it.isRequestSucceed){
                            result.data?.let{bean->
                                bean.records?.let {
                                    initAdapter(bean.records)
                                }

                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    hideDialog()
                    stopRefresh()
                }

            })
    }

    internal fun loadMoreWorkerCardList() {
        // Incremented before the request. Unlike a refresh, no loading dialog is shown.
        pageNum++
        var conditionType = "1"
        if (pos == 0) conditionType = "2"
        EasyHttp.get(this)
            .api(
                CallRecordApi().setPageNum(pageNum).setLng("117.14").setLat("36.68")
                    .setConditionType(conditionType).setType(mFilterType)
            )
            .request(object : OnHttpListener<HttpData<BrowsHistoryApi.Bean>> {
                override fun onSucceed(result: HttpData<BrowsHistoryApi.Bean>?) {
                    // records is null when the response is null, reports failure, or carries no
                    // data.
                    val records = if (result != null && result.isRequestSucceed) result.data?.records else null
                    if (!records.isNullOrEmpty()){
                        //适配 新增
                        mContactHistoryAdapter?.addData(records)
                        // loadMoreComplete lets the adapter request the next page on further
                        // scrolling.
                        mContactHistoryAdapter?.loadMoreComplete()
                        mContactHistoryAdapter?.notifyDataSetChanged()
                    }else{
                        // An empty or missing page is treated as the end of the list, and a
                        // failure below ends load-more the same way.
                        mContactHistoryAdapter?.loadMoreEnd(true)
                    }
                }

                override fun onFail(e: Exception?) {
                    mContactHistoryAdapter?.loadMoreEnd(true)
                }
            })
    }
    /**
     * Click handling is left empty; all list actions go through the adapter's child-click
     * listener.
     */
    override fun onClick(view: View) {

    }


}
