/*
 * Screen that records a settlement entry for one person on one project. start packs the project
 * and person ids and their display names into the intent; initView reads them back, shows the
 * names and builds a three-column photo grid whose list keeps an "add" placeholder last. Tapping
 * the placeholder picks an image and uploads it, inserting the returned URL in front, while
 * tapping a URL previews it. Commit posts PersonJzApi with the amount, remark, the single person
 * id and the uploaded URLs, then broadcasts a refresh event and closes.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import com.hg.grzj.http.oldapi.PersonJzApi
import com.hg.grzj.http.oldapi.UpLoadImagesApi
import com.hg.grzj.other.OtherUtil
import com.hg.grzj.ui.activity.old.ImagePreviewActivity
import com.hg.grzj.ui.activity.old.ImageSelectActivity
import com.hg.grzj.ui.adapter.ImageListAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.layout.SettingBar
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File

/// 建账界面
class SettledMoneyActivity : AppActivity() {
    companion object {


        /**
         * Extra keys shared by start and initView; a caller that builds its own intent must supply
         * PERSON_ID in particular, because initView asserts it non-null.
         */
        const val PROJECT_ID = "project_id"
        const val PERSON_ID = "person_id"
        const val NICK_NAME = "nick_name"
        const val PROJECT_NAME = "project_name"

        fun start(
            context: Context,
            projectId: String,
            projectName: String,
            personId: String,
            nickName: String
        ) {
            val intent = Intent(context, SettledMoneyActivity::class.java)
            intent.putExtra(PROJECT_ID, projectId)
            intent.putExtra(PERSON_ID, personId)
            intent.putExtra(NICK_NAME, nickName)
            intent.putExtra(PROJECT_NAME, projectName)
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK; an Activity caller keeps its normal back stack.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val mSettledMoneyProjectNameSb by lazy { findViewById<SettingBar>(R.id.settled_money_project_name_sb) }
    private val mSettledMoneyNickNameSb by lazy { findViewById<SettingBar>(R.id.settled_money_nick_name_sb) }
    private val mSettledMoneyAmountEt by lazy { findViewById<EditText>(R.id.settled_money_amount_et) }
    private val mSettledMoneyDesc by lazy { findViewById<EditText>(R.id.settled_money_desc_et) }
    private val mLoanStatementPhotoRv by lazy { findViewById<RecyclerView>(R.id.loan_statement_photo_rv) }

    private var mList: ArrayList<String>? = null

    /**
     * Holds just the one person id this screen was opened for; it is sent as the personnel list
     * when committing.
     */
    private var mPersonList: ArrayList<String>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_settled_money
    }

    override fun initData() {}

    private var projectId: String? = ""
    private var personId: String? = ""
    private var nickName: String? = ""

    private var projectName: String? = ""

    override fun initView() {
        projectId = getString(PROJECT_ID)
        personId = getString(PERSON_ID)
        nickName = getString(NICK_NAME)
        projectName = getString(PROJECT_NAME)

        mPersonList = ArrayList()
        // Throws if the PERSON_ID extra was absent, since personId is asserted non-null here.
        mPersonList!!.add(personId!!)
        mSettledMoneyNickNameSb.setRightText(nickName)
        mSettledMoneyProjectNameSb.setRightText(projectName)

        mLoanStatementPhotoRv.layoutManager = GridLayoutManager(this, 3)
        mList = ArrayList()
        // The "add" string is a placeholder item, not a URL: the click handler compares against it
        // and commitJz filters it out before sending photos.
        mList!!.add("add")
        mImageListAdapter = ImageListAdapter(mList)
        mLoanStatementPhotoRv.adapter = mImageListAdapter

        mImageListAdapter!!.setOnItemClickListener { _, _, i ->
            if (mImageListAdapter!!.data[i] == "add") {
                ImageSelectActivity.start(this, object : ImageSelectActivity.OnPhotoSelectListener {
                    override fun onCancel() {
                        super.onCancel()
                    }

                    override fun onSelected(data: MutableList<String>) {
                        // Only the first selected path is uploaded, so each pick adds at most one
                        // photo.
                        upLoadImage(File(data[0]))
                    }
                })
            } else {
                ImagePreviewActivity.start(
                    this, mImageListAdapter!!.data[i]
                )
            }
        }
        setOnClickListener(R.id.loan_statement_commit_st)
    }

    /**
     * Created in initView; the click and upload callbacks dereference it with !!, so they depend
     * on initView having run first.
     */
    private var mImageListAdapter: ImageListAdapter? = null
    override fun onClick(v: View) {
        when (v.id) {
            R.id.loan_statement_commit_st -> {      //提交
                commitJz()
            }
        }
    }

    fun upLoadImage(mFile: File?) {
        EasyHttp.post(this)
            .api(
                UpLoadImagesApi()
                    .setFile(mFile)
            )
            .request(object : OnHttpListener<HttpData<UpLoadImagesApi.Bean?>?> {
                override fun onSucceed(result: HttpData<UpLoadImagesApi.Bean?>?) {
                    if (result != null) {
                        // Nothing is added when the server returns an empty url.
                        if (!TextUtils.isEmpty(result.getData()!!.url)){
                            // Inserting at index 0 keeps the "add" placeholder last; for example,
                            // after uploading a and then b the data is [b, a, "add"].
                            mImageListAdapter!!.addData(0,result.getData()!!.url!!)
                            Log.e("图片", Gson().toJson(mList))
                        }
                    }
                }

                override fun onFail(e: Exception) {
                    toast(e.message)
                    hideDialog()
                }
            })
    }

    private fun commitJz() {
        // The amount is sent as typed; only an empty field is rejected here.
        if (TextUtils.isEmpty(mSettledMoneyAmountEt.text.toString())) {
            toast("请输入金额")
            return
        }
        EasyHttp.post(this)
            .api(
                PersonJzApi()
                    .setProjectId(projectId)
                    .setSettleAdvanceTime(OtherUtil.getMomentDate())
                    .setSettleAdvanceType("1")
                    .setType("2")
                    .setPersonnelIds(mPersonList)
                    .setRemark(mSettledMoneyDesc.text.toString())
                    .setAmount(mSettledMoneyAmountEt.text.toString())
                    .setPhotoList(ArrayList(mImageListAdapter!!.data.filter { it != "add" }))
            )
            .request(object : OnHttpListener<HttpData<Any>?> {
                override fun onSucceed(result: HttpData<Any>?) {
                    // Observers of "refresh_unsettled_info" are notified before this screen
                    // finishes; the empty string payload carries no data.
                    LiveEventBus.get<Any>("refresh_unsettled_info").post("")
                    toast(result!!.message)
                    finish()
                }

                override fun onFail(e: Exception) {

                    toast(e.message)
                }
            })
    }
}
