/*
 * 云图库 screen: a paged list of project photos loaded from PersonalAlbumApi. initData reads the
 * projectId extra, and initPhotos then requests page 1. A successful response goes to initAdapter,
 * which creates CloudAlbumPhotoAdapter on the first call and replaces its data on later calls. The
 * adapter's load-more callback runs loadMorePhotos, which requests the next page and appends it to
 * the list. mPageNum is the state shared by both requests, and a failed first load shows the empty
 * view, which retries initPhotos when tapped.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PersonalAlbumApi
import com.hg.grzj.http.oldapi.ProjectPhotosApi
import com.hg.grzj.ui.adapter.CloudAlbumPhotoAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

/**
 * 云图库
 */
class PersonCloudAlbumActivity : AppActivity() {

    private val rvAlbum: RecyclerView? by lazy { findViewById(R.id.rv_album) }
    private var mAdapter: CloudAlbumPhotoAdapter? = null
    /**
     * Page counter. initPhotos resets it to 1, and each load-more increments it before sending the
     * request, so the first scroll load asks for page 2, the next for page 3.
     */
    private var mPageNum = 1
    /**
     * Inflated once, when the adapter is first created; it is later used as the tap-to-retry
     * target.
     */
    private var mEmptyView: View? = null
    private var mTeamId = ""
    private var mProjectid = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_personcloudalbum
    }


    override fun initView() {
        rvAlbum?.setLayoutManager(LinearLayoutManager(this))
    }

    override fun onClick(view: View) {

    }

    override fun initData() {
        // If the extra is absent, mProjectid keeps its initial value.
        intent.getStringExtra(PROJECTID)?.let { mProjectid = it }
        initPhotos()
    }



    private fun initPhotos() {
        // A full reload always starts again from page 1, so later load-more requests continue from
        // 2.
        mPageNum = 1
        var users: MutableList<String> = ArrayList()
        EasyHttp.post(this)
            .api(
                PersonalAlbumApi()
                    .setTeamId(mTeamId)
                    .setPageNum("" + mPageNum)
                    .setUserIds(users).setProjectId(mProjectid)
            )
            .request(object : OnHttpListener<HttpData<ProjectPhotosApi.Bean>> {
                override fun onSucceed(data: HttpData<ProjectPhotosApi.Bean>?) {
                    val bean: ProjectPhotosApi.Bean? = data?.getData()
                    // If the response has no bean or no records list, the method returns without
                    // touching the list.
                    if(bean == null||bean?.records == null){
                        return
                    }
                    initAdapter(bean!!.records)
                }
                override fun onFail(e: Exception?) {
                    // The adapter is created with an empty list only when none exists yet. This
                    // makes sure mEmptyView has been inflated before the retry listener below is
                    // attached to it.
                    if (mAdapter == null) {
                        initAdapter(ArrayList())
                    }
                    mEmptyView?.setOnClickListener { initPhotos() }
                    Toast.makeText(this@PersonCloudAlbumActivity, e?.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun loadMorePhotos() {
        mPageNum++
        var users: MutableList<String> = ArrayList()

        EasyHttp.post(this)
            .api(
                PersonalAlbumApi()
                    .setTeamId(mTeamId)
                    .setPageNum("" + mPageNum)
                    .setUserIds(users).setProjectId(mProjectid)
            )
            .request(object : OnHttpListener<HttpData<ProjectPhotosApi.Bean?>?> {
                override fun onSucceed(data: HttpData<ProjectPhotosApi.Bean?>?) {
                    val bean = data?.data
                    // A non-empty page is appended, and loadMoreComplete lets the adapter ask for
                    // the next page. A null or empty page instead calls loadMoreEnd, which stops
                    // further load-more requests.
                    if (bean != null && bean.records != null && bean.records.size > 0) {
                        mAdapter?.addData(bean.records)
                        mAdapter?.notifyDataSetChanged()
                        mAdapter?.loadMoreComplete()
                        return
                    }
                    mAdapter?.loadMoreEnd()
                }

                override fun onFail(e: Exception?) {
                    // A failed page also ends loading, so scrolling no longer triggers requests.
                    mAdapter?.loadMoreEnd()
                }
            })
    }

    /**
     * The first call wires up the empty view, the load-more listener and the RecyclerView. Later
     * calls only swap in the new list with setNewData, so the listeners are not registered twice.
     */
    private fun initAdapter(datas: ArrayList<ProjectPhotosApi.Record>) {
        if (mAdapter == null) {
            mAdapter = CloudAlbumPhotoAdapter(datas)
            mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
            mAdapter?.setEmptyView(mEmptyView)
            mAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadMorePhotos()
                }
            }, rvAlbum)
            rvAlbum?.setAdapter(mAdapter)
        } else {
            mAdapter?.setNewData(datas)

            mAdapter?.notifyDataSetChanged()
        }

    }

    companion object {
        /**
         * A null projectId is stored as a null extra. initData then skips it, so mProjectid stays
         * at its initial value.
         */
        fun start(context: Context, projectId: String?) {
            val intent = Intent(context, PersonCloudAlbumActivity::class.java)
            intent.putExtra(PROJECTID, projectId)

            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Extra key shared by start, which writes the project id, and initData, which reads it.
         */
        const val PROJECTID = "projectId"
    }
}
