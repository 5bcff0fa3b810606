/*
 * Builds the member-center screen and refreshes it from the server each time the fragment resumes.
 * initView gives three MineServiceView grids fixed item lists with click handlers that open other
 * activities, and it registers a set of view ids whose clicks onClick dispatches. onResume starts
 * five independent EasyHttp requests whose callbacks fill lazily looked-up views. Some of them
 * also write user data into SpConfigUtil, and setUserInfo later reads that data back to update the
 * Hyphenate chat profile, so those writes must happen first. A "change_identity_success"
 * LiveEventBus event logs the user out of Hyphenate, and a successful logout then posts
 * "im_login_again".
 */
package com.hg.grzj.ui.fragment

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.MineTeamInfoApi
import com.hg.grzj.http.oldapi.MineWorkerCardApi
import com.hg.grzj.http.oldapi.NewContinueWorkDataApi
import com.hg.grzj.http.oldapi.PositionEffectNumApi
import com.hg.grzj.http.oldapi.RoleInfoApi
import com.hg.grzj.http.oldapi.StatisticsApi
import com.hg.grzj.http.oldapi.UserInfoApi
import com.hg.grzj.http.oldapi.WorkerCardDetailsApi
import com.hg.grzj.other.AppUserConfig
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.AboutMeActivity
import com.hg.grzj.ui.activity.AuthNameActivity
import com.hg.grzj.ui.activity.BossApplicationRecordActivity
import com.hg.grzj.ui.activity.BossLookRecrodActivity
import com.hg.grzj.ui.activity.CollectListActivity
import com.hg.grzj.ui.activity.ContactHistoryActivity
import com.hg.grzj.ui.activity.CraftsmanRankActivity
import com.hg.grzj.ui.activity.CurrentCharacterActivity
import com.hg.grzj.ui.activity.ElectronicSignatureActivity
import com.hg.grzj.ui.activity.EnterpriseCertificationActivity
import com.hg.grzj.ui.activity.EvaluateActivity
import com.hg.grzj.ui.activity.FPZNActivity
import com.hg.grzj.ui.activity.FeedBackActivity
import com.hg.grzj.ui.activity.GetPointActivity
import com.hg.grzj.ui.activity.HelpActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.InviteFriendsActivity
import com.hg.grzj.ui.activity.MeReleaseWorkActivity
import com.hg.grzj.ui.activity.MineFollowPersonActivity
import com.hg.grzj.ui.activity.PersistentHomeActivity
import com.hg.grzj.ui.activity.PersistentHomeSettingedActivity
import com.hg.grzj.ui.activity.PersonBookHomeActivity
import com.hg.grzj.ui.activity.RegistrationRecordActivity
import com.hg.grzj.ui.activity.SearchUserActivity
import com.hg.grzj.ui.activity.SettingActivity
import com.hg.grzj.ui.activity.UserInfoActivity
import com.hg.grzj.ui.activity.WorkerBrowsHistoryActivity
import com.hg.grzj.ui.activity.WorkerCallingCardActivity
import com.hg.grzj.ui.adapter.MineServiceAdapter.MineServiceItemBean
import com.hg.grzj.ui.dialog.WorkSelectDialog
import com.hg.grzj.widget.MineServiceView
import com.hg.grzj.widget.WorkerScoreView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView
import com.hyphenate.EMCallBack
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMUserInfo
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Hosted by HomeActivity through TitleBarFragment. Every view is a lazy property near the bottom
 * of the class, so each findViewById runs once on first access and its result, null included, is
 * kept for the fragment's lifetime.
 */
class MemberCenterFragment : TitleBarFragment<HomeActivity>() {

    override fun getLayoutId(): Int {
        return R.layout.szgf_fragment_membercenter
    }

    /**
     * Only static setup happens here: status bar spacing, the three service grids and the click
     * registrations. Server data arrives later in onResume.
     */
    override fun initView() {

        // Sizes the spacer view to the device status bar height. Nothing happens if the view or
        // its layout params are missing.
        vStatus?.layoutParams?.height = BarUtils.getStatusBarHeight()
        // The third constructor argument is a type code, and the click lambda below dispatches on
        // that code rather than on list position. For example, the third entry carries type 4 and
        // opens GetPointActivity wherever it sits in the list.
        val itemListWorker = mutableListOf<MineServiceItemBean>().apply {
            add(MineServiceItemBean("工匠等级", R.drawable.wp_mine_wdxx, 0))
            add(MineServiceItemBean("实名认证", R.drawable.wp_mine_gyq, 1))
            add(MineServiceItemBean("赚取工分", R.drawable.wp_mine_zqgf, 4))
            add(MineServiceItemBean("记工记账", R.drawable.wp_mine_gzfw, 9))
            add(MineServiceItemBean("用户查询", R.drawable.wp_mine_tjyl, 5))
            add(MineServiceItemBean("系统设置", R.drawable.wp_mine_rzzx, 7))

            add(MineServiceItemBean("合同管理", R.drawable.wp_mine_rzzx, 8))
        }

        // The lambda receives the tapped item and its position. This grid ignores the position and
        // branches only on itemBean.type.
        msvWorkerMore?.setData("更多服务", itemListWorker) { itemBean, _ ->
            if (itemBean.type == 0) {
                // context?.let skips navigation when the fragment has no context. The
                // requireContext branches at types 5 and 6 throw in that state instead.
                context?.let { ctx ->
                    CraftsmanRankActivity.start(
                        ctx
                    )
                }
            } else if (itemBean.type == 1) {
                context?.let { ctx -> AuthNameActivity.start(ctx) }
            } else if (itemBean.type == 2) {
                context?.let { ctx -> EnterpriseCertificationActivity.start(ctx) }
            } else if (itemBean.type == 3) {
                context?.let { ctx -> InviteFriendsActivity.start(ctx) }
            } else if (itemBean.type == 4) {
                startActivity(GetPointActivity::class.java)
            } else if (itemBean.type == 5) {
                SearchUserActivity.start(requireContext())
            } else if (itemBean.type == 6) {
                EvaluateActivity.start(requireContext(),0)
            } else if (itemBean.type == 7) {
                startActivity(SettingActivity::class.java)
            } else if (itemBean.type == 8) {
                // This grid passes "2" to ElectronicSignatureActivity, while the work-service grid
                // passes "1" for the same type 8.
                context?.let { ctx -> ElectronicSignatureActivity.start(ctx,"2") }
            } else if (itemBean.type == 9) {
                startActivity(PersonBookHomeActivity::class.java)
            }
        }

        // The type values here equal the list positions 0 to 3. The handler below dispatches on
        // position, so reordering this list changes which activity each label opens.
        val itemListBoss = mutableListOf<MineServiceItemBean>().apply {
            add(MineServiceItemBean("关于我们", R.drawable.wp_mine_tsjy, 0))
            add(MineServiceItemBean("防骗指南", R.drawable.wp_mine_sysc, 1))
            add(MineServiceItemBean("投诉建议", R.drawable.wp_mine_yjfk, 2))
            add(MineServiceItemBean("联系客服", R.drawable.wp_mine_lxkf, 3))
        }
        // Dispatch is by position: 0 opens AboutMeActivity, 3 opens HelpActivity, and any other
        // position does nothing.
        msvFeedback?.setData("反馈与帮助", itemListBoss) { _, position ->
            when (position) {
                0   -> {
                    AboutMeActivity.start(requireContext())
                }
                1   -> {
                    context?.let { ctx -> FPZNActivity.start(ctx) }
                }
                2   -> {
                    context?.let { ctx -> FeedBackActivity.start(ctx) }
                }
                3   -> {
                    context?.let { ctx -> HelpActivity.start(ctx) }
                }
                else -> {}
            }
        }


        // Uses the same type codes as the worker grid, except that type 0 opens
        // MeReleaseWorkActivity instead of CraftsmanRankActivity.
        val itemListWork = mutableListOf<MineServiceItemBean>().apply {
            add(MineServiceItemBean("职位管理", R.drawable.wp_mine_zwgl, 0))
            add(MineServiceItemBean("实名认证", R.drawable.wp_mine_wdpj, 1))
            add(MineServiceItemBean("赚取工分", R.drawable.wp_mine_zqgf, 4))
            add(MineServiceItemBean("记工记账", R.drawable.wp_mine_gzfw, 9))
            add(MineServiceItemBean("用户查询", R.drawable.wp_mine_tjyl, 5))
            add(MineServiceItemBean("系统设置", R.drawable.wp_mine_rzzx, 7))
            add(MineServiceItemBean("合同管理", R.drawable.wp_mine_rzzx, 8))
        }
        // Identical to the worker grid's dispatch apart from type 0 and the "1" argument passed
        // for type 8.
        msvWorkService?.setData("工作服务", itemListWork) { itemBean, _ ->
            if (itemBean.type == 0) {
                context?.let { ctx -> MeReleaseWorkActivity.start(ctx) }
            } else if (itemBean.type == 1) {
                context?.let { ctx -> AuthNameActivity.start(ctx) }
            } else if (itemBean.type == 2) {
                context?.let { ctx -> EnterpriseCertificationActivity.start(ctx) }
            } else if (itemBean.type == 3) {
                context?.let { ctx -> InviteFriendsActivity.start(ctx) }
            } else if (itemBean.type == 4) {
                startActivity(GetPointActivity::class.java)
            } else if (itemBean.type == 5) {
                SearchUserActivity.start(requireContext())
            } else if (itemBean.type == 6) {
                EvaluateActivity.start(requireContext(),0)
            } else if (itemBean.type == 7) {
                startActivity(SettingActivity::class.java)
            }else if (itemBean.type == 8) {
                context?.let { ctx -> ElectronicSignatureActivity.start(ctx,"1") }
            }
            else if (itemBean.type == 9) {
                startActivity(PersonBookHomeActivity::class.java)
            }
        }

        // Clicks on these ids go to onClick below, and every id listed here has a branch there. An
        // id added here without a matching branch would be clicked silently.
        setOnClickListener(
            R.id.ll_mingpian, R.id.img_gjdj, R.id.ll_change_standing, R.id.img_cxzh,
            R.id.img_jgjz, R.id.membercenter_setting_ll, R.id.member_center_info_ll,
            R.id.member_center_collect_ll, R.id.member_center_follow_person_ll,
            R.id.member_center_collect_ll, R.id.ll_workerBrowsHistory,
            R.id.member_center_look_record_ll, R.id.ll_workerContactHistory,
            R.id.ll_bossContactHistory, R.id.member_center_point_ll,
            R.id.member_center_boss_point_ll, R.id.member_center_application_ll,
            R.id.member_center_boss_application_ll, R.id.tv_jobmanager,
            R.id.img_gjdj_bottom,
        )
    }

    /**
     * Navigation waits for a network round trip. Non-null card data opens
     * WorkerCallingCardActivity. Null data opens WorkSelectDialog instead. A failed request
     * produces no visible result at all.
     */
    private fun gotoWorkCard() {
        EasyHttp.get(this).api(MineWorkerCardApi())
            .request(object : OnHttpListener<HttpData<WorkerCardDetailsApi.Bean?>> {
                override fun onSucceed(result: HttpData<WorkerCardDetailsApi.Bean?>?) {

                    if (null != result?.data) {
                        context?.let { it ->
                            WorkerCallingCardActivity.start(
                                it
                            )
                        }
                    } else {

                        // The dialog is built only when a context exists. The safe call on show()
                        // then skips the whole step if it was not built.
                        context?.let { ctx -> WorkSelectDialog(ctx, true, R.style.home_vip_dialog) }?.show()
                    }
                }

                override fun onFail(e: Exception) {}
            })
    }

    /**
     * The observer is bound to this fragment as lifecycle owner. Each identity-change event
     * triggers a full Hyphenate logout with push-token unbinding.
     */
    override fun initData() {

        LiveEventBus.get<String>("change_identity_success").observe(this) { s -> logoutHx() }
    }

    /**
     * 退出环信
     */
    private fun logoutHx(unbindToken: Boolean = true) {
        // unbindToken asks the Hyphenate SDK to unbind the push token. A failed logout is
        // retried once without unbinding the push token, and only a successful logout posts
        // "im_login_again".
        EMClient.getInstance().logout(unbindToken, object : EMCallBack {
            override fun onSuccess() {
                Log.e("环信退出", "退出成功")
                LiveEventBus.get<String>("im_login_again").post("")
            }

            override fun onError(i: Int, s: String) {
                Log.e("环信退出", "退出失败$s")
                // The retry passes false, so at most two logout attempts are made. After a failed
                // second attempt, "im_login_again" is never posted.
                if (unbindToken) logoutHx(false)
            }
        })
    }


    /**
     * Reports the opposite of whatever TitleBarFragment returns by default.
     */
    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    /**
     * This override and onActivityResume only defer to the base class. All refresh work happens in
     * onResume.
     */
    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)

    }

    override fun onActivityResume() {
        super.onActivityResume()

    }

    /**
     * The five requests run concurrently and their callbacks may arrive in any order. Each one
     * touches its own views, and all are repeated on every resume, so returning from any launched
     * screen refreshes the page. RoleInfoApi is requested twice per resume, by loadStatistics and
     * by checkIdentity.
     */
    override fun onResume() {
        super.onResume()
        getMineWorkCard()
        getTeamInfo()
        loadUserInfo()
        loadStatistics()
        checkIdentity()
    }

    /**
     * Chains two requests. RoleInfoApi supplies appUserRole, then StatisticsApi is called with
     * that role and its counts go to either the worker or the boss text views. A null at any
     * level, a failed request or an unsuccessful response leaves every view unchanged.
     */
    private fun loadStatistics() {
        EasyHttp.get(this)
            .api(RoleInfoApi())
            .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean?>> {
                override fun onSucceed(result: HttpData<RoleInfoApi.Bean?>?) {
                    val data = result?.data
                    if (result != null) {
                        if (result.isRequestSucceed && data != null) {
                            if (data.user != null) {
                                if (data.user.appUserRole != null) {
                                    // The fragment must be named explicitly here, because inside
                                    // the anonymous listener `this` refers to the listener object.
                                    EasyHttp.get(this@MemberCenterFragment)
                                        .api(StatisticsApi().setAppUserRole(data.user.appUserRole))
                                        .request(object :
                                            OnHttpListener<HttpData<StatisticsApi.Bean?>> {
                                            override fun onSucceed(result: HttpData<StatisticsApi.Bean?>?) {
                                                when {
                                                    result != null -> {
                                                        if (result.isRequestSucceed && result.data != null) {
                                                            // Only the exact role "worker" fills the worker
                                                            // views. Any other non-null role, for example
                                                            // "boss", fills the boss views.
                                                            if (data.user.appUserRole == "worker") {
                                                                // Each count is written only when it is non-null. A
                                                                // missing field keeps whatever text the view already
                                                                // showed, such as an earlier refresh's value.
                                                                if (null != result.data!!.browseRecordVoNum) {
                                                                    tvWorkerBrowseRecordVoNum?.text =
                                                                        result.data!!.browseRecordVoNum
                                                                }
                                                                if (null != result.data!!.collectNum) {
                                                                    tvWorkerCollectNum?.text =
                                                                        result.data!!.collectNum
                                                                }
                                                                if (null != result.data!!.contactRecordNum) {
                                                                    tvWorkerContactRecordNum?.text =
                                                                        result.data!!.contactRecordNum
                                                                }

                                                                if (null != result.data!!.applicatioNum) {
                                                                    mMemberCenterWorkApplicationNumTv?.text =
                                                                        result.data!!.applicatioNum
                                                                }

                                                            } else {
                                                                if (null != result.data!!.browseRecordVoNum) {
                                                                    tvBossBrowseRecordVoNum?.text =
                                                                        result.data!!.browseRecordVoNum
                                                                }
                                                                if (null != result.data!!.collectNum) {
                                                                    tvBossCollectNum?.text =
                                                                        result.data!!.collectNum
                                                                }
                                                                if (null != result.data!!.contactRecordNum) {
                                                                    tvBossContactRecordNum?.text =
                                                                        result.data!!.contactRecordNum
                                                                }

                                                                if (null != result.data!!.applicatioNum) {
                                                                    mMemberCenterBossApplicationNumTv?.text =
                                                                        result.data!!.applicatioNum
                                                                }

                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            override fun onFail(e: Exception) {}
                                        })
                                }
                            }
                        }
                    }
                }

                override fun onFail(e: Exception) {}
            })
    }

    /**
     * 检查身份（工人/老板）
     *
     */
    private fun checkIdentity() {
        val identity =
            SPUtils.getInstance().getString("identity")
        // The server role decides which of llWorker and llBoss is visible. A null user or role, or
        // a failed request, leaves visibility as it was.
        EasyHttp.get(this)
            .api(RoleInfoApi())
            .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean?>> {
                override fun onSucceed(result: HttpData<RoleInfoApi.Bean?>?) {
                    val data = result?.data
                    if (result != null) {
                        if (result.isRequestSucceed && data != null) {
                            if (data.user != null) {
                                if (data.user.appUserRole != null) {
                                    if (data.user.appUserRole == "worker") {
                                        llWorker?.setVisibility(View.VISIBLE)
                                        llBoss?.visibility = View.GONE
                                    } else {
                                        llWorker?.setVisibility(View.GONE)
                                        llBoss?.visibility = View.VISIBLE
                                        // Position counts are fetched only for non-worker roles,
                                        // after the boss layout has been made visible.
                                        loadPositionEffectNum()
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onFail(e: Exception) {}
            })
    }

    /**
     * Fills the four boss-side position counters. Unlike loadStatistics, this assigns all four
     * fields directly once the data object is non-null, with no per-field null checks.
     */
    private fun loadPositionEffectNum() {
        EasyHttp.get(this)
            .api(PositionEffectNumApi())
            .request(object : OnHttpListener<HttpData<PositionEffectNumApi.Bean?>> {
                override fun onSucceed(result: HttpData<PositionEffectNumApi.Bean?>?) {
                    val data = result?.data
                    if (data != null) {
                        tvZhiweiNum?.text = data.recruitNum
                        tvLiulanNum?.text = data.browseRecordVoNum
                        tvBaomingNum?.text = data.applicatioNum
                        tvShoucangNum?.text = data.collectNum
                    }
                }

                override fun onFail(e: Exception) {}
            })
    }

    /**
     * Keeps the first team's id in SpConfigUtil. A null or empty list leaves the stored team id
     * untouched.
     */
    private fun getTeamInfo() {
        EasyHttp.get(this)
            .api(MineTeamInfoApi())
            .request(object :
                OnHttpListener<HttpData<ArrayList<MineTeamInfoApi.DataBean>?>> {
                override fun onSucceed(result: HttpData<ArrayList<MineTeamInfoApi.DataBean>?>?) {
                    val data = result?.data
                    if (data != null) {
                        if (data.size > 0) {
                            SpConfigUtil.setTeamId(data[0].teamId)
                        }
                    }
                }

                override fun onFail(e: Exception) {}
            })
    }

    /**
     * Shows the worker's completeness score and job-seeking status. Status "1" shows the
     * looking-for-work label and icon, and any other value, null included, shows the resting
     * label. Null card data leaves both views unchanged.
     */
    private fun getMineWorkCard() {
        EasyHttp.get(this).api(MineWorkerCardApi())
            .request(object : OnHttpListener<HttpData<WorkerCardDetailsApi.Bean?>> {
                override fun onSucceed(result: HttpData<WorkerCardDetailsApi.Bean?>?) {
                    if (result?.data != null) {
                        wsvScore?.setScore(result.data?.completeScore)
                        if (result.data?.status == "1") {
                            tvWorkerWorkStatus?.text = "正在找活"
                            imgWorkerWorkStatus?.setImageResource(R.drawable.wp_mine_shigong)
                        } else {
                            tvWorkerWorkStatus?.text = "休息中"
                            imgWorkerWorkStatus?.setImageResource(R.drawable.wp_xiuxizhong)
                        }
                    }
                }

                override fun onFail(e: Exception) {}
            })
    }









    /**
     * Each branch opens a screen, except three: ll_mingpian, img_cxzh and ll_change_standing first
     * query the server and choose their target from the response.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_mingpian     -> {
                gotoWorkCard()
            }
            R.id.img_cxzh        -> {
                getHasWorkPlan()
            }
            R.id.img_gjdj        -> {
                context?.let { CraftsmanRankActivity.start(it) }
            }
            R.id.img_gjdj_bottom -> {
                context?.let { CraftsmanRankActivity.start(it) }
            }
            R.id.img_jgjz        -> {
                startActivity(PersonBookHomeActivity::class.java)
            }
            R.id.tv_jobmanager -> {
                context?.let { MeReleaseWorkActivity.start(it) }
            }
            R.id.ll_workerBrowsHistory -> {
                context?.let { WorkerBrowsHistoryActivity.start(it,0) }
            }
            // The worker and boss contact-history rows open the same activity with the same
            // argument 0.
            R.id.ll_workerContactHistory -> {
                context?.let { ContactHistoryActivity.start(it,0) }
            }
            R.id.ll_bossContactHistory -> {
                context?.let { ContactHistoryActivity.start(it,0) }
            }
            // The role is fetched fresh from the server rather than inferred from which layout is
            // currently visible.
            R.id.ll_change_standing  -> {
                getUserRole();
            }
            R.id.member_center_application_ll  -> {
                context?.let { ctx ->
                    RegistrationRecordActivity.start(
                        ctx
                    )
                }
            }
            R.id.member_center_boss_application_ll  -> {
                context?.let { ctx ->
                    BossApplicationRecordActivity.start(
                        ctx
                    )
                }
            }
            // Both point rows, worker and boss, open GetPointActivity.
            R.id.member_center_boss_point_ll, R.id.member_center_point_ll -> context?.let { context ->
                GetPointActivity.start(
                    context
                )
            }
            R.id.member_center_collect_ll  -> startActivity(CollectListActivity::class.java)
            R.id.member_center_follow_person_ll  -> startActivity(MineFollowPersonActivity::class.java)
            R.id.member_center_info_ll  -> {
                startActivity(UserInfoActivity::class.java)
            }
            R.id.member_center_look_record_ll  -> {
                // Uses attachActivity with !!, so, unlike the context?.let branches, this throws
                // when the attach activity is null.
                BossLookRecrodActivity.start(
                    attachActivity!!,
                    0
                )
            }
            R.id.membercenter_setting_ll  -> {
                startActivity(SettingActivity::class.java)
            }
        }
    }

    /**
     * Sent as a POST. Non-null data opens PersistentHomeSettingedActivity, and null data opens
     * PersistentHomeActivity. On failure nothing opens.
     */
    private fun getHasWorkPlan() {

        EasyHttp.post(this).api(NewContinueWorkDataApi())
            .request(object : OnHttpListener<HttpData<NewContinueWorkDataApi.ResultBean>> {
                override fun onSucceed(result: HttpData<NewContinueWorkDataApi.ResultBean>?) {

                    if (null != result?.data) {
                        context?.let { it -> PersistentHomeSettingedActivity.start(it) }
                    } else {
                        context?.let { it -> PersistentHomeActivity.start(it) }
                    }

                }

                override fun onFail(e: Exception) {
                }
            })
    }

    /**
     * Opens CurrentCharacterActivity with the server's current role. Null data returns early
     * without navigating, and any role other than "worker" opens it with BOSS.
     */
    private fun getUserRole() {
        EasyHttp.get(this)
            .api(RoleInfoApi())
            .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean?>> {
                override fun onSucceed(result: HttpData<RoleInfoApi.Bean?>?) {
                    val data = result?.data ?: return
                    if (data.user.appUserRole.equals("worker")) {
                        context?.let { CurrentCharacterActivity.start(
                            it,
                            CurrentCharacterActivity.CharacterType.WORKER
                        ) }
                    } else {
                        context?.let { CurrentCharacterActivity.start(
                            it,
                            CurrentCharacterActivity.CharacterType.BOSS
                        ) }
                    }
                }

                override fun onFail(e: Exception) {}
            })
    }

    /**
     * Shows a loading dialog, and both callback paths hide it. On success it updates the point
     * counters, the badges, the avatar and the name, caches several values in SpConfigUtil, and
     * finally pushes the cached name and icon to Hyphenate.
     */
    private fun loadUserInfo() {
        showDialog()
        EasyHttp.get(this).api(UserInfoApi())
            .request(object : OnHttpListener<HttpData<UserInfoApi.Bean?>> {
                override fun onSucceed(data: HttpData<UserInfoApi.Bean?>?) {
                    // Logs the whole response serialized to JSON with Gson.
                    Log.e("个人信息", Gson().toJson(data))
                    val userInfoResponse = data?.data
                    if (data != null && userInfoResponse != null) {

                        val laborIntegral = userInfoResponse.laborIntegral
                        // Both the worker and the boss point labels show the same laborIntegral
                        // value.
                        mMemberCenterPointTv!!.text = userInfoResponse.laborIntegral.toString()
                        mMemberCenterBossPointTv!!.text = userInfoResponse.laborIntegral.toString()
                        // authStatus must be non-null at this point, because the !! on the next
                        // line throws otherwise. Only "1" shows the verification badge.
                        mAuthStatus = userInfoResponse.authStatus
                        SpConfigUtil.setAuthStatus(mAuthStatus!!)
                        // memberCenterAuthSt and mMemberCenterAuthSt both resolve
                        // member_center_auth_st. This block and the later authStatus check
                        // therefore drive the same view with the same "1" rule.
                        if (mAuthStatus == "1") {
                            memberCenterAuthSt?.visibility = View.VISIBLE
                        } else {
                            memberCenterAuthSt?.visibility = View.GONE
                        }

                        // Either branch stores an icon in SpConfigUtil before setUserInfo reads
                        // it. An empty avatar stores AppUserConfig.DEFAULT_USER_ICON.
                        if (!TextUtils.isEmpty(userInfoResponse.avatar)) {
                            SpConfigUtil.setUserIcon(userInfoResponse.avatar)
                            // context!! throws if the fragment has no context when the response
                            // arrives. Glide crops the image to a circle and shows the default
                            // drawable while loading and on error.
                            Glide.with(context!!).load(userInfoResponse.avatar).circleCrop()
                                .error(R.drawable.ic_worder_default)
                                .placeholder(R.drawable.ic_worder_default).into(mMemberCenterAvatarIv!!)

                        } else {
                            SpConfigUtil.setUserIcon(AppUserConfig.DEFAULT_USER_ICON)
                            Glide.with(context!!).load(AppUserConfig.DEFAULT_USER_ICON)
                                .circleCrop()
                                .into(mMemberCenterAvatarIv!!)

                        }

                        // An empty nickname leaves both the cached name and the label unchanged,
                        // so setUserInfo then sends the previously cached name.
                        if (!TextUtils.isEmpty(userInfoResponse.nickName)) {
                            SpConfigUtil.setUserName(userInfoResponse.nickName)
                            mMemberCenterUserNameTv!!.text = userInfoResponse.nickName
                        }

                        if (userInfoResponse.authStatus.equals("1")) {
                            mMemberCenterAuthSt!!.visibility = View.VISIBLE
                        } else {
                            mMemberCenterAuthSt!!.visibility = View.GONE
                        }

                        // "worker" shows the worker badge and hides the boss badge. Any other role
                        // does the reverse.
                        if (userInfoResponse.appUserRole.equals("worker")) {
                            mMemberCenterWorkerSt!!.visibility = View.VISIBLE
                            mMemberCenterBossSt!!.visibility = View.GONE
                        } else {
                            mMemberCenterWorkerSt!!.visibility = View.GONE
                            mMemberCenterBossSt!!.visibility = View.VISIBLE
                        }

                        // The response's userName field is what gets stored as the mobile number.
                        SpConfigUtil.setMobile(userInfoResponse.userName)
                        // Must run after the SpConfigUtil writes above, because setUserInfo reads
                        // the name and icon back from there.
                        setUserInfo()
                    }
                    // Runs whether or not the payload was usable, so the dialog never stays open
                    // after a successful response.
                    hideDialog()
                }

                override fun onFail(e: Exception) {
                    hideDialog()
                }
            })
    }


    /**
     * Builds an EMUserInfo for the currently logged-in Hyphenate user from the name and icon
     * cached in SpConfigUtil and sends it with updateOwnInfo. Errors are ignored and success is
     * only logged.
     */
    private fun setUserInfo() {
        val userInfo =
            EMUserInfo()
        userInfo.userId = EMClient.getInstance().currentUser
        userInfo.nickname = SpConfigUtil.getUserName()
        userInfo.avatarUrl = SpConfigUtil.getUserIcon()
        // Every user gets this same fixed signature.
        userInfo.signature = "先相信，再看见"
        EMClient.getInstance().userInfoManager()
            .updateOwnInfo(userInfo, object :
                EMValueCallBack<String?> {
                override fun onSuccess(s: String?) {
                    Log.e("环信", "设置用户信息onSuccess: $s")
                }

                override fun onError(i: Int, s: String) {}
            })
    }

    companion object {
        /**
         * Plain construction with no arguments bundle. The fragment needs no input, since it loads
         * everything itself in onResume.
         */
        fun newInstance(): MemberCenterFragment {
            return MemberCenterFragment()
        }
    }


    /**
     * Status bar spacer, sized in initView.
     */
    private  val vStatus: View? by lazy{
        findViewById(R.id.v_status)
    }

    private  val msvWorkerMore: MineServiceView? by lazy{
        findViewById(R.id.msv_worker_more)
    }

    private  val msvFeedback: MineServiceView? by lazy{
        findViewById(R.id.msv_feedback)
    }

    private  val msvWorkService: MineServiceView? by lazy{
        findViewById(R.id.msv_work_service)
    }

    /**
     * Toggled against llBoss by checkIdentity, so at most one of the two is made visible per
     * response.
     */
    private  val llWorker: LinearLayout? by lazy{
        findViewById(R.id.ll_worker)
    }

    private  val llBoss: LinearLayout? by lazy{
        findViewById(R.id.ll_boss)
    }



    private  val imgCxzh: ImageView? by lazy{
        findViewById(R.id.img_cxzh)
    }

    private  val imgJgjz: ImageView? by lazy{
        findViewById(R.id.img_jgjz)
    }

    /**
     * Shows the job-status label set by getMineWorkCard.
     */
    private  val tvWorkerWorkStatus: TextView? by lazy{
        findViewById(R.id.tv_workerWorkStatus)
    }

    private  val wsvScore: WorkerScoreView? by lazy{
        findViewById(R.id.wsv_score)
    }

    private  val imgWorkerWorkStatus: ImageView? by lazy{
        findViewById(R.id.img_workerWorkStatus)
    }

    /**
     * Receives the Glide-loaded, circle-cropped avatar in loadUserInfo, which dereferences it with
     * !!.
     */
    private  val mMemberCenterAvatarIv: ImageView? by lazy{
        findViewById(R.id.member_center_avatar_iv)
    }
    private  val mMemberCenterUserNameTv: TextView? by lazy{
        findViewById(R.id.member_center_user_name_tv)
    }

    /**
     * Resolves the same view id as memberCenterAuthSt below.
     */
    private  val mMemberCenterAuthSt: ShapeTextView? by lazy{
        findViewById(R.id.member_center_auth_st)
    }

     /**
      * The three worker counters from here on are filled by loadStatistics only when the role is
      * "worker".
      */
     private  val tvWorkerContactRecordNum: TextView? by lazy{
        findViewById(R.id.tv_workerContactRecordNum)
    }

     private  val tvWorkerBrowseRecordVoNum: TextView? by lazy{
        findViewById(R.id.tv_workerBrowseRecordVoNum)
    }

     private  val tvWorkerCollectNum: TextView? by lazy{
        findViewById(R.id.tv_workerCollectNum)
    }

     /**
      * The three boss counters from here on are filled by loadStatistics for any non-worker role.
      */
     private  val tvBossContactRecordNum: TextView? by lazy{
        findViewById(R.id.tv_bossContactRecordNum)
    }

     private  val tvBossBrowseRecordVoNum: TextView? by lazy{
        findViewById(R.id.tv_bossBrowseRecordVoNum)
    }

     private  val tvBossCollectNum: TextView? by lazy{
        findViewById(R.id.tv_bossCollectNum)
    }

    private  val memberCenterAuthSt: ShapeTextView? by lazy{
        findViewById(R.id.member_center_auth_st)
    }

    /**
     * This and the boss point label both receive laborIntegral in loadUserInfo.
     */
    private  val mMemberCenterPointTv: TextView? by lazy{
        findViewById(R.id.member_center_point_tv)
    }

    private  val mMemberCenterBossPointTv: TextView? by lazy{
        findViewById(R.id.member_center_boss_point_tv)
    }

    /**
     * This and the boss badge are shown mutually exclusively, based on appUserRole in
     * loadUserInfo.
     */
    private  val mMemberCenterWorkerSt: ShapeTextView? by lazy{
        findViewById(R.id.member_center_worker_st)
    }


    private  val mMemberCenterBossSt: ShapeTextView? by lazy{
        findViewById(R.id.member_center_boss_st)
    }

    /**
     * Application counts for the worker and boss layouts, set from StatisticsApi's applicatioNum.
     */
    private val mMemberCenterWorkApplicationNumTv:TextView? by lazy {
        findViewById(R.id.member_center_application_tv)
    }

    private val mMemberCenterBossApplicationNumTv:TextView? by lazy {
        findViewById(R.id.member_center_boss_application_tv)
    }

    /**
     * The four counters from here on are filled only by loadPositionEffectNum, which runs for
     * non-worker roles.
     */
    private  val tvZhiweiNum: TextView? by lazy{
        findViewById(R.id.tv_zhiweiNum)
    }

    private  val tvBaomingNum: TextView? by lazy{
        findViewById(R.id.tv_baomingNum)
    }

    private  val tvShoucangNum: TextView? by lazy{
        findViewById(R.id.tv_shoucangNum)
    }

    private  val tvLiulanNum: TextView? by lazy{
        findViewById(R.id.tv_liulanNum)
    }

    /**
     * Starts as "0" and is replaced by the server's authStatus in loadUserInfo before being copied
     * into SpConfigUtil.
     */
    private var mAuthStatus: String? = "0"

}
