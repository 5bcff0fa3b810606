/*
 * Fragment hosted by KeepAccountsActivity that sizes a status-bar placeholder and routes taps on
 * its entries to other screens. The cloud album and watermark camera entries first fetch the type
 * "2" project list over EasyHttp. Each builds a project-choice dialog from the returned records,
 * caches it in its own field and shows it, so later taps reshow it without a new request. Picking
 * a project dismisses the dialog and opens the matching activity with that project's id and name.
 */
package com.hg.grzj.ui.fragment

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.PersonnelProjectListApi
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.ui.activity.CloudAlbumActivity
import com.hg.grzj.ui.activity.KeepAccountsActivity
import com.hg.grzj.ui.activity.MineProjectActivity
import com.hg.grzj.ui.activity.MineTeamInfoActivity
import com.hg.grzj.ui.activity.PersonBookHomeActivity
import com.hg.grzj.ui.activity.TeamItemManageActivity
import com.hg.grzj.ui.activity.WatermarkingCameraActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

class StagingFragment : AppFragment<KeepAccountsActivity>() {

    /**
     * Watermark camera picker; stays null until getProjectList builds it, and once set, taps only
     * reshow it.
     */
    private var mChoiceProjectDialog: Dialog? = null
    /**
     * Cloud album picker, cached the same way by getCloudAlbumProjectList.
     */
    private var mOpenCloudAlbumChoiceProjectDialog: Dialog? = null
    /**
     * Lazy, so the lookup runs on first use in initView, after the layout exists; nullable because
     * the id may be absent.
     */
    private val vStatus: View? by lazy { findViewById<View>(R.id.v_status) }

    companion object {

        fun newInstance(): StagingFragment {
            return StagingFragment();
        }

    }

    override fun getLayoutId(): Int  = R.layout.fragment_staging

    override fun initView() {
        // Makes the placeholder as tall as the status bar so the content below starts under it;
        // nothing changes if the view or its params are missing.
        val layoutParams: ViewGroup.LayoutParams? = vStatus?.layoutParams
        if (layoutParams != null) {
            layoutParams.height = BarUtils.getStatusBarHeight()
        }

        // Only these ids reach onClick; a new entry must be added here as well as to the when
        // below.
        setOnClickListener(
            R.id.ll_cloudalbum,
            R.id.ll_watermarkingcamera,
            R.id.img_back,
            R.id.ll_workerFriend,
            R.id.ll_teaminfo,
            R.id.ll_mineProject,
            R.id.sll_change_type
        )
    }

    override fun initData() {

    }

    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.img_back -> {
                activity?.finish()
            }
            R.id.ll_cloudalbum -> {
                if (context == null) {
                    return
                }
                // A null dialog means no usable response yet (failure, or null data, records or
                // context), so the tap requests the list again.
                if (mOpenCloudAlbumChoiceProjectDialog == null) {
                    getCloudAlbumProjectList()
                } else {
                    mOpenCloudAlbumChoiceProjectDialog?.show()
                }
            }
            R.id.ll_mineProject -> {
                // The elvis return leaves onClick without navigating when the fragment has no
                // context.
                MineProjectActivity.start(context?: return)
            }
            R.id.ll_teaminfo -> {
                MineTeamInfoActivity.start(context?: return)
            }
            R.id.ll_watermarkingcamera -> {
                if (context == null) {
                    return
                }
                if (mChoiceProjectDialog == null) {
                    getProjectList()
                } else {
                    mChoiceProjectDialog?.show()
                }
            }
            R.id.ll_workerFriend -> {
                startActivity(TeamItemManageActivity::class.java)
            }
            R.id.sll_change_type -> {
                startActivity(PersonBookHomeActivity::class.java)
                finish()
            }
        }
    }

    /**
     * Type "2" is sent in the request and passed again to CloudAlbumActivity as its last argument.
     */
    private fun getCloudAlbumProjectList() {
        EasyHttp.get(this)
            .api(PersonnelProjectListApi().setType("2"))
            .request(object : OnHttpListener<HttpData<PersonnelProjectListApi.Bean>> {

                override fun onSucceed(result: HttpData<PersonnelProjectListApi.Bean>?) {
                    result!!.data?.let {
                        it.records?.let { list ->
                            val cont = context
                            // Context is read again because the response arrives later and the
                            // fragment may have detached; then no dialog is built and the field
                            // stays null.
                            if (cont != null) {
                                mOpenCloudAlbumChoiceProjectDialog = DialogFactory.createWatermarkingPoiDialog(cont, list, {
                                    dialog -> dialog.dismiss()
                                }, {
                                    dialog, selectData ->
                                    dialog.dismiss()
                                    // The selection's projectId and projectName come before the
                                    // "2" here, unlike WatermarkingCameraActivity.start, which
                                    // takes "2" first.
                                    CloudAlbumActivity.start(cont, selectData.projectId, selectData.projectName, "2")
                                })
                                mOpenCloudAlbumChoiceProjectDialog?.show()
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // Failures are only logged; the dialog field stays null, so the next tap
                    // retries.
                    LogUtils.eTag("测试", e?.message)
                }
            })

    }

    /**
     * Same request and dialog flow as getCloudAlbumProjectList, but it fills mChoiceProjectDialog
     * and opens the watermark camera.
     */
    private fun getProjectList() {
        EasyHttp.get(this)
            .api(PersonnelProjectListApi().setType("2"))
            .request(object : OnHttpListener<HttpData<PersonnelProjectListApi.Bean>> {
                override fun onSucceed(result: HttpData<PersonnelProjectListApi.Bean>?) {
                    result!!.data?.let {
                        it.records?.let { list ->
                            val cont = context
                            if (cont != null) {
                                mChoiceProjectDialog = DialogFactory.createWatermarkingPoiDialog(cont, list, {
                                    dialog -> dialog.dismiss()
                                }, {
                                    dialog, selectData ->
                                    dialog.dismiss()
                                    // The selection's projectId and projectName follow the "2"
                                    // type argument.
                                    WatermarkingCameraActivity.start(cont, "2", selectData.projectId, selectData.projectName)
                                })
                                mChoiceProjectDialog?.show()
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    LogUtils.eTag("测试", e?.message)
                }
            })

    }


}
