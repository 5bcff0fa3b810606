/*
 * Hosts a personal-ledger screen with a tab bar over three project-list pages and a row of
 * actions: a watermark camera, switching to the team version, creating a project, and scanning an
 * invite QR code. When the data loads, a team check sets the switch label. A click on the switch
 * runs the same check again, and this time acts on the result. The camera and project-creation
 * actions each make one network call and show a dialog. The scan goes through a camera-permission
 * check and comes back in onActivityResult under request code 1025.
 */
package com.hg.grzj.ui.fragment

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.LogUtils
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.app.TitleBarFragment
import com.hg.grzj.bean.InviteBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.CheckSelfTeamApi
import com.hg.grzj.http.oldapi.CreateProjectApi
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.AuthNameActivity
import com.hg.grzj.ui.activity.CreateTeamActivity
import com.hg.grzj.ui.activity.KeepAccountsActivity
import com.hg.grzj.ui.activity.PersonBookHomeActivity
import com.hg.grzj.ui.activity.PersonJoinProjectActivity
import com.hg.grzj.ui.activity.PersonJoinTeamActivity
import com.hg.grzj.ui.activity.WatermarkingCameraActivity
import com.hg.grzj.ui.dialog.CreateProjectDialog
import com.hg.grzj.ui.dialog.MessageDialog
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.uuzuche.lib_zxing.activity.CodeUtils

class PersonBookAccountFragment : TitleBarFragment<PersonBookHomeActivity>() {

    companion object {
        fun newInstance(): PersonBookAccountFragment {
            return PersonBookAccountFragment()
        }
    }

    /**
     * Views are looked up lazily on first access, so they must not be touched before the layout
     * exists; the !! uses below throw if a lookup returns null.
     */
    private val mPersonBookAccountSt by lazy { findViewById<SlidingTabLayout>(R.id.person_book_account_st) }
    private val mPersonBookAccountVp by lazy { findViewById<ViewPager>(R.id.person_book_account_vp) }
    /**
     * Label text is set by checkSelfTeam("1") from the team lookup.
     */
    internal val mPersonBookAccountChangeTv by lazy { findViewById<TextView>(R.id.keep_account_change_tv) }
    /**
     * Order must match the three pages added in initView, because titles are paired with pages by
     * index and onPageSelected restyles by these indices.
     */
    private val mTitles = arrayOf("全部项目", "我参与的", "我创建的")
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    /**
     * Holds the most recently built project-choice dialog; each successful getProjectList call
     * replaces it.
     */
    private var mChoiceProjectDialog: Dialog? = null


    override fun onLeftClick(view: View) {
        activity?.finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_person_book_account
    }

    override fun isStatusBarEnabled(): Boolean {
        return true
    }

    override fun initView() {
        val mTabAdapter = FragmentPagerAdapter<AppFragment<*>>(this)
        // Each page gets its own type string, "0", "1" and "2", in the same order as mTitles.
        mTabAdapter.addFragment(PersonProjectItemFragment.newInstance("0"))
        mTabAdapter.addFragment(PersonProjectItemFragment.newInstance("1"))
        mTabAdapter.addFragment(PersonProjectItemFragment.newInstance("2"))
        mPersonBookAccountVp?.adapter = mTabAdapter
        pagerAdapter = mTabAdapter
        // The adapter is attached before setViewPager, so the tab layout can pair its three titles
        // with existing pages.
        mPersonBookAccountSt!!.setViewPager(mPersonBookAccountVp, mTitles)
        // onPageSelected does not fire for the starting page, so tab 0 gets the selected style
        // (16sp, bold) here by hand.
        mPersonBookAccountSt!!.getTitleView(0).textSize = 16f
        mPersonBookAccountSt!!.getTitleView(0).typeface =
            Typeface.defaultFromStyle(Typeface.BOLD)
        mPersonBookAccountSt!!.setIndicatorCornerRadius(2f)
        mPersonBookAccountVp!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Restyles every title on each selection, so exactly one stays highlighted;
                // selecting position 2 gives tab 2 16sp bold and tabs 0 and 1 13sp normal.
                for (i in mTitles.indices) {
                    if (i == position) {
                        mPersonBookAccountSt!!.getTitleView(i).textSize = 16f
                        mPersonBookAccountSt!!.getTitleView(i).typeface =
                            Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        mPersonBookAccountSt!!.getTitleView(i).textSize = 13f
                        mPersonBookAccountSt!!.getTitleView(i).typeface =
                            Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Routes these four view ids to onClick.
        setOnClickListener(
            R.id.keep_account_change_type_sl,
            R.id.person_book_account_create_iv,
            R.id.keep_account_camera_ll,
            R.id.person_book_account_scan_iv
        )
    }

    /**
     * Fetches projects with type "1" and lists their records in a dialog. Picking a record
     * dismisses the dialog and opens the watermark camera with "1" plus that project's id and
     * name. If data or records is null, no dialog appears.
     */
    private fun getProjectList() {
        EasyHttp.get(this)
            .api(PersonnelProjectListApi().setType("1"))
            .request(object : OnHttpListener<HttpData<PersonnelProjectListApi.Bean>> {
                override fun onSucceed(result: HttpData<PersonnelProjectListApi.Bean>?) {
                    if (result!!.data != null && result.data!!.records != null) {
                        // The response can arrive after the fragment has detached; without a
                        // context no dialog or activity can be created, so the result is dropped.
                        context?.let { context ->
                            mChoiceProjectDialog = DialogFactory.createWatermarkingPoiDialog(
                                context,
                                result.data!!.records!!,
                                { dialog -> dialog.dismiss() },
                                { dialog, selectData ->
                                    dialog.dismiss()
                                    WatermarkingCameraActivity.start(
                                        context,
                                        "1",
                                        selectData.projectId,
                                        selectData.projectName
                                    )
                                }
                            )
                            mChoiceProjectDialog?.show()
                        }
                    }
                }

                // A failure is only logged, and the user gets no feedback.
                override fun onFail(e: Exception?) {
                    LogUtils.eTag("测试", e?.message)
                }
            })
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The context check means the request is only sent while attached.
            R.id.keep_account_camera_ll -> {
                context?.let {
                    getProjectList()
                }
            }
            // Mode "2" makes checkSelfTeam navigate instead of only relabeling.
            R.id.keep_account_change_type_sl -> {
                checkSelfTeam("2")
            }
            R.id.person_book_account_create_iv -> {
                // Throws if the fragment is no longer attached when clicked.
                val context: Context = attachActivity!!
                CreateProjectDialog(context, R.style.home_vip_dialog).apply {
                    show()
                    // The listener is set right after show(); entering a name calls createProject.
                    setListener(object : CreateProjectDialog.CreateProjectListener {
                        override fun create(name: String) {
                            createProject(name)
                        }
                    })
                }
            }
            R.id.person_book_account_scan_iv -> {
                // Both paths, already granted or granted on request, open the scanner with request
                // code 1025, which onActivityResult matches.
                if (XXPermissions.isGranted(attachActivity, Manifest.permission.CAMERA)) {
                    startActivityForResult(
                        Intent(attachActivity, CaptureActivity::class.java),
                        1025
                    )
                } else {
                    XXPermissions.with(attachActivity)
                        .permission(Manifest.permission.CAMERA)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(
                                permissions: MutableList<String>?,
                                all: Boolean
                            ) {
                                val intent = Intent(attachActivity, CaptureActivity::class.java)
                                startActivityForResult(intent, 1025)
                            }

                            override fun onDenied(
                                permissions: MutableList<String>?,
                                never: Boolean
                            ) {
                                // If the permission is refused, a toast is shown and the scanner
                                // is not opened.
                                toast("您拒绝了相机权限")
                            }
                        })
                }
            }
        }
    }


    /**
     * Creates a project with the given name and the team user type stored in SpConfigUtil. On
     * success it toasts and posts an empty string on the "create_project_success" event key, so
     * any observer of that key can react. On failure it toasts the exception message.
     */
    private fun createProject(name: String) {
        EasyHttp.post(this)
            .api(
                CreateProjectApi()
                    .setProjectName(name)
                    .setType(SpConfigUtil.getTeamUserType())
            )
            .request(object : OnHttpListener<HttpData<Any?>?> {
                override fun onSucceed(result: HttpData<Any?>?) {
                    toast("创建成功")
                    LiveEventBus.get<Any>("create_project_success").post("")
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                }
            })
    }


    /**
     * Mode "1" only sets the switch label to match whether a team exists.
     */
    override fun initData() {
        checkSelfTeam("1")
    }


    /**
     * Asks the server for the user's own team; result.data being non-null means a team exists.
     * With type "1", only the label changes. With any other type, an existing team opens
     * KeepAccountsActivity and calls finish(). With no team and auth status "1", it opens team
     * creation, which does the same on success. Otherwise a non-cancelable dialog offers real-name
     * authentication.
     */
    private fun checkSelfTeam(type: String) {
        EasyHttp.get(this).api(CheckSelfTeamApi()).request(object :
            OnHttpListener<HttpData<CheckSelfTeamApi.Bean?>?> {
            override fun onSucceed(result: HttpData<CheckSelfTeamApi.Bean?>?) {
                if (type == "1") {
                    if (result!!.data == null)
                        mPersonBookAccountChangeTv!!.text = "创建团队"
                    else
                        mPersonBookAccountChangeTv!!.text = "切换到团队版"
                } else {
                    if (result!!.data != null) {
                        startActivity(KeepAccountsActivity::class.java)
                        finish()
                    } else {
                        if (SpConfigUtil.getAuthStatus() == "1") {
                            CreateTeamActivity.startOnResultCallBack(
                                attachActivity!!,
                                object : CreateTeamActivity.OnCreateSuccessListener {
                                    override fun onSuccess() {
                                        startActivity(KeepAccountsActivity::class.java)
                                        finish()
                                    }
                                })
                        } else {
                            // The dialog's message says that real-name authentication is required
                            // before a team can be created. Confirm opens AuthNameActivity.
                            MessageDialog.Builder(getAttachActivity()!!)
                                .setTitle("提示")
                                .setMessage("您还没有团队，实名认证才能创建团队，是否去实名认证？")
                                .setConfirm("确定")
                                .setCancelable(false)
                                .setListener(object : MessageDialog.OnListener {
                                    override fun onConfirm(dialog: BaseDialog) {
                                        AuthNameActivity.start(getAttachActivity()!!)
                                    }
                                }).show()
                        }
                    }
                }
            }

            // Errors are ignored, so in mode "1" the label keeps its layout text and in mode "2"
            // the click has no visible effect.
            override fun onFail(e: Exception?) {
            }
        })
    }

    /**
     * Handles only the scanner's request code 1025. A null intent or null extras ends here
     * silently.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1025 && data != null) {
            val bundle = data.extras
            if (bundle == null) {
                return
            }
            // A successful scan carries the decoded text, which is expected to be JSON for
            // InviteBean. Malformed JSON is caught and becomes null, which leads to the failure
            // toast.
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                val result = bundle.getString(CodeUtils.RESULT_STRING)
                Log.e("解析结果,", result!!)
                val inviteBean = try {
                    Gson().fromJson(result, InviteBean::class.java)
                } catch (e: JsonParseException) {
                    null
                }
                if (inviteBean == null) {
                    toast("解析二维码失败")
                    return
                }
                // Type "1" joins a project; any other type, including null, joins a team. Both
                // receive the raw scanned string rather than the parsed bean.
                if (inviteBean.type == "1") {
                    PersonJoinProjectActivity.start(attachActivity!!, result)
                } else {
                    PersonJoinTeamActivity.start(attachActivity!!, result)
                }
            } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                toast("解析二维码失败")
            }
        }
    }


}
