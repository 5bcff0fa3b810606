/*
 * Shows a worker card's project experience list in a pull-to-refresh RecyclerView, opened through
 * start with a card id and an optional mode. initData reads the extras and wires the refresh
 * gesture, but does not fetch. onResume then loads the list with EasyHttp, and each successful
 * response builds a new adapter. A mode other than TYPE_ADD hides both add entry points, while
 * item edit clicks still open AddProjectExperienceActivity.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.ProjectExperienceApi
import com.hg.grzj.ui.adapter.ProjectExperienceAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeButton

class ProjectExperienceActivity : AppActivity() {
    companion object {
        const val WORKERCARDID = "workerCardId"
        const val TYPE = "type"
        const val TYPE_ADD = 1
        const val TYPE_SHOW = 2
        /**
         * Leaves TYPE unset, so initData falls back to TYPE_ADD.
         */
        fun start(context: Context, workerCardId: String?) {
            val intent = Intent(context, ProjectExperienceActivity::class.java)
            intent.putExtra(WORKERCARDID, workerCardId)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun start(context: Context, workerCardId: String?, type: Int) {
            val intent = Intent(context, ProjectExperienceActivity::class.java)
            intent.putExtra(WORKERCARDID, workerCardId)
            intent.putExtra(TYPE, type)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val rvProjectexperience:RecyclerView ?by lazy { findViewById(R.id.rv_projectexperience) }
    private val contentView:SwipeRefreshLayout?by lazy { findViewById(R.id.content_view) }
    private var mEmptyView: View? = null
    private val sbAdd:ShapeButton? by lazy { findViewById(R.id.sb_add) }
    private var mWorkerCardId: String = ""
    /**
     * Decides whether the add controls stay visible and is passed to each adapter.
     */
    private var mType = TYPE_ADD

    override fun initView() {
        setOnClickListener(R.id.sb_add)
        // The title bar's right view opens the same add screen as sbAdd.
        titleBar?.rightView?.setOnClickListener { AddProjectExperienceActivity.start(this, mWorkerCardId) }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.sb_add -> AddProjectExperienceActivity.start(this, mWorkerCardId)
        }
    }

    override fun initData() {
        val workerCardId = intent.getStringExtra(WORKERCARDID)
        // The stored id is only replaced when the extra is present.
        if (workerCardId != null) {
            mWorkerCardId = workerCardId
        }
        contentView?.setOnRefreshListener { initProjectExperience() }
        mType = intent.getIntExtra(TYPE, TYPE_ADD)
        // Any value other than TYPE_ADD, including TYPE_SHOW, hides the title right view and the
        // add button.
        if (mType != TYPE_ADD) {
            titleBar?.rightView?.visibility = View.GONE
            sbAdd?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in initData covers the first display and also refreshes the
        // list after returning from AddProjectExperienceActivity.
        initProjectExperience()
    }

    private fun initProjectExperience() {
        EasyHttp.get(this)
            .api(ProjectExperienceApi().setWorkerCardId(mWorkerCardId))
            .request(object : OnHttpListener<HttpData<ArrayList<ProjectExperienceApi.Bean>?>> {
                override fun onSucceed(result: HttpData<ArrayList<ProjectExperienceApi.Bean>?>?) {
                    // Runs on both outcomes so the refresh spinner stops, but a response that is
                    // not isRequestSucceed leaves the current list in place.
                    stopRefresh()
                    if (result != null && result.isRequestSucceed) {
                        initAdapter(result.data)
                    }
                }

                override fun onFail(e: Exception) {
                    stopRefresh()
                }
            })

    }

    private fun stopRefresh() {
        if (contentView?.isRefreshing == true) {
            contentView?.isRefreshing = false
        }
    }

    private fun initAdapter(data: java.util.ArrayList<ProjectExperienceApi.Bean>?) {
        // A fresh adapter is built on every load and replaces the previous one on the
        // RecyclerView.
        val adapter = ProjectExperienceAdapter(data, mType)
        // The layout manager is only attached once and kept across reloads.
        if (rvProjectexperience?.layoutManager == null) {
            rvProjectexperience?.layoutManager = LinearLayoutManager(this)
        }
        if (adapter.emptyView == null) {
            // The empty view is inflated again whenever the new adapter has none.
            mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
            adapter.setEmptyView(mEmptyView)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // The edit control passes the clicked item's cardExperienceId, taken from
                // adapter.data at that position.
                R.id.tv_edit_selfintroduction -> AddProjectExperienceActivity.start(
                    this,
                    mWorkerCardId,
                    adapter.data[position].cardExperienceId
                )
            }
        }
        rvProjectexperience?.adapter = adapter
    }

    override fun getLayoutId(): Int =  R.layout.szgf_activity_projectexperience
}
