/*
 * Shows the user's own team, its leader and an invitation QR code. initData calls checkSelfTeam,
 * which fetches the team info and stores its id and code. It then fills the name and leader views
 * and encodes an InviteBean as JSON into a 400x400 QR bitmap, passing the launcher icon as the
 * logo. A failed request shows the error in a toast.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.bean.InviteBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.CheckSelfTeamApi
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeImageView
import com.uuzuche.lib_zxing.activity.CodeUtils

class TeamInvitationCodeActivity : AppActivity() {
    companion object {
        /**
         * Starting an activity from a context that is not an Activity requires
         * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
         */
        fun start(context: Context) {
            val intent = Intent(context, TeamInvitationCodeActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val mTeamNameTv: TextView by lazy { findViewById(R.id.team_invite_name_tv) }
    private val mTeamInviteIv: ShapeImageView by lazy { findViewById(R.id.team_invite_iv) }
    private val mTeamInviteLeaderNameTv: TextView by lazy { findViewById(R.id.team_invite_leader_name_tv) }
    private val mTeamInviteLeaderPhoneTv: TextView by lazy { findViewById(R.id.team_invite_leader_phone_tv) }
    private val mTeamInviteLeaderAvatarIv: ImageView by lazy { findViewById(R.id.team_invite_leader_icon_iv) }
    /**
     * The id and code stay empty strings until checkSelfTeam succeeds.
     */
    private var mTeamId = ""
    private var mTeamCode = ""


    private fun checkSelfTeam() {
        EasyHttp.get(this).api(CheckSelfTeamApi()).request(object : OnHttpListener<HttpData<CheckSelfTeamApi.Bean>> {
            override fun onSucceed(result: HttpData<CheckSelfTeamApi.Bean>?) {
                if (result != null){
                    mTeamId = result.data!!.teamId
                    mTeamCode = result.data!!.teamCode
                    mTeamNameTv.text = result.data!!.teamName
                    val gson = Gson()
                    // Gson serializes an InviteBean built from an empty string, the team code, the
                    // literal "2" and the team name, and that JSON text becomes the QR payload.
                    val json = gson.toJson(InviteBean("", mTeamCode, "2", result.data!!.teamName))
                    val image = CodeUtils.createImage(json, 400, 400, BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                    mTeamInviteIv.setImageBitmap(image)
                    mTeamInviteLeaderNameTv.text = result.data!!.leaderInfo.realName
                    mTeamInviteLeaderPhoneTv.text = result.data!!.leaderInfo.contactNumber
                    // The avatar is cropped to a circle, and def_tx_y is shown if loading it
                    // fails.
                    Glide.with(this@TeamInvitationCodeActivity).load(result.data!!.leaderInfo.avatar).circleCrop().error(R.mipmap.def_tx_y).into(mTeamInviteLeaderAvatarIv)
                }
            }

            override fun onFail(e: Exception?) {
                // The exception's message is shown when it has one; otherwise its toString is
                // shown.
                Toast.makeText(this@TeamInvitationCodeActivity, e?.message ?: e.toString(), Toast.LENGTH_SHORT).show()
            }

        })
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_teaminvitationcode;
    }

    /**
     * No setup is needed here because every view is looked up lazily the first time checkSelfTeam
     * uses it.
     */
    override fun initView() {
    }

    override fun initData() {

        checkSelfTeam()
    }
}
