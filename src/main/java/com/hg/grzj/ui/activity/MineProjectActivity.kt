/*
 * Lists the user's projects page by page inside a refresh/load-more layout, and lets the user open
 * a project's info or management screen or create a new project. mPageNum is the shared state.
 * Refresh, a successful create and a quit-project event each reset it to 1, while load-more
 * increments it. loadProjectList reads it both to build the request and to decide whether the
 * result replaces the rows or is appended. The adapter is created once in initView, and every
 * later list change goes through it.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.CreateProjectApi
import com.hg.grzj.http.oldapi.MyProjectListApi
import com.hg.grzj.ui.adapter.MineProjectAdapter
import com.hg.grzj.ui.dialog.CreateProjectDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MineProjectActivity : AppActivity() {

    private val rvProject by lazy { findViewById<RecyclerView>(R.id.rv_project) }
    private val mMineProjectSm by lazy { findViewById<SmartRefreshLayout>(R.id.sm_project) }

    private var mMineProjectAdapter: MineProjectAdapter? = null
    private var mList: ArrayList<MyProjectListApi.Record>? = null

    /**
     * A 1-based page index. Values of 1 or less mean a first-page load that replaces the rows, and
     * larger values append.
     */
    private var mPageNum = 1

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MineProjectActivity::class.java)
            // A context that is not an Activity needs NEW_TASK to start a screen.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mineproject
    }

    override fun initView() {
        rvProject?.layoutManager = LinearLayoutManager(this)
        mList = ArrayList()
        mMineProjectAdapter = MineProjectAdapter(mList!!)
        rvProject.adapter = mMineProjectAdapter
        // Child clicks read the record from the adapter's current data at the clicked position.
        // Both project_jg_st and project_jz_js_st open the info screen with the id and name, while
        // the manage layout passes only the id.
        mMineProjectAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.project_jg_st,
                R.id.project_jz_js_st -> {
                    //只做介绍
                    val bean = mMineProjectAdapter!!.data[position] as MyProjectListApi.Record
                    ProjectInfoActivity.start(this@MineProjectActivity, bean.projectId, bean.projectName)
                }
                R.id.project_manage_ll -> {
                    val bean = mMineProjectAdapter!!.data[position] as MyProjectListApi.Record
                    //项目管理页面
                    ProjectManageActivity.start(this@MineProjectActivity, bean.projectId)
                }
            }
        }
        setOnClickListener(R.id.mine_project_create_sf)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.mine_project_create_sf -> {
                //添加项目
                val mineDialog = CreateProjectDialog(this@MineProjectActivity, R.style.home_vip_dialog)
                mineDialog.show()
                mineDialog.setListener(object : CreateProjectDialog.CreateProjectListener {
                    override fun create(name: String) {
                        createProject(name)
                    }
                })
            }
        }
    }

    //创建项目
    private fun createProject(name: String) {
        // The request is posted with type "2". On success the page resets to 1, so the reload
        // replaces the whole list instead of appending to it.
        EasyHttp.post(this)
            .api(CreateProjectApi().setProjectName(name).setType("2"))
            .request(object : OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>?) {
                    toast("创建成功")
                    mPageNum = 1
                    loadProjectList()
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                }
            })
    }

    override fun initData() {
        // This first load runs with mPageNum 1, so a success ends it through finishRefresh. The
        // listener is attached only after the request has been sent.
        loadProjectList()
        mMineProjectSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                loadProjectList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is incremented before the request so loadProjectList asks for
                // the next page, for example 3 after two pages have loaded.
                mPageNum++
                loadProjectList()
            }
        })

        // Any post on this key, observed for this activity's lifecycle, reloads from page 1. The
        // message content is ignored.
        LiveEventBus.get<String>("quit_project_success").observe(this, { msg: String? ->
            mPageNum = 1
            loadProjectList()
        })
    }

    private fun loadProjectList() {
        EasyHttp.get(this)
            .api(MyProjectListApi().setPageNum(mPageNum))
            .request(object : OnHttpListener<HttpData<MyProjectListApi.Bean>> {
                override fun onSucceed(result: HttpData<MyProjectListApi.Bean>?) {
                    // The gesture is finished before the data is checked. Pages up to 1 end the
                    // refresh, and later pages end the load-more.
                    if (mPageNum <= 1) {
                        mMineProjectSm.finishRefresh()
                    } else {
                        mMineProjectSm.finishLoadMore()
                    }
                    if (result != null && result.data != null) {
                        // For example, 10 records at mPageNum 3 are appended, while the same 10 at
                        // mPageNum 1 replace the list.
                        if (result.data!!.records != null && result.data!!.records!!.size > 0) {
                            if (mPageNum <= 1) {
                                mMineProjectAdapter!!.setNewData(result.data!!.records)
                            } else {
                                mMineProjectAdapter!!.addData(result.data!!.records!!)
                            }
                        } else {
                            // An empty or null records list on page 1 is still handed to
                            // setNewData, so a refresh that finds no projects does not keep the
                            // old rows. On a later page nothing is added, and mPageNum keeps its
                            // increased value.
                            if (mPageNum <= 1) {
                                mMineProjectAdapter!!.setNewData(result.data!!.records)
                            }
                        }
                    }
                }

                // A failure leaves the list unchanged and gives back the page a load-more asked for.
                override fun onFail(e: Exception?) {
                    if (mPageNum <= 1) {
                        mMineProjectSm.finishRefresh(false)
                    } else {
                        mMineProjectSm.finishLoadMore(false)
                        // For example, a failed load of page 3 puts mPageNum back to 2, so the
                        // next load-more asks for page 3 again.
                        mPageNum--
                    }
                }
            })
    }

}
