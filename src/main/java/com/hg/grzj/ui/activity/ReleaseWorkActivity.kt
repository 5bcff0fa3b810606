/*
 * Lists hot work types in a wrapping flexbox grid, filled from HotWorkApi when initData runs.
 * Tapping a type copies its one, two and job-type label ids and its name into a single
 * BusinessLabelBean. That bean is handed to SelectBossWorkTypeActivity through its result-callback
 * starter. The "more" and "select" buttons open the same activity without a preset label and close
 * this screen. The left title button goes to HomeActivity on RecruitWorkersFragment.
 */
package com.hg.grzj.ui.activity

import android.view.View
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.bean.HotWorkBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.HotWorkApi
import com.hg.grzj.ui.adapter.HotWorkTypeAdapter
import com.hg.grzj.ui.fragment.RecruitWorkersFragment
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import androidx.recyclerview.widget.RecyclerView

class ReleaseWorkActivity : AppActivity() {
    private val mReleaseWorkTypeRv by lazy { findViewById<RecyclerView>(R.id.release_work_type_rv) }

    /**
     * Never assigned here, so the adapter starts with null; its rows come only from setNewData in
     * initData.
     */
    private var mList: java.util.ArrayList<HotWorkBean>? = null
    /**
     * Replaced by a new list on every tap, so it holds exactly one entry when it is passed on.
     */
    private var mSelectThreeBeans: java.util.ArrayList<BusinessLabelBean>? = null
    var mWorkTypeAdapter: HotWorkTypeAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_release_work
    }

    override fun initView() {
        // Items flow left to right, wrap onto new lines when a row is full, start at the left
        // edge, and stretch to the height of their line.
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.setFlexWrap(FlexWrap.WRAP)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.alignItems = AlignItems.STRETCH
        layoutManager.setJustifyContent(JustifyContent.FLEX_START)
        mReleaseWorkTypeRv.setLayoutManager(layoutManager)
        mWorkTypeAdapter = HotWorkTypeAdapter(mList)
        mReleaseWorkTypeRv.setAdapter(mWorkTypeAdapter)
        // The tapped item is read from the adapter's current data, because the server list is held
        // there and not in mList.
        mWorkTypeAdapter!!.setOnItemClickListener { adapter, view, position ->
            mSelectThreeBeans = java.util.ArrayList()
            var businessLabelBean = BusinessLabelBean()
            var oneLabelId = mWorkTypeAdapter!!.getData().get(position).oneLabelId
            // The label ids from HotWorkBean are converted with toLong to fit BusinessLabelBean's
            // setters; the same is done for the two and three ids below.
            businessLabelBean.setOneLabelId(oneLabelId.toLong())
            var twoLabelId = mWorkTypeAdapter!!.getData().get(position).twoLabelId
            businessLabelBean.setTwoLabelId(twoLabelId.toLong())
            var jobTypeLabelId = mWorkTypeAdapter!!.getData().get(position).jobTypeLabelId
            businessLabelBean.setThreeLabelId(jobTypeLabelId.toLong())
            businessLabelBean.setThreeLabelName(mWorkTypeAdapter!!.getData().get(position).labelName)
            mSelectThreeBeans!!.add(businessLabelBean)
            SelectBossWorkTypeActivity.startOnResultCallBack(this, mSelectThreeBeans)
        }
        setOnClickListener(R.id.release_work_select_tv, R.id.more_hot_work_type)
    }

    override fun initData() {
        EasyHttp.get(this)
            .api(HotWorkApi())
            .request(object : HttpCallback<HttpData<java.util.ArrayList<HotWorkBean>>>(this) {
                override fun onSucceed(result: HttpData<java.util.ArrayList<HotWorkBean>>?) {
                    // A null result, null data or an empty list leaves the adapter as it was; only
                    // a non-empty list replaces the rows.
                    if (result != null && result.data != null) {
                        if (result!!.data!!.size > 0) {
                            mWorkTypeAdapter!!.setNewData(result!!.data)
                        }
                    }
                }
            })
    }

    /**
     * The left button opens HomeActivity on the recruit-workers tab instead of returning to the
     * previous screen.
     */
    override fun onLeftClick(view: View) {
        HomeActivity.start(this, RecruitWorkersFragment::class.java)
    }

    override fun onClick(view: View) {
        val viewId = view.id
        // Both buttons open the selection with no preset labels, and finish() removes this screen,
        // so backing out of the selection does not return here.
        if (viewId == R.id.more_hot_work_type || viewId == R.id.release_work_select_tv) {
            startActivity(SelectBossWorkTypeActivity::class.java)
            finish()
        }
    }
}
