/*
 * Shows the real-name authentication screen. initData fetches the user's authStatus, and the click
 * handler reads that value to decide whether tapping the authentication entry opens
 * IDAuthNameActivity or only reports that the user is already verified. The other two entries show
 * a not-yet-available toast.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.UserInfoApi
import com.hg.grzj.other.showShortToast
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

class AuthNameActivity :AppActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AuthNameActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Starts at "0", so until the request succeeds a tap is handled as for an unverified user.
     */
    private var mAuthStatus: String? = "0"

    override fun getLayoutId(): Int {
       return R.layout.activity_auth_name
    }

    override fun initView() {
        setOnClickListener(
            R.id.auth_name_id_st,
            R.id.stv_smsq,
            R.id.stv_ygbd
        )
    }

    override fun onClick(view: View) {
       when(view.id){
           R.id.auth_name_id_st ->{
               // Both null and "0" count as unverified; any other status value only shows a toast.
               if (mAuthStatus == null || mAuthStatus == "0") {
                   startActivity(IDAuthNameActivity::class.java)
               } else {
                   showShortToast("您已实名")
               }
           }
           R.id.stv_smsq -> {
               showShortToast("暂未开放敬请期待")
           }
           R.id.stv_ygbd -> {
               showShortToast("暂未开放敬请期待")
           }
       }
    }
    private fun loadUserInfo() {
        EasyHttp.get(this)
            .api(UserInfoApi())
            .request(object : OnHttpListener<HttpData<UserInfoApi.Bean?>?> {
                override fun onSucceed(data: HttpData<UserInfoApi.Bean?>?) {
                    // A missing response or a missing bean keeps the earlier status instead of
                    // overwriting it.
                    if (data == null || data.data == null) {
                        return
                    }
                    mAuthStatus = data.data!!.authStatus
                }

                // Failures are ignored, leaving mAuthStatus at its previous value.
                override fun onFail(e: Exception?) {
                }
            })
    }

    override fun initData() {
       loadUserInfo()
    }


}
