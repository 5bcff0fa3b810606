/*
 * Shows a paged list of projects that loads from the server and supports pull-to-refresh and
 * load-more, and offers buttons to create a project, switch to another screen or open a camera for
 * a chosen project. mPageNum links these parts. Refresh, project creation and the two bus events
 * set it to 1, load-more raises it, and loadProjectList reads it to decide whether to replace or
 * append rows. The camera button fetches the project list once and keeps the resulting choice
 * dialog in mChoiceProjectDialog, so later taps reuse that same dialog.
 */
package com.hg.grzj.ui.fragment

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.CreateProjectApi
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
import com.hg.grzj.http.oldapi.ProjectDataListApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.KeepAccountsActivity
import com.hg.grzj.ui.activity.PersonBookHomeActivity
import com.hg.grzj.ui.activity.ProjectInfoActivity
import com.hg.grzj.ui.activity.ProjectManageActivity
import com.hg.grzj.ui.activity.WatermarkingCameraActivity
import com.hg.grzj.ui.adapter.KeepAccountProjectAdapter
import com.hg.grzj.ui.dialog.CreateProjectDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class KeepAccountFragment : TitleBarFragment<KeepAccountsActivity>() {
    companion object {
        fun newInstance(): KeepAccountFragment {
            return KeepAccountFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_keep_account
    }

    /**
     * These views are resolved on first access, so they are only usable after the layout is
     * inflated; initView and initData are the first to touch them.
     */
    private val mKeepAccountProjectSm by lazy { findViewById<SmartRefreshLayout>(R.id.keep_account_project_sm) }
    private val mKeepAccountProjectRv by lazy { findViewById<RecyclerView>(R.id.keep_account_project_rv) }
    private val mKeepAccountChangeTypeTv by lazy { findViewById<TextView>(R.id.keep_account_change_type_tv) }
    private val mKeepAccountChangeTv by lazy { findViewById<TextView>(R.id.keep_account_change_tv) }
    private val mKeepAccountCameraLl by lazy { findViewById<LinearLayout>(R.id.keep_account_camera_ll) }

    private var mEmptyView: View? = null
    /**
     * One-based page of the last list request. The request callbacks compare it with the page they
     * captured, so stale or failed pages can be detected.
     */
    private var mPageNum: Int = 1
    /**
     * Created in initView before the adapter that wraps it, so it must not be read before initView
     * runs.
     */
    private lateinit var mList: ArrayList<ProjectDataListApi.Record>
    private lateinit var mKeepAccountProjectAdapter: KeepAccountProjectAdapter
    /**
     * Stays null until the camera-button project fetch succeeds with non-null records. After that,
     * taps only show this cached dialog and do not fetch the list again.
     */
    private var mChoiceProjectDialog: Dialog? = null
    override fun isStatusBarEnabled(): Boolean {
        return true
    }

    override fun onLeftClick(view: View) {
        activity?.finish()
    }

    override fun initView() {
        // Inflated with no parent. It is handed to the adapter only when the first page comes back
        // empty.
        mEmptyView= LayoutInflater.from(attachActivity).inflate(R.layout.empty_view, null);
        mKeepAccountProjectRv.layoutManager = LinearLayoutManager(attachActivity)
        mList = ArrayList()
        mKeepAccountProjectAdapter = KeepAccountProjectAdapter(mList)
        mKeepAccountProjectRv.adapter = mKeepAccountProjectAdapter
        // Rows are read from the adapter's own data rather than mList, so the position matches
        // whatever list the adapter currently shows.
        mKeepAccountProjectAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Both of these child views open the same project info screen with the row's id
                // and name.
                R.id.project_jz_jg_st, R.id.project_jz_js_st -> {
                    ProjectInfoActivity.start(
                        attachActivity!!,
                        mKeepAccountProjectAdapter.data[position].projectId,
                        mKeepAccountProjectAdapter.data[position].projectName
                    )
                }

                R.id.project_manage_ll -> {
                    ProjectManageActivity.start(
                        attachActivity!!,
                        mKeepAccountProjectAdapter.data[position].projectId
                    )
                }
            }
        }
        // Clicks on these three ids are routed to onClick below.
        setOnClickListener(
            R.id.keep_account_create_iv,
            R.id.keep_account_change_type_sl,
            R.id.keep_account_camera_ll
        )
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.keep_account_create_iv -> {
                val dialog = CreateProjectDialog(
                    attachActivity!!,
                    R.style.home_vip_dialog
                )
                dialog.show()
                // The listener is attached after show(). A confirmed name goes straight to
                // createProject.
                dialog.setListener(object : CreateProjectDialog.CreateProjectListener {
                    override fun create(name: String) {
                        createProject(name)
                    }
                })
            }

            R.id.keep_account_change_type_sl -> {
                // The other screen is started before finish() is called on this one.
                startActivity(PersonBookHomeActivity::class.java)
                finish()
            }

            R.id.keep_account_camera_ll -> {
                // Does nothing if the fragment is no longer attached to a context.
                context ?: return
                if (mChoiceProjectDialog == null) {
                    // 选择项目
                    getProjectList()
                } else {
                    mChoiceProjectDialog?.show()
                }
            }
        }
    }

    /**
     * Asks for type "2" projects. If the request fails or returns null records, the dialog stays
     * null, so the next camera tap tries the fetch again.
     */
    private fun getProjectList() {
        EasyHttp.get(this)
            .api(PersonnelProjectListApi().setType("2"))
            .request(object : OnHttpListener<HttpData<PersonnelProjectListApi.Bean?>?> {
                override fun onSucceed(result: HttpData<PersonnelProjectListApi.Bean?>?) {
                    // A null result would throw here.
                    val records = result!!.data?.records
                    // Context is read again when the response arrives, because the fragment may
                    // have been detached while the request was running.
                    val context = context
                    if (context == null) return
                    if (records != null) {
                        mChoiceProjectDialog = DialogFactory.createWatermarkingPoiDialog(
                            context,
                            records,
                            {
                                // 关闭弹窗
                                it.dismiss()
                            },
                            { dialog, selectData ->
                                // 完成
                                dialog.dismiss()
                                // The choice dialog opens the camera with type "2" and the id and
                                // name of the selected project.
                                WatermarkingCameraActivity.start(
                                    context,
                                    "2",
                                    selectData.projectId,
                                    selectData.projectName
                                )
                            })
                        mChoiceProjectDialog?.show()
                    }
                }

                override fun onFail(e: Exception?) {
                    LogUtils.eTag("测试", e?.message)
                }
            })
    }

    /**
     * The project type comes from SpConfigUtil. On success the list is reloaded from page 1 so the
     * new project appears.
     */
    private fun createProject(name: String) {
        EasyHttp.post(this)
            .api(CreateProjectApi().setProjectName(name).setType(SpConfigUtil.getTeamUserType()))
            .request(object : OnHttpListener<HttpData<Any?>?> {
                override fun onSucceed(result: HttpData<Any?>?) {
                    toast("创建成功")
                    mPageNum = 1
                    loadProjectList()
                }

                override fun onFail(e: Exception?) {
                    // The exception is assumed non-null here.
                    toast(e!!.message)
                }
            })
    }

    /**
     * 加载项目列表
     */
    private fun loadProjectList() {
        // The page is captured so the callback knows which page it answers even if mPageNum
        // changes meanwhile. For example, load-more sets mPageNum to 3 and sends page 3, then a
        // refresh resets it to 1. When page 3 answers, 3 > 1, so its rows are discarded.
        val pageNum = mPageNum
        EasyHttp.get(this)
            .api(ProjectDataListApi().setType("2").setPageNum(pageNum))
            .request(object : OnHttpListener<HttpData<ProjectDataListApi.Bean?>?> {
                override fun onSucceed(result: HttpData<ProjectDataListApi.Bean?>?) {
                    // The captured page decides which indicator to stop, whether the response is
                    // kept or dropped below.
                    if (pageNum <= 1) {
                        mKeepAccountProjectSm.finishRefresh()
                    } else {
                        mKeepAccountProjectSm.finishLoadMore()
                    }
                    // A later page that answers after a reload reset mPageNum to 1 is dropped.
                    if (pageNum > mPageNum || result?.data == null) {
                        return
                    }

                    val list = result.data!!.records
                    // An empty first page clears the adapter and shows the empty view. An empty
                    // later page leaves the rows unchanged.
                    if (list.isNullOrEmpty()) {
                        if (pageNum <= 1) {
                            mKeepAccountProjectAdapter.setNewData(result.data!!.records)
                            mKeepAccountProjectAdapter
                                .setEmptyView(mEmptyView)
                        }
                    } else {
                        // Page 1 replaces the adapter's data and later pages append to it.
                        if (pageNum <= 1) mKeepAccountProjectAdapter.setNewData(list) else mKeepAccountProjectAdapter.addData(
                            list
                        )
                    }
                }

                override fun onFail(e: Exception?) {
                    if (pageNum <= 1) {
                        mKeepAccountProjectSm.finishRefresh()
                    } else {
                        mKeepAccountProjectSm.finishLoadMore()
                        // Steps back only if no other change moved mPageNum in the meantime. For
                        // example, if load-more moved it from 1 to 2 and page 2 fails, it returns
                        // to 1, so the next load-more asks for page 2 again. If a refresh had
                        // already set it to 1, then 1 ≠ 2 and it is left alone.
                        if (mPageNum == pageNum) mPageNum--
                    }
                }
            })
    }

    override fun initData() {
        // The first page is requested before the refresh listeners are registered.
        loadProjectList()
        mKeepAccountProjectSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPageNum = 1
                loadProjectList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Raised before the request, so loadProjectList fetches the next page.
                mPageNum++
                loadProjectList()
            }
        })

        // The event payload is ignored. Each delete or quit event simply reloads from page 1, and
        // the fragment acts as the lifecycle owner for the observers.
        LiveEventBus.get<String>("delete_project_success")
            .observe(
            this@KeepAccountFragment
        ) { s: String? ->
            mPageNum = 1
            loadProjectList()
        }

        LiveEventBus.get<String>("quit_project_success")
            .observe(this@KeepAccountFragment) { _: String? ->
                mPageNum = 1
                loadProjectList()
            }
    }
}
