/*
 * Shows the signed-in user's team and lets them edit its professional categories and its
 * description. initData fetches the team with CheckSelfTeamApi, fills the views and caches the
 * team id, description and label list. Edits change those cached fields and call updateTeamInfo,
 * which posts all of them with the displayed team name and then reloads, so the screen shows what
 * the server stored. Because an update needs the team id, an edit made before the first successful
 * load triggers a load instead of a request.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.CheckSelfTeamApi
import com.hg.grzj.http.oldapi.UpdateTeamInfoApi
import com.hg.grzj.ui.dialog.TextInputDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.request.GetRequest
import com.hjq.http.request.PostRequest
import com.hjq.shape.view.ShapeImageView

class MineTeamInfoActivity : AppActivity() {

    private val mMineTeamInfoLeaderNameTv: TextView by lazy { findViewById(R.id.mine_team_info_leader_name_tv) }
    private val mMineTeamInfoLeaderPhoneTv: TextView by lazy { findViewById(R.id.mine_team_info_leader_phone_tv) }
    private val mMineTeamInfoLeaderAvatarIv: ShapeImageView by lazy { findViewById(R.id.mine_team_info_leader_avatar_iv) }

    private val mMineTeamInfoCodeTv: TextView by lazy { findViewById(R.id.mine_team_info_code_tv) }
    private val mMineTeamInfoNameTv: TextView by lazy { findViewById(R.id.mine_team_info_name_tv) }
    private val mMineTeamInfoTypeTv: TextView by lazy { findViewById(R.id.mine_team_info_type_tv) }
    private val mMineTeamInfoDescTv: TextView by lazy { findViewById(R.id.mine_team_info_desc_tv) }


    /**
     * Labels currently chosen for the team. Each load replaces them with the server list, and so
     * does a non-empty pick. They are handed to the picker as its preselection and sent whole on
     * every update.
     */
    private var mSelectThreeBeans: ArrayList<BusinessLabelBean>? = null

    private var mWorkerType: String = ""
    /**
     * Stays empty until a load succeeds; updateTeamInfo checks it before posting anything.
     */
    private var mTeamId: String? = ""
    /**
     * Sent with every update, so a label change also resends the last loaded or typed description.
     */
    private var desc: String? = ""
    private var specialty: String = ""

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, as Android requires to
         * start an activity from such a context.
         */
        fun start(context: Context) {
            val intent = Intent(context, MineTeamInfoActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mineteaminfo
    }

    override fun initView() {
        mSelectThreeBeans = ArrayList()

        setOnClickListener(R.id.mine_team_info_invite_ll, R.id.mine_team_info_work_type_ll, R.id.mine_team_info_desc_ll)

    }

    override fun onClick(view: View) {
        when (view.id) {
            //班组邀请码
            R.id.mine_team_info_invite_ll -> {
                startActivity(TeamInvitationCodeActivity::class.java)
            }
            //专业分类
            R.id.mine_team_info_work_type_ll -> {

                // Opens the picker with the current labels and the value 5 as given; the listener
                // receives the picked list.
                SelectWorkTypeActivity.startOnResultSingleCallBack(this, mSelectThreeBeans, 5, object : SelectWorkTypeActivity.OnWorkerTypeSelectListener {
                    override fun onSelected(mSelectBeans: ArrayList<BusinessLabelBean>) {
                        mWorkerType = ""
                        // An empty pick leaves the stored labels alone and sends nothing.
                        if (mSelectBeans != null && mSelectBeans.size > 0) {
                            mSelectThreeBeans = mSelectBeans
                            updateTeamInfo()
                        }



                    }
                })
            }

            //执业范围
            R.id.mine_team_info_desc_ll -> {
                // The dialog opens prefilled with the description as displayed, and its result
                // replaces desc before the update is sent.
                var dialog = TextInputDialog(this, R.style.home_vip_dialog)
                dialog?.show()
                dialog?.setContent(mMineTeamInfoDescTv.text.toString())
                dialog?.setListener(object : TextInputDialog.InputTextListener {
                    override fun result(content: String) {
                        desc = content
                        updateTeamInfo()

                    }
                })


            }
        }
    }

    /**
     * Sends the cached state as one update. On success it reloads, so every view, including the
     * joined label text, comes from the server rather than from the local edit.
     */
    private fun updateTeamInfo() {
        if (mTeamId.isNullOrEmpty()) {
            loadMineTeamInfo()
            return
        }
        (EasyHttp.post(this) as PostRequest).api(
            UpdateTeamInfoApi().setTeamId(mTeamId).setDesc(desc).setBusinessLabelList(mSelectThreeBeans).setTeamName(mMineTeamInfoNameTv.text.toString())

        )
            .request(object : OnHttpListener<HttpData<Any?>?> {
                override fun onSucceed(result: HttpData<Any?>?) {
                    toast("修改成功")

                    loadMineTeamInfo()


                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)


                }
            })
    }

    override fun initData() {
        loadMineTeamInfo()
    }

    private fun loadMineTeamInfo() {

        (EasyHttp.get(this) as GetRequest).api(
            CheckSelfTeamApi()

        )
            .request(object : OnHttpListener<HttpData<CheckSelfTeamApi.Bean?>?> {
                override fun onSucceed(result: HttpData<CheckSelfTeamApi.Bean?>?) {
                    // A null result skips all view updates and leaves the previous values on
                    // screen.
                    if (result != null) {
                        // The update request needs this id, so editing before the first load
                        // completes reloads instead of sending.
                        mTeamId = result?.data!!.teamId

                        mMineTeamInfoLeaderNameTv.setText(result.data!!.leaderInfo.realName)
                        mMineTeamInfoLeaderPhoneTv.setText(result.data!!.leaderInfo.contactNumber)
                        mMineTeamInfoCodeTv.setText(result.data!!.teamCode)
                        mMineTeamInfoNameTv.setText(result.data!!.teamName)
                        mMineTeamInfoDescTv.setText(result.data!!.description)
                        desc = result.data!!.description

                        mWorkerType = ""
                        // For labels "A" and "B" this builds "A;B;", which the next step trims to
                        // "A;B". With no labels the text stays empty and nothing is trimmed.
                        for (i in 0 until result.data!!.businessLabelList.size) {
                            mWorkerType = mWorkerType + result.data!!.businessLabelList.get(i).threeLabelName + ";"

                        }

                        // Drop the trailing ";" separator, if any labels were added
                        mMineTeamInfoTypeTv.setText(
                            if (mWorkerType.isEmpty()) mWorkerType else mWorkerType.substring(
                                0,
                                mWorkerType.length - 1
                            )
                        )
                        // Keeps the server list as the current selection, so the picker and the
                        // next update start from it.
                        mSelectThreeBeans = result.data!!.businessLabelList as ArrayList<BusinessLabelBean>
                        // Loads the leader avatar cropped to a circle and falls back to def_tx_y
                        // if loading fails.
                        Glide.with(this@MineTeamInfoActivity).load(result.data!!.leaderInfo.avatar).circleCrop().error(R.mipmap.def_tx_y).into(mMineTeamInfoLeaderAvatarIv)



                    }

                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

}
