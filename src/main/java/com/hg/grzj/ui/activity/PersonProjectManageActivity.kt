/*
 * Shows one worker project and lets the user rename it, set a wage rule for one of three work
 * types (点工, 包工, 短工), or delete it, keeping the screen in step with the server. The project record
 * comes in through the intent extra read in initView, and its projectId keys every request made
 * here. Dialog callbacks in onClick write the nine cached wage strings or a new name, then call
 * setWorkPrice or upDataProject. Both end by calling loadProjectInfo, which also runs on every
 * onResume and redraws the wage texts and refills the cache from the server. Deletion posts an
 * event and closes the screen.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.DeletePersonProjectApi
import com.hg.grzj.http.oldapi.PersonProjectApi
import com.hg.grzj.http.oldapi.ProjectInfoApi
import com.hg.grzj.http.oldapi.SetWorkPriceApi
import com.hg.grzj.http.oldapi.UpdateProjectApi
import com.hg.grzj.ui.dialog.CreateProjectDialog
import com.hg.grzj.ui.dialog.EditPersonPriceDialog
import com.hg.grzj.ui.dialog.MessageDialog
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.SettingBar
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 *    desc   : 工人项目管理
 *
 */
class PersonProjectManageActivity :AppActivity(){


    /**
     * Must be non-null once initView has run: it is read from the intent extra there, and every
     * request method dereferences it with !!, so the screen has to be opened with a record, as
     * start does.
     */
    private var mBean:PersonProjectApi.Record? = null

    /**
     * The five views are looked up on first access and then reused. Callers dereference them with
     * !!, so the layout from getLayoutId must contain each of these ids.
     */
    private val mPersonProjectNameTv:SettingBar? by lazy {
        findViewById(R.id.person_project_name_sb)
    }

    private val mPersonProjectLeaderTv:SettingBar? by lazy {
        findViewById(R.id.person_project_leader_sb)
    }

    /**
     * This and the next two TextViews hold the summary of the 点工, 包工 and 短工 rules. Only
     * loadProjectInfo writes their text and colour.
     */
    private val mPersonProjectDggjTv:TextView? by lazy {
        findViewById(R.id.person_project_dggj_tv)
    }

    private val mPersonProjectBggjTv:TextView? by lazy {
        findViewById(R.id.person_project_bggj_tv)
    }

    private val mPersonProjectDuanggjTv:TextView? by lazy {
        findViewById(R.id.person_project_duanggj_tv)
    }

    companion object {
        /**
         * The same key is used to put the record into the intent and to read it back with
         * getSerializable in initView.
         */
        const val PROJECT = "project"
        fun start(context: Context, project: PersonProjectApi.Record) {
            val intent = Intent(context, PersonProjectManageActivity::class.java)
            intent.putExtra(PROJECT, project)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    //点工
    private var dotWorkerHour : String? = ""       //上班工时数
    /**
     * These nine strings, three per work type, prefill EditPersonPriceDialog, and setWorkPrice
     * sends all of them together. An empty string marks a type with no rule. Only a dialog commit
     * or loadProjectInfo changes them, so a dialog opened before the first load succeeds shows
     * empty fields.
     */
    private var dotWorkerHourPrice : String? = ""  //1个工的开工价，单位：元
    private var dotWorkerOvertimePrice : String? = ""  //加班每小时的价，单位：元

    //包工
    private var wrapWorkerHour : String? = ""       //上班工时数
    private var wrapWorkerHourPrice : String? = ""  //1个工的开工价，单位：元
    private var wrapWorkerOvertimePrice : String? = ""  //加班每小时的价，单位：元

    //短工
    private var shortWorkerHour : String? = ""       //上班工时数
    private var shortWorkerHourPrice : String? = ""  //1个工的开工价，单位：元
    private var shortWorkerOvertimePrice : String? = ""  //加班每小时的价，单位：元

    override fun getLayoutId(): Int {
        return R.layout.activity_person_project_manage
        }

    override fun initView() {
        // The nullable cast lets a missing extra through as null, and the !! on the next line then
        // throws. Name and leader are first shown from the passed record; loadProjectInfo later
        // replaces them with server values.
        mBean = getSerializable(PROJECT) as PersonProjectApi.Record?
        mPersonProjectNameTv!!.setRightText(mBean!!.projectName)
        mPersonProjectLeaderTv!!.setRightText(mBean!!.teamLeaderInfo.nickName)
        // The five ids registered here are the only views onClick dispatches on.
        setOnClickListener(R.id.person_project_manage_delete_st,R.id.person_info_dg_sb,R.id.person_info_bg_sb,R.id.person_info_sg_sb,R.id.person_project_name_sb)
    }

    /**
     * Nothing is loaded here. The first request comes from onResume, which runs after creation and
     * again on each return to the screen.
     */
    override  fun initData() {

    }

    override fun onClick(view: View) {
        when(view.id){
           R.id.person_project_name_sb -> {
               //修改项目名称
               val dialog = CreateProjectDialog(this, R.style.home_vip_dialog);
               dialog.show()
               // The dialog is prefilled with whatever name the bar shows now: the intent value,
               // or the server value after a load. rightText must be non-null, which holds once
               // initView has set it.
               dialog.setProjectName(mPersonProjectNameTv!!.rightText!!.toString())
               dialog.setTitleAndButton()
               dialog.setListener(object : CreateProjectDialog.CreateProjectListener{
                   override fun create(name: String) {
                       // The name typed in the dialog goes to the server unchanged. The bar text
                       // only changes after the reload that follows a successful update.
                       upDataProject(name)
                   }
               })
           }
            R.id.person_info_dg_sb -> {
                //修改点工工价
                val dialog = EditPersonPriceDialog(this, R.style.home_vip_dialog);
                dialog.show()
                dialog.setWorkHour(dotWorkerHour!!)
                dialog.setWorkPrice(dotWorkerHourPrice!!)
                dialog.setWorkOverTimePrice(dotWorkerOvertimePrice!!)
                // A commit keeps only the 点工 values and clears the 包工 and 短工 ones before the
                // request. For example, entering 8, 300 and 40 sends dotWorkerHour "8",
                // dotWorkerHourPrice "300", dotWorkerOvertimePrice "40", six empty strings and
                // workType "1". If the request fails, the cleared cache stays as it is until the
                // next successful load.
                dialog.setListener(object : EditPersonPriceDialog.CommitEditPersonPriceListener{
                    override fun setPrice(workHour: String, workPrice: String, overTimePrice: String) {
                        dotWorkerHour = workHour
                        dotWorkerHourPrice = workPrice
                        dotWorkerOvertimePrice = overTimePrice
                        wrapWorkerHour = ""
                        wrapWorkerHourPrice = ""
                        wrapWorkerOvertimePrice = ""
                        shortWorkerHour = ""
                        shortWorkerHourPrice = ""
                        shortWorkerOvertimePrice = ""
                        setWorkPrice("1")
                    }
                })
            }
            R.id.person_info_bg_sb -> {
                //修改包工工价
                val dialog = EditPersonPriceDialog(this, R.style.home_vip_dialog);
                dialog.show()
                dialog.setWorkHour(wrapWorkerHour!!)
                dialog.setWorkPrice(wrapWorkerHourPrice!!)
                dialog.setWorkOverTimePrice(wrapWorkerOvertimePrice!!)
                // Same pattern as the 点工 branch, but only the 包工 values are kept, and workType "2"
                // is sent.
                dialog.setListener(object : EditPersonPriceDialog.CommitEditPersonPriceListener{
                    override fun setPrice(workHour: String, workPrice: String, overTimePrice: String) {
                        //修改包工工价
                        dotWorkerHour = ""
                        dotWorkerHourPrice = ""
                        dotWorkerOvertimePrice =  ""
                        wrapWorkerHour = workHour
                        wrapWorkerHourPrice = workPrice
                        wrapWorkerOvertimePrice = overTimePrice
                        shortWorkerHour = ""
                        shortWorkerHourPrice = ""
                        shortWorkerOvertimePrice = ""
                        setWorkPrice("2")
                    }
                })
            }
            R.id.person_info_sg_sb -> {
                //修改短工工价
                val dialog = EditPersonPriceDialog(this, R.style.home_vip_dialog);
                dialog.show()
                dialog.setWorkHour(shortWorkerHour!!)
                dialog.setWorkPrice(shortWorkerHourPrice!!)
                dialog.setWorkOverTimePrice(shortWorkerOvertimePrice!!)
                // Same pattern again: only the 短工 values are kept, and workType "3" is sent.
                dialog.setListener(object : EditPersonPriceDialog.CommitEditPersonPriceListener{
                    override fun setPrice(workHour: String, workPrice: String, overTimePrice: String) {
                        //修改短工工价
                        dotWorkerHour = ""
                        dotWorkerHourPrice = ""
                        dotWorkerOvertimePrice = ""
                        wrapWorkerHour = ""
                        wrapWorkerHourPrice = ""
                        wrapWorkerOvertimePrice = ""
                        shortWorkerHour = workHour
                        shortWorkerHourPrice = workPrice
                        shortWorkerOvertimePrice = overTimePrice
                        setWorkPrice("3")
                    }
                })
            }
            // Deletion happens only through this confirmation dialog, never straight from the
            // click.
            R.id.person_project_manage_delete_st -> {
                //删除
                MessageDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定删除此项目吗？")
                    .setListener(object : MessageDialog.OnListener {
                        // Cancelling only runs the default behaviour and sends no request.
                        override fun onCancel(dialog: BaseDialog?) {
                            super.onCancel(dialog)
                        }

                        override fun onConfirm(dialog: BaseDialog?) {
                            // Confirming starts the request; the screen closes only when the
                            // server reports success.
                            deleteProject()
                        }
                    }).show()
            }
        }
    }

    /**
     * 修改项目名称 type=1
     */
    private fun upDataProject(name : String){
        // Sends the new name with type "1". On success it posts "create_project_success" with an
        // empty payload for any observer of that key, shows a toast, and reloads so the bar shows
        // the stored name.
        EasyHttp.post(this)
            .api(UpdateProjectApi().setProjectId(mBean!!.projectId).setProjectName(name).setType("1"))
            .request(object :OnHttpListener<HttpData<Any>>{
                override fun onSucceed(result: HttpData<Any>?) {
                    LiveEventBus.get<Any>("create_project_success").post("")
                    toast("修改成功")
                    loadProjectInfo()
                }
                override fun onFail(e: Exception?) {
                    // A failure only shows the exception message. The bar keeps its old name
                    // because no reload happens.
                    toast(e!!.message)
                }

            })
    }

    /**
     * 工作类型 1 点工  2包工  3短工
     */
    fun setWorkPrice(workType : String)
    {
        // Every call sends all nine cached strings, whichever type changed; workType says which
        // group the caller filled. On success it reloads, so the texts and cache then come from
        // the server. On failure only a toast appears, and the texts stay as they were.
        EasyHttp.post(this)
            .api(SetWorkPriceApi().setWorkType(workType).setProjectId(mBean!!.projectId)
                .setDotWorkerHour(dotWorkerHour).setDotWorkerHourPrice(dotWorkerHourPrice).setDotWorkerOvertimePrice(dotWorkerOvertimePrice)
                .setWrapWorkerHour(wrapWorkerHour).setWrapWorkerHourPrice(wrapWorkerHourPrice).setWrapWorkerOvertimePrice(wrapWorkerOvertimePrice)
                .setShortWorkerHour(shortWorkerHour).setShortWorkerHourPrice(shortWorkerHourPrice).setShortWorkerOvertimePrice(shortWorkerOvertimePrice)
                .setType("1"))
            .request(object :OnHttpListener<HttpData<Any>>{
                override fun onSucceed(result: HttpData<Any>?) {
                    loadProjectInfo()
                }
                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                }

            })

    }

    /**
     * Fetches the project by id and rebuilds the three wage texts, the nine cached strings, the
     * name and the leader. A null body or null data leaves everything unchanged.
     */
    private fun loadProjectInfo(){
        EasyHttp.get(this).api(ProjectInfoApi().setProjectId(mBean!!.projectId))
            .request(object :OnHttpListener<HttpData<ProjectInfoApi.Bean>>{
                override fun onSucceed(result: HttpData<ProjectInfoApi.Bean>?) {

                    result?.data?.let {
                        // Only the first entry of projectPersonnelList is read, so the list must
                        // not be empty or indexing throws. The branch chosen also sets the cached
                        // strings that prefill the edit dialog: "" when unset, otherwise the
                        // server values. A wage is unset while its hour is 0 (the server keeps 0
                        // and "0.00" until a rule is set; a set rule has 1-99 hours).
                        if (it.projectPersonnelList[0].dotWorkerHour <= 0){
                            mPersonProjectDggjTv!!.text = "未设置点工工价"
                            mPersonProjectDggjTv!!.setTextColor(Color.parseColor("#B8B8B8"))
                            dotWorkerHour = ""
                            dotWorkerHourPrice = ""
                            dotWorkerOvertimePrice = ""
                        }else{
                            // For example, hour 8, price "300" and overtime "40" give
                            // "上班8小时300元1个工\n加班1小时40元" in black, and the cache then holds "8",
                            // "300" and "40" for the next dialog.
                            mPersonProjectDggjTv!!.text = "上班${it.projectPersonnelList[0].dotWorkerHour}小时${it.projectPersonnelList[0].dotWorkerHourPrice}元1个工\n加班1小时${it.projectPersonnelList[0].dotWorkerOvertimePrice}元"
                            mPersonProjectDggjTv!!.setTextColor(Color.parseColor("#000000"))
                            // The numeric hour is turned into a string because the dialog and
                            // setWorkPrice take strings.
                            dotWorkerHour = it.projectPersonnelList[0].dotWorkerHour.toString()
                            dotWorkerHourPrice = it.projectPersonnelList[0].dotWorkerHourPrice
                            dotWorkerOvertimePrice = it.projectPersonnelList[0].dotWorkerOvertimePrice
                        }

                        // Same rule as the 点工 block: an hour of 0 or less shows the grey 未设置 text
                        // and clears the 包工 cache.
                        if (it.projectPersonnelList[0].wrapWorkerHour <= 0){
                            mPersonProjectBggjTv!!.text = "未设置包工工价"
                            mPersonProjectBggjTv!!.setTextColor(Color.parseColor("#B8B8B8"))
                            wrapWorkerHour = ""
                            wrapWorkerHourPrice = ""
                            wrapWorkerOvertimePrice = ""
                        }else{
                            mPersonProjectBggjTv!!.text = "上班${it.projectPersonnelList[0].wrapWorkerHour}小时${it.projectPersonnelList[0].wrapWorkerHourPrice}元1个工\n加班1小时${it.projectPersonnelList[0].wrapWorkerOvertimePrice}元"
                            mPersonProjectBggjTv!!.setTextColor(Color.parseColor("#000000"))
                            wrapWorkerHour = it.projectPersonnelList[0].wrapWorkerHour.toString()
                            wrapWorkerHourPrice = it.projectPersonnelList[0].wrapWorkerHourPrice.toString()
                            wrapWorkerOvertimePrice = it.projectPersonnelList[0].wrapWorkerOvertimePrice
                        }

                        // Same rule again for the 短工 text and cache.
                        if (it.projectPersonnelList[0].shortWorkerHour <= 0){
                            mPersonProjectDuanggjTv!!.text = "未设置短工工价"
                            mPersonProjectDuanggjTv!!.setTextColor(Color.parseColor("#B8B8B8"))
                            shortWorkerHour = ""
                            shortWorkerHourPrice = ""
                            shortWorkerOvertimePrice = ""
                        }else{
                            mPersonProjectDuanggjTv!!.text = "上班${it.projectPersonnelList[0].shortWorkerHour}小时${it.projectPersonnelList[0].shortWorkerHourPrice}元1个工\n加班1小时${it.projectPersonnelList[0].shortWorkerOvertimePrice}元"
                            mPersonProjectDuanggjTv!!.setTextColor(Color.parseColor("#000000"))
                            shortWorkerHour = it.projectPersonnelList[0].shortWorkerHour.toString()
                            shortWorkerHourPrice = it.projectPersonnelList[0].shortWorkerHourPrice.toString()
                            shortWorkerOvertimePrice = it.projectPersonnelList[0].shortWorkerOvertimePrice
                        }
                        // The server's name and leader replace those shown from the intent record,
                        // so a rename made here or elsewhere appears after a load.
                        mPersonProjectNameTv!!.setRightText(it.projectName)
                        mPersonProjectLeaderTv!!.setRightText(it.teamLeaderInfo.nickName)

                    }
                }
                // A failed load is silent. The screen and cache keep the values from the last
                // successful load, or their initial values.
                override fun onFail(e: Exception?) {}
            })
    }

    /**
     * 删除项目
     */
    private fun deleteProject(){
        // Sent as a GET with only the project id. On success it posts "delete_project_success"
        // with an empty payload and closes the screen. On failure nothing is shown, and the screen
        // stays open.
        EasyHttp.get(this)
            .api(DeletePersonProjectApi().setProjectId(mBean!!.projectId))
            .request(object :OnHttpListener<HttpData<Any>>{
                override fun onSucceed(result: HttpData<Any>?) {
                    LiveEventBus.get<Any>("delete_project_success").post("")
                    finish()
                }
                override fun onFail(e: Exception?) {}

            })
    }

    /**
     * Reloading on every resume keeps the texts and the dialog prefill current after returning
     * from another screen. It is also the first load after creation.
     */
    override fun onResume() {
        super.onResume()
        loadProjectInfo()
    }

}
