/*
 * Lists settlement ("结算") or advance ("借支") records for one project and person. start() puts five
 * string extras, and initView() reads them back with getString under the same keys. initView()
 * also sets the count, total and title by type and attaches an adapter over an empty list.
 * initData() then posts UnsettledInfoJzListApi, which uses the ids and adapter set in initView(),
 * and either fills the list or shows the empty view.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.UnsettledInfoJzListApi
import com.hg.grzj.ui.adapter.UnsettledInfoJzJsAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

class UnsettledInfoJzActivity : AppActivity() {

    companion object {

        const val PROJECT_ID = "project_id"
        const val PERSON_ID = "person_id"
        const val UNSETTLED_NUMBER = "unsettled_number"
        const val UNSETTLED_TOTAL = "unsettled_total"
        const val UNSETTLED_TYPE = "unsettled_type"

        /**
         * projectId and personId may be null here, but loadData() applies !! to them.
         */
        fun start(context: Context, projectId: String?, personId: String?, unsettledNum: String, unsettledTotal: String, unsettledType: String) {
            val intent = Intent(context, UnsettledInfoJzActivity::class.java).apply {
                putExtra(PROJECT_ID, projectId)
                putExtra(PERSON_ID, personId)
                putExtra(UNSETTLED_NUMBER, unsettledNum)
                putExtra(UNSETTLED_TOTAL, unsettledTotal)
                putExtra(UNSETTLED_TYPE, unsettledType)
            }
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * These views are looked up lazily on first access, which happens in initView().
     */
    private val mUnsettledRv: RecyclerView? by lazy {
        findViewById(R.id.unsettled_info_jz_rv)
    }
    private val mUnsettledInfoJzNumTv: TextView? by lazy {
        findViewById(R.id.unsettled_info_num_tv)
    }
    private val mUnsettledInfoJzTotalTv: TextView? by lazy {
        findViewById(R.id.unsettled_info_total_tv)
    }
    /**
     * Starts as an empty list handed to the adapter, so the list shows nothing until the reply
     * replaces the data.
     */
    private var mList: ArrayList<UnsettledInfoJzListApi.Bean>? = null
    private var mUnsettledJzJsAdapter: UnsettledInfoJzJsAdapter? = null
    /**
     * Inflated without a parent and kept so it can be set as the adapter's empty view later.
     */
    private var mEmptyView: View? = null

    private var projectId: String? = ""
    private var personId: String? = ""
    private var unsettledNum: String? = ""
    private var unsettledTotal: String? = ""
    private var unsettledType: String? = ""



    override fun getLayoutId(): Int {
        return R.layout.activity_unsettled_info_jz
    }

    override fun initView() {
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        projectId = getString(PROJECT_ID)
        personId = getString(PERSON_ID)
        unsettledNum = getString(UNSETTLED_NUMBER)
        unsettledTotal = getString(UNSETTLED_TOTAL)
        unsettledType = getString(UNSETTLED_TYPE)

        // Only the value "1" selects settlement; any other value, null included, shows advance.
        // Example: type "1" with count "3" shows "结算    3笔".
        if (unsettledType == "1") {//结算
            mUnsettledInfoJzNumTv!!.text = "结算    " + unsettledNum + "笔"
            title = "结算"
        } else {//借支
            mUnsettledInfoJzNumTv!!.text = "借支    " + unsettledNum + "笔"
            title = "借支"
        }
        mUnsettledInfoJzTotalTv!!.text = unsettledTotal + "元"

        mList = ArrayList()
        mUnsettledRv!!.layoutManager = LinearLayoutManager(this)
        mUnsettledJzJsAdapter = UnsettledInfoJzJsAdapter(mList)
        mUnsettledRv!!.adapter = mUnsettledJzJsAdapter
    }

    override fun initData() {
        loadData()
    }

    private fun loadData() {
        // personId, projectId and unsettledType must be non-null by this point because of the !!
        // operators.
        EasyHttp.post(this)
            .api(UnsettledInfoJzListApi()
                .setPersonId(personId!!)
                .setProjectId(projectId!!)
                .setSettledAdvanceType(unsettledType!!))
            .request(object : OnHttpListener<HttpData<ArrayList<UnsettledInfoJzListApi.Bean>?>?> {
                override fun onSucceed(result: HttpData<ArrayList<UnsettledInfoJzListApi.Bean>?>?) {
                    if (result != null) {
                        // A non-empty list replaces the adapter data, and a null or empty list
                        // shows mEmptyView instead. A null result changes nothing.
                        if (result.data != null && !result.data!!.isEmpty()) {
                            mUnsettledJzJsAdapter!!.setNewData(result.data as MutableList<UnsettledInfoJzListApi.Bean>?)
                        } else {
                            mUnsettledJzJsAdapter!!.setEmptyView(mEmptyView)
                        }
                    }
                }

                // A failure is ignored, so the list stays as initView() built it.
                override fun onFail(e: Exception?) {
                }

            })
    }
}
