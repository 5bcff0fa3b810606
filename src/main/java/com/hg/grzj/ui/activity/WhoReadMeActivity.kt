/*
 * Requests browse-history records for the user id passed in the launching intent, each time the
 * screen resumes and on every swipe-to-refresh. initData copies the extra into mUserId, which
 * initSkill sends as it stands at call time. stopRefresh runs on both success and failure, so the
 * swipe spinner always ends when a request returns.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.BrowsHistoryApi
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

class WhoReadMeActivity : AppActivity() {

    companion object {
        const val USERID = "userId"
        /**
         * The new-task flag is added only for non-Activity contexts, since starting an activity
         * from such a context requires it.
         */
        fun start(context: Context, userId: String?) {
            val intent = Intent(context, WhoReadMeActivity::class.java)
            intent.putExtra(USERID, userId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var mEmptyView: View? = null
    /**
     * Nullable lazy lookups, so every use goes through safe calls or explicit null checks.
     */
    private val rvSkill: RecyclerView? by lazy { findViewById(R.id.rv_skill) }
    private val contentView: SwipeRefreshLayout? by lazy { findViewById(R.id.content_view) }
    /**
     * Stays an empty string when the intent carries no user id.
     */
    private var mUserId = ""
    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_whoreadme
    }

    override fun initView() {
        setOnClickListener(
            R.id.sb_add
        )
        // A pull sends the same request that onResume sends.
        contentView?.setOnRefreshListener {
            initSkill()
        }
    }

    override fun onClick(view: View) {
       when (view.id) {
           R.id.sb_add->{
           }
       }
    }

    override fun initData() {
        val userId = intent.getStringExtra(USERID)
        if (null != userId) {
            mUserId = userId
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-requests the records each time the screen returns to the foreground.
        initSkill()
    }

    private fun initSkill() {
        // Sends the user id with a fixed type "4" and fixed coordinates, which are converted from
        // doubles to strings.
        EasyHttp.get(this)
            .api(
                BrowsHistoryApi()
                    .setUserId(mUserId)
                    .setType("4")
                    .setLng(117.14.toString())
                    .setLat(36.68.toString())
            )
            .request(object : OnHttpListener<HttpData<BrowsHistoryApi.Bean?>?> {
                override fun onSucceed(result: HttpData<BrowsHistoryApi.Bean?>?) {
                    stopRefresh()
                    if (null != result && null != result.data) {
                        result.data!!.records
                    }
                }

                override fun onFail(e: Exception?) {
                    stopRefresh()
                }
            })
    }

    private fun stopRefresh() {
        // The spinner is cleared only when it is showing, so requests started from onResume
        // without a pull leave it untouched.
        if (contentView != null && contentView!!.isRefreshing) {
            contentView!!.isRefreshing = false
        }
    }

    private fun initAdapter(data: List<BrowsHistoryApi.Record>) {
        // The layout manager is set only when none is present, so repeated calls reuse the first
        // one.
        if (rvSkill?.layoutManager == null) {
            rvSkill?.layoutManager = LinearLayoutManager(this)
        }
    }
}
