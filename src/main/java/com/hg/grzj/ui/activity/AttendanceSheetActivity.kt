/*
 * Shows a monthly attendance sheet as a web page inside a BrowserView and lets the user narrow it
 * by projects, workers and month, or export it as a spreadsheet. initView reads the starting
 * project from the launching intent and wires the clicks. initData sets the month to now, builds
 * the month picker and loads the unfiltered sheet, with the stored token appended to the user
 * agent. Each filter choice updates its label and calls loadDataFilter, which rebuilds the query
 * from the shared fields mFilterProjectData, mFilterPersonData and mOverTime and reloads the page.
 * The worker filter depends on the project filter: it opens only after projects are picked, and
 * changing those projects discards the worker window and selection.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.KeyboardUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.oldapi.ExportStatisticsApi
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
import com.hg.grzj.other.DateTimeUtil
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.other.showShortToast
import com.hg.grzj.ui.dialog.MessageDialog
import com.hg.grzj.ui.popup.AttendanceFriendFilterWindow
import com.hg.grzj.ui.popup.AttendanceProjectFilterWindow
import com.hg.grzj.ui.popup.CloudAlbumDateFilterWindow
import com.hg.grzj.widget.BrowserView
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import com.hjq.shape.layout.ShapeLinearLayout
import java.io.File
import java.util.Calendar
import java.util.Date

class AttendanceSheetActivity : AppActivity() {

    private val sllProject by lazy { findViewById<ShapeLinearLayout>(R.id.sll_project) }
    private val sllFriend by lazy { findViewById<ShapeLinearLayout>(R.id.sll_friend) }
    private val sllDatetime by lazy { findViewById<ShapeLinearLayout>(R.id.sll_datetime) }
    private val llTopflag by lazy { findViewById<LinearLayout>(R.id.ll_topflag) }
    private val llContainer by lazy { findViewById<LinearLayout>(R.id.ll_container) }

    private val tvProjectFilter by lazy { findViewById<TextView>(R.id.tv_projectFilter) }
    private val tvWokerFilter by lazy { findViewById<TextView>(R.id.tv_wokerFilter) }
    private val tvTimeFilter by lazy { findViewById<TextView>(R.id.tv_timeFilter) }

    private var pagerAdapter: FragmentPagerAdapter<Fragment>? = null


    private val browserView by lazy { findViewById<BrowserView>(R.id.wv_table) }
    private var pvTimePicker: TimePickerView? = null

    /**
     * Filter windows are created on first open and then reused; the worker window is set back to
     * null whenever the picked projects change.
     */
    private var mCloudAlbumProjectFilterWindow: AttendanceProjectFilterWindow? = null
    private var mCloudAlbumFriendFilterWindow: AttendanceFriendFilterWindow? = null
    private var mCloudAlbumDateFilterWindow: CloudAlbumDateFilterWindow? = null

    //条件:项目
    private var mFilterProjectData: ArrayList<PersonnelProjectListApi.Data>? = null

    //工友
    private var mFilterPersonData: ArrayList<PersonnelProjectListApi.ProjectPersonnel>? = null

    //日期
    private var mOverTime: Date? = null


    private var mStartTime = ""
    private var mEndTime = ""

    /**
     * Only handed to the project filter window as its starting project; mFilterProjectData stays
     * null until that window reports a choice.
     */
    private var mProjectid = ""
    private var mProjectName = ""
    override fun initView() {
        // Missing extras leave the empty defaults; a project name, when present, is shown in the
        // project label before any filter is picked.
        intent.getStringExtra(PROJECTID)?.let { mProjectid = it }
        intent.getStringExtra(PROJECT_NAME)?.let {
            mProjectName = it
            tvProjectFilter?.text = mProjectName
        }

        browserView?.setLifecycleOwner(this)
        // Each id listed here is routed to onClick.
        setOnClickListener(
            R.id.sll_project,
            R.id.sll_friend,
            R.id.sll_datetime,
            R.id.stv_download
        )
    }


    override fun initData() {
        // mOverTime is first set here, and every later use dereferences it with !!, so this must
        // run before any click, download or picker callback.
        mOverTime = Calendar.getInstance().time
        //选择的时间
        val time = DateTimeUtil.getYMTimeStrChina(mOverTime!!)
        tvTimeFilter?.text = time

        // 时间选择器
        initTimePicker()

        browserView?.setBrowserViewClient(AppBrowserViewClient())
        val oldUserAgentString = browserView?.settings!!.userAgentString
        val token = SpConfigUtil.getToken()
        // The token is appended to the existing user agent string, so the page receives it in the
        // header of its requests.
        browserView?.settings!!.userAgentString = "$oldUserAgentString" + "token=$token"
        // The first load sends empty project and personnel ids, so the whole month is shown
        // unfiltered.
        val time1 = DateTimeUtil.getYMTimeStr(mOverTime!!)
        val url = "https://app.example/app/timeSheets?projectIds=&personnelIds=&recordWorkTime=$time1"
        browserView?.loadUrl(url)
    }

    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()

        val endDate = Calendar.getInstance()
        // Calendar months are zero-based, so this sets January 1, 2013 as the earliest selectable
        // date.
        startDate[2013, 0] = 1
        // The latest selectable date is today, so later months cannot be picked.
        endDate[selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH]] =
            selectedDate[Calendar.DAY_OF_MONTH]
        //时间选择器
        pvTimePicker = TimePickerBuilder(this@AttendanceSheetActivity
        ) { date: Date?, v: View? ->
            mOverTime = date
            // Runs when the picker is confirmed; the chosen date replaces mOverTime and the page
            // is reloaded with it.
            val time = DateTimeUtil.getYMTimeStrChina(date!!)
            tvTimeFilter?.text = time
            loadDataFilter()
        }.setType(booleanArrayOf(true, true, false, false, false, false))
            .setCancelText("取消")
            .setSubmitText("确定")
            .setContentTextSize(18)
            .setTitleSize(20)
            .setTitleText("选择完工日期")
            .setOutSideCancelable(false)
            .isCyclic(true)
            .setTitleColor(ContextCompat.getColor(this, R.color.black))
            .setSubmitColor(ContextCompat.getColor(this, R.color.black))
            .setCancelColor(ContextCompat.getColor(this, R.color.black))
            .setTitleBgColor(ContextCompat.getColor(this, R.color.white))
            .setBgColor(ContextCompat.getColor(this, R.color.white))
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setLabel("年", "月", "", "", "", "")
            .isCenterLabel(true)
            .build()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.sll_datetime -> {
                // Hides the keyboard first so it does not cover the picker.
                KeyboardUtils.hideSoftInput(this)
                pvTimePicker?.show()
            }

            R.id.sll_friend -> {

                // The worker list is built from the picked projects, so with none picked there is
                // nothing to offer and the click stops here.
                val projectList = mFilterProjectData
                //没有选择项目
                if (projectList.isNullOrEmpty()) {
                    showShortToast("请选择项目")
                    return
                }

                // The window is built on the first open after each project change, so it keeps the
                // project list it was given at that moment.
                if (mCloudAlbumFriendFilterWindow == null) {
                    // Sized to the height llContainer has at click time and anchored below
                    // llTopflag.
                    mCloudAlbumFriendFilterWindow =
                        AttendanceFriendFilterWindow(this,
                            llContainer!!.height,
                            projectList
                        ) {
                            // Receives the chosen workers, which may be null or empty.
                            mFilterPersonData = it

                            var name = ""
                            it?.forEach { person ->
                                val friendName = if (person.nickName.isNullOrEmpty()) {
                                    // Falls back to the phone number when a worker has no
                                    // nickname.
                                    person.phonenumber
                                } else person.nickName
                                // Joins names with commas; picking workers named A and B yields
                                // "A,B".
                                name = if (name.isEmpty()) name + friendName
                                else name + ",$friendName"
                            }
                            // An empty choice shows the default label, and since mFilterPersonData
                            // is then null or empty, loadDataFilter sends no personnel ids.
                            if (name.isEmpty()) name = "全部工友"
                            tvWokerFilter?.text = name
                            loadDataFilter()
                        }
                }
                mCloudAlbumFriendFilterWindow?.showPopupWindow(llTopflag)

            }

            R.id.sll_project -> {

                // Created once and seeded with the project id from the intent.
                if (mCloudAlbumProjectFilterWindow == null) {
                    mCloudAlbumProjectFilterWindow =
                        AttendanceProjectFilterWindow(this,
                            llContainer!!.height,
                            mProjectid
                        ) {
                            // Compares the id lists in order: the first pick (null against a list)
                            // or [1] against [1,2] resets the workers, so the next worker open
                            // builds a window for the new projects; [1,2] against [1,2] keeps
                            // them, and [2,1] against [1,2] also counts as a change.
                            if (it?.map { p -> p.projectId } != mFilterProjectData?.map { p -> p.projectId }) {
                                mCloudAlbumFriendFilterWindow = null
                                mFilterPersonData = null
                                tvWokerFilter?.text = "全部工友"
                            }
                            mFilterProjectData = it
                            var name = ""
                            it?.forEach { project ->
                                name = if (name.isEmpty()) name + project.projectName
                                else name + ",${project.projectName}"
                            }
                            // An empty choice shows the default label and clears the project
                            // filter in the query.
                            if (name.isEmpty()) name = "全部项目"
                            tvProjectFilter?.text = name
                            loadDataFilter()
                        }
                }
                mCloudAlbumProjectFilterWindow?.showPopupWindow(llTopflag)
            }

            R.id.stv_download -> {
                downloadAttendance()
            }

            else -> {}
        }
    }

    /**
     * Exports the sheet for the current filters through ExportStatisticsApi and saves it in the
     * app's external downloads folder.
     */
    private fun downloadAttendance() {

        val path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val timestamp = System.currentTimeMillis()
        // The current time in milliseconds names the file, so repeated exports get separate names.
        val file = File(path, "$timestamp.xlsx")

        val date = DateTimeUtil.getYMTimeStr(mOverTime!!)
        // Empty filters become empty id lists, matching the empty query values used for the page.
        val personList: MutableList<String> = mFilterPersonData.orEmpty().map { it.userId }.toMutableList()
        val projectList = ArrayList<String>(mFilterProjectData.orEmpty().map { it.projectId })

        // The progress dialog stays up until onComplete or onError hides it.
        showDialog()
        EasyHttp.download(this)
            .method(HttpMethod.POST)
            .file(file)
            .api(ExportStatisticsApi()
                .setPersonnelIds(personList)
                .setProjectIds(projectList)
                .setRecordWorkTime(date))
            .listener(object : OnDownloadListener {
                override fun onStart(file: File?) {

                }

                override fun onComplete(file: File) {
                    hideDialog()
                    // Shows where the file was saved; there is no cancel button and the dialog
                    // cannot be dismissed by back or outside taps.
                    MessageDialog.Builder(this@AttendanceSheetActivity)
                        .setTitle("下载成功")
                        .setMessage("文件地址为：" + file.absolutePath)
                        .setConfirm("确定")
                        .setCancel(null)
                        .setCancelable(false)
                        .setListener(object : MessageDialog.OnListener {
                            override fun onCancel(dialog: BaseDialog?) {
                                super.onCancel(dialog)
                            }

                            override fun onConfirm(dialog: BaseDialog?) {
                                dialog?.dismiss()
                            }
                        })
                        .show()
                }

                override fun onError(file: File, e: Exception) {
                    // Hides the dialog shown before the request and asks the user to retry.
                    hideDialog()
                    showShortToast("下载失败，请重试")
                }

                override fun onProgress(file: File, progress: Int) {

                }

                override fun onEnd(file: File) {

                }

            })
            .start()
    }

    /**
     * Rebuilds the page URL from all three filters and reloads it; called after any filter change.
     */
    private fun loadDataFilter() {
        val date = DateTimeUtil.getYMTimeStr(mOverTime!!)

        var projectIds = ""
        mFilterProjectData?.forEach {
            // Joins ids with commas; projects p1 and p2 give projectIds=p1,p2, and no projects
            // gives an empty value.
            projectIds = if (projectIds.isEmpty()) projectIds + it.projectId
            else projectIds + ",${it.projectId}"
        }
        var personIds = ""
        mFilterPersonData?.forEach {
            personIds = if (personIds.isEmpty()) personIds + it.userId
            else personIds + ",${it.userId}"
        }

        val url = "https://app.example/app/timeSheets?projectIds=$projectIds" +
                "&personnelIds=$personIds" +
                "&recordWorkTime=$date"

        browserView?.loadUrl(url)
    }
    /**
     * Shows the loading dialog while a page loads, for both the first load and every filter
     * reload.
     */
    private inner class AppBrowserViewClient : BrowserView.BrowserViewClient() {

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, url: String) {
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

            showDialog()
        }


        /**
         * Hides the dialog opened by onPageStarted.
         */
        override fun onPageFinished(view: WebView, url: String) {

            hideDialog()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_attendancesheet
    }

    companion object {
        const val PROJECTID = "projectId"
        const val PROJECT_NAME = "projectName"
        /**
         * Puts both values into the intent even when null; getStringExtra then returns null, and
         * initView keeps its empty defaults.
         */
        fun start(context: Context, projectId: String?, projectName: String?) {
            val intent = Intent(context, AttendanceSheetActivity::class.java)
            intent.putExtra(PROJECTID, projectId)
            intent.putExtra(PROJECT_NAME, projectName)

            if (context !is Activity) {
                // A context that is not an Activity has no task to start into, so the new-task
                // flag is added.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
