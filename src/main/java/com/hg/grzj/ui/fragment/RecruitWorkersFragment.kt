/*
 * Shows an employer's recruiting screen: a tab indicator and a ViewPager with one child page per
 * label returned by BossSelectLabelListApi, or a no-data view when that list is empty or the
 * request fails. The label list is fetched on every onResume and whenever an EventBus EventBean
 * with key 1 arrives. mTabData remembers the threeLabelId values of the last non-empty result, so
 * pages and indicator are rebuilt only when that set changes. The "mine published" button first
 * asks RoleInfoApi for the user's role and opens a different activity depending on the answer.
 */
package com.hg.grzj.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.BarUtils
import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.bean.HomeIndicatorBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.BossSelectLabelListApi
import com.hg.grzj.http.oldapi.RoleInfoApi
import com.hg.grzj.http.oldapi.UserInfoApi
import com.hg.grzj.other.EventBean
import com.hg.grzj.ui.activity.CurrentCharacterActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.MeReleaseWorkActivity
import com.hg.grzj.ui.activity.ReleaseWorkActivity
import com.hg.grzj.ui.activity.SelectBossWorkTypeActivity
import com.hg.grzj.ui.activity.UserInfoActivity
import com.hg.grzj.widget.FindWorkerNoDataView
import com.hg.grzj.widget.HomeIndicatorView
import com.hjq.base.FragmentPagerAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecruitWorkersFragment: TitleBarFragment<HomeActivity>() {
    private val vStatus: View? by lazy { findViewById(R.id.v_status) }
    private val hivIndicator: HomeIndicatorView? by lazy { findViewById(R.id.hiv_indicator) }
    private val vpContainer: ViewPager? by lazy { findViewById(R.id.vp_container) }
    /**
     * Replaced with a new adapter by initFragments each time the label set changes; null until the
     * first non-empty response.
     */
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null
    private val llHaveData: LinearLayout? by lazy { findViewById(R.id.ll_haveData) }
    private val fwndvNoJobData: FindWorkerNoDataView? by lazy { findViewById(R.id.fwndv_noJobData) }
    /**
     * threeLabelId of each label from the last non-empty response, in response order; it is left
     * untouched when a later response is empty or fails, so the next comparison is still against
     * the last shown tabs.
     */
    private var mTabData: ArrayList<String?>? = null

    companion object {

        fun newInstance(): RecruitWorkersFragment {
            return RecruitWorkersFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate and unregistering in onDestroy keeps the subscription alive
        // while the fragment is off screen; the isRegistered check avoids EventBus's error on
        // registering the same subscriber twice.
        if (!EventBus.getDefault()
                .isRegistered(this)
        ) {
            EventBus.getDefault()
                .register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault()
                .isRegistered(this)
        ) {
            EventBus.getDefault()
                .unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBean: EventBean) {
        // Any other key is ignored here.
        if (eventBean.key == 1) {
            initTabData()
        }
    }

    override fun initView() {
        // Sizes the v_status spacer to the status bar height so the content below starts under the
        // bar.
        vStatus?.layoutParams?.height = BarUtils.getStatusBarHeight()
        // Switches pages without animation; initIndicator later replaces this listener with an
        // animated one once tabs have loaded.
        hivIndicator?.setOnItemSelectListener { position: Int ->
            vpContainer?.setCurrentItem(
                position,
                false
            )
        }
        setOnClickListener(R.id.ll_minePublisJob)
        initData()
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Refetches each time the fragment resumes, so returning from another screen picks up
        // label changes.
        initTabData()
    }

    private fun initTabData() {
        EasyHttp.get(this)
            .api(BossSelectLabelListApi())
            .request(object: OnHttpListener<HttpData<ArrayList<BossSelectLabelListApi.Bean>>> {
                override fun onSucceed(result: HttpData<ArrayList<BossSelectLabelListApi.Bean>>?) {
                    // A null result, a failed request, or null or empty data all fall through to
                    // the no-data branch.
                    if (result != null && result.isRequestSucceed() && result.data != null && result.data!!.size>0) {
                        llHaveData?.visibility = View.VISIBLE
                        fwndvNoJobData?.visibility = View.GONE
                        // Must run before mTabData is overwritten below; comparing afterwards
                        // would check the new list against itself and always report no change.
                        val isNeedUpdate = checkIsNeedUpdate(result.data!!)
                        if (mTabData == null) {
                            mTabData = arrayListOf()
                        }
                        mTabData?.clear()
                        for (bean in result.data!!) {
                            mTabData?.add(bean.threeLabelId)
                        }
                        // Example: old ids [3,5], new [5,3] gives same size and all contained, so
                        // no rebuild and the old tab order stays; new [3,7] lacks 7 in the old
                        // list, so both pages and indicator are rebuilt.
                        if (isNeedUpdate) {
                            initFragments(result.data)
                            initIndicator(result.data)
                        }
                    }else{
                        // Hides the tabs and lets the no-data view load its own content.
                        llHaveData?.visibility = View.GONE
                        fwndvNoJobData?.visibility = View.VISIBLE
                        fwndvNoJobData?.initData()
                    }
                }

                override fun onFail(e: Exception?) {
                    llHaveData?.visibility = View.GONE
                    fwndvNoJobData?.visibility = View.VISIBLE
                    fwndvNoJobData?.initData()
                }

            })

    }

    private fun checkIdentity(){
        if (context is LifecycleOwner) {
            EasyHttp.get(context as LifecycleOwner)
                .api(RoleInfoApi())
                .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean>> {

                    override fun onSucceed(result: HttpData<RoleInfoApi.Bean>?) {
                        if (result != null && result.isRequestSucceed() && result.data != null) {
                            if (result.data!!.user!=null && result.data!!.user!!.appUserRole!=null) {
                                if (result.data!!.user!!.appUserRole == "worker") {

                                } else {

                                }
                            }
                        }
                    }

                    override fun onFail(e: Exception?) {
                    }
                })
        }
    }

    /**
     * Returns true when there is no previous list, sizes differ, or any new id is missing from the
     * old list; order is not compared, and with repeated ids old [a,b] and new [a,a] count as
     * unchanged.
     */
    private fun checkIsNeedUpdate(data: ArrayList<BossSelectLabelListApi.Bean>): Boolean {
        if (mTabData == null) return true
        if (data.size <= 0) return true
        if (mTabData!!.size != data.size) return true

        for (bean in data) {
            if (!mTabData!!.contains(bean.threeLabelId)) return true
        }

        return false
    }

    private fun initFragments(data: ArrayList<BossSelectLabelListApi.Bean>?) {
        // A fresh adapter drops the previous child pages; one RecruitWorkersChildFragment is added
        // per label, in response order.
        pagerAdapter = FragmentPagerAdapter(this)
        data?.forEach {
            pagerAdapter?.addFragment(RecruitWorkersChildFragment.newInstance(it))
        }
        vpContainer?.adapter = pagerAdapter
    }

    private fun initIndicator(data: java.util.ArrayList<BossSelectLabelListApi.Bean>?) {
        val list = arrayListOf<HomeIndicatorBean>()
        data?.forEach {
            // Only the first label starts selected, matching page 0 of the freshly set adapter.
            if (list.isEmpty()) {
                list.add(HomeIndicatorBean(it, it.threeLabelName, true))
            } else {
                list.add(HomeIndicatorBean(it, it.threeLabelName, false))
            }
        }
        hivIndicator?.setIndicatorData(list)
        // Overrides the initView listener so tab taps now scroll with animation.
        hivIndicator?.setOnItemSelectListener { position: Int -> vpContainer?.setCurrentItem(position, true) }
        hivIndicator?.bind(vpContainer)
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_fragment_recruitworker
    }

    override fun isStatusBarEnabled(): Boolean {
        // Inverts whatever the base class returns.
        return !super.isStatusBarEnabled()
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.ll_minePublisJob->{
                // The role check decides where the tap leads.
                checkIdentity(R.id.ll_minePublisJob)
            }
        }
    }


    private fun loadUserInfo() {
        EasyHttp.get(this)
            .api(UserInfoApi())
            .request(object : OnHttpListener<HttpData<UserInfoApi.Bean>> {

                override fun onSucceed(result: HttpData<UserInfoApi.Bean>?) {
                    if (result != null && result.data != null) {
                        if (result.data!!.authStatus.equals("1")) {
                            startActivity(ReleaseWorkActivity::class.java)
                        } else {
                            toast("您还未完善个人信息，请先完善")
                            startActivity(UserInfoActivity::class.java)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                }
            })
    }

    private fun checkIdentity(viewId: Int) {
        // The request is bound to the host's lifecycle; if the context is not a LifecycleOwner,
        // the tap does nothing.
        if (context is LifecycleOwner) {
            EasyHttp.get(context as LifecycleOwner)
                .api(RoleInfoApi())
                .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean>> {

                    override fun onSucceed(result: HttpData<RoleInfoApi.Bean>?) {
                        if (result != null && result.isRequestSucceed() && result.data != null) {
                            if (result.data!!.user!=null && result.data!!.user!!.appUserRole!=null) {
                                // Users whose role is "worker" go to the worker character screen
                                // whatever view was tapped; other roles are routed by viewId, and
                                // any id besides the two listed leads nowhere.
                                if (result.data!!.user!!.appUserRole == "worker") {
                                    context?.let {
                                        CurrentCharacterActivity.start(it,CurrentCharacterActivity.CharacterType.WORKER)
                                    }
                                } else {
                                    when(viewId){
                                        R.id.ll_minePublisJob->{
                                            context?.startActivity(
                                                Intent(
                                                    context,
                                                    MeReleaseWorkActivity::class.java
                                                )
                                            )
                                        }
                                        R.id.stv_publishJob->{
                                            context?.startActivity(
                                                Intent(
                                                    context,
                                                    SelectBossWorkTypeActivity::class.java
                                                )
                                            )
                                        }
                                    }

                                }
                            }
                        }
                    }

                    override fun onFail(e: Exception?) {
                        // Shows the failure's message; success with missing role data shows
                        // nothing.
                        toast(e?.message)
                    }
                })
        }
    }
}
