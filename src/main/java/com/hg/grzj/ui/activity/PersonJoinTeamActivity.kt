/*
 * Shows a team invitation and lets the current user join that team. The caller passes a JSON
 * string, which initView parses into an InviteBean so the team name can be shown beside the user's
 * stored mobile number and user name. Tapping the commit view checks the name and then calls
 * joinProject, which posts the user to the invited team over EasyHttp.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.InviteBean
import com.hg.grzj.bean.TeamPersonDataBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddTeamPersonApi
import com.hg.grzj.other.SpConfigUtil
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.request.PostRequest

class PersonJoinTeamActivity : AppActivity() {

    companion object {
        const val RESULT = "result"
        fun start(context: Context, result: String) {
            val intent = Intent(context, PersonJoinTeamActivity::class.java)
            intent.putExtra(RESULT, result)
            // Starting an activity from a non-Activity context such as an application or service
            // needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
    private val mPersonJoinTeamNameTv: TextView by lazy { findViewById(R.id.person_join_team_name_tv) as TextView }
    private val mPersonJoinTeamNickNameTv: TextView by lazy { findViewById(R.id.person_join_team_nickname_tv)as TextView }
    private val mPersonJoinTeamPhoneTv: TextView by lazy { findViewById(R.id.person_join_team_phone_tv) as TextView }
    /**
     * mDate keeps the raw JSON read under RESULT, and mBean keeps its parsed form, whose teamId
     * joinProject later sends.
     */
    private var mDate: String? = ""
    private var mBean: InviteBean? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_person_join_team
    }

    override fun initView() {
        mDate = getString(RESULT)
        // This runs in initView, before any click, so mBean is set by the time joinProject reads
        // it.
        mBean = Gson().fromJson(mDate, InviteBean::class.java)
        mPersonJoinTeamNameTv.text = mBean!!.name
        mPersonJoinTeamPhoneTv.text = SpConfigUtil.getMobile()
        mPersonJoinTeamNickNameTv.text = SpConfigUtil.getUserName()
        setOnClickListener(R.id.person_join_team_commit_tv)
    }

    override fun initData() {
    }
    override fun onClick(view: View) {
        when (view.id) {
            R.id.person_join_team_commit_tv -> {
                // Only the name is checked, and the phone is sent as it is displayed.
                if (TextUtils.isEmpty(mPersonJoinTeamNickNameTv.text.toString())){
                    toast("请输入姓名")
                } else{
                    joinProject()
                }
            }
        }
    }
    private fun joinProject(){
        val list = ArrayList<TeamPersonDataBean>()
        val name = mPersonJoinTeamNickNameTv.text.toString()
        val phone = mPersonJoinTeamPhoneTv.text.toString()
        // The list always holds exactly one entry, the current user.
        list.add(TeamPersonDataBean(name,phone))
        EasyHttp.post(this).api(AddTeamPersonApi()
            .setTeamCode(mBean!!.teamId)
            .setUserInfoList(list) as IRequestApi)
            .request(object : OnHttpListener<HttpData<Any?>?> {
                override fun onSucceed(result: HttpData<Any?>?) {
                    toast("加入团队成功")
                    // The screen closes only on success; on failure it stays open so the user can
                    // retry.
                    finish()
                }
                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                }
            })
    }
}
