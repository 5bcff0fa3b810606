/*
 * Shows the unsettled work records for one person in one project, filtered by a work type. start
 * packs the identifiers, count, amount and type into the Intent under the companion keys. initView
 * reads those values back, fills the header and attaches an adapter backed by an empty list.
 * initData then calls loadData, whose response either replaces that list or shows a shared empty
 * view.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.UnsettledWorkInfoApi
import com.hg.grzj.ui.adapter.UnsettledWorkInfoAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

/**
 * 未结算工资
 */
class UnsettledWorkActivity : AppActivity() {
    companion object {
        const val PROJECT_ID = "project_id"
        const val PERSON_ID = "person_id"
        const val WORK_NUM = "work_num"
        const val WORK_PRICE = "work_price"
        const val WORK_TYPE = "unsettled_type"

        /**
         * The extras are written under the same keys initView reads. A Context that is not an
         * Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
        fun start(context: Context, projectId: String?, personId: String?, workNum: String, workPrice: String?, workType: String) {
            val intent = Intent(context, UnsettledWorkActivity::class.java)
            intent.putExtra(PROJECT_ID, projectId)
            intent.putExtra(PERSON_ID, personId)
            intent.putExtra(WORK_NUM, workNum)
            intent.putExtra(WORK_PRICE, workPrice)
            intent.putExtra(WORK_TYPE, workType)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Each view is looked up on first access, so it works only after the layout from getLayoutId
     * is in place.
     */
    private val mUnsettledWorkNumTv : TextView by lazy { findViewById(R.id.unsettled_work_num_tv)}
    private val mUnsettledWorkTotalTv : TextView by lazy { findViewById(R.id.unsettled_work_total_tv)}
    private val mUnsettledWorkRv : RecyclerView by lazy { findViewById(R.id.unsettled_work_rv)}

    private var projectId : String? = ""
    private var personId : String? = ""
    private var workNum : String? = ""
    private var workPrice :String? = ""
    private var workType : String? = ""

    private var mList: ArrayList<UnsettledWorkInfoApi.Bean>? = null
    private var mEmptyView: View? = null
    private var mUnsettledWorkAdapter :UnsettledWorkInfoAdapter? = null

    override fun initView() {
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        projectId = getString(PROJECT_ID)
        personId = getString(PERSON_ID)
        workNum = getString(WORK_NUM)
        workPrice = getString(WORK_PRICE)
        workType = getString(WORK_TYPE)
        // The type code picks both the title and the count label; for example, type "2" with
        // workNum "3.5" gives "包工   3.5个工". Any other code leaves both unchanged.
        if(workType == "1"){
            title = "点工"
            mUnsettledWorkNumTv.text = "点工   ${workNum}个工"
        }else if(workType == "2"){
            title = "包工"
            mUnsettledWorkNumTv.text = "包工   ${workNum}个工"
        }else if(workType == "3"){
            title = "短工"
            mUnsettledWorkNumTv.text = "短工   ${workNum}个工"
        }
        mUnsettledWorkTotalTv.text = "${workPrice}元"
        mUnsettledWorkRv.layoutManager = LinearLayoutManager(this)
        mList = ArrayList<UnsettledWorkInfoApi.Bean>()
        // The adapter starts on this empty list until loadData hands it the server data.
        mUnsettledWorkAdapter = UnsettledWorkInfoAdapter(mList)
        mUnsettledWorkRv.adapter = mUnsettledWorkAdapter
    }

    override fun initData() {
        loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unsettled_work
    }

    private fun loadData() {
        // projectId, personId and workType must be non-null here, or the !! throws before any
        // request is sent.
        EasyHttp.post(this)
            .api(UnsettledWorkInfoApi().setProjectId(projectId!!).setPersonId(personId!!).setType(workType!!))
            .request(object : OnHttpListener<HttpData<ArrayList<UnsettledWorkInfoApi.Bean>>> {
                override fun onSucceed(result: HttpData<ArrayList<UnsettledWorkInfoApi.Bean>>?) {
                    // A null result changes nothing on screen.
                    if (result != null) {
                        // A non-empty list replaces the adapter data; a null or empty list shows
                        // the empty view instead.
                        if (result.data != null && !result.data.isNullOrEmpty()) {
                            mUnsettledWorkAdapter!!.setNewData(result.data)
                        } else {
                            mUnsettledWorkAdapter!!.setEmptyView(mEmptyView)
                        }
                    }
                }

                // On failure the empty view is shown, and a toast appears only when the exception
                // carries a message.
                override fun onFail(e: Exception?) {
                    mUnsettledWorkAdapter!!.setEmptyView(mEmptyView)
                    e?.message?.let { Toast.makeText(this@UnsettledWorkActivity, it, Toast.LENGTH_SHORT).show() }

                }

            })
    }
}
