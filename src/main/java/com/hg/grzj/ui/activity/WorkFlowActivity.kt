/*
 * Shows one work record fetched by its recordWorkId and lets the user change the work count,
 * overtime hours, remark and photos, then save or delete it. initView reads the id, sets up a
 * three-column image grid whose list ends in an "add" placeholder tile, and wires the click
 * handlers; initData then loads the record, filling the views and the fields that are later sent
 * back. Uploaded image URLs are inserted at the front of the adapter data. Saving drops the
 * placeholder and posts every field with type "2". A successful save or delete posts the
 * "refresh_person_water_flow" event and closes the screen.
 */
package com.hg.grzj.ui.activity

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.DeleteWorkFlowApi
import com.hg.grzj.http.oldapi.EditPersonJgApi
import com.hg.grzj.http.oldapi.PersonJGInfoApi
import com.hg.grzj.http.oldapi.UpLoadImagesApi
import com.hg.grzj.ui.activity.old.ImagePreviewActivity
import com.hg.grzj.ui.activity.old.ImageSelectActivity
import com.hg.grzj.ui.adapter.ImageListAdapter
import com.hg.grzj.ui.dialog.InputHourDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.SettingBar
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File

class WorkFlowActivity : AppActivity() {
    private val mWorkFlowDateSb  by lazy { findViewById<SettingBar>(R.id.work_flow_date_sb) }
    private val mWorkFlowProjectNameSb  by lazy { findViewById<SettingBar>(R.id.work_flow_project_name_sb) }
    private val mWorkFlowPersonNameSb  by lazy { findViewById<SettingBar>(R.id.work_flow_person_name_sb) }
    private val mWorkFlowWorkHourTv  by lazy { findViewById<TextView>(R.id.work_flow_work_hour_tv) }
    private val mWorkFlowOverTimeHourTv  by lazy { findViewById<TextView>(R.id.work_flow_overtime_hour_tv) }
    private val mWorkFlowDescEt  by lazy { findViewById<EditText>(R.id.work_flow_desc_et) }
    private val mWorkFlowImageRv  by lazy { findViewById<RecyclerView>(R.id.work_flow_image_rv) }

    private lateinit var mImageListAdapter: ImageListAdapter
    /**
     * Image URLs followed by a final "add" placeholder; the commit step treats the last entry as
     * the placeholder and leaves it out.
     */
    private var mList: ArrayList<String>? = null
    /**
     * These fields start empty and are filled from the loaded record; commitPersonJg sends them
     * back, with workNumber and workOvertime replaced if the user confirms a value in the input
     * dialogs.
     */
    private var recordWorkTime: String? = ""
    private var projectId: String? = ""
    private var recordWorkId: String? = ""
    private var workType: String? = ""
    private var workNumber: String? = ""
    private var workOvertime: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_work_flow
    }

    override fun initView() {
        // Read under the key "recordWorkId" before any request, because both loading and deleting
        // send it; loadWaterFlowInfo later overwrites it with the server's value.
        recordWorkId = getString("recordWorkId")
        mWorkFlowImageRv.layoutManager = GridLayoutManager(this, 3)
        mList = ArrayList<String>()
        // At first the grid shows only the add tile.
        mList!!.add("add")
        mImageListAdapter = ImageListAdapter(mList!!)
        mWorkFlowImageRv.adapter = mImageListAdapter
        mImageListAdapter.setOnItemClickListener { adapter, view, i ->
            if (mImageListAdapter.data[i] == "add") {
                ImageSelectActivity.start(
                    this,
                    object : ImageSelectActivity.OnPhotoSelectListener {
                        override fun onSelected(data: MutableList<String>) {
                            // Only the first selected path is uploaded; any further selections are
                            // ignored.
                            upLoadImage(File(data[0]))
                        }
                    })
            } else {
                ImagePreviewActivity.start(this, mImageListAdapter.data[i])
            }
        }
        // Taps on these four views are routed to onClick.
        setOnClickListener(
            R.id.work_flow_commit_st,
            R.id.work_flow_work_hour_sl,
            R.id.work_flow_overtime_hour_sl,
            R.id.work_flow_delete_st
        )
    }


    /**
     * Posts the file, and on success with a non-empty url inserts it at position 0 of the adapter
     * data, so the newest image shows first and the placeholder stays last.
     */
    fun upLoadImage(mFile: File) {
        EasyHttp.post(this)
            .api(UpLoadImagesApi().setFile(mFile))
            .request(object : OnHttpListener<HttpData<UpLoadImagesApi.Bean>> {
                override fun onSucceed(result: HttpData<UpLoadImagesApi.Bean>?) {
                    if (result != null) {
                        if (!TextUtils.isEmpty(result.data.url)) {
                            mImageListAdapter.addData(0, result.data.url)
                            Log.e("图片", Gson().toJson(mList))
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                    hideDialog()
                }

            })
    }

    override fun initData() {
        loadWaterFlowInfo()
    }

    /**
     * Fetches the record by recordWorkId; on failure it shows the error and closes the screen.
     */
    private fun loadWaterFlowInfo() {
        EasyHttp.get(this)
            .api(PersonJGInfoApi().setRecordWorkId(recordWorkId))
            .request(object : OnHttpListener<HttpData<PersonJGInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<PersonJGInfoApi.Bean>?) {
                    if (result != null) {
                        if (result.data!=null){
                            mWorkFlowDateSb.setRightText(result.data.recordWorkTime)
                            mWorkFlowPersonNameSb.setRightText(result.data.nickName)
                            mWorkFlowWorkHourTv.text = result.data.workNumber.toString() + "个工"
                            // Zero or negative overtime shows "无加班" instead of hours, while a
                            // value of 2 shows "2小时"; the workOvertime field still stores the
                            // number as text.
                            if (result.data.workOvertime<=0){
                                mWorkFlowOverTimeHourTv.text =  "无加班"
                            }else{
                                mWorkFlowOverTimeHourTv.text =  result.data.workOvertime.toString() + "小时"
                            }
                            mWorkFlowProjectNameSb.setRightText(result.data.projectName)
                            mWorkFlowDescEt.setText(result.data.remark)
                            if (result.data.photoList != null) {
                                if (result.data.photoList.isNotEmpty()) {
                                    for (photo in result.data.photoList) {
                                        // Each photo is inserted just before the placeholder, so
                                        // the server order is kept. For example, photos A and B
                                        // become A, B, "add".
                                        mList!!.add(mList!!.size - 1, photo.photoUrl)
                                    }
                                    // Only called when at least one photo came back; otherwise the
                                    // grid keeps just the placeholder.
                                    mImageListAdapter.setNewData(mList)
                                }
                            }

                            // Kept so that commitPersonJg can send the unchanged values back with
                            // the edit.
                            recordWorkTime = result.data.recordWorkTime
                            projectId = result.data.projectId
                            recordWorkId = result.data.recordWorkId
                            workType = result.data.workType.toString()
                            workNumber = result.data.workNumber.toString()
                            workOvertime = result.data.workOvertime.toString()
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    finish()
                }
            })
    }

    /**
     * Commit and delete start requests; the two hour rows open an input dialog whose confirmed
     * value updates both the label and the field sent on commit.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.work_flow_commit_st -> {
                // Collect the images, leaving out the trailing "add" placeholder
                val mImageList: ArrayList<String> = ArrayList()
                // Example: [A, B, "add"] has size 3, so indexes 0 and 1 are copied, giving [A, B];
                // a list holding only the placeholder gives an empty list.
                if(mList != null){
                    if (mList!!.size>1){
                        for (i in 0 until mList!!.size-1) {
                            mImageList.add(mList!![i])
                        }
                    }
                }
                commitPersonJg(mImageList)
            }
            R.id.work_flow_overtime_hour_sl -> {
                // The confirmed text is shown with the hour unit and stored as-is, with no parsing
                // here.
                val dialog = InputHourDialog(this, R.style.home_vip_dialog)
                dialog.show()
                dialog.setListener(object : InputHourDialog.OnInputListener {
                    override fun confirm(content: String) {
                        mWorkFlowOverTimeHourTv.text = "$content" + "小时"
                        workOvertime = content
                    }
                })
            }
            R.id.work_flow_work_hour_sl -> {
                // Same dialog as for overtime, but the value is shown with the "个工" unit and
                // stored in workNumber.
                val dialog = InputHourDialog(this, R.style.home_vip_dialog)
                dialog.show()
                dialog.setListener(object : InputHourDialog.OnInputListener {
                    override fun confirm(content: String) {
                        mWorkFlowWorkHourTv.text = "$content" + "个工"
                        workNumber = content
                    }
                })
            }
            R.id.work_flow_delete_st ->{
                deleteWorkFlow()
            }
        }
    }

    /**
     * Deletes the record by recordWorkId. On success it posts the refresh event so listening
     * screens can reload, then closes; on failure it only shows the message and the screen stays
     * open.
     */
    private fun deleteWorkFlow() {
        EasyHttp.get(this)
            .api(DeleteWorkFlowApi().setRecordWorkId(recordWorkId))
            .request(object : OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>?) {
                    LiveEventBus.get<Any>("refresh_person_water_flow").post("")
                    toast("删除成功")
                    finish()
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                }
            })
    }

    /**
     * Sends the edited record with type "2". The remark is read from the text box at the moment of
     * the tap, and the images are the list built in onClick. Success posts the same refresh event
     * as delete and closes the screen.
     */
    private fun commitPersonJg(mImageList: ArrayList<String>) {
        EasyHttp.post(this)
            .api(
                EditPersonJgApi().setProjectId(projectId).setRecordWorkId(recordWorkId)
                    .setRecordWorkTime(recordWorkTime).setType("2").setWorkType(workType)
                    .setWorkNumber(workNumber).setWorkOvertime(workOvertime)
                    .setRemark(mWorkFlowDescEt.text.toString())
                    .setPhotoList(mImageList)
            )
            .request(object : OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>?) {
                    LiveEventBus.get<Any>("refresh_person_water_flow").post("")
                    toast("成功")
                    finish()
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                }
            })
    }

}
