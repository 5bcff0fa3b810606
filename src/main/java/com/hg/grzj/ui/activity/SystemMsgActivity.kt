/*
 * Shows the user's system messages in a paged pull-to-refresh list and opens a screen chosen by
 * each message's extendData JSON when its action view is tapped. initView builds the adapter and
 * the tap handler. initData loads page 1 and wires refresh and load-more so that each resets or
 * advances mPageNum before calling loadData. mPageNum is shared state: loadData's callbacks read
 * it to choose between replacing and appending and to pick which indicator to stop, and a failed
 * load-more rolls it back. Every successful page load also calls readAll, which posts on the
 * "refresh_msg" LiveEventBus key.
 */
package com.hg.grzj.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.ReadAllSystemApi
import com.hg.grzj.http.oldapi.RoleInfoApi
import com.hg.grzj.http.oldapi.SystemListApi
import com.hg.grzj.ui.adapter.SystemMsgAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.json.JSONObject

class SystemMsgActivity : AppActivity() {
    /**
     * These views are looked up the first time they are used, so they work only once the content
     * view holding these ids is in place.
     */
    private val mSystemMsgRv: RecyclerView by lazy { findViewById(R.id.system_msg_rv) }
    private val mSystemMsgSm: SmartRefreshLayout by lazy { findViewById(R.id.system_msg_sm) }
    private lateinit var mList: ArrayList<SystemListApi.Record>
    private lateinit var mSystemMsgAdapter: SystemMsgAdapter
    /**
     * The page number is 1-based and is sent with SystemListApi; a value of 1 means a refresh that
     * replaces the list.
     */
    private var mPageNum = 1
    private lateinit var mEmptyView: View
    override fun getLayoutId(): Int {
        return R.layout.activity_system_msg
    }

    override fun initView() {
        // The empty view is inflated without a parent and is handed to the adapter only when the
        // first page returns no records.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        mList = ArrayList()
        mSystemMsgRv.layoutManager = LinearLayoutManager(this@SystemMsgActivity)
        mSystemMsgAdapter = SystemMsgAdapter(mList)
        mSystemMsgRv.adapter = mSystemMsgAdapter
        mSystemMsgAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.system_action_tv -> {
                    // extendData is parsed as a JSON object whose businessName picks the target,
                    // and whose businessId is passed on as the "recruitId" string extra.
                    val extendData = mSystemMsgAdapter.data[position].extendData
                    val json = JSONObject(extendData)
                    if (json.get("businessName") == "laborMessageUnsuccessful") {
                        //进入发布详情 1
                        val intent = Intent(this, ReleaseJobInfoActivity::class.java)
                        intent.putExtra("recruitId", json.get("businessId").toString())
                        startActivity(intent)
                    } else if (json.get("businessName") == "laborMessagePass") {
                        //进入我发布的详情 2
                        val intent = Intent(this, MineReleaseWorkInfoActivity::class.java)
                        intent.putExtra("recruitId", json.get("businessId").toString())
                        intent.putExtra("goType", 2)
                        startActivity(intent)
                    } else if (json.get("businessName") == "findOutTheResults") {
                        //查看结果 3
                    } else if (json.get("businessName") == "inviteAppraise") {
                        //描述 4
                    } else if (json.get("businessName") == "registrationApproved") {
                        //立即签名 5
                        getRole()
                    } else if (json.get("businessName") == "generateSignatures") {
                        //立即签名 6
                        getRole()
                    }

                }


            }
        }
    }

    /**
     * Fetches the role info and opens ElectronicSignatureActivity with "2" for a "worker" role or
     * "1" for any other role; a null result or a failed request opens nothing.
     */
    private fun getRole() {
        EasyHttp.get(this).api(RoleInfoApi()).request(object : OnHttpListener<HttpData<RoleInfoApi.Bean>> {
            override fun onSucceed(result: HttpData<RoleInfoApi.Bean>?) {
                if (result != null) {
                    if (result.data!!.user.appUserRole == "worker") {
                        ElectronicSignatureActivity.start(this@SystemMsgActivity, "2")
                    } else {
                        ElectronicSignatureActivity.start(this@SystemMsgActivity, "1")
                    }
                }
            }

            override fun onFail(e: Exception?) {}
        })
    }

    override fun initData() {

        loadData()
        mSystemMsgSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts at page 1, so loadData replaces the list instead of appending
                // to it.
                mPageNum = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; onFail takes it back, so a failed
                // load-more retries the same page next time.
                mPageNum++
                loadData()
            }

        })
    }


    private fun loadData() {
        // The callbacks read mPageNum at the moment they run, so the page requested and the page
        // handled match only while no other load changes it in between.
        EasyHttp.post(this).api(SystemListApi().setPageNum(mPageNum)).request(object : OnHttpListener<HttpData<SystemListApi.Bean>> {
            override fun onSucceed(result: HttpData<SystemListApi.Bean>?) {

                readAll()


                // A page number of 1 is a refresh and higher pages are load-more, so only the
                // matching spinner is stopped.
                if (mPageNum <= 1) {
                    mSystemMsgSm.finishRefresh()
                } else {
                    mSystemMsgSm.finishLoadMore()
                }
                val bean = result?.getData()
                if (result != null && bean != null) {
                    // A non-empty page 1 replaces the data and later pages append. For example,
                    // after three pages have loaded, a refresh sets mPageNum to 1 and setNewData
                    // drops the old rows.
                    if (bean.records != null && bean.records.size > 0) {
                        if (mPageNum <= 1){
                            mSystemMsgAdapter.setNewData(bean.records)
                        }else {
                            mSystemMsgAdapter.addData(bean.records)
                        }
                        
                    }  else if (mPageNum <= 1) {
                        mSystemMsgAdapter.setNewData(bean.records)
                        mSystemMsgAdapter.setEmptyView(mEmptyView)
                    }
                }
            }

            override fun onFail(e: Exception?) {
                if (mPageNum <= 1) {
                    mSystemMsgSm.finishRefresh()
                } else {
                    mSystemMsgSm.finishLoadMore()
                    mPageNum--
                }
            }
        })
    }

    /**
     * Marks all system messages as read and, on success, posts an empty string on "refresh_msg"
     * for any observers of that key; failures are ignored.
     */
    private fun readAll() {
        EasyHttp.post(this).api(ReadAllSystemApi()).request(object : OnHttpListener<HttpData<Any>> {
            override fun onSucceed(result: HttpData<Any>?) {
                LiveEventBus.get<Any>("refresh_msg").post("")
            }

            override fun onFail(e: Exception?) {
            }
        })
    }

}
