/*
 * Shows one recorded work entry fetched by its recordWorkId, lets the user change the work count,
 * the overtime, the remark and the photos, and then submits the edit or deletes the entry.
 * initView reads the id and builds a three-column image grid whose list ends with an "add"
 * placeholder. initData then fetches the record, fills the views and copies the server values into
 * private fields. The two input dialogs overwrite workNumber and workOvertime, and the commit
 * button sends those fields with the remark and every entry of mList except its last. A successful
 * commit or delete posts "refresh_person_water_flow" on LiveEventBus and closes the screen.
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

class PersonJgWaterFlowActivity:AppActivity() {


    private val mPersonJgWaterWorkHourTv:TextView by lazy {
        findViewById(R.id.person_jg_water_sb_tv)
    }

    private val mPersonJgWaterDateSb:SettingBar by lazy {
        findViewById(R.id.person_jv_water_date_sb)
    }

    private val mPersonJgWaterProjectNameSb:SettingBar by lazy {
        findViewById(R.id.person_jg_water_project_name_sb)
    }

    private var mImageListAdapter:ImageListAdapter? = null

    private val mPersonJgWaterJbTv:TextView by lazy {
        findViewById(R.id.person_jg_water_jb_tv)
    }

    private val mPersonJgWaterAmountEt:TextView by lazy {
        findViewById(R.id.person_jg_water_amount_et)
    }

    private val mPersonJgWaterDescEt:EditText by lazy {
        findViewById(R.id.person_jg_water_desc_et)
    }

    private val mPersonJgWaterImageRv:RecyclerView by lazy {
        findViewById(R.id.person_jg_water_image_rv)
    }

    /**
     * Image URLs shown in the grid; the "add" placeholder is kept as the last entry, so uploaded
     * images are inserted at index 0 and loaded ones just before the placeholder.
     */
    private var mList:ArrayList<String>? = null

    /**
     * These fields are filled by loadWaterFlowInfo and sent back by commitPersonJg; only
     * workNumber and workOvertime can also be changed here, through the dialogs.
     */
    private var recordWorkTime:String = ""
    private var projectId:String = ""
    private var recordWorkId:String? = ""
    private var workType:String = ""
    private var workNumber:String = ""
    private var workOvertime:String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_person_jg_water_flow
    }

    override fun initView() {
        // loadWaterFlowInfo and deleteWorkFlow send this id, so it has to be set before either of
        // them runs.
        recordWorkId = getString("recordWorkId")
        mPersonJgWaterImageRv.layoutManager = GridLayoutManager(this@PersonJgWaterFlowActivity, 3)
        mList = ArrayList()
        // The placeholder goes in before the adapter is built, so it is the last entry from the
        // start; the click handler and the commit loop both rely on this.
        mList!!.add("add")
        mImageListAdapter = ImageListAdapter(mList)
        mPersonJgWaterImageRv.adapter = mImageListAdapter
        mImageListAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (mImageListAdapter!!.data[position] == "add") {
                ImageSelectActivity.start(this@PersonJgWaterFlowActivity, object : ImageSelectActivity.OnPhotoSelectListener {
                    override fun onSelected(data: MutableList<String>) {
                        upLoadImage(File(data[0]))
                    }
                })
                return@setOnItemClickListener
            }
            // Any other entry is treated as an image URL and opened in the preview screen.
            ImagePreviewActivity.start(
                this@PersonJgWaterFlowActivity,
                mImageListAdapter!!.data[position]
            )
        }
        // These four ids are routed to onClick.
        setOnClickListener(
            R.id.person_jz_commit_st, R.id.person_jg_water_sb_sl, R.id.person_jg_water_jb_tv, R.id.person_jz_delete_st
        )
    }

    private fun deleteWorkFlow(){
        EasyHttp.get(this).api(DeleteWorkFlowApi().setRecordWorkId(recordWorkId)).request(object : OnHttpListener<HttpData<Any>> {
            override fun onSucceed(result: HttpData<Any>?) {
                // The refresh event is posted before finish(), so a listening list can reload the
                // removed entry.
                LiveEventBus.get<Any>("refresh_person_water_flow").post("")
                toast("删除成功")
                finish()
            }

            override fun onFail(e: Exception?) {
                toast(e!!.message)
            }

        })
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.person_jz_commit_st -> {
                // The loop copies every entry but the last; for example, [a, b, "add"] gives i = 0
                // and 1, so [a, b] is sent, and with only the placeholder an empty list is sent.
                val mImageList:ArrayList<String> = arrayListOf()
                // The last entry is the "add" placeholder and is not sent
                if (mList != null && mList!!.size > 1){
                    for (i in 0 until mList!!.size - 1){
                        mImageList.add(mList!![i])
                    }
                }
                commitPersonJg(mImageList)
            }

            R.id.person_jg_water_sb_sl ->{
                val dialog = InputHourDialog(this, R.style.home_vip_dialog)
                dialog.show()
                dialog.setListener(object : InputHourDialog.OnInputListener{
                    override fun confirm(content: String) {
                        // The label gets a unit suffix, but workNumber keeps the raw dialog text,
                        // and that raw text is what commit sends.
                        mPersonJgWaterWorkHourTv.text = "${content}个工"
                        workNumber = content
                    }

                })
            }

            R.id.person_jg_water_jb_tv->{
                val dialog = InputHourDialog(this, R.style.home_vip_dialog)
                dialog.show()
                dialog.setListener(object : InputHourDialog.OnInputListener{
                    override fun confirm(content: String) {
                        // As with the work count, only the raw number is stored in workOvertime
                        // for commit.
                        mPersonJgWaterJbTv.text = "${content}小时"
                        workOvertime = content
                    }

                })
            }

            R.id.person_jz_delete_st ->{
                deleteWorkFlow()
            }
        }
    }

    internal fun upLoadImage(mFile: File?) {
        // On success the returned URL is inserted at adapter position 0, ahead of the existing
        // photos; a result with an empty URL is ignored.
        EasyHttp.post(this).api(UpLoadImagesApi().setFile(mFile)).request(object : OnHttpListener<HttpData<UpLoadImagesApi.Bean>> {


            override fun onSucceed(result: HttpData<UpLoadImagesApi.Bean>?) {
                if (result != null && !TextUtils.isEmpty(result.data!!.url)){
                    mImageListAdapter!!.addData(0, result.data!!.url!!)
                    Log.e("图片", Gson().toJson(mList))
                }
            }

            override fun onFail(e: Exception?) {
                toast(e!!.message)
                // hideDialog is called only on failure.
                hideDialog()
            }

        })
    }

    override fun initData() {
        loadWaterFlowInfo()
    }


    private fun loadWaterFlowInfo(){
        EasyHttp.get(this).api(PersonJGInfoApi().setRecordWorkId(recordWorkId))
            .request(object : OnHttpListener<HttpData<PersonJGInfoApi.Bean>>{
                override fun onSucceed(result: HttpData<PersonJGInfoApi.Bean>?) {
                    // A null result or null data leaves the screen empty and keeps the default
                    // field values.
                    if (result != null){
                        result.data?.also {
                            mPersonJgWaterDateSb.setRightText(it.recordWorkTime)
                            mPersonJgWaterWorkHourTv.text = result.data?.workNumber.toString() +"个工"
                            if (result.data!!.workOvertime <= 0){
                                mPersonJgWaterJbTv.text = "无加班"
                            }else{
                                mPersonJgWaterJbTv.text = result.data?.workOvertime.toString() +"小时"
                            }
                            mPersonJgWaterProjectNameSb.setRightText(it.projectName)
                            mPersonJgWaterAmountEt.text = it.totalPrice
                            mPersonJgWaterDescEt.setText(it.remark)
                            // This puts the cursor at the end of the loaded remark.
                            mPersonJgWaterDescEt.setSelection(it.remark.length)
                            if (it.photoList != null && it.photoList.isNotEmpty()){
                                // Each photo goes in just before the placeholder, so the order is
                                // kept: photos [a, b] give [a, b, "add"].
                                it.photoList.forEach {
                                    mList!!.add(mList!!.size - 1, it.photoUrl)
                                }
                                // setNewData is called only when there are photos; with none, the
                                // grid keeps only the placeholder.
                                mImageListAdapter!!.setNewData(mList)
                            }
                            recordWorkTime = it.recordWorkTime
                            projectId = it.projectId
                            // The id from the server replaces the one read in initView, and later
                            // deletes and commits use it.
                            recordWorkId = it.recordWorkId
                            workType = it.workType.toString()
                            workNumber = it.workNumber.toString()
                            workOvertime = it.workOvertime.toString()

                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                    // When loading fails, the screen closes, because nothing could be edited.
                    finish()
                }

            })
    }

    /**
     * The type is fixed at "1", the remark is read from the text field at the time of commit, and
     * the other values come from the stored fields.
     */
    private fun commitPersonJg(mImageList:ArrayList<String>){
        EasyHttp.post(this).api(EditPersonJgApi().setProjectId(projectId)
            .setRecordWorkId(recordWorkId)
            .setRecordWorkTime(recordWorkTime)
            .setType("1")
            .setWorkType(workType)
            .setWorkNumber(workNumber)
            .setWorkOvertime(workOvertime)
            .setRemark(mPersonJgWaterDescEt.text.toString())
            .setPhotoList(mImageList)).request(object : OnHttpListener<HttpData<Any>>{
            override fun onSucceed(result: HttpData<Any>?) {
                // This follows the same order as in delete: post the refresh, show a toast, then
                // close.
                LiveEventBus.get<Any>("refresh_person_water_flow").post("")
                toast("成功")
                finish()
            }

            override fun onFail(e: Exception?) {
                // On failure only a toast is shown, and the screen stays open so the user can try
                // again.
                toast(e!!.message)
            }

        })
    }

}
