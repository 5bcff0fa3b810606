/*
 * Shows one person's work records for a project, date and work type. start packs six string extras
 * into the Intent, and initView reads them back, fills the title and summary labels and attaches
 * an empty adapter. initData then sends one GET request whose result either replaces the adapter's
 * rows or, when the list is empty or missing, shows an inflated empty view. The save button draws
 * the centre layout to a bitmap and writes it to the album as a PNG, so the picture holds whatever
 * the labels and list show at that moment.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ImageUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.MineJoinProjectWorkInfoApi
import com.hg.grzj.http.oldapi.UnsettledWorkInfoApi
import com.hg.grzj.ui.adapter.UnsettledWorkInfoAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

class MineJoinProjectWorkActivity : AppActivity() {
    private val mUnsettledWorkNumTv by lazy { findViewById<TextView>(R.id.unsettled_work_num_tv) }
    private val mUnsettledWorkTotalTv by lazy { findViewById<TextView>(R.id.unsettled_work_total_tv) }
    private val mUnsettledWorkRv by lazy { findViewById<RecyclerView>(R.id.unsettled_work_rv) }
    private val mUnsettledCenterLl by lazy { findViewById<LinearLayout>(R.id.center_ll) }

    private var mUnsettledWorkAdapter: UnsettledWorkInfoAdapter? = null
    private var mList: ArrayList<UnsettledWorkInfoApi.Bean>? = null
    private var mEmptyView: View? = null

    /**
     * These start as empty strings and are overwritten in initView from the Intent. loadData
     * unwraps projectId, personId and workType with !!, so those three must be non-null by the
     * time it runs.
     */
    private var projectId: String? = ""
    private var personId: String? = ""
    private var workNum: String? = ""
    private var workPrice: String? = ""
    private var workType: String? = ""
    private var time: String? = ""//日期

    companion object {
        const val PROJECT_ID = "project_id"
        const val PERSON_ID = "person_id"
        const val WORK_NUM = "work_num"
        const val WORK_PRICE = "work_price"
        const val WORK_TYPE = "unsettled_type"
        const val TIME = "time"

        /**
         * workNum, workPrice, workType and time must be non-null here, while projectId and
         * personId may be null and are passed through unchanged.
         */
        fun start(
            context: Context, projectId: String?, personId: String?,
            workNum: String, workPrice: String, workType: String, time: String
        ) {
            val intent = Intent(context, MineJoinProjectWorkActivity::class.java)
            intent.putExtra(PROJECT_ID, projectId)
            intent.putExtra(PERSON_ID, personId)
            intent.putExtra(WORK_NUM, workNum)
            intent.putExtra(WORK_PRICE, workPrice)
            intent.putExtra(WORK_TYPE, workType)
            intent.putExtra(TIME, time)
            // A context that is not an Activity has no task to join, so NEW_TASK is added.
            // Starting from an Activity keeps the new screen in the caller's task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_join_project_work
    }

    override fun initView() {
        // The view is inflated with a null parent so it can be handed to the adapter later. The
        // same view serves both empty results and failures.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        projectId = getString(PROJECT_ID)
        personId = getString(PERSON_ID)
        workNum = getString(WORK_NUM)
        workPrice = getString(WORK_PRICE)
        workType = getString(WORK_TYPE)
        time = getString(TIME)
        // workType picks the title and the count label, and "1", "2" and "3" each get their own.
        // Any other value leaves the title and count text as they were, though the total below is
        // still set. For example, workPrice "150" shows as "150元".
        if (workType == "1") {
            setTitle("点工")
            mUnsettledWorkNumTv.text = "点工   $workNum" + "个工"
        } else if (workType == "2") {
            setTitle("包工")
            mUnsettledWorkNumTv.text = "包工   $workNum" + "个工"
        } else if (workType == "3") {
            setTitle("短工")
            mUnsettledWorkNumTv.text = "短工   $workNum" + "个工"
        }
        mUnsettledWorkTotalTv.text = workPrice + "元"
        mUnsettledWorkRv.layoutManager = LinearLayoutManager(this)
        mList = ArrayList()
        // The adapter is built on mList, but loaded rows go in through setNewData rather than by
        // editing mList.
        mUnsettledWorkAdapter = UnsettledWorkInfoAdapter(mList!!)
        mUnsettledWorkRv.adapter = mUnsettledWorkAdapter
        setOnClickListener(R.id.mine_join_project_save_st)

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.mine_join_project_save_st -> {
                //截图保存
                val saved = ImageUtils.save2Album(
                    ImageUtils.view2Bitmap(mUnsettledCenterLl as View), Bitmap.CompressFormat.PNG
                )
                toast(if (saved != null) "保存成功" else "保存失败")
            }
        }
    }

    /**
     * loadData needs the adapter and the id fields that initView sets.
     */
    override fun initData() {
        loadData()
    }

    private fun loadData() {
        EasyHttp.get(this)
            .api(
                MineJoinProjectWorkInfoApi()
                    .setDataTime(time)
                    .setProjectId(projectId!!)
                    .setPersonId(personId!!)
                    .setType(workType!!)
            )
            .request(object : OnHttpListener<HttpData<ArrayList<UnsettledWorkInfoApi.Bean>>> {
                // A null result changes nothing, so the rows and empty view stay as they were. A
                // non-empty list replaces all rows in one call.
                override fun onSucceed(result: HttpData<ArrayList<UnsettledWorkInfoApi.Bean>>?) {
                    if (result != null) {
                        if (result.data != null && !result.data!!.isEmpty()) {
                            mUnsettledWorkAdapter!!.setNewData(result.data)
                        } else {
                            // An empty or null data list shows the empty view instead of passing
                            // rows to the adapter.
                            mUnsettledWorkAdapter!!.setEmptyView(mEmptyView)
                        }
                    }
                }

                // Failures show the empty view and a message; the current rows stay in place.
                override fun onFail(e: Exception?) {
                    mUnsettledWorkAdapter!!.setEmptyView(mEmptyView)
                    toast(e?.message ?: "加载失败")
                }
            })
    }

}
