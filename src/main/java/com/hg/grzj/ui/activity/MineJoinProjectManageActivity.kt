/*
 * Shows a project's name, team leader nickname and head count in three setting bars. start()
 * stores the project id as an extra, and initView reads it back. The info request runs in onResume
 * rather than initData, so the bars refresh every time the screen returns to the foreground.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.ProjectInfoApi
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.SettingBar

class MineJoinProjectManageActivity : AppActivity() {
    companion object {

        /**
         * The key is "projectId", not the "project_id" used by the detail screen, so extras from
         * one screen cannot be passed straight to the other.
         */
        const val PROJECT = "projectId"
        fun start(context: Context, project: String) {
            val intent = Intent(context, MineJoinProjectManageActivity::class.java)
            intent.putExtra(PROJECT, project)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_join_project_manage
    }

    private val mProjectNameSb:SettingBar by lazy { findViewById(R.id.project_manage_name_sb) }
    private val mProjectLeaderNameSb:SettingBar by lazy { findViewById(R.id.project_manage_leader_name_sb) }
    private val mProjectItemNumberSb:SettingBar by lazy { findViewById(R.id.project_manage_item_number_sb) }
    private var projectId : String=""

    override fun initView() {
        projectId=getString(PROJECT)
    }

    override fun initData() {

    }

    /**
     * Each return to this screen sends a new request, so changes made on other screens appear
     * without restarting this one.
     */
    override fun onResume() {
        super.onResume()
        loadProjectInfo()
    }

    private fun loadProjectInfo() {
        EasyHttp.get(this)
            .api(ProjectInfoApi().setProjectId(projectId))
            .request(object :
                OnHttpListener<HttpData<ProjectInfoApi.Bean>> {

                override fun onSucceed(result: HttpData<ProjectInfoApi.Bean>?) {
                   // The bars are updated only when both the result and its data are non-null. The
                   // head count gets the 人 suffix, so numberPeople 12 shows as 12人.
                   if (result!=null&&result.data!=null){
                       mProjectNameSb.rightText=result.data!!.projectName
                       mProjectLeaderNameSb.rightText=result.data!!.teamLeaderInfo.nickName
                       mProjectItemNumberSb.rightText="${result.data!!.numberPeople}人"
                   }

                }

                override fun onFail(e: Exception?) {

                }

            })
    }
}
