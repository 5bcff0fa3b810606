/*
 * Fetches one fixed category of notices from the server and shows them in a list, and each tap on
 * a row or its detail button marks that notice as read and opens NoticeInfoActivity. The list
 * cannot be refreshed or paged, so it loads once per activity instance. loadNotice writes into the
 * adapter built in initView, so initView must run first or the lateinit adapter is unset.
 */
package com.hg.grzj.ui.activity

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.NoticeListApi
import com.hg.grzj.http.oldapi.ReadNoticeApi
import com.hg.grzj.ui.adapter.PlatformAnnouncementAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class PlatformAnnouncementActivity : AppActivity() {
    /**
     * Built in initView; the click handlers and the network callback reach the rows only through
     * it.
     */
    private lateinit var mPlatformAnnouncementAdapter: PlatformAnnouncementAdapter
    private val mPlatFormRv: RecyclerView by lazy { findViewById(R.id.platform_notice_rv) }
    private val mPlatFormSm: SmartRefreshLayout by lazy { findViewById(R.id.platform_notice_sm) }
    /**
     * Starts empty and seeds the adapter. Once setNewData supplies server records, the click
     * handlers index the adapter's data rather than this list.
     */
    private lateinit var mList: ArrayList<NoticeListApi.Record>
    private lateinit var mEmptyView: View

    override fun getLayoutId(): Int {
        return R.layout.activity_platform_announcement
    }

    override fun initView() {
        // Inflated with no parent. It is attached only when a response arrives with no records.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        mList = ArrayList()
        mPlatFormRv.layoutManager=LinearLayoutManager(this)
        mPlatformAnnouncementAdapter= PlatformAnnouncementAdapter(mList)
        mPlatFormRv.adapter=mPlatformAnnouncementAdapter
        // Only taps on notice_go_info_tv are handled; any other child id falls through the when
        // and does nothing.
        mPlatformAnnouncementAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.notice_go_info_tv->{
                    // The read mark is sent without waiting, so the detail screen opens at once
                    // whether or not the request succeeds.
                    readNotice(mPlatformAnnouncementAdapter.data[position].inforId)
                    var mBean=mPlatformAnnouncementAdapter.data[position]
                    NoticeInfoActivity.start(this,mBean.title,mBean.coverLink,mBean.createTime,mBean.briefIntroduction)
                }
            }
        }
        // A tap anywhere on the row does exactly what the detail button does.
        mPlatformAnnouncementAdapter.setOnItemClickListener { adapter, view, position ->
            readNotice(mPlatformAnnouncementAdapter.data[position].inforId)
            var mBean=mPlatformAnnouncementAdapter.data[position]
            NoticeInfoActivity.start(this,mBean.title,mBean.coverLink,mBean.createTime,mBean.briefIntroduction)
        }
    }

    /**
     * Posts the notice id as read. Both callbacks are empty, so neither the reply nor a failure
     * changes the screen.
     */
    private fun readNotice(id:String){
        EasyHttp.post(this).api(ReadNoticeApi().setInfoId(id)).request(object :OnHttpListener<HttpData<Any>>{
            override fun onSucceed(result: HttpData<Any>?) {
            }

            override fun onFail(e: java.lang.Exception?) {
            }

        })
    }

    override fun initData() {
        loadNotice()
        // Refresh and load-more are both off, so the single request from loadNotice fills the
        // list.
        mPlatFormSm.setEnableLoadMore(false)
        mPlatFormSm.setEnableRefresh(false)
    }
    private fun loadNotice(){
        // The type id is passed unchanged to the request and picks which notices the server
        // returns.
        EasyHttp.get(this).api(NoticeListApi().setTypeId("1782686337757011969")).request(object :OnHttpListener<HttpData<NoticeListApi.Bean>>{
            override fun onSucceed(result: HttpData<NoticeListApi.Bean>?) {
                // If result or its data is null, nothing happens and the list keeps whatever it
                // showed before.
                if (result!=null&&result.data!=null){
                    // Three records replace the adapter data. Zero records or null records leave
                    // the data alone and show the empty view instead.
                    if (result.data!!.records!=null&&result.data!!.records.size>0){
                        mPlatformAnnouncementAdapter.setNewData(result.data!!.records)
                    }else{
                        mPlatformAnnouncementAdapter.setEmptyView(mEmptyView)
                    }
                }
            }

            // A failed request is ignored, so the list stays empty and no empty view appears.
            override fun onFail(e: java.lang.Exception?) {
            }
        })
    }
}
