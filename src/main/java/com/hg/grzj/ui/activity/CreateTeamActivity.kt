/*
 * Collects a team name, leader name, worker types and description, checks them, and posts them to
 * create a team. A caller opens the screen through startOnResultCallBack and learns the outcome
 * from the result code. initData loads the user's role info to fill in the leader name. The
 * worker-type tap opens SelectWorkTypeActivity and keeps its selection. The commit tap validates
 * the fields and calls createTeam, which on success sets RESULT_OK and finishes.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.CreateTeamApi
import com.hg.grzj.http.oldapi.RoleInfoApi
import com.hg.grzj.other.EmojiFilter
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeEditText

class CreateTeamActivity : AppActivity() {

    companion object {
        /**
         * Opens the screen for a result: RESULT_OK calls onSuccess, and any other code, such as
         * RESULT_CANCELED from a back press, calls onCancel.
         */
        fun startOnResultCallBack(activity: BaseActivity, listener: OnCreateSuccessListener) {
            val intent = Intent(activity, CreateTeamActivity::class.java)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (listener == null) return

                    if (resultCode == RESULT_OK) {

                        listener.onSuccess()
                        return
                    }
                    listener.onCancel()
                }

            })
        }

    }

    private val mCreateTeamNameEt: EditText by lazy { findViewById(R.id.create_team_name_et) }
    private val mCreateTeamLeaderNameEt: TextView by lazy { findViewById(R.id.create_team_leader_name_et) }
    private val mCreateTeamWorkerTypeTv: TextView by lazy { findViewById(R.id.create_team_worker_type_tv) }
    private val mCreateTeamDescEt: ShapeEditText by lazy { findViewById(R.id.create_team_desc_et) }


    /**
     * Holds the last non-empty selection from the picker. It is passed back to the picker on the
     * next open and sent as the team's label list.
     */
    private lateinit var  mSelectThreeBeans: ArrayList<BusinessLabelBean>
    /**
     * Rebuilt from scratch on each selection, so two labels A and B give "A;B;", with a trailing
     * separator.
     */
    private var  mWorkerType = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_create_team
    }

    override fun initView() {
        if (mCreateTeamNameEt!=null) {
            // Typing is capped at 10 characters, and the minimum of 2 is enforced only at commit.
            mCreateTeamNameEt.setFilters(
                arrayOf<InputFilter>(
                    EmojiFilter(), InputFilter.LengthFilter(10)
                )
            )
        }
        if (mCreateTeamDescEt!=null) {
            mCreateTeamDescEt.setFilters(
                arrayOf<InputFilter>(
                    EmojiFilter(), InputFilter.LengthFilter(50)

                )
            )
        }
        // Must be set here, before any click can reach the picker, which receives this empty list
        // the first time it opens.
        mSelectThreeBeans = arrayListOf()
        setOnClickListener(R.id.create_team_worker_type_tv, R.id.create_team_commit_st)
    }

    override fun onClick(view: View) {
        when (view.id){

            R.id.create_team_commit_st ->{
                // The checks run in order and stop at the first failure with a toast. For example,
                // the name "A" passes the empty check but fails the 2–10 length check.
                if (TextUtils.isEmpty(mCreateTeamNameEt.text.toString())) {
                    toast("请输入团队名称")
                     return
                } else if (mCreateTeamNameEt.text.toString().length < 2 ||  mCreateTeamNameEt.text.toString().length > 10) {
                    toast("团队名称2-10个字符之间")
                    return
                }
                else if (TextUtils.isEmpty(mCreateTeamWorkerTypeTv.text.toString())) {
                    toast("请选择工种")
                    return
                }
                else if (TextUtils.isEmpty(mCreateTeamDescEt.text.toString())) {
                    toast("请输入团队描述")
                    return
                }
                else if (mCreateTeamDescEt.text.toString().length < 1 ||  mCreateTeamDescEt.text.toString().length > 50) {
                    toast( "团队描述1-50个字符之间")
                    return
                }
                createTeam()

            }

            R.id.create_team_worker_type_tv ->{
                SelectWorkTypeActivity.startOnResultSingleCallBack(this,mSelectThreeBeans,5,object :SelectWorkTypeActivity.OnWorkerTypeSelectListener{
                    override fun onSelected(mSelectBeans: ArrayList<BusinessLabelBean>) {
                        // An empty selection clears mWorkerType but leaves the shown text and
                        // mSelectThreeBeans from the previous choice.
                        mWorkerType = ""
                        if (mSelectBeans != null && mSelectBeans.size > 0) {
                            mSelectThreeBeans = mSelectBeans
                            for (i in 0 until mSelectBeans.size) {
                                mWorkerType =  mWorkerType +  mSelectBeans[i].threeLabelName + ";"
                                mCreateTeamWorkerTypeTv.text = mWorkerType
                            }
                        }
                    }
                })

            }
        }

    }

    interface OnCreateSuccessListener {
        fun onSuccess()
        fun onCancel(){

        }
    }

    /**
     * The leader name is whatever getUserConfig wrote into the view. If that request failed or has
     * not returned yet, it is the layout's initial text.
     */
    private fun createTeam(){
        EasyHttp.post(this).api(CreateTeamApi()
            .setTeamName(mCreateTeamNameEt.text.toString())
            .setLeaderName(mCreateTeamLeaderNameEt.text.toString())
            .setBusinessLabelList(mSelectThreeBeans)
            .setDescription(mCreateTeamDescEt.text.toString())
        ).request(object :OnHttpListener<HttpData<Any>?>{
            override fun onSucceed(result: HttpData<Any>?) {
                toast("创建成功")
                val intent = Intent()
                // startOnResultCallBack turns RESULT_OK into onSuccess. On failure the screen
                // stays open so the user can retry.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun onFail(e: Exception?) {
                toast(e!!.message)
            }

        })
    }

    override fun initData() {
        getUserConfig()

    }

    /**
     * Fills in the leader name from the user's role info, and a failed request is ignored.
     */
    private  fun getUserConfig() {
        EasyHttp.get(this).api(RoleInfoApi()).request(object : OnHttpListener<HttpData<RoleInfoApi.Bean?>?> {
            override fun onSucceed(result: HttpData<RoleInfoApi.Bean?>?) {
                if (result!=null){
                    if (result.data!!.user!=null){
                        mCreateTeamLeaderNameEt.text = result.data!!.user.nickName
                    }

                }
            }

            override fun onFail(e: Exception?) {
            }

        })
    }
}
