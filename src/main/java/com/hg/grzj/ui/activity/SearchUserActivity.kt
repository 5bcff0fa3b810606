/*
 * Lets the user look up another user by phone number, but only after the user's own real-name
 * verification. Each onResume fetches the user's own info through UserInfoApi and stores its
 * authStatus in mAuthStatus. The search button's onClick checks that status and the phone field,
 * then queryUser sends the number through QueryUserApi and fills the phone, city and register-time
 * views. Clearing the phone field empties those three views.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.QueryUserApi
import com.hg.grzj.http.oldapi.UserInfoApi
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

class SearchUserActivity : AppActivity() {

    private val mSearchUserPhoneEt by lazy { findViewById<EditText>(R.id.search_user_phone_et) }
    private val mSearchUserPhoneTv by lazy { findViewById<TextView>(R.id.search_user_phone_tv) }
    private val mSearchUserCityTv by lazy { findViewById<TextView>(R.id.search_user_city_tv) }
    private val mSearchUserTimeTv by lazy { findViewById<TextView>(R.id.search_user_time_tv) }

    /**
     * Starts as "0", so until loadUserInfo succeeds with data, a search redirects to
     * AuthNameActivity. Only the exact string "0" blocks a search; any other value, including
     * null, lets it go ahead.
     */
    private var mAuthStatus: String? = "0"

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SearchUserActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Fetching here rather than in initData means coming back from AuthNameActivity refreshes the
     * status before the next search.
     */
    override fun onResume() {
        super.onResume()

        loadUserInfo()
    }

    override fun getLayoutId() = R.layout.szgf_activity_searchuser

    override fun initView() {

        mSearchUserPhoneEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Only an emptied field clears the results; changing the field to another number
                // keeps the old results until the next successful search.
                if (TextUtils.isEmpty(s)) {
                    mSearchUserPhoneTv.text = ""
                    mSearchUserCityTv.text = ""
                    mSearchUserTimeTv.text = ""
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        setOnClickListener(R.id.sbt_search)
    }

    override fun initData() {

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.sbt_search -> {

                // The auth check runs before the empty-phone check, so an unverified user is sent
                // to verification even when the field is empty.
                if (mAuthStatus == "0") {
                    toast("请先完成实名认证")
                    AuthNameActivity.start(this)
                    return
                }
                if (TextUtils.isEmpty(mSearchUserPhoneEt.text.toString())) {
                    toast("请输入用户手机号")
                    return
                }
                queryUser()
            }
        }
    }

    private fun queryUser() {

        // The field text is sent as typed, with no format check. The three views are replaced only
        // when both the response and its data are non-null; otherwise they keep their old text.
        EasyHttp.get(this)
            .api(QueryUserApi().setPhoneNumber(mSearchUserPhoneEt.text.toString()))
            .request(object : OnHttpListener<HttpData<QueryUserApi.Bean>> {
                override fun onSucceed(result: HttpData<QueryUserApi.Bean>?) {
                    if (result != null && result.data != null) {
                        mSearchUserPhoneTv.text = result.data!!.phonenumber
                        mSearchUserCityTv.text = result.data!!.registerCity
                        mSearchUserTimeTv.text = result.data!!.registerTime
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                }

            })
    }

    private fun loadUserInfo() {
        // hideDialog is called in both the success and the failure callback, so the dialog closes
        // whatever the result of the request.
        showDialog()
        EasyHttp.get(this)
            .api(UserInfoApi())
            .request(object : OnHttpListener<HttpData<UserInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<UserInfoApi.Bean>?) {
                    if (result != null && result.data != null) {
                        mAuthStatus = result.data!!.authStatus
                    }
                    hideDialog()
                }

                override fun onFail(e: Exception?) {
                    hideDialog()
                }

            })
    }
}
