/*
 * Hosts the app's four-page home screen (job search, worker recruiting, messages, member centre),
 * with a bottom navigation bar driving a ViewPager and role switching between worker and employer
 * confirmed by the server. initView builds the tabs, then initData creates the pager adapter
 * before calling onNewIntent, so the page named in the launch intent is selected. When a token is
 * stored, the user's role decides which chat account getRole logs into; a successful login fills
 * the chat profile and the unread badge on the messages tab. At startup it also checks for a newer
 * version and, for incomplete profiles, starts a three-minute timer that posts a task.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapsInitializer
import com.amap.api.services.core.ServiceSettings
import com.baidu.idl.face.api.manager.FaceServiceManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.app.AppFragment
import com.hg.grzj.easeutil.FetchUserInfoList
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddTaskApi
import com.hg.grzj.http.oldapi.MessageHeadApi
import com.hg.grzj.http.oldapi.MineWorkerCardApi
import com.hg.grzj.http.oldapi.MyCardInfoApi
import com.hg.grzj.http.oldapi.RoleInfoApi
import com.hg.grzj.http.oldapi.SelectRoleApi
import com.hg.grzj.http.oldapi.UpDataVersionApi
import com.hg.grzj.http.oldapi.UserInfoApi
import com.hg.grzj.http.oldapi.WorkerCardDetailsApi
import com.hg.grzj.manager.ActivityManager
import com.hg.grzj.other.AppUserConfig
import com.hg.grzj.other.Config
import com.hg.grzj.other.DoubleClickHelper
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.adapter.old.NavigationAdapter
import com.hg.grzj.ui.dialog.UpdateDialog
import com.hg.grzj.ui.dialog.WorkSelectDialog
import com.hg.grzj.ui.fragment.FindJobFragment
import com.hg.grzj.ui.fragment.MemberCenterFragment
import com.hg.grzj.ui.fragment.RecruitWorkersFragment
import com.hg.grzj.ui.fragment.old.MessageFragment
import com.hg.grzj.widget.MMBottomNavView
import com.hjq.base.FragmentPagerAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeRelativeLayout
import com.hyphenate.EMCallBack
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMUserInfo
import com.jeremyliao.liveeventbus.LiveEventBus

class HomeActivity : AppActivity(), NavigationAdapter.OnNavigationListener {
    /**
     * Bottom banner that loadData shows when no card info is returned and hides when there is
     * some.
     */
    private val mFindJobBottomSr: ShapeRelativeLayout? by lazy { findViewById(R.id.find_job_bottom_sr) }
    /**
     * Set by loadData alongside the banner visibility: true when card info exists.
     */
    private var isHave = false

    //3分钟倒计时
    private var mTimer: CountDownTimer? = null
    /**
     * Holds the four pages in the order added in initData; tab positions map to page indexes one
     * to one.
     */
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }

    private val mMNav: MMBottomNavView? by lazy {
        findViewById(R.id.mmnav)
    }

    /**
     * Kept so onNewIntent and clickKnown can reach the pages; stays null until initData runs,
     * which makes onNewIntent skip its body.
     */
    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_home
    }

    override fun initView() {
        // The init result callback is empty, so a failed face-service setup is not reported here.
        FaceServiceManager.getInstance().init(this, Config.licenseID, Config.licenseFileName, Config.keyName) { code, message -> }

        // Marks the privacy notice as shown and agreed for the map, search and location services,
        // always as true, before any of them are used.
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
        ServiceSettings.updatePrivacyShow(this, true, true)
        ServiceSettings.updatePrivacyAgree(this, true)
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
        val mList = arrayListOf(
            MMBottomNavView.MMBottomNavDataBean(
                "找工作", R.color.color_FB615C, R.color.black,
                R.drawable.wp_tab_home_select, R.drawable.wp_tab_home_default
            ),
            MMBottomNavView.MMBottomNavDataBean(
                "找工人", R.color.color_FB615C, R.color.black,
                R.drawable.wp_tab_worker_select, R.drawable.wp_tab_worker_default
            ),
            MMBottomNavView.MMBottomNavDataBean(
                "消息", R.color.color_FB615C, R.color.black,
                R.drawable.wp_tab_msg_select, R.drawable.wp_tab_msg_default
            ),
            MMBottomNavView.MMBottomNavDataBean(
                "我的", R.color.color_FB615C, R.color.black,
                R.drawable.wp_tab_mine_select, R.drawable.wp_tab_mine_default
            ),
        )

        // Tab 0 does not move the pager here: getMineWorkCard first checks that the user has a
        // worker card and either switches or restores the previous tab.
        mMNav?.setOnTabSelectListener {
            // Reselecting the current tab does nothing, so role-switch requests and toasts are not
            // repeated.
            if (it == mMNav!!.currentPos) return@setOnTabSelectListener
            if (it == 0) {
                getMineWorkCard()
            } else {
                // Remembers the last page other than 0, so a refused switch to tab 0 can put the
                // bar back on it.
                mOldPos = it
                viewPager?.setCurrentItem(it, false)
            }
            if (it == 1) {
                // The local identity is stored as employer before the server answers; changeRole
                // writes the other identity back if the request fails.
                SPUtils.getInstance().put("identity", "boss")
                changeRole("employer")
                showShortToast("已切换至老板身份")
            }
        }
        // Draws the tabs and starts on position 0.
        mMNav?.setNavData(mList, 0)
        setOnClickListener(R.id.find_job_impro_st)
    }

    /**
     * Asks the server to set the user's role; on success other screens are told through the
     * "change_identity_success" event.
     */
    private fun changeRole(role: String) {
        EasyHttp.post(this)
            .api(SelectRoleApi().setAppUserRole(role))
            .request(object : OnHttpListener<HttpData<String>> {
                override fun onSucceed(data: HttpData<String>) {
                    LiveEventBus.get<Any>("change_identity_success").post("")
                }

                override fun onFail(e: java.lang.Exception?) {
                    // Undoes the optimistic local change, storing the opposite of the requested
                    // role: a failed "employer" request leaves "worker" stored, and a failed
                    // "worker" request leaves "boss".
                    SPUtils.getInstance().put("identity", if (role == "worker") "boss" else "worker")
                    showShortToast("身份切换失败")
                }

            })
    }

    override fun onClick(view: View) {
        if (view.id == R.id.find_job_impro_st) {
            SelectWorkTypeActivity.start(this, 1)
        }
    }

    /**
     * Starts at 0 and is reset to 0 after a successful switch to the worker page.
     */
    private var mOldPos = 0
    /**
     * When role info comes back with a non-null role, runs the same worker-card check as selecting
     * tab 0; failures are ignored.
     */
    private fun checkBossHasCard() {
        EasyHttp.get(this)
            .api(RoleInfoApi())
            .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean>> {
                override fun onSucceed(data: HttpData<RoleInfoApi.Bean>?) {
                    if (data?.isRequestSucceed == true && data.data != null) {
                        if (data.data.user != null && data.data.user.appUserRole != null) {
                            getMineWorkCard()
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                }
            })
    }

    /**
     * Decides whether tab 0 can open: without card data a selection dialog appears and the bar
     * returns to mOldPos; with data the identity becomes worker and page 0 is shown.
     */
    private fun getMineWorkCard() {
        EasyHttp.get(this)
            .api(MineWorkerCardApi())
            .request(object : OnHttpListener<HttpData<WorkerCardDetailsApi.Bean>> {

                override fun onSucceed(data: HttpData<WorkerCardDetailsApi.Bean>?) {
                    if (data?.data == null) {
                        val dialog = WorkSelectDialog(this@HomeActivity, true, R.style.home_vip_dialog)
                        // The pager never left the previous page, so only the bar's highlight is
                        // reset to match it.
                        mMNav?.selectItem(mOldPos)
                        dialog.show()
                    } else {
                        mOldPos = 0
                        SPUtils.getInstance().put("identity", "worker")
                        changeRole("worker")
                        showShortToast("已切换至工人身份")
                        viewPager?.setCurrentItem(0, false)
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                }
            })
    }

    /**
     * Forwards to the first page, which initData always fills with FindJobFragment.
     */
    fun clickKnown(view: View?) {
        (pagerAdapter?.getItem(0) as FindJobFragment).clickKnown()
    }

    override fun initData() {
        // Page order here fixes the tab indexes used throughout: 0 job search, 1 recruiting, 2
        // messages, 3 member centre.
        val pagerAdapter = FragmentPagerAdapter<Fragment>(this).apply {
            addFragment(FindJobFragment.newInstance())
            addFragment(RecruitWorkersFragment.newInstance())
            addFragment(MessageFragment.newInstance())
            addFragment(MemberCenterFragment.newInstance())
        }
        viewPager?.adapter = pagerAdapter
        // Keeping all four pages alive means switching tabs does not recreate them.
        viewPager?.offscreenPageLimit = 4
        viewPager?.currentItem = 0

        // Must be assigned before onNewIntent runs, or no launch page would be selected.
        this.pagerAdapter = pagerAdapter

        // 默认选中首页
        onNewIntent(intent)
        // 检查版本更新
        loadVersionInfo()
        getUserConfig()
        // Chat login is only attempted when a login token is stored.
        if (!TextUtils.isEmpty(SpConfigUtil.getToken())) {
            getRole()
        }
        // Each posted user id is added to the batch of chat user profiles to fetch.
        LiveEventBus.get("refresh_other_info", String::class.java).observe(this) {
            FetchUserInfoList.getInstance().addUserId(it)
        }
        //注销后又登陆
        LiveEventBus.get("im_login_again", String::class.java).observe(this) {
            getRole()
        }
        LiveEventBus.get("message_file_look", String::class.java).observe(this) {
            Log.e("lianjie==", "http://203.0.113.10:3000/applet/title=标题/id=${it}")
        }
        //收到新消息
        LiveEventBus.get("refresh_msg", String::class.java).observe(this) {
            runOnUiThread {
                loadHeadData(EMClient.getInstance().chatManager().unreadMessageCount)
            }
        }
    }

    /**
     * Badge value is the sum of every server-side message group's number plus the chat unread
     * count; groups of 2 and 3 with 4 unread chats give 7 on tab 2.
     */
    private fun loadHeadData(im: Int) {
        EasyHttp.get(this)
            .api(MessageHeadApi())
            .request(object : OnHttpListener<HttpData<ArrayList<MessageHeadApi.Bean>>> {
                override fun onSucceed(data: HttpData<ArrayList<MessageHeadApi.Bean>>?) {
                    if (data != null) {
                        var count = 0
                        for (i in data.data.indices) {
                            count += data.data[i].number
                        }
                        count += im
                        mMNav!!.setMsgNum(2, count)
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                }
            })
    }

    /**
     * Saves the visible page index so onRestoreInstanceState can reopen it after the activity is
     * recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存当前 Fragment 索引位置
        viewPager?.currentItem?.let { outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, it) }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // 恢复当前 Fragment 索引位置
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
    }

    /**
     * The target page comes from a fragment-class extra when it matches one of the pages,
     * otherwise from an index extra, with -1 meaning neither was given.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val pagerAdapter = pagerAdapter
        if (pagerAdapter != null) {
            val launchFragment: Class<out Fragment>? = getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS) as Class<out Fragment>?
            var fragmentIndex = pagerAdapter.getFragmentIndex(launchFragment)
            if (fragmentIndex == -1) {
                fragmentIndex = intent?.getIntExtra(INTENT_KEY_IN_FRAGMENT_INDEX, -1) ?: -1
            }
            // 默认选中指定的 Fragment
            switchFragment(fragmentIndex)
            mMNav?.selectItem(fragmentIndex)


        }
    }

    /**
     * 切换 Fragment
     */
    private fun switchFragment(fragmentIndex: Int) {
        // -1 means no target page, so the pager is left as it is.
        if (fragmentIndex == -1) {
            return
        }
        viewPager?.currentItem = fragmentIndex
    }

    /**
     * Positions 0 to 4 are accepted and move the pager; any other position returns false.
     */
    override fun onNavigationItemSelected(position: Int): Boolean {
        var selected = false
        when (position) {
            0, 1, 2, 3, 4 -> {
                selected = true
                viewPager?.currentItem = position
            }
        }
        return selected
    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
            .navigationBarColor(R.color.white)
    }

    /**
     * A first back press only shows a hint; a second within DoubleClickHelper's window sends the
     * task to the background and, 300 ms later, finishes every activity.
     */
    override fun onBackPressed() {
        if (!DoubleClickHelper.isOnDoubleClick()) {
            toast(R.string.home_exit_hint)
            return
        }
        // 移动到上一个任务栈
        moveTaskToBack(false)
        postDelayed({
            // 销毁掉所有的界面
            ActivityManager.getInstance().finishAllActivities()
        }, 300)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending three-minute countdown so addTask cannot fire after the screen is gone.
        mTimer?.cancel()
        mTimer = null
        FaceServiceManager.release()
        viewPager?.adapter = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        Log.e("=", "=")
    }

    /**
     * Chooses the chat account from the server-side role: "worker" maps to the worker account with
     * type 1, any other value to the employer account with type 2. Both account name and password
     * are built from the stored user id.
     */
    private fun getRole() {
        EasyHttp.get(this)
            .api(RoleInfoApi())
            .request(object : OnHttpListener<HttpData<RoleInfoApi.Bean>> {
                override fun onSucceed(data: HttpData<RoleInfoApi.Bean>?) {
                    if (data?.data?.user != null) {
                        val bean = data.data!!
                        if (bean.user.appUserRole.equals("worker")) {
                            loginHx("worker" + SpConfigUtil.getUserId(), "password" + SpConfigUtil.getUserId(), 1)
                        } else {
                            loginHx("employer" + SpConfigUtil.getUserId(), "password" + SpConfigUtil.getUserId(), 2)
                        }
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                }
            })
    }

    /**
     * type is passed on to setUserInfo, where it picks the role suffix of the chat nickname.
     */
    private fun loginHx(hxName: String, hxPwd: String, type: Int) {
        EMClient.getInstance().login(hxName, hxPwd, object : EMCallBack {
            // The login callback may run off the main thread, so badge work is posted to the UI
            // thread while conversation loading and the list-refresh event happen directly.
            override fun onSuccess() {
                Log.e("环信", "onSuccess: ")
                EMClient.getInstance().chatManager().loadAllConversations()
                LiveEventBus.get<Any>("refresh_conversion_list").post("")
                runOnUiThread {
                    val unreadMessageCount = EMClient.getInstance().chatManager().unreadMessageCount
                    Log.e("未读消息==", unreadMessageCount.toString())
                    loadHeadData(unreadMessageCount)
                }
                loadUserInfo(type)
            }

            override fun onError(code: Int, message: String?) {
                Log.e("环信", "onError: $code$message")
                var unreadMessageCount = 0
                // Error code 200 is handled like a successful login: conversations load, the list
                // refreshes and the profile is updated.
                if (code == 200) {
                    EMClient.getInstance().chatManager().loadAllConversations()
                    LiveEventBus.get<Any>("refresh_conversion_list").post("")
                    runOnUiThread {
                        unreadMessageCount = EMClient.getInstance().chatManager().unreadMessageCount
                        Log.e("未读消息==", unreadMessageCount.toString())
                    }
                    loadUserInfo(type)
                }
                runOnUiThread {
                    loadHeadData(unreadMessageCount)
                }
            }

            override fun onProgress(progress: Int, status: String?) {
            }
        })
    }

    /**
     * Copies phone number, nickname and avatar from the server into local settings, then pushes
     * them to the chat profile.
     */
    private fun loadUserInfo(type: Int) {
        EasyHttp.get(this).api(UserInfoApi()).request(object : OnHttpListener<HttpData<UserInfoApi.Bean>> {
            override fun onSucceed(data: HttpData<UserInfoApi.Bean>?) {
                if (data != null && data.data != null) {
                    SpConfigUtil.setMobile(data.data!!.userName)
                    SpConfigUtil.setUserName(data.data!!.nickName)
                    if (!TextUtils.isEmpty(data.data!!.avatar)) {
                        SpConfigUtil.setUserIcon(data.data!!.avatar)
                    } else {
                        // 没有头像时使用默认头像
                        SpConfigUtil.setUserIcon(AppUserConfig.DEFAULT_USER_ICON)
                    }
                    setUserInfo(type)
                }
            }

            override fun onFail(e: java.lang.Exception?) {
            }
        })
    }

    /**
     * Nickname is the stored user name plus a suffix for worker (type 1) or employer (any other
     * type); update errors are ignored.
     */
    private fun setUserInfo(type: Int) {
        val userInfo = EMUserInfo()
        userInfo.userId = EMClient.getInstance().currentUser
        if (type == 1) {
            userInfo.nickname = SpConfigUtil.getUserName() + " - 工人"
        } else {
            userInfo.nickname = SpConfigUtil.getUserName() + " - 老板"
        }
        userInfo.avatarUrl = SpConfigUtil.getUserIcon()
        userInfo.signature = "先相信，再看见"
        EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, object : EMValueCallBack<String> {
            override fun onSuccess(value: String?) {
                Log.e("环信", "设置用户信息onSuccess: $value")
            }

            override fun onError(error: Int, errorMsg: String) {
            }
        })
    }

    /**
     * Stores the auth status and user id from role info, and starts the three-minute countdown
     * only when the profile is reported incomplete.
     */
    private fun getUserConfig() {
        EasyHttp.get(this).api(RoleInfoApi()).request(object : OnHttpListener<HttpData<RoleInfoApi.Bean>> {
            override fun onSucceed(data: HttpData<RoleInfoApi.Bean>?) {
                if (data?.data?.user == null) return
                val gson = Gson()
                Log.e("三分钟", gson.toJson(data!!.data!!))
                AppUserConfig.USER_AUTH_NAME_STATUS = data.data!!.user.authStatus.toInt()
                SpConfigUtil.setUserId(data.data!!.user.userId)
                if (!data.data!!.isComplete) {
                    countDownTimer()
                }
            }

            override fun onFail(e: java.lang.Exception?) {
            }
        })
    }

    //倒计时三分钟
    fun countDownTimer() {
        // 3 * 60 * 1000 = 180,000 ms total, ticking once a second only to log the time left.
        mTimer = object : CountDownTimer(3 * 60 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Log.e("倒计时", millisUntilFinished.toString())
            }

            override fun onFinish() {
                Log.e("倒计时", "完成")
                // Clears the field so onDestroy has nothing left to cancel, then reports the
                // finished wait through addTask.
                mTimer!!.cancel()
                mTimer = null
                addTask()
            }

        }.start()
    }

    private fun addTask() {
        // Posts a task of minType "2"; the result is ignored either way.
        EasyHttp.post(this).api(AddTaskApi().setMinType("2")).request(object : OnHttpListener<HttpData<Any>> {
            override fun onSucceed(data: HttpData<Any>) {
            }

            override fun onFail(e: java.lang.Exception?) {
            }
        })
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // Shows or hides the bottom banner by whether card info exists; a null response changes
        // nothing.
        EasyHttp.get(this).api(MyCardInfoApi()).request(object : OnHttpListener<HttpData<MyCardInfoApi.Bean>> {
            override fun onSucceed(data: HttpData<MyCardInfoApi.Bean>?) {
                if (data != null) {
                    if (data.data != null) {
                        mFindJobBottomSr!!.visibility = View.GONE
                        isHave = true
                    } else {
                        mFindJobBottomSr!!.visibility = View.VISIBLE
                        isHave = false
                    }
                }
            }

            override fun onFail(e: java.lang.Exception?) {
            }
        })
    }

    /**
     * 加载版本信息
     */
    private fun loadVersionInfo() {
        // Sends device type "1" and the current version code; a returned status of 0 opens the
        // update dialog, made mandatory when flag is 1.
        EasyHttp.get(this).api(UpDataVersionApi().setDeviceType("1").setContent(AppUtils.getAppVersionCode().toString())).request(object : OnHttpListener<HttpData<UpDataVersionApi.Bean?>?> {
            override fun onSucceed(data: HttpData<UpDataVersionApi.Bean?>?) {
                if (data!!.data!!.status == 0) {
                    UpdateDialog.Builder(this@HomeActivity)
                        .setVersionName(data.data!!.newVersion)
                        .setForceUpdate(data.data!!.flag == 1)
                        .setDownloadUrl(data.data!!.newUrl)
                        .show()
                }
            }

            override fun onFail(e: java.lang.Exception?) {
            }
        })
    }

    companion object {
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"

        @JvmOverloads
        fun start(context: Context, fragmentClass: Class<out AppFragment<*>?>? = FindJobFragment::class.java) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass)
            //如果要在 Activity 之外启动 Activity，请添加以下Flags
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            if (context is Activity) {
                context.startActivity(intent)
                return
            }
            context.startActivity(intent)
        }

        /**
         * Opens a page by index; NEW_TASK is added only for a non-Activity context, which cannot
         * start an activity without it.
         */
        fun start(context: Context, fragmentIndex: Int) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_FRAGMENT_INDEX, fragmentIndex)
            //如果要在 Activity 之外启动 Activity，请添加以下Flags
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
