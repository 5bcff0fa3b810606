/*
 * Shows one saved bookkeeping entry, found by settleAdvanceId, lets the user edit its amount,
 * remark and photos, and can save or delete it. initView builds a three-column photo grid whose
 * list ends with an "add" tile. loadWaterFlowInfo then fills the views and keeps the entry's type,
 * time and project for the later save. A picked image is uploaded and its URL is shown first in
 * the grid. Saving removes the trailing tile before sending the list and puts it back if the
 * request fails. Save and delete both post a LiveEventBus event and close the screen when they
 * succeed.
 */
package com.hg.grzj.ui.activity

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.DeleteLoanStatementApi
import com.hg.grzj.http.oldapi.EditPersonJzApi
import com.hg.grzj.http.oldapi.PersonJSYZInfoApi
import com.hg.grzj.http.oldapi.UpLoadImagesApi
import com.hg.grzj.ui.activity.old.ImagePreviewActivity
import com.hg.grzj.ui.activity.old.ImageSelectActivity
import com.hg.grzj.ui.adapter.ImageListAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.SettingBar
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File

class PersonJzWaterFlowActivity : AppActivity() {

    private val mJzWaterFlowDateSb: SettingBar by lazy {
        findViewById(R.id.person_jz_water_flow_date_sb)
    }

    private val mJzWaterFlowProjectNameSb: SettingBar by lazy {
        findViewById(R.id.person_jz_water_flow_project_name_sb)
    }

    private val mJzWaterFlowNameSb: SettingBar by lazy {
        findViewById(R.id.person_jz_water_flow_name_sb)
    }

    private val mJzWaterFlowAmountEt: EditText by lazy {
        findViewById(R.id.person_jz_amount_et)
    }

    private val mJzWaterFlowDescEt: EditText by lazy {
        findViewById(R.id.person_jz_desc_et)
    }

    private val mJzWaterFlowImageRv: RecyclerView by lazy {
        findViewById(R.id.person_jizhang_photo_rv)
    }

    private var mImageListAdapter: ImageListAdapter? = null

    /**
     * Photo URLs backing the grid. While the screen is being edited, the last element is "add".
     * Loaded photos are inserted before it, and onClick removes it just before commitJz sends the
     * list.
     */
    private var mList: ArrayList<String>? = null

    /**
     * Key of the entry. It is sent by the load, delete and save requests, so it must be set before
     * any of them runs.
     */
    private var settleAdvanceId = ""

    /**
     * settleAdvanceType, settleAdvanceTime and projectId are copied from the server response.
     * commitJz sends them back unchanged because no view on this screen edits them.
     */
    private var settleAdvanceType = ""

    private var settleAdvanceTime = ""

    private var projectId = ""

    private var amount = ""

    private var remark = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_person_jz_water_flow
    }

    override fun initView() {

        // Read first, because loadWaterFlowInfo puts this value in its request.
        settleAdvanceId = getString("settleAdvanceId")

        mJzWaterFlowImageRv.layoutManager = GridLayoutManager(this, 3)

        // "add" is the placeholder tile that opens the image picker
        mList = arrayListOf()
        mList!!.add("add")

        mImageListAdapter = ImageListAdapter(mList)
        mJzWaterFlowImageRv.adapter = mImageListAdapter
        // A tap on the "add" tile opens the picker. A tap on any other tile previews the image at
        // that URL.
        mImageListAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (mImageListAdapter!!.data[position] == "add") {
                ImageSelectActivity.start(this, object : ImageSelectActivity.OnPhotoSelectListener {
                    override fun onSelected(data: List<String>) {
                        // Only the first selected path is uploaded. Any other selected images are
                        // ignored.
                        val mFile = File(data[0])

                        upLoadImage(mFile)
                    }
                })
            } else {
                ImagePreviewActivity.start(this, mImageListAdapter!!.data[position])
            }
        }

        setOnClickListener(R.id.person_jz_commit_st, R.id.person_jz_delete_st)
    }

    /**
     * Uploads one file and, on success, shows the returned URL in the grid. An empty URL is
     * ignored.
     */
    internal fun upLoadImage(mFile: File) {

        EasyHttp.post(this).api(UpLoadImagesApi().setFile(mFile)).request(object :
            OnHttpListener<HttpData<UpLoadImagesApi.Bean>> {
            override fun onSucceed(result: HttpData<UpLoadImagesApi.Bean>?) {
                if (result != null) {
                    if (!TextUtils.isEmpty(result.data!!.url)) {
                        // Inserting at position 0 keeps new images ahead of the "add" tile, so [a,
                        // "add"] becomes [new, a, "add"].
                        mImageListAdapter!!.addData(0, result.data!!.url!!)
                        Log.e("图片", Gson().toJson(mList))
                    }
                }
            }

            override fun onFail(e: Exception) {
                toast(e.message)
                // Closes any progress dialog left open by the request.
                hideDialog()
            }
        })
    }

    override fun initData() {
        loadWaterFlowInfo()
    }

    /**
     * Fills the views from the server and stores the fields that commitJz sends back unchanged.
     */
    private fun loadWaterFlowInfo() {

        EasyHttp.get(this).api(PersonJSYZInfoApi().setSettleAdvanceId(settleAdvanceId))
            .request(object :
                OnHttpListener<HttpData<PersonJSYZInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<PersonJSYZInfoApi.Bean>?) {
                    if (result != null) {
                        if (result.data != null) {
                            mJzWaterFlowDateSb.setRightText(result.data!!.settleAdvanceTime)
                            mJzWaterFlowProjectNameSb.setRightText(result.data!!.projectName)
                            mJzWaterFlowNameSb.setRightText(result.data!!.nickName)
                            mJzWaterFlowAmountEt.setText(result.data!!.amount)
                            // Puts the cursor after the prefilled amount so the user can edit from
                            // the end. The remark field below does the same.
                            mJzWaterFlowAmountEt.setSelection(result.data!!.amount.length)
                            mJzWaterFlowDescEt.setText(result.data!!.remark)
                            mJzWaterFlowDescEt.setSelection(result.data!!.remark.length)

                            val photoList = result.data!!.photoList
                            if (photoList != null) {
                                // With no photos the grid keeps only the "add" tile.
                                if (photoList.isNotEmpty()) {
                                    for (photo in photoList) {
                                        // Each server photo goes in just before the "add" tile,
                                        // so the order is kept: photos [a, b] give [a, b, "add"].
                                        mList!!.add(mList!!.size - 1, photo.photoUrl)
                                    }

                                    // Rebinds the adapter to mList so the inserted photos appear.
                                    mImageListAdapter!!.setNewData(mList)
                                }
                            }

                            settleAdvanceType = result.data!!.settleAdvanceType
                            settleAdvanceTime = result.data!!.settleAdvanceTime
                            amount = result.data!!.amount
                            remark = result.data!!.remark
                            projectId = result.data!!.projectId
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    toast(e.message)
                    // The screen closes if loading fails, because there is no entry to edit.
                    finish()
                }
            })
    }

    /**
     * Deletes the entry on the server. On success it tells listeners of "refresh_loan_statement"
     * to reload and closes the screen. On failure the screen stays open.
     */
    private fun deleteLoan() {
        EasyHttp.get(this).api(DeleteLoanStatementApi().setSettleAdvanceId(settleAdvanceId))
            .request(object :
                OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>?) {
                    LiveEventBus.get<Any>("refresh_loan_statement").post("")

                    toast("删除成功")
                    finish()
                }

                override fun onFail(e: Exception) {
                    toast(e.message)
                }
            })
    }

    override fun onClick(view: View) {

        when (view.id) {
            R.id.person_jz_commit_st -> {

                // An empty amount stops the save before the "add" tile is removed, so the photo
                // list is left as it was.
                if (TextUtils.isEmpty(mJzWaterFlowAmountEt.text.toString())) {
                    toast("请输入金额")
                    return
                }

                // drop the trailing "add" placeholder before submitting
                mList?.let {
                    // The size check keeps removeAt from running on an empty list. For example,
                    // [a, b, "add"] is sent as [a, b].
                    if (it.size > 0) {
                        it.removeAt(it.size - 1)
                    }
                }

                commitJz()
            }

            R.id.person_jz_delete_st -> {
                deleteLoan()
            }
        }
    }

    /**
     * Amount and remark come from the edit fields, and the other fields come from the values
     * cached at load time. The type is always sent as "1", and mList goes out without the "add"
     * tile.
     */
    private fun commitJz() {

        EasyHttp.post(this)
            .api(
                EditPersonJzApi()
                    .setAmount(mJzWaterFlowAmountEt.text.toString())
                    .setProjectId(projectId)
                    .setSettleAdvanceId(settleAdvanceId)
                    .setSettleAdvanceTime(settleAdvanceTime)
                    .setSettleAdvanceType(settleAdvanceType)
                    .setRemark(mJzWaterFlowDescEt.text.toString())
                    .setType("1")
                    .setPhotoList(mList)
            )
            .request(object : OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>?) {
                    // Tells screens listening for "refresh_person_water_flow" to reload before
                    // this one closes.
                    LiveEventBus.get<Any>("refresh_person_water_flow").post("")
                    toast(result!!.message)
                    finish()
                }

                override fun onFail(e: Exception) {
                    // restore the trailing "add" placeholder so the grid and a retry stay correct
                    mList?.add("add")
                    mImageListAdapter?.notifyDataSetChanged()
                    toast(e.message)
                }
            })
    }

}
