/*
 * Loads one loan statement record by settleAdvanceId, shows it for editing, and lets the user
 * either commit changes or delete it. initView sets up a three-column photo grid that holds only
 * an "add" placeholder at first. loadWaterFlowInfo then fills the bars, the text fields and the
 * hidden fields, and inserts the record's photos before the placeholder. Tapping the placeholder
 * picks and uploads an image, while other cells open a preview. Commit strips the placeholder and
 * posts the edited record, and delete removes it. Both then post a LiveEventBus refresh event and
 * close the screen.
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

class LoanStatementActivity : AppActivity() {
    private val mLoanStatementDateSb by lazy { findViewById<SettingBar>(R.id.loan_statement_date_sb) }
    private val mLoanStatementProjectNameSb by lazy { findViewById<SettingBar>(R.id.loan_statement_project_name_sb) }
    private val mLoanStatementNickNameSb by lazy { findViewById<SettingBar>(R.id.loan_statement_nick_name_sb) }
    private val mLoanStatementAmountEt by lazy { findViewById<EditText>(R.id.loan_statement_amount_et) }
    private val mLoanStatementDescEt by lazy { findViewById<EditText>(R.id.loan_statement_desc_et) }
    private val mLoanStatementPhotoRv by lazy { findViewById<RecyclerView>(R.id.loan_statement_photo_rv) }
    /**
     * Photo URLs with the "add" placeholder kept as the last entry. Every insert goes in before
     * it, so the placeholder stays last.
     */
    private var mList: ArrayList<String>? = null
    private lateinit var mImageListAdapter: ImageListAdapter

    /**
     * Only loadWaterFlowInfo sets the fields below, and commitJz sends projectId, type and time
     * back unchanged. A commit made before the load returns sends empty strings for them.
     */
    private var settleAdvanceId = ""
    private var settleAdvanceType = ""
    private var settleAdvanceTime = ""
    private var projectId = ""
    private var amount = ""
    private var remark = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_loan_statement
    }

    override fun initView() {
        // This id keys the load, edit and delete requests, so it must be read before any of them
        // run.
        settleAdvanceId = getString("settleAdvanceId")
        mLoanStatementPhotoRv!!.layoutManager = GridLayoutManager(this, 3)
        mList = ArrayList()
        mList!!.add("add")
        mImageListAdapter = ImageListAdapter(mList)
        mLoanStatementPhotoRv!!.adapter = mImageListAdapter
        mImageListAdapter.setOnItemClickListener { _, _, i ->
            if (mImageListAdapter.data[i] == "add") {
                ImageSelectActivity.start(this@LoanStatementActivity, object : ImageSelectActivity.OnPhotoSelectListener {
                    override fun onSelected(data: MutableList<String>) {
                        // Only the first selected path is uploaded, even if several are returned.
                        upLoadImage(File(data[0]))
                    }
                })
            } else {
                ImagePreviewActivity.start(this@LoanStatementActivity, mImageListAdapter.data[i])
            }
        }

        setOnClickListener(R.id.loan_statement_commit_st, R.id.loan_statement_delete_st)
    }

    fun upLoadImage(mFile: File){
        EasyHttp.post(this)
            .api(UpLoadImagesApi().setFile(mFile))
            .request(object : OnHttpListener<HttpData<UpLoadImagesApi.Bean>> {
                override fun onSucceed(result: HttpData<UpLoadImagesApi.Bean>?) {
                    // Only a non-empty URL is added, so a failed or blank upload leaves the grid
                    // unchanged.
                    if (result != null && !TextUtils.isEmpty(result.data!!.url)) {
                        // New uploads go to index 0, so the newest shows first and the placeholder
                        // stays last, e.g. ["a","add"] becomes ["new","a","add"].
                        mImageListAdapter.addData(0, result.data!!.url!!)
                        Log.e("图片", Gson().toJson(mList))
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                    hideDialog()
                }
            })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.loan_statement_commit_st -> {
                // An empty amount stops the commit before the placeholder is removed, so the grid
                // keeps its add cell.
                if (TextUtils.isEmpty(mLoanStatementAmountEt!!.text.toString())) {
                    toast("请输入金额")
                    return
                }
                // drop the trailing "add" placeholder before submitting the photo list
                if (mList != null) {
                    if (mList!!.size > 0 && mList!![mList!!.size - 1] == "add") mList!!.removeAt(mList!!.size - 1)
                }
                commitJz()
            }
            R.id.loan_statement_delete_st -> {
                deleteLoan()
            }
        }
    }

    private fun deleteLoan() {
        // Deletes by settleAdvanceId alone and never uses the edited field values.
        EasyHttp.get(this)
            .api(DeleteLoanStatementApi().setSettleAdvanceId(settleAdvanceId))
            .request(object : OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>?) {
                    // The payload is an empty string. Subscribers to "refresh_loan_statement" only
                    // use it as a signal to reload.
                    LiveEventBus.get<Any>("refresh_loan_statement").post("")
                    toast("删除成功")
                    finish()
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                }
            })
    }

    private fun commitJz() {
        // Amount and remark are read from the edit fields, not the loaded copies, so the user's
        // edits are what gets sent. mList has no placeholder at this point.
        EasyHttp.post(this)
            .api(
                EditPersonJzApi().setAmount(mLoanStatementAmountEt!!.text.toString())
                    .setProjectId(projectId).setSettleAdvanceId(settleAdvanceId)
                    .setSettleAdvanceTime(settleAdvanceTime).setSettleAdvanceType(settleAdvanceType)
                    .setRemark(mLoanStatementDescEt!!.text.toString()).setType("2")
                    .setPhotoList(mList)
            )
            .request(object : OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>?) {
                    // This event key differs from the one delete posts, so different screens are
                    // told to refresh.
                    LiveEventBus.get<Any>("refresh_person_water_flow").post("")
                    toast(result!!.message)
                    finish()
                }

                override fun onFail(e: Exception?) {
                    toast(e!!.message)
                    // Put the "add" placeholder back so a later attempt keeps every photo.
                    if (mList != null && mList!!.lastOrNull() != "add") {
                        mList!!.add("add")
                        mImageListAdapter.notifyDataSetChanged()
                    }
                }
            })
    }

    override fun initData() {
        loadWaterFlowInfo()
    }

    private fun loadWaterFlowInfo() {
        EasyHttp.get(this)
            .api(PersonJSYZInfoApi().setSettleAdvanceId(settleAdvanceId))
            .request(object : OnHttpListener<HttpData<PersonJSYZInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<PersonJSYZInfoApi.Bean>?) {
                    // A missing body leaves the screen as initialised, with only the add cell in
                    // the grid.
                    if (result == null || result.data == null) return
                    val bean = result.data!!
                    mLoanStatementDateSb!!.setRightText(bean.settleAdvanceTime)
                    mLoanStatementProjectNameSb!!.setRightText(bean.projectName)
                    mLoanStatementNickNameSb!!.setRightText(bean.nickName)
                    mLoanStatementAmountEt!!.setText(bean.amount)
                    // Moves the cursor to the end of the loaded text so typing appends to it.
                    mLoanStatementAmountEt!!.setSelection(bean.amount.length)
                    mLoanStatementDescEt!!.setText(bean.remark)
                    mLoanStatementDescEt!!.setSelection(bean.remark.length)
                    settleAdvanceType = bean.settleAdvanceType
                    settleAdvanceTime = bean.settleAdvanceTime
                    amount = bean.amount
                    remark = bean.remark
                    projectId = bean.projectId

                    if (bean.photoList != null) {
                        if (bean.photoList.isNotEmpty()) {
                            for (item in bean.photoList) {
                                // Each photo goes in just before the placeholder, so the server
                                // order is kept.
                                mList!!.add(mList!!.size - 1, item.photoUrl)
                            }
                            // The adapter is reset only when at least one photo arrived. An empty
                            // or null photoList leaves the grid unchanged.
                            mImageListAdapter.setNewData(mList)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // Without the record there is nothing to edit, so the screen closes.
                    toast(e?.message)
                    finish()
                }

            })
    }
}
