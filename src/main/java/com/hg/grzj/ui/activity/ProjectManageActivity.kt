/*
 * Manages one project: it shows the project's name and head count, and lets the user rename it,
 * open its invite code, view its members or delete it. The project id arrives through start(), but
 * the team id is only known after ProjectInfoApi answers. For that reason loadProjectInfo runs on
 * every onResume, after a rename, and whenever a quit_project_success event arrives. Rename and
 * delete post LiveEventBus events so other observers can refresh their project data, and a
 * successful delete closes this screen.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.DeletePersonProjectApi
import com.hg.grzj.http.oldapi.ProjectInfoApi
import com.hg.grzj.http.oldapi.UpdateProjectApi
import com.hg.grzj.ui.dialog.CreateProjectDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.SettingBar
import com.jeremyliao.liveeventbus.LiveEventBus

class ProjectManageActivity : AppActivity() {

    private var projectId: String? = ""
    private val nameSb by lazy {
        findViewById<SettingBar>(R.id.project_manage_name_sb)
    }

    private val personSb by lazy {
        findViewById<SettingBar>(R.id.project_manage_person_sb)
    }
    /**
     * Filled from the last successful load and handed to the invite code screen; until a load
     * succeeds it stays the empty string.
     */
    private var teamId: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_project_manage
    }

    override fun initView() {
        projectId = getString(PROJECT_ID)
        // Each of these four ids is routed to onClick.
        setOnClickListener(
            R.id.project_manage_name_sb,
            R.id.project_manage_invite_sb,
            R.id.project_manage_person_sb,
            R.id.project_manage_delete_st,
        )

    }

    override fun initData() {
        // The observer is tied to this activity's lifecycle, and every event reloads the project
        // info so the head count reflects a member leaving.
        LiveEventBus.get<String>("quit_project_success")
            .observe(this) {
                loadProjectInfo()
            }
    }

    private fun loadProjectInfo() {
        EasyHttp.get(this)
            .api(ProjectInfoApi().setProjectId(projectId))
            .request(object : OnHttpListener<HttpData<ProjectInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<ProjectInfoApi.Bean>?) {
                    result?.data?.let {
                        nameSb.setRightText(it.projectName)
                        // The head count gets the 人 suffix, so 5 is shown as "5人".
                        personSb.setRightText("${it.numberPeople}人")
                        teamId = it.teamId
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * Sends the new name with type "1". On success it posts create_project_success, shows a toast
     * and reloads, so nameSb shows the server's value.
     */
    private fun upDataProject(name: String) {
        EasyHttp.post(this)
            .api(UpdateProjectApi().setProjectId(projectId).setProjectName(name).setType("1"))
            .request(object : OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>?) {
                    LiveEventBus.get<Any>("create_project_success").post("")
                    toast("修改成功")
                    loadProjectInfo()
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                }

            })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.project_manage_name_sb -> {
                val dialog = CreateProjectDialog(this, R.style.home_vip_dialog)
                dialog.show()
                // The dialog is prefilled from nameSb's current text, which is the name from the
                // most recent load.
                dialog.setProjectName(nameSb.getRightText()!!.toString())
                dialog.setTitleAndButton()

                // The entered name reaches upDataProject through the create callback.
                dialog.setListener(object : CreateProjectDialog.CreateProjectListener {
                    override fun create(name: String) {
                        upDataProject(name)
                    }
                })
            }
            R.id.project_manage_invite_sb -> {
                // teamId here is whatever the most recent loadProjectInfo stored.
                ProjectInviteCodeActivity.start(this, projectId!!, teamId!!)
            }
            R.id.project_manage_person_sb -> {
                val intent = Intent(this@ProjectManageActivity, ProjectPersonActivity::class.java)
                // The member screen receives the id under the literal key "projectId", not under
                // PROJECT_ID.
                intent.putExtra("projectId", projectId)
                startActivity(intent)
            }
            R.id.project_manage_delete_st -> {
                deleteProject()
            }
            else -> {}
        }
    }

    private fun deleteProject() {
        EasyHttp.get(this)
            .api(DeletePersonProjectApi().setProjectId(projectId))
            .request(object : OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>?) {
                    // The event is posted before finish() so that listeners can drop the deleted
                    // project.
                    LiveEventBus.get<Any>("delete_project_success").post("")
                    finish()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * Reloading on every resume also refreshes the name and count after returning from the member
     * or invite screens.
     */
    override fun onResume() {
        super.onResume()
        loadProjectInfo()
    }

    companion object {
        const val PROJECT_ID = "PROJECT_ID"


        fun start(context: Context, projectId: String) {
            val intent = Intent(context, ProjectManageActivity::class.java)
            intent.putExtra(PROJECT_ID, projectId)
            // FLAG_ACTIVITY_NEW_TASK is needed when the caller is not an Activity, the same as in
            // the invite screen's start().
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
