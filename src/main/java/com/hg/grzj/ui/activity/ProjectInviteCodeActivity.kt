/*
 * Shows an invite card for one project with the team leader's nickname, masked phone number and
 * avatar, the project name, and a QR code. start() puts the project and team ids into the Intent,
 * and initView reads them back under the same keys. initData then sends one ProjectInfoApi
 * request. Its success callback fills every view and encodes the ids and project name as JSON into
 * the QR bitmap.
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
import com.hg.grzj.http.oldapi.ProjectInfoApi
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.uuzuche.lib_zxing.activity.CodeUtils

class ProjectInviteCodeActivity : AppActivity() {
    /**
     * Both ids keep the values read in initView and are never replaced from the response; they go
     * straight into the QR payload.
     */
    private var projectId: String? = ""

    private var teamId: String? = ""
    /**
     * Each view is looked up lazily, so findViewById runs on first use inside the request callback
     * rather than when the activity is constructed.
     */
    private val nickNameTv by lazy {
        findViewById<TextView>(R.id.project_invite_code_nickname_tv)
    }

    private val phoneTv by lazy {
        findViewById<TextView>(R.id.project_invite_code_phone_tv)
    }

    private val projectNameTv by lazy {
        findViewById<TextView>(R.id.project_invite_code_project_name_tv)
    }

    private val userIconIv by lazy {
        findViewById<ImageView>(R.id.project_invite_code_user_icon_iv)
    }

    private val codeIv by lazy {
        findViewById<ImageView>(R.id.project_invite_code_iv)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_project_invite_code
    }

    override fun initView() {
        projectId = getString(PROJECT_ID)
        teamId = getString(TEAM_ID)
    }

    override fun initData() {
        loadProjectInfo()
    }

    private fun loadProjectInfo() {
        EasyHttp.get(this)
            .api(ProjectInfoApi().setProjectId(projectId))
            .request(object : OnHttpListener<HttpData<ProjectInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<ProjectInfoApi.Bean>?) {
                    // A null result or null data leaves every view as laid out, and no QR code is
                    // drawn.
                    result?.data?.let {
                        nickNameTv.text = it.teamLeaderInfo.nickName
                        projectNameTv.text = it.projectName
                        // Show only the first three and last four digits of the phone number
                        val phone = it.teamLeaderInfo.phonenumber
                        // The first three and last four characters are kept around a fixed mask,
                        // so "12345678901" becomes "123****8901".
                        val start = phone.substring(0, 3)
                        val end = phone.substring(phone.length - 4, phone.length)
                        phoneTv.text = "$start****$end"
                        // The avatar is cropped to a circle, and the default mipmap image is shown
                        // if loading fails.
                        Glide.with(this@ProjectInviteCodeActivity)
                            .load(it.teamLeaderInfo.avatar)
                            .circleCrop()
                            .error(R.mipmap.def_tx_y)
                            .into(userIconIv)
                        // The QR content is the JSON of an InviteBean built from the two ids, the
                        // fixed "1" value and the project name. It is encoded at 400 by 400
                        // pixels, with the launcher icon decoded and passed as the logo bitmap.
                        var qrImage = CodeUtils.createImage(
                            Gson().toJson(
                                InviteBean(
                                    projectId,
                                    teamId,
                                    "1",
                                    it.projectName
                                )
                            ), 400, 400,
                            BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                        )
                        codeIv.setImageBitmap(qrImage)
                    }

                }

                // A failure only shows a toast with the exception message, or its toString when
                // the message is null, and the views keep their layout contents.
                override fun onFail(e: Exception) {
                    Toast.makeText(
                        this@ProjectInviteCodeActivity,
                        e.message ?: e.toString(),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }


    companion object {
        const val PROJECT_ID = "PROJECT_ID"
        const val TEAM_ID = "TEAM_ID"

        fun start(context: Context, projectId: String, teamId: String) {
            val intent = Intent(context, ProjectInviteCodeActivity::class.java)
            intent.putExtra(PROJECT_ID, projectId)
            intent.putExtra(TEAM_ID, teamId)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
