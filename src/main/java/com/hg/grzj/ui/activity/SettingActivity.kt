/*
 * Settings screen that routes taps to logout, account cancellation and the privacy and user
 * agreement pages, which open in BrowserActivity. Account cancellation first asks for confirmation
 * in a MessageDialog, then posts ZxApi and, on success, runs the same logout path as the logout
 * button. That path signs out of the Hyphenate chat client, and only its success callback closes
 * HomeActivity, opens LoginActivity and clears the stored login data.
 */
package com.hg.grzj.ui.activity

import android.content.Intent
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.hg.grzj.R
import com.hg.grzj.other.AppConfig
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.ZxApi
import com.hg.grzj.manager.ActivityManager
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.old.BrowserActivity
import com.hg.grzj.ui.dialog.MessageDialog
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient

/// 设置中心
class SettingActivity : AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initData() {}

    override fun initView() {
        // Only these four views are routed to onClick, so a new clickable id in the layout has to
        // be listed here as well.
        setOnClickListener(R.id.mine_logout_st, R.id.sb_setting_yhfw, R.id.sb_setting_agreement, R.id.sb_setting_zhuxiao)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mine_logout_st -> {      //退出登录
                logoutHx()
            }
            R.id.sb_setting_agreement -> {      //隐私协议
                // The key passed to AppConfig.getAgreementUrl picks which page opens; the two
                // agreement entries differ only in that key.
                BrowserActivity.start(getContext(),AppConfig.getAgreementUrl("privacyAgreement"))
            }
            R.id.sb_setting_yhfw -> {      //用户服务
                BrowserActivity.start(getContext(),AppConfig.getAgreementUrl("userAgreement"))
            }
            R.id.sb_setting_zhuxiao -> {   //注销账户
                MessageDialog.Builder(this)
                    .setMessage("确定注销账号吗？")
                    .setListener(object : MessageDialog.OnListener {
                        override fun onCancel(dialog: BaseDialog) {
                            super.onCancel(dialog)
                        }

                        override fun onConfirm(dialog: BaseDialog) {
                            zhuxiao()
                        }
                    }).show()
            }
        }
    }

    private fun zhuxiao() {
        EasyHttp.post(this)
            .api(ZxApi())
            .request(object : OnHttpListener<HttpData<*>?> {
                override fun onSucceed(result: HttpData<*>?) {
                    toast("注销成功")
                    // Local sign-out runs only after the server accepts the cancellation; on
                    // failure the user stays signed in and just sees a toast.
                    logoutHx()
                }

                override fun onFail(e: Exception) {
                    toast("注销失败")
                }
            })
    }

    //退出环信
    private fun logoutHx() {
        // The local session is cleared only inside onSuccess, so if the chat logout fails, onError
        // just logs the message and the user remains on this screen, still signed in.
        EMClient.getInstance().logout(true, object : EMCallBack {
            override fun onSuccess() {
                Log.e("环信退出", "退出成功")
                ActivityUtils.finishActivity(HomeActivity::class.java)
                val intent = Intent(this@SettingActivity, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                // Stored login data is cleared only after LoginActivity has been launched, and
                // finishAllActivities is then called with LoginActivity's class.
                SpConfigUtil.clearLoginInfo()
                ActivityManager.instance
                    .finishAllActivities(LoginActivity::class.java)
                SpConfigUtil.setUserGuidance(false)
            }

            override fun onError(i: Int, s: String) {
                Log.e("环信退出", "退出失败$s")
            }
        })
    }
}
