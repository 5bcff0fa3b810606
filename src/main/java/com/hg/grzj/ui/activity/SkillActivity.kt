/*
 * Shows the skill list for one worker card and, in add mode, lets the user open AddSkillActivity.
 * Callers go through start, which stores the card id and an optional mode in the intent. initData
 * copies these into the fields that the request and the click handlers read later. Each onResume
 * and each pull-to-refresh calls initSkill, which fetches SkillListApi for the card id and, on a
 * succeeded result, swaps in a fresh SkillAdapter. Both outcomes of the request end the refresh
 * spinner.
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
import com.hg.grzj.http.oldapi.SkillListApi
import com.hg.grzj.ui.adapter.SkillAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeButton

class SkillActivity :AppActivity() {
    companion object {
        /**
         * Leaves the mode extra unset, so initData falls back to TYPE_ADD. A non-Activity context
         * has no task to join, so NEW_TASK is added before starting.
         */
        fun start(context: Context, workerCardId: String?) {
            val intent = Intent(context, SkillActivity::class.java)
            intent.putExtra(WORKERCARDID, workerCardId)
            if (context !is Activity) { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            context.startActivity(intent)
        }

        /**
         * Same as the two-argument start but also stores the mode. Any value other than TYPE_ADD,
         * such as TYPE_SHOW, hides the add controls.
         */
        fun start(context: Context, workerCardId: String?, type: Int) {
            val intent = Intent(context, SkillActivity::class.java)
            intent.putExtra(WORKERCARDID, workerCardId)
            intent.putExtra(TYPE, type)
            if (context !is Activity) { intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            context.startActivity(intent)
        }

        const val WORKERCARDID = "workerCardId"
        const val TYPE = "type"

        const val TYPE_ADD = 1

        const val TYPE_SHOW = 2
    }

    private val rvSkill: RecyclerView? by lazy { findViewById(R.id.rv_skill) }
    private val contentView: SwipeRefreshLayout? by lazy { findViewById(R.id.content_view) }
    private val sbAdd: ShapeButton? by lazy { findViewById(R.id.sb_add) }
    /**
     * Stays empty until initData runs, and a missing extra also leaves it empty; that value is
     * then passed as-is to SkillListApi.
     */
    private var mWorkerCardId:String=""
    private var mType=TYPE_ADD
    override fun getLayoutId(): Int { return R.layout.szgf_activity_skill }

    private var mEmptyView: View? = null

    override fun initView() {
        setOnClickListener(R.id.sb_add)
        // The title bar's right view and sb_add both open AddSkillActivity with only the card id,
        // unlike the row edit click, which also passes the skill id.
        titleBar?.rightView?.setOnClickListener{
            AddSkillActivity.start(this,mWorkerCardId)
        }
        contentView?.setOnRefreshListener{ initSkill() }

    }

    override fun onClick(view: View) {
        if (view.id == R.id.sb_add) {
            AddSkillActivity.start(this,mWorkerCardId)
        }
    }
    override fun initData() {
        mWorkerCardId = intent.getStringExtra(WORKERCARDID) ?: ""
        mType = intent.getIntExtra(TYPE, TYPE_ADD)
        // Any mode other than TYPE_ADD hides both add entry points, the title bar's right view and
        // sb_add.
        if (mType!=TYPE_ADD) {
            titleBar?.rightView?.visibility=View.GONE
            sbAdd?.visibility=View.GONE
        }
    }

    /**
     * Reloading here rather than once in initData fetches the list again each time the screen
     * returns, such as after AddSkillActivity finishes.
     */
    override fun onResume() {
        super.onResume()
        initSkill()
    }

    private fun initSkill () {
        EasyHttp.get(this).api(SkillListApi().setWorkerCardId(mWorkerCardId))
            .request(object : OnHttpListener<HttpData<ArrayList<SkillListApi.Bean>>> {
                // The spinner stops before the check, so a null result or one with
                // isRequestSucceed false still ends the refresh but keeps the current adapter and
                // rows.
                override fun onSucceed(result: HttpData<ArrayList<SkillListApi.Bean>>?) {
                    stopRefresh()

                    if (result?.isRequestSucceed==true) {
                        initAdapter(result.data)
                    }
                }

                override fun onFail(e: Exception?) {
                    stopRefresh()
                }
            })
    }

    /**
     * The null check guards the lazy lookup, and only a refresh that is running gets turned off.
     */
    private fun stopRefresh() {
        if (contentView!=null&&contentView!!.isRefreshing) {
            contentView!!.isRefreshing=false
        }
    }



    /**
     * Builds a new adapter on every load instead of updating the old one. The layout manager is
     * created only on the first call and reused after that.
     */
    private fun initAdapter(data: ArrayList<SkillListApi.Bean>?) {
        if (rvSkill?.layoutManager==null) {
            rvSkill?.layoutManager=LinearLayoutManager(this)
        }
        val adapter = SkillAdapter(data,mType)
        if ( adapter.emptyView == null) {
            // 将 RecyclerView 中没有数据的时候所要显示的缺省页布局对象赋值给布局全局变量
            mEmptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
            adapter.setEmptyView(mEmptyView)
        }
        // Only clicks on the tv_edit_selfintroduction child react. The row's
        // cardVocationalSkillsId is read from adapter.data at click time and passed with the card
        // id to AddSkillActivity.
        adapter.setOnItemChildClickListener { _, v,position ->
            if (v.id==R.id.tv_edit_selfintroduction) {
                AddSkillActivity.start(this,mWorkerCardId,adapter.data[position].cardVocationalSkillsId)
            }
        }
        rvSkill?.adapter =adapter
    }
}
