/*
 * Shows the people on one project as a paged list that can be filtered by search text, refreshed,
 * and extended by loading more. initView builds the adapter, the item clicks and the search
 * watcher. initData starts the first load and registers the refresh and load-more gestures and a
 * bus event. Every reload goes through loadPersonList, which reads the shared pageNum and keyWord
 * fields. People chosen in TeamPersonManageActivity are posted with AddProjectItemApi, and page 1
 * is then reloaded.
 */
package com.hg.grzj.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.ItemPersonDataBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddProjectItemApi
import com.hg.grzj.http.oldapi.ProjectPersonListApi
import com.hg.grzj.ui.adapter.ProjectPersonAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class ProjectPersonActivity : AppActivity() {
    /**
     * RV
     */
    private val mProjectPersonRv by lazy { findViewById<RecyclerView>(R.id.project_person_rv) }

    /**
     * 加载等SM
     */
    private val mProjectPersonListSm by lazy { findViewById<SmartRefreshLayout>(R.id.project_person_list_sm) }

    /**
     * 搜索框
     */
    private val mProjectPersonSearchEt by lazy { findViewById<EditText>(R.id.project_person_search_et) }

    /**
     * 空布局
     */
    private lateinit var mEmptyView: View

    /**
     * 项目id
     */
    private var projectId = ""

    /**
     * 项目组id
     */
    private var teamId = ""

    /**
     * 查人员时用的关键字
     */
    private var keyWord = ""

    /**
     * 适配器
     */
    private lateinit var mProjectPersonAdapter: ProjectPersonAdapter
    /**
     * Backing list handed to the adapter at construction. It starts empty and is filled only
     * through the adapter's setNewData and addData calls.
     */
    private lateinit var mList: ArrayList<ItemPersonDataBean>

    /**
     * Holds the people sent to AddProjectItemApi. It is first set to the rows currently shown and
     * then replaced by the selection returned from TeamPersonManageActivity.
     */
    private lateinit var mPersonData: ArrayList<ItemPersonDataBean>

    override fun getLayoutId(): Int = R.layout.activity_project_person

    /**
     * Shared by every load: each caller sets it before calling loadPersonList, which reads it when
     * the request is sent.
     */
    private var pageNum = 1

    /**
     * Increases with every loadPersonList call; only the newest request updates the list.
     */
    private var loadSeq = 0

    override fun initView() {
        // Inflated without a parent and given to the adapter, which shows it when the list has no
        // rows.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        // Read under the key "projectId". It is sent with every list request and every add
        // request.
        projectId = getString("projectId")
        mPersonData = arrayListOf()

        mList = arrayListOf()
        mProjectPersonRv.layoutManager = LinearLayoutManager(this)
        mProjectPersonAdapter = ProjectPersonAdapter(mList)
        mProjectPersonAdapter.setEmptyView(mEmptyView)
        mProjectPersonRv.adapter = mProjectPersonAdapter
        // i is the adapter position. Both extras are read from the adapter's current data, so
        // after paging or searching they come from the row that was actually tapped.
        mProjectPersonAdapter.setOnItemClickListener { _, _, i ->
            startActivity(
                Intent(
                    this,
                    PersonInfoActivity::class.java
                ).putExtra(
                    "projectPersonnelId",
                    mProjectPersonAdapter.getData()[i].projectPersonnelId
                ).putExtra("projectId", mProjectPersonAdapter.getData()[i].projectId)
            )
        }
        mProjectPersonSearchEt.addTextChangedListener(object : TextWatcher {
            // Each edit resets to page 1 and sends a new request, so typing fast sends several
            // requests. loadSeq lets only the last one change the list.
            override fun afterTextChanged(s: Editable) {
                pageNum = 1
                keyWord = s.toString()
                loadPersonList(keyWord)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        setOnClickListener(R.id.project_person_add_item_st, R.id.project_person_quit_item_st)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.project_person_add_item_st -> {
                // Only pages already loaded are in the adapter's data, so rows on later, unfetched
                // pages are not passed on.
                mPersonData = mProjectPersonAdapter.data as ArrayList<ItemPersonDataBean>
                TeamPersonManageActivity.start(this, mPersonData, object :
                    TeamPersonManageActivity.OnSelectPersonListener {
                    override fun onSelect(mPersonList: ArrayList<ItemPersonDataBean>) {
                        mPersonData = mPersonList
                        // The field is replaced before posting because addPersonToProject reads
                        // mPersonData, not a parameter.
                        addPersonToProject()
                    }

                    override fun onCancel() {

                    }
                })

            }
            R.id.project_person_quit_item_st -> {
                startActivity(Intent(this, OtherPersonQuitActivity::class.java).putExtra("projectId",projectId))
            }
        }
    }

    /**
     * On success, page 1 is reloaded with the current keyword so the new members appear. On
     * failure the message is shown and the list is left as it is.
     */
    private fun addPersonToProject() {
        EasyHttp.post(this)
            .api(AddProjectItemApi().setProjectIds(projectId).setTeamMemberIds(mPersonData))
            .request(object : OnHttpListener<HttpData<Any?>> {
                override fun onSucceed(result: HttpData<Any?>?) {
                    pageNum = 1
                    loadPersonList(keyWord)
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    override fun initData() {
        // First load, using page 1 and an empty keyword.
        loadPersonList(keyWord)
        mProjectPersonListSm.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                loadPersonList(keyWord)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request. onFail decrements it again if this request is
                // still the newest.
                pageNum++
                loadPersonList(keyWord)
            }
        })

        // Reloads page 1 each time "quit_project_success" is posted while this activity's
        // lifecycle is active.
        LiveEventBus
            .get<Any>("quit_project_success")
            .observe(
                this,
                Observer {
                    pageNum = 1
                    loadPersonList(keyWord)
                }
            )
    }

    private fun loadPersonList(key: String) {
        // page and seq are captured now because pageNum and loadSeq may change before the response
        // arrives.
        val page = pageNum
        val seq = ++loadSeq
        EasyHttp.get(this)
            .api(
                ProjectPersonListApi()
                    .setKeyValue(key)
                    .setProjectId(projectId)
                    .setPageNum(page.toString())
            )
            .request(object : OnHttpListener<HttpData<ProjectPersonListApi.Bean>> {
                override fun onSucceed(result: HttpData<ProjectPersonListApi.Bean>?) {
                    // page is the value taken when the request was sent, so 1 means this was a
                    // refresh or new search and anything higher was a load-more; this picks which
                    // indicator to stop.
                    if (page <= 1) {
                        mProjectPersonListSm.finishRefresh()
                    } else {
                        mProjectPersonListSm.finishLoadMore()
                    }
                    // The indicator is stopped before this check so that a stale response still
                    // ends the spinner. Example: typing "a" sends seq 1 and typing "ab" sends seq
                    // 2; if the seq 1 reply arrives last, it returns here and leaves the "ab"
                    // results in place.
                    if (seq != loadSeq) return
                    if (null != result && result.data != null) {
                        val data = result.data
                        // With records present, page 1 replaces the list and later pages append to
                        // it.
                        if (null != data!!.records && data.records?.isNotEmpty() == true) {
                            if (page <= 1) {
                                mProjectPersonAdapter.setNewData(data.records)
                            } else {
                                mProjectPersonAdapter.addData(data.records!!)
                            }
                        } else {
                            // An empty first page clears the list so that the empty view shows. An
                            // empty later page leaves the rows already loaded.
                            if (page <= 1) {
                                mProjectPersonAdapter.setNewData(data.records)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    if (page <= 1) {
                        mProjectPersonListSm.finishRefresh()
                    } else {
                        mProjectPersonListSm.finishLoadMore()
                        // Example: after a load-more from page 2, pageNum is 3; if that request
                        // fails, pageNum returns to 2, so the next load-more asks for 3 again.
                        // This is skipped if a newer request has since reset pageNum.
                        if (seq == loadSeq) pageNum--
                    }
                }

            })
    }


}
