/*
 * Lets the user pick a role, or leave without one, and routes them to the matching screen. Every
 * choice except browsing goes through setRole, which posts the role to the server and navigates
 * only in onSucceed, so nothing changes on screen until the request returns. Looking for work ends
 * in the work-selection dialog, hiring opens the home page on the recruiting tab, and skipping
 * from the title bar sets the worker role and opens the home page directly. Browsing freely drops
 * the stored login and returns to the login page.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.BarUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.SetRoleApi
import com.hg.grzj.manager.ActivityManager
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.dialog.WorkSelectDialog
import com.hg.grzj.ui.fragment.RecruitWorkersFragment
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeButton

/**
 * 角色选择页面
 */
class CharacterSelectActivity : AppActivity() {
    private val mVStatusbar: View? by lazy { findViewById(R.id.v_statusbar) }
    private val sbFindjob: ShapeButton? by lazy { findViewById(R.id.sb_findjob) }
    private val sbFindwork: ShapeButton? by lazy { findViewById(R.id.sb_findwork) }
    private val tvSea: TextView? by lazy { findViewById(R.id.tv_sea) }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CharacterSelectActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_characterselect
    }

    override fun initView() {
        mVStatusbar?.layoutParams?.height = BarUtils.getStatusBarHeight() //设置当前页面的状态栏高度

        setOnClickListener(R.id.sb_findjob) //找工作
        setOnClickListener(R.id.sb_findwork) //找人干活
        setOnClickListener(R.id.tv_sea) //随心逛逛
    }

    /**
     * Skipping still registers the worker role; type 1 makes setRole open the home page instead of
     * the work-selection dialog.
     */
    override fun onRightClick(view: View) {
        //跳过切换身份
        setRole("worker", 1)
    }

    override fun initData() {


    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.sb_findjob -> setRole("worker", 0) //找工作
            R.id.sb_findwork -> setRole("employer", 0) //找人干活
            R.id.tv_sea -> logoutHx()//随心逛游 跳转登录页面 清除登录信息
            else -> {}
        }
    }

    /**
     * Runs with no server call, unlike the other choices; LoginActivity is started before the
     * login info is cleared and is the class passed to finishAllActivities.
     */
    private fun logoutHx() {
        val intent = Intent(this, LoginActivity::class.java)
        //开启新的activity任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        //清除登录信息
        SpConfigUtil.clearLoginInfo()
        ActivityManager.getInstance().finishAllActivities(LoginActivity::class.java)
    }

    /**
     * 设置身份
     */
    private fun setRole(role: String, type: Int) {
        EasyHttp.post(this@CharacterSelectActivity)
            .api(SetRoleApi().setRole(role)).request(object : OnHttpListener<HttpData<*>> {
                override fun onSucceed(result: HttpData<*>?) {
                    when (type) {
                        1 -> {
                            //主页
                            HomeActivity.start(this@CharacterSelectActivity)

                        }
                        else -> {
                            // Only the exact string "worker" opens the dialog; every other role
                            // takes the recruiting home-page path.
                            if (role == "worker") {
                                //找工作 弹窗
                                WorkSelectDialog(
                                    this@CharacterSelectActivity,
                                    R.style.home_vip_dialog
                                ).show()
                            } else {

                                //找人干活 主页
                                HomeActivity.start(
                                    this@CharacterSelectActivity,
                                    RecruitWorkersFragment::class.java
                                )

                            }
                        }

                    }
                }

                // A failed request leaves this page open and shows the error.
                override fun onFail(e: java.lang.Exception?) {
                    // Shows the exception's message, or a fixed retry prompt when the exception or
                    // its message is null.
                    Toast.makeText(
                        this@CharacterSelectActivity,
                        e?.message ?: "请求失败，请重试",
                        Toast.LENGTH_SHORT
                    ).show()

                }

            })
    }
}
