/*
 * Shows one person's unsettled pay summary for a project over an optional time range, and lets the
 * user open each category's detail or clear the balance. initView reads the extras that start puts
 * into the intent, fills the name and time labels and wires the click targets. initData loads the
 * summary from UnsettledInfoApi, and loads it again whenever a "refresh_unsettled_info" event
 * arrives. Each successful load writes both the TextViews and the count and amount fields. onClick
 * forwards those fields to detail screens, so they carry whatever the last load left, or the "0"
 * defaults if no load has finished yet.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.UnsettledInfoApi
import com.hg.grzj.http.oldapi.UnsettledJQApi
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Layout and click wiring come through the AppActivity hooks getLayoutId, initView, initData and
 * onClick, which this class overrides.
 */
class UnsettledInfoActivity : AppActivity() {

    /**
     * Views are looked up lazily on first access, so they must not be touched before the layout
     * from getLayoutId is set; every one is first used in initView or later.
     */
    private val mUnsettledInfoDotWorkDateTv by lazy { findViewById<TextView>(R.id.unsettled_info_dot_work_date_tv) }
    private val mUnsettledInfoDotWorkPriceTv by lazy { findViewById<TextView>(R.id.unsettled_info_dot_work_price_tv) }
    private val mUnsettledInfoWrapWorkDateTv by lazy { findViewById<TextView>(R.id.unsettled_info_wrap_work_date_tv) }
    private val mUnsettledInfoWrapWorkPriceTv by lazy { findViewById<TextView>(R.id.unsettled_info_wrap_work_price_tv) }
    private val mUnsettledInfoShortWorkDateTv by lazy { findViewById<TextView>(R.id.unsettled_info_short_work_date_tv) }
    private val mUnsettledInfoShortWorkPriceTv by lazy { findViewById<TextView>(R.id.unsettled_info_short_work_price_tv) }
    private val mUnsettledInfoNickNameTv by lazy { findViewById<TextView>(R.id.unsettled_info_nick_name_tv) }
    private val mUnsettledInfoTimeTv by lazy { findViewById<TextView>(R.id.unsettled_info_time_tv) }
    private val mUnsettledInfoJZNumTv by lazy { findViewById<TextView>(R.id.unsettled_info_jz_num_tv) }
    private val mUnsettledInfoJZTotalTv by lazy { findViewById<TextView>(R.id.unsettled_info_jz_total_tv) }
    private val mUnsettledInfoJSNumTv by lazy { findViewById<TextView>(R.id.unsettled_info_js_num_tv) }
    private val mUnsettledInfoJSTotalTv by lazy { findViewById<TextView>(R.id.unsettled_info_js_total_tv) }
    private val mUnsettledInfoTotalPriceTv by lazy { findViewById<TextView>(R.id.unsettled_info_total_price_tv) }



    /**
     * Filled from the intent in initView and reused, unchanged, by every request and every screen
     * launched from here.
     */
    private var projectId: String = ""
    private var personId: String = ""
    private var beginTime: String = ""
    private var endTime: String = ""
    private var nickName: String = ""
    private var projectName: String = ""
    /**
     * Counts and totals from the last load, kept as strings only to be forwarded in onClick;
     * mUnsettledNum and mUnsettledTotal come from the borrowing fields, mUnsettledJSNum and
     * mUnsettledJSTotal from the settle fields.
     */
    private var mUnsettledNum: String = "0"
    private var mUnsettledTotal:String="0"
    private var mUnsettledJSNum: String = "0"
    private var mUnsettledJSTotal: String = "0"


    /**
     * Per-category work count and raw amount from the last load. The price fields keep the server
     * value as it is, even null or empty, while the on-screen label shows "0.00元" for an empty
     * amount.
     */
    private var dgWOrkNum: String = "0"
    private var dgWOrkPrice: String? = "0"
    private var bgWOrkNum: String = "0"
    private var bgWOrkPrice: String? = "0"
    private var sgWOrkNum: String = "0"
    private var sgWOrkPrice: String? = "0"

    override fun getLayoutId(): Int {
        return R.layout.activity_unsettled_info
    }

    override fun initView() {
        projectId = getString(PROJECT_ID)
        personId = getString(PERSON_ID)
        beginTime = getString(BEGIN_TIME)
        endTime = getString(END_TIME)
        nickName = getString(NICK_NAME)
        projectName = getString(PROJECT_NAME)
        mUnsettledInfoNickNameTv.text = nickName
        // With both ends present the label joins them with a hyphen; if either end is missing it
        // falls back to the all-time text, and the request still sends whatever values were
        // passed.
        if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
            mUnsettledInfoTimeTv.text = "$beginTime-$endTime"
        } else {
            mUnsettledInfoTimeTv.text = "全部时间"
        }
        // The rows opened by onClick and the clear button must all be registered here, or their
        // clicks never reach onClick.
        setOnClickListener(
            R.id.unsettled_info_dg_rl,
            R.id.unsettled_info_bg_rl,
            R.id.unsettled_info_shortg_rl,
            R.id.unsettled_info_jq_st,
            R.id.unsettled_info_js_st,
            R.id.unsettled_info_jz_sr,R.id.unsettled_info_js_sr
        )
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The dot, wrap and short rows all open the same detail screen and differ only in
            // their count, amount and the code "1", "2" or "3".
            R.id.unsettled_info_dg_rl -> {
                UnsettledWorkActivity.start(this, projectId, personId, dgWOrkNum, dgWOrkPrice, "1")
            }
            R.id.unsettled_info_bg_rl->{
                UnsettledWorkActivity.start(this, projectId, personId, bgWOrkNum, bgWOrkPrice, "2")
            }
            R.id.unsettled_info_shortg_rl->{
                UnsettledWorkActivity.start(this, projectId, personId, sgWOrkNum, sgWOrkPrice, "3")
            }
            // Clearing does not ask for confirmation and fires the request as soon as it is
            // tapped.
            R.id.unsettled_info_jq_st->{
                JQProject()
            }
            R.id.unsettled_info_js_st -> {
                SettledMoneyActivity.start(this, projectId, projectName, personId, nickName)
            }
            // Both summary rows reuse UnsettledInfoJzActivity: the borrowing row passes "2" and
            // the settle row passes "1".
            R.id.unsettled_info_jz_sr -> {
                UnsettledInfoJzActivity.start(this, projectId, personId, mUnsettledNum, mUnsettledTotal, "2")
            }
            R.id.unsettled_info_js_sr->{
                UnsettledInfoJzActivity.start(this, projectId, personId, mUnsettledJSNum, mUnsettledJSTotal, "1")
            }
        }

    }

    /**
     * Posts the clear request for this project and person. On success it broadcasts
     * "refresh_project_jq" so any screen observing that key can reload, then closes this screen.
     */
    private fun JQProject() {
        EasyHttp.post(this)
            .api(
                UnsettledJQApi()
                    .setProjectId(projectId)
                    .setProjectPersonnelId(personId)
            )
            .request(object : OnHttpListener<HttpData<Any>> {
                override fun onSucceed(result: HttpData<Any>) {
                    LiveEventBus.get<Any>("refresh_project_jq").post("")
                    toast("已结清")
                    finish()
                }

                // On failure the screen stays open and shows a message.
                override fun onFail(e: Exception) {
                    toast(e.message ?: "结清失败")
                }

            })
    }

    /**
     * The observer is tied to this activity's lifecycle, so a refresh posted from a screen opened
     * here reloads the summary once this screen is active again.
     */
    override fun initData() {
        loadUnsettledInfo()
        LiveEventBus.get<Any>("refresh_unsettled_info").observe(this) {
            loadUnsettledInfo()
        }
    }

    /**
     * Sends the same project, person and time range each time, so a reload replaces every label
     * and forwarded field as a whole.
     */
    private fun loadUnsettledInfo() {
        EasyHttp.post(this)
            .api(
                UnsettledInfoApi()
                    .setProjectId(projectId)
                    .setProjectPersonnelId(personId)
                    .setBeginTime(beginTime)
                    .setEndTime(endTime)
            )
            .request(object : OnHttpListener<HttpData<UnsettledInfoApi.Bean>> {
                override fun onSucceed(result: HttpData<UnsettledInfoApi.Bean>?) {
                    if (result != null) {
                        // Work count and overtime hours share one label on two lines, for example
                        // 3 and 2 give "上班3个工\n加班2小时".
                        mUnsettledInfoDotWorkDateTv.text =
                            "上班${result.data!!.dotWorkerNum}个工\n加班${result.data!!.dotWorkerOvertimeHour}小时"
                        // Stored for onClick before the empty check below, so an empty amount is
                        // forwarded as empty even though the label reads "0.00元".
                        dgWOrkNum = result.data!!.dotWorkerNum.toString()
                        dgWOrkPrice = result.data!!.dotWorkerAmount
                        // TextUtils.isEmpty treats both null and "" as empty, so both show
                        // "0.00元"; any other value is shown as it is, with "元" added, for example
                        // "120.5" shows "120.5元".
                        if (TextUtils.isEmpty(result.data!!.dotWorkerAmount)) {
                            mUnsettledInfoDotWorkPriceTv.text = "0.00元"
                        } else {
                            mUnsettledInfoDotWorkPriceTv.text = "${result.data!!.dotWorkerAmount}元"
                        }

                        mUnsettledInfoWrapWorkDateTv.text =
                            "上班${result.data!!.wrapWorkerNum}个工\n加班${result.data!!.wrapWorkerOvertimeHour}小时"
                        bgWOrkNum = result.data!!.wrapWorkerNum.toString()
                        bgWOrkPrice = result.data!!.wrapWorkerAmount
                        if (TextUtils.isEmpty(result.data!!.wrapWorkerAmount)) {
                            mUnsettledInfoWrapWorkPriceTv.text = "0.00元"
                        } else {
                            mUnsettledInfoWrapWorkPriceTv.text =
                                "${result.data!!.wrapWorkerAmount}元"
                        }

                        mUnsettledInfoShortWorkDateTv.text =
                            "上班${result.data!!.shortWorkerNum}个工\n加班${result.data!!.shortWorkerOvertimeHour}小时"
                        sgWOrkNum = result.data!!.shortWorkerNum.toString()
                        sgWOrkPrice = result.data!!.shortWorkerAmount
                        if (TextUtils.isEmpty(result.data!!.shortWorkerAmount)) {
                            mUnsettledInfoShortWorkPriceTv.text = "0.00元"
                        } else {
                            mUnsettledInfoShortWorkPriceTv.text =
                                "${result.data!!.shortWorkerAmount}元"
                        }
                        // Borrowing and settle values go straight into their labels without an
                        // empty check; string templates print a null value as the text "null".
                        mUnsettledInfoJZNumTv.text = "${result.data!!.borrowingNum}笔"
                        mUnsettledInfoJZTotalTv.text = "${result.data!!.borrowingAmount}元"
                        mUnsettledNum = result.data!!.borrowingNum.toString()
                        mUnsettledTotal = result.data!!.borrowingAmount.toString()
                        mUnsettledInfoJSNumTv.text = "${result.data!!.settleNum}笔"
                        mUnsettledInfoJSTotalTv.text = "${result.data!!.settleAmount}元"
                        // The total unsettled wage is only shown and is not forwarded to any other
                        // screen.
                        mUnsettledInfoTotalPriceTv.text = "${result.data!!.unsettleWages}元"
                        mUnsettledJSNum = result.data!!.settleNum.toString()
                        mUnsettledJSTotal = result.data!!.settleAmount.toString()

                    }
                }

                override fun onFail(e: Exception?) {

                }
            })
    }

    /**
     * These keys link start to initView: each extra written in start is read back in initView
     * under the same constant.
     */
    companion object {
        const val PROJECT_ID = "project_id"
        const val PROJECT_NAME = "project_name"
        const val PERSON_ID = "person_id"

        const val BEGIN_TIME = "projectId"
        const val END_TIME = "end_time"
        const val NICK_NAME = "nick_name"
        /**
         * Every argument may be null; putExtra stores null as given, and what initView then
         * receives depends on how getString handles a missing value.
         */
        fun start(
            context: Context,
            projectId: String?,
            project_name: String?,
            personId: String?,
            beginTime: String?,
            endTime: String?,
            nickName: String?
        ) {

            val intent = Intent(context, UnsettledInfoActivity::class.java)
            intent.putExtra(PROJECT_ID, projectId)
            intent.putExtra(PROJECT_NAME, project_name)
            intent.putExtra(PERSON_ID, personId)
            intent.putExtra(BEGIN_TIME, beginTime)
            intent.putExtra(END_TIME, endTime)
            intent.putExtra(NICK_NAME, nickName)
            // Starting an activity from a context that is not an Activity, such as the application
            // context, needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
