/*
 * Shows two task lists and the user's point total, loaded from QueryIntegralApi, plus a button
 * that opens PointInfoActivity. initView creates the lists, layout managers and adapters. loadData
 * then fills both adapters from the mrrw and jcrw fields of one response. Because the adapters are
 * read with !!, loadData depends on initView having run first.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.QueryIntegralApi
import com.hg.grzj.ui.adapter.GetPointDayAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class GetPointActivity : AppActivity() {
    private val mGetPointDayRv: RecyclerView? by lazy { findViewById(R.id.get_point_day_rv) }
    internal var mGetPointDayAdapter: GetPointDayAdapter? = null
    private val mGetPointJCRv: RecyclerView? by lazy { findViewById(R.id.get_point_jc_rv) }
    internal var mGetPointJCAdapter: GetPointDayAdapter? = null
    internal val mGetPointMinePointTv: TextView? by lazy { findViewById(R.id.mine_point_tv) }

    /**
     * Assigned in initView; reading either list before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mList: ArrayList<QueryIntegralApi.Mrrw>
    private lateinit var mJcList: ArrayList<QueryIntegralApi.Mrrw>

    override fun getLayoutId(): Int {
        return R.layout.activity_get_point
    }

    override fun initView() {
        mList = ArrayList()
        mJcList = ArrayList()
        // A RecyclerView needs a layout manager before it can show items; here both are vertical
        // linear lists.
        mGetPointDayRv!!.layoutManager = LinearLayoutManager(this@GetPointActivity)
        mGetPointDayAdapter = GetPointDayAdapter(mList)
        mGetPointDayRv!!.adapter = mGetPointDayAdapter

        mGetPointJCRv!!.layoutManager = LinearLayoutManager(this@GetPointActivity)
        mGetPointJCAdapter = GetPointDayAdapter(mList)
        mGetPointJCRv!!.adapter = mGetPointJCAdapter

        setOnClickListener(R.id.stv_gfmx)

    }

    override fun initData() {
        loadData()
    }

    fun loadData() {
        // The success callback dereferences result and data with !!, so a response without data
        // throws inside the callback.
        EasyHttp.get(this)
            .api(QueryIntegralApi())
            .request(object : HttpCallback<HttpData<QueryIntegralApi.Bean>>(this) {
                override fun onSucceed(result: HttpData<QueryIntegralApi.Bean>?) {
                    mGetPointDayAdapter!!.setNewData(result!!.data!!.mrrw)
                    mGetPointJCAdapter!!.setNewData(result.data!!.jcrw)

                    // The point total is read from the first daily task's userIntegral, so it is
                    // only shown when mrrw holds at least one entry.
                    if (result.data!!.mrrw.isNotEmpty()) {
                        // Concatenating turns the value into text, so the CharSequence overload of
                        // setText is used and the value is never taken as a resource id.
                        mGetPointMinePointTv!!.setText("" + result.data!!.mrrw[0].userIntegral)
                    }
                }

            })
    }
    override fun onClick(view: View) {
        when (view.id) {
            R.id.stv_gfmx -> startActivity(PointInfoActivity::class.java)
        }
    }

    companion object {
        fun start(context: Context) {
            // When the context is not an Activity, the new-task flag is added so the start is
            // allowed.
            val intent = Intent(context, GetPointActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        }
    }
}
