/*
 * Shows one person's settlement or borrowing records for a project and date, with their count and
 * total, and can save that summary area as an image to the album. start() puts project, person,
 * type and time into the intent, and initView reads them back, sets the title and attaches an
 * empty list to the adapter. initData then fires two independent requests: one fills the list, the
 * other fills the count and amount labels. A type of "1" selects the settle fields throughout, and
 * any other value selects the borrowing fields.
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
import com.hg.grzj.http.oldapi.MineJoinProjectInfoApi
import com.hg.grzj.http.oldapi.MineJoinProjectJzJsInfoApi
import com.hg.grzj.http.oldapi.UnsettledInfoJzListApi
import com.hg.grzj.ui.adapter.UnsettledInfoJzJsAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

class MineJoinProjectJgInfoActivity : AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_mine_join_project_jg_info
    }

    /**
     * Inflated without a parent in initView and handed to the adapter only when the list request
     * returns no rows.
     */
    private var mEmptyView: View? = null
    private val mUnsettledInfoJzNumTv: TextView by lazy{findViewById(R.id.unsettled_info_num_tv)}
    private val mUnsettledInfoJzTotalTv: TextView by lazy{findViewById(R.id.unsettled_info_total_tv)}

    
    private val mUnsettledRv: RecyclerView by lazy { findViewById(R.id.unsettled_info_jz_rv) }
    private var projectId : String=""
    private var date : String=""
    private var personId : String=""
    private var type : String=""
    private var mUnsettledJzJsAdapter: UnsettledInfoJzJsAdapter? = null
    /**
     * Starts empty and is given to the adapter when it is created; rows that arrive later go in
     * through setNewData rather than by adding to this list.
     */
    private var mList: ArrayList<UnsettledInfoJzListApi.Bean>? = null
    /**
     * The region drawn into the saved image; only what lies inside this layout appears in the
     * picture.
     */
    private val mUnsettledInfoCenterLl: LinearLayout by lazy { findViewById(R.id.center_ll) }
    override fun initView() {
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        // These keys match the extras written by start(), and the results go into non-null fields,
        // so later checks such as type == "1" need no null test.
        projectId=getString(PROJECT_ID)
        date=getString(TIME)
        personId=getString(PERSON_ID)
        type=getString(TYPE)
        // Only the exact string "1" gets the settlement title; every other value gets the
        // borrowing title, and the same test picks the labels in loadProjectInfo.
        if(type=="1")
        setTitle("结算")
        else
        setTitle("借支")
        mList = ArrayList()
        mUnsettledRv.layoutManager = LinearLayoutManager(this)
        mUnsettledJzJsAdapter = UnsettledInfoJzJsAdapter(mList)
        mUnsettledRv.adapter = mUnsettledJzJsAdapter
        setOnClickListener(R.id.mine_join_project_save_st)
    }

    override fun onClick(view: View) {
          if (view.id==R.id.mine_join_project_save_st){
              // view2Bitmap draws the layout as it looks right now, so saving before
              // loadProjectInfo returns captures unfilled labels; any non-null result from
              // save2Album counts as success.
              if (ImageUtils.save2Album(ImageUtils.view2Bitmap(mUnsettledInfoCenterLl), Bitmap.CompressFormat.PNG) != null)
                  toast("保存成功")
              else
                  toast("保存失败")
          }
    }

    /**
     * Both requests start together and can finish in either order; each writes to separate views,
     * so neither depends on the other.
     */
    override fun initData() {
        loadData()
        loadProjectInfo()
    }

    private fun loadData() {
        EasyHttp.get(this)
            .api(
                MineJoinProjectJzJsInfoApi()
                    .setDataTime(date)
                    .setPersonId(personId)
                    .setProjectId(projectId)
                    .setType(type)
            )
            .request(object :
                OnHttpListener<HttpData<ArrayList<UnsettledInfoJzListApi.Bean>>> {

                // A null result leaves the list untouched. Null or empty data shows the empty
                // view, and otherwise the returned rows replace the adapter contents.
                override fun onSucceed(result: HttpData<ArrayList<UnsettledInfoJzListApi.Bean>>?) {
                    if(result!=null){
                        if (result.data==null||result.data!!.isEmpty()){
                            mUnsettledJzJsAdapter!!.setEmptyView(mEmptyView)
                        }else{
                            mUnsettledJzJsAdapter!!.setNewData(result.data!!)
                        }
                    }

                }

                override fun onFail(e: Exception?) {

                }

            })
    }

    /**
     * Sends only the project and date, not personId or type, so type only decides which pair of
     * returned fields is displayed.
     */
    private fun loadProjectInfo() {
        EasyHttp.get(this)
            .api(MineJoinProjectInfoApi()
                .setProjectId(projectId)
                .setDataTime(date))
            .request(object :
                OnHttpListener<HttpData<MineJoinProjectInfoApi.Bean>> {

                override fun onSucceed(result: HttpData<MineJoinProjectInfoApi.Bean>?) {
                   if(result!=null&&result.data!=null){
                       if(type=="1"){
                           // For example, settleNum 3 and settleAmount 1500 appear as 3笔 and
                           // 1500元.
                           mUnsettledInfoJzNumTv.text = "${result.data!!.settleNum}笔"
                           mUnsettledInfoJzTotalTv.text = "${result.data!!.settleAmount}元"
                       }else{
                           mUnsettledInfoJzNumTv.text = "${result.data!!.borrowingNum}笔"
                           mUnsettledInfoJzTotalTv.text = "${result.data!!.borrowingAmount}元"
                       }

                   }

                }

                override fun onFail(e: Exception?) {

                }

            })
    }

    companion object {

        const val PROJECT_ID = "project_id"
        const val PERSON_ID = "person_id"
        const val TYPE = "type"
        const val TIME = "time"
        /**
         * projectId and personId may be null and are stored as given; type and time must be
         * non-null.
         */
        fun start(context: Context, projectId: String?,personId: String?,type: String,time: String) {
            val intent = Intent(context, MineJoinProjectJgInfoActivity::class.java)
            intent.putExtra(PROJECT_ID, projectId)
            intent.putExtra(PERSON_ID, personId)
            intent.putExtra(TYPE, type)
            intent.putExtra(TIME, time)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, because there is no task to join.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
