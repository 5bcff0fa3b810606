/*
 * Hosts the message tab: it embeds a chat list child fragment, shows a worker-only top bar, and
 * logs the current user into the Hyphenate chat client. Chat login runs as a chain: getRole
 * fetches the role, loginHx signs in with an id built from that role and the stored user id,
 * loadUserInfo caches profile fields in SpConfigUtil, and setUserInfo pushes them to the chat
 * profile. getUserRole runs on every onResume and only toggles the top bar. getRole runs from
 * initData, and again on each fragment resume while the chat client is not logged in. The
 * recommendation entry chains getMineWorkCard into getTodayPerference before opening an activity.
 */
package com.hg.grzj.ui.fragment.old

import android.app.ProgressDialog
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.hg.grzj.R
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.JobInfoApi
import com.hg.grzj.http.oldapi.MineWorkerCardApi
import com.hg.grzj.http.oldapi.RoleInfoApi
import com.hg.grzj.http.oldapi.TodayPreferredApi
import com.hg.grzj.http.oldapi.UserInfoApi
import com.hg.grzj.http.oldapi.WorkerCardDetailsApi
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.activity.ContactHistoryActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.SubscriptionNoticeActivity
import com.hg.grzj.ui.activity.TodayPerferenceActivity
import com.hg.grzj.ui.activity.TodayPerferenceActivity.Companion.RequestLocation
import com.hg.grzj.ui.dialog.WorkSelectDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hyphenate.EMCallBack
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMUserInfo
import com.jeremyliao.liveeventbus.LiveEventBus

class MessageFragment : TitleBarFragment<HomeActivity>() {

    /**
     * Retries the chat login on each fragment resume while the client reports no logged-in user,
     * so a login that failed or never ran is attempted again.
     */
    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        if (!EMClient.getInstance().isLoggedIn) {
            getRole(1)
        }
    }

    companion object {

        fun newInstance(): MessageFragment {
            return MessageFragment()
        }
    }

    /**
     * These lazy view lookups run on first access, so they must not be read before the layout is
     * inflated; the later !! uses assume these ids exist in fragment_message.
     */
    private val mMsgFl: FrameLayout? by lazy {
        findViewById(R.id.msg_fl)
    }

    private val mMsgTopLl: LinearLayout? by lazy {
        findViewById(R.id.msg_top_ll)
    }
    private val mMsgTopIv: ImageView? by lazy {
        findViewById(R.id.msg_top_iv)
    }
    private val mBgLl: LinearLayout? by lazy {
        findViewById(R.id.bg_ll)
    }

    /**
     * Created in initView and shared by the show and dismiss calls in getUserRole; it stays null
     * until then, which the ?.run calls tolerate.
     */
    private var mProgressDialog: ProgressDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_message
    }

    override fun initView() {
        mProgressDialog = ProgressDialog(attachActivity)
        mProgressDialog!!.setMessage("加载中...")
        // Registers the three top-bar entries that onClick dispatches on.
        setOnClickListener(R.id.message_sub_ll, R.id.message_jryx_ll, R.id.message_lxjl_ll)
        initChatFragment()
    }

    override fun initData() {
        getRole(2)
    }

    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    private var fragment: NewMessageItemFragment? = null
    /**
     * Uses replace with the tag "chat", so a second call swaps out the earlier child instead of
     * stacking another one into msg_fl.
     */
    private fun initChatFragment() {
        fragment = NewMessageItemFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.msg_fl, fragment!!, "chat")
            .commit()
    }

    /**
     * Covers the content with bg_ll and the progress dialog while the role loads, and clears both
     * on success and on failure so neither stays up. The top bar and icon are shown only when
     * appUserRole equals "worker"; if the result or its data is null, they keep their previous
     * visibility.
     */
    private fun getUserRole() {
        mBgLl!!.visibility = View.VISIBLE
        mProgressDialog?.run {
            if (!isShowing) {
                show()
            }
        }
        EasyHttp.get(this)
            .api(RoleInfoApi())
            .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean?>?> {
                override fun onSucceed(result: HttpData<RoleInfoApi.Bean?>?) {
                    if (result != null) {
                        result.data?.run {
                            if (this.user.appUserRole == "worker") {
                                mMsgTopLl!!.visibility = View.VISIBLE
                                mMsgTopIv!!.visibility = View.VISIBLE
                            } else {
                                mMsgTopLl!!.visibility = View.GONE
                                mMsgTopIv!!.visibility = View.GONE
                            }
                        }
                    }
                    mBgLl!!.visibility = View.GONE

                    mProgressDialog?.run {
                        if (isShowing) {
                            dismiss()
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    mBgLl!!.visibility = View.GONE
                    mProgressDialog?.run {
                        if (isShowing) {
                            dismiss()
                        }
                    }
                }
            })
    }

    /**
     * Chooses the chat account from the role: with stored user id 42, a worker logs in as
     * "worker42" with password "password42", and any other role as "employer42". Failures are
     * ignored, so the next fragment resume retries through onFragmentResume.
     */
    private fun getRole(type: Int) {
        EasyHttp.get(this)
            .api(RoleInfoApi())
            .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean?>?> {
                override fun onSucceed(result: HttpData<RoleInfoApi.Bean?>?) {
                    if (result != null) {
                        result.data?.run {
                            if (user.appUserRole == "worker") {
                                loginHx("worker" + SpConfigUtil.getUserId(), "password" + SpConfigUtil.getUserId(), 1)
                            } else {
                                loginHx("employer" + SpConfigUtil.getUserId(), "password" + SpConfigUtil.getUserId(), 2)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {}
            })
    }

    /**
     * 1为工人,2为老板
     */
    private fun loginHx(hxName: String, hxPwd: String, type: Int) {
        // The success path and error code 200 run the same steps: load local conversations, post
        // refresh_msg so listeners reload their lists, then fetch the profile. Any other error is
        // only logged.
        EMClient.getInstance().login(hxName, hxPwd, object : EMCallBack {
            override fun onSuccess() {
                Log.e("环信", "onSuccess: ")
                EMClient.getInstance().chatManager().loadAllConversations()
                LiveEventBus.get<Any>("refresh_msg").post("")
                loadUserInfo(type)
            }

            override fun onProgress(progress: Int, status: String) {

            }

            override fun onError(code: Int, error: String) {
                Log.e("环信", "onError: $code$error")
                if (code == 200) {
                    EMClient.getInstance().chatManager().loadAllConversations()
                    LiveEventBus.get<Any>("refresh_msg").post("")
                    loadUserInfo(type)
                }
            }
        })
    }

    /**
     * 设置用户信息
     */
    private fun loadUserInfo(type: Int) {
        // Caches phone, nickname and avatar before setUserInfo reads them back from SpConfigUtil,
        // so these writes must come before that call. Nothing happens when the response or its
        // data is null.
        EasyHttp.get(this)
            .api(UserInfoApi())
            .request(object : OnHttpListener<HttpData<UserInfoApi.Bean?>?> {
                override fun onSucceed(result: HttpData<UserInfoApi.Bean?>?) {
                    if (result != null && result.data != null) {
                        SpConfigUtil.setMobile(result.data!!.userName)
                        SpConfigUtil.setUserName(result.data!!.nickName)
                        SpConfigUtil.setUserIcon(result.data!!.avatar)
                        setUserInfo(type)
                    }
                }

                override fun onFail(e: Exception?) {}
            })
    }

    /**
     * 1为工人,其余为老板
     */
    private fun setUserInfo(type: Int) {
        // The nickname gets a role suffix picked by type: one suffix for 1 (worker) and another
        // for any other value, so the same stored name shows differently per role.
        val info = EMUserInfo()
        info.userId = EMClient.getInstance().currentUser
        if (type == 1) {
            info.nickname = SpConfigUtil.getUserName() + " - 工人"
        } else {
            info.nickname = SpConfigUtil.getUserName() + " - 老板"
        }
        info.avatarUrl = SpConfigUtil.getUserIcon()
        info.signature = "先相信，再看见"
        // A failed profile update is ignored; success only logs the returned value.
        EMClient.getInstance().userInfoManager().updateOwnInfo(info, object : EMValueCallBack<String> {
            override fun onSuccess(value: String?) {
                Log.e("环信", "设置用户信息onSuccess: $value")
            }

            override fun onError(error: Int, errorMsg: String) {}
        })
    }

    /**
     * Refreshes the role-dependent top bar each time the fragment resumes, separately from the
     * chat login flow.
     */
    override fun onResume() {
        super.onResume()
        getUserRole()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.message_sub_ll -> startActivity(SubscriptionNoticeActivity::class.java)
            R.id.message_jryx_ll -> getMineWorkCard()
            // attachActivity!! assumes the fragment is still attached when the click arrives.
            R.id.message_lxjl_ll -> ContactHistoryActivity.start(attachActivity!!, 0)
        }
    }

    /**
     * 获取用户招聘卡片接口
     */
    private fun getMineWorkCard() {
        // Without card data the user gets the work selection dialog instead; a detached fragment
        // with a null context returns silently.
        EasyHttp.get(this)
            .api(MineWorkerCardApi())
            .request(object : OnHttpListener<HttpData<WorkerCardDetailsApi.Bean?>?> {
                override fun onSucceed(result: HttpData<WorkerCardDetailsApi.Bean?>?) {
                    if (result?.data != null) {
                        // 获取默认推荐
                        val data: WorkerCardDetailsApi.Bean = result.data!!
                        val requestLocationList =
                            ArrayList<RequestLocation>()
                        if (data.expectedLocationList != null) {
                            for (item in data.expectedLocationList!!) {
                                // An entry whose province and city codes match is sent as province
                                // only. For example, codes 11 and 11 give a RequestLocation with
                                // just provinceCode 11, while 11 and 1101 keep both codes.
                                if (item.provinceCode != null && item.provinceCode == item.cityCode) {
                                    requestLocationList.add(RequestLocation().apply {
                                        provinceCode = item.provinceCode
                                    })
                                } else {
                                    requestLocationList.add(RequestLocation().apply {
                                        provinceCode = item.provinceCode
                                        cityCode = item.cityCode
                                    })
                                }
                            }
                        }
                        // Builds a comma-separated list of third-level label ids, so ids 3, 7 and
                        // 9 yield "3,7,9"; a null or empty label list leaves it empty.
                        var workTypes = ""
                        if (data.businessLabelList != null) {
                            for (item in data.businessLabelList!!) {
                                // 拼接工作id
                                if (workTypes.isNotEmpty()) {
                                    workTypes = "$workTypes,${item.threeLabelId}"
                                } else {
                                    workTypes = "${item.threeLabelId}"
                                }
                            }
                        }

                        // Longitude is passed before latitude, matching the parameter order of
                        // getTodayPerference.
                        getTodayPerference(
                            data.currentLocationLongitude,
                            data.currentLocationDimension,
                            workTypes,
                            requestLocationList
                        )
                    } else {
                        WorkSelectDialog(context ?: return, true, R.style.home_vip_dialog).show()
                    }
                }

                override fun onFail(e: Exception?) {}
            })
    }

    /**
     * 根据经纬度选择的条件获取推荐工作
     */
    private fun getTodayPerference(
        lng: String,
        lat: String,
        workTypes: String,
        expectedLocationList: ArrayList<RequestLocation>
    ) {
        EasyHttp.post(this)
            .api(
                TodayPreferredApi()
                    .setCodeArr(expectedLocationList)
                    .setJobType(workTypes)
                    .setLat(lat)
                    .setLng(lng)
            ).request(object : OnHttpListener<HttpData<ArrayList<JobInfoApi.Bean?>?>?> {
                override fun onSucceed(result: HttpData<ArrayList<JobInfoApi.Bean?>?>?) {
                    // The result only serves as a check. The activity opens just when at least one
                    // job comes back, and it receives the same query arguments rather than the
                    // jobs; an empty or null list shows a toast instead.
                    if (result?.data != null && result.data!!.size > 0) {
                        TodayPerferenceActivity.start(
                            this@MessageFragment.context ?: return,
                            "openTypeDefault",
                            lng,
                            lat,
                            workTypes,
                            expectedLocationList
                        )
                    } else {
                        showShortToast("暂无推荐")
                    }
                }

                override fun onFail(e: Exception?) {}
            })
    }
}
