/*
 * Joins the current user to a project from an invitation. The launch extra holds the invitation as
 * JSON, which Gson turns into an InviteBean that supplies the project name shown and the team and
 * project ids sent. The name and phone fields are pre-filled from stored user config. A tap on
 * submit checks that neither field is empty, then posts the join request with the stored user id.
 * On success it posts a "join_project_success" event on LiveEventBus and closes; on failure it
 * stays open.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.InviteBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.ScanJoinProjectApi
import com.hg.grzj.other.SpConfigUtil
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus

class PersonJoinProjectActivity : AppActivity() {
    private lateinit var mBean: InviteBean
    private val mJoinProjectNickNameEt: EditText by lazy { findViewById(R.id.join_project_nickname_et) }
    private val mJoinProjectPhoneEt: TextView by lazy { findViewById(R.id.join_project_phone_et) }
    private val mJoinProjectNameTv: TextView by lazy { findViewById(R.id.join_project_name_tv) }
    private var mDate: String? = ""
    companion object {

        const val PROJECT_ID = "project_id"
        /**
         * The value passed under this key must be invitation JSON, not a bare id, because initView
         * parses it as an InviteBean.
         */
        fun start(context: Context, projectId: String) {
            val intent = Intent(context, PersonJoinProjectActivity::class.java)
            intent.putExtra(PROJECT_ID, projectId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_person_join_project
    }

    override fun initData() {


    }

    override fun initView() {
        // the extra carries the invitation as JSON
        mDate = getString(PROJECT_ID)

        mBean = Gson().fromJson(mDate,InviteBean::class.java)
        mJoinProjectNameTv.text=mBean.name
        // Both fields are pre-filled from stored config, so the empty checks in onClick fail only
        // if that stored value is empty or the user clears the name.
        mJoinProjectPhoneEt.text = SpConfigUtil.getMobile()
        mJoinProjectNickNameEt.setText(SpConfigUtil.getUserName())
        setOnClickListener(R.id.join_project_commit_st)
    }

    override fun onClick(view: View) {
        if (view.id==R.id.join_project_commit_st){
            // Only zero-length text is rejected; a name made only of spaces passes and is sent as
            // it stands.
            if (TextUtils.isEmpty( mJoinProjectNickNameEt.text.toString())){
                toast("请输入姓名")
                return
            }
            if (TextUtils.isEmpty( mJoinProjectPhoneEt.text.toString())){
                toast("请输入手机号")
                return
            }
            joinProject()
        }
    }

    private fun joinProject() {

        EasyHttp.post(this).api(ScanJoinProjectApi().setUserName(mJoinProjectNickNameEt.text.toString())
            .setPhoneNumber(mJoinProjectPhoneEt.text.toString())
            .setTeamId( mBean.teamId)
            .setProjectId(mBean.projectId)
            .setUserId(SpConfigUtil.getUserId()))
            .request(object :OnHttpListener<HttpData<Any>>{
                override fun onSucceed(result: HttpData<Any>) {
                    // The event's payload is an empty string, so the key itself is the signal. It
                    // is posted before finish() so subscribers hear of the join as this screen
                    // closes.
                    LiveEventBus.get<Any>("join_project_success").post("")
                    toast("加入项目成功")
                    finish()
                }

                override fun onFail(e: Exception?) {
                    // On failure the screen stays open with the entered values, so the user can
                    // submit again.
                    toast(e!!.message)
                }

            })
    }
}
