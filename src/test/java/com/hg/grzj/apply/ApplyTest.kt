/*
 * Drives the application screens under Robolectric against the in-process server replacement, and
 * checks both what the screens show and what the store holds afterwards. Each test puts users,
 * jobs and applications straight into backend.store, builds an activity, waits for its lists, and
 * taps rows or dialog buttons. It then polls the store and the latest toast until the expected
 * change appears. The private helpers carry the shared steps: apply and done write rows the way
 * other areas leave them, list finds a resumed fragment's RecyclerView, and confirm taps the
 * newest dialog's confirm button.
 */
package com.hg.grzj.apply

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.AppTestCase
import com.hg.grzj.R
import com.hg.grzj.recruit.card
import com.hg.grzj.recruit.job
import com.hg.grzj.recruit.json
import com.hg.grzj.recruit.locate
import com.hg.grzj.other.AppUserConfig
import com.hg.grzj.ui.activity.WorkInfoActivity
import com.amap.api.location.AMapLocationListener
import com.hg.grzj.recruit.next
import com.hg.grzj.recruit.rows
import com.hg.grzj.recruit.toast
import com.hg.grzj.ui.activity.BossApplicationManagerActivity
import com.hg.grzj.ui.activity.BossApplicationRecordActivity
import com.hg.grzj.ui.activity.EvaluationSuccessActivity
import com.hg.grzj.ui.activity.RegistrationRecordActivity
import com.hg.grzj.ui.activity.WorkerEvaluationActivity
import android.content.Intent
import android.widget.GridView
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/**
 * Area E: applications. An application is stored as the apply screen (ApplicationApi, area C) leaves it:
 * recruitId, with the applicant, the job's boss, status "1" and its time; made here with store.insert.
 */
class ApplyTest : AppTestCase() {

    /**
     * Answers the new applicationId. The boss is read from the stored recruit's userId, so
     * recruitId must already be in the store, or the chained read fails on the missing row. status
     * defaults to "1", which the records list shows as 报名中.
     */
    private fun apply(recruitId: String, workerId: String, status: String = "1"): String {
        val bossId = backend.store.get("recruit", recruitId).get("userId").asString
        // store.insert is given the key field's name and answers the stored row, and the generated
        // id is read from that row. createTime is the same fixed value for every application made
        // here.
        return backend.store.insert("application", "applicationId", json("""{"recruitId":"$recruitId","workerUserId":"$workerId",
            "bossUserId":"$bossId","status":"$status","createTime":"2026-12-03 10:00:00"}""")).get("applicationId").asString
    }

    /** The application's contract as the contracts area leaves it once both have signed: the job is done. */
    private fun done(applicationId: String) =
        backend.store.insert("contract", "contractId", json("""{"applicationId":"$applicationId","status":"5"}"""))

    /**
     * Polls until some resumed fragment of the activity has a view holding id, then answers that
     * view. A fragment that is not resumed is passed over even if its view holds the same id.
     */
    private fun list(activity: FragmentActivity, id: Int): RecyclerView {
        var found: RecyclerView? = null
        waitUntil(15000) {
            // firstNotNullOfOrNull takes the first resumed fragment whose view contains id. A
            // fragment whose view is still null gives null and is skipped.
            found = activity.supportFragmentManager.fragments.filter(Fragment::isResumed).firstNotNullOfOrNull { it.view?.findViewById(id) }
            found != null
        }
        // found is written only inside the polled lambda, so after waitUntil has seen it non-null,
        // the !! holds.
        return found!!
    }

    private fun confirm() {
        // The dialog may show only after an earlier step completes, so this waits for it.
        // getLatestDialog is null before any dialog exists, hence the safe call.
        waitUntil(15000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Taps tv_ui_confirm on the newest dialog, so this works for any confirm dialog that uses
        // that id.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
    }

    @Test
    fun workerSeesApplicationsAndCancelsPending() {
        // The boss is only looked up and is not signed in, so the screens run as the worker signed
        // in on the next line. The three applications cover statuses "1", "2" and "3".
        val boss = backend.store.userForPhone("13830000201").get("userId").asString
        val worker = signIn("13830000202", "worker")
        val pending = apply(job(boss, "1111", "钢筋工"), worker)
        val accepted = apply(job(boss, "1112", "木工"), worker, "2")
        apply(job(boss, "1113", "混凝土工"), worker, "3")
        val records = Robolectric.buildActivity(RegistrationRecordActivity::class.java).setup().get()
        val all = list(records, R.id.all_registration_rv)
        // The list loads asynchronously, so all three rows must be bound before their texts are
        // read.
        waitUntil(15000) { rows(all).size == 3 }
        // Keys each row by its text that starts with 招, which is the job title as the row shows
        // it, and maps it to all texts of that row. For example, the 钢筋工 job is keyed 招钢筋工.
        val shown = rows(all).associate { row -> texts(row).first { it.startsWith("招") } to texts(row) }
        // A pending application shows 报名中 with a 取消报名 action. Below, the accepted one shows 去签署合同
        // and the rejected one only its status.
        assertTrue("报名中" in shown["招钢筋工"]!! && "取消报名" in shown["招钢筋工"]!!)
        // the wage numbers, then the unit
        assertTrue(shown["招钢筋工"]!!.containsAll(listOf("200-300", "元/天")))
        assertTrue("已通过" in shown["招木工"]!! && "去签署合同" in shown["招木工"]!!)
        assertTrue("已驳回" in shown["招混凝土工"]!!)

        // On a pending row the status button cancels the application. The result is checked three
        // ways: the stored row disappears, the toast reads 取消报名成功, and the list drops to two rows.
        rows(all).first { "招钢筋工" in texts(it) }.findViewById<View>(R.id.registration_status_st).performClick()
        confirm()
        waitUntil(15000) { backend.store.get("application", pending) == null }
        waitUntil(15000) { toast() == "取消报名成功" }
        waitUntil(15000) { rows(all).size == 2 }
        // Cancelling one application leaves the accepted one in the store.
        assertTrue(backend.store.get("application", accepted) != null)
    }

    @Test
    fun bossAcceptsAndRejectsApplicants() {
        // Here the boss is the signed-in user, and card(...) answers each applicant's userId for
        // apply.
        val boss = signIn("13830000211", "employer")
        val recruitId = job(boss, "2111", "水电工")
        val first = apply(recruitId, card("13830000212", "陈师傅", "2111", "水电工", "1"))
        val second = apply(recruitId, card("13830000213", "林师傅", "2111", "水电工", "1"))
        job(boss, "2112", "电焊工") // no applicants: not listed

        // This screen lists only the boss's jobs that have applicants, so one row is expected out
        // of the two jobs.
        val record = Robolectric.buildActivity(BossApplicationRecordActivity::class.java).setup().get()
        val jobs = record.findViewById<RecyclerView>(R.id.boss_application_record_rv)
        waitUntil(15000) { rows(jobs).size == 1 }
        // 报名2次 counts the two applications on the 水电工 job.
        assertTrue("报名2次" in texts(rows(jobs)[0]))
        // his_look_number_st opens the applicants screen, and next(...) answers the activity it
        // started.
        rows(jobs)[0].findViewById<View>(R.id.his_look_number_st).performClick()
        val manager = next(record, BossApplicationManagerActivity::class.java)
        val applicants = list(manager, R.id.all_application_list_rv)
        waitUntil(15000) { rows(applicants).size == 2 }
        // Looks the rows up again on every call, because the list may rebind after each accept or
        // reject.
        fun row(name: String) = rows(applicants).first { name in texts(it) }
        // Accepting turns status "1" into "2". The store is polled because the change arrives
        // asynchronously.
        row("陈师傅").findViewById<View>(R.id.boss_application_apccet_st).performClick()
        confirm()
        waitUntil(15000) { backend.store.get("application", first).get("status").asString == "2" }
        waitUntil(15000) { toast() == "已通过报名申请" }
        // Rejecting sets status "3" and shows its own toast.
        row("林师傅").findViewById<View>(R.id.boss_application_refuse_st).performClick()
        confirm()
        waitUntil(15000) { backend.store.get("application", second).get("status").asString == "3" }
        waitUntil(15000) { toast() == "已驳回报名申请" }

        // acceptance makes the contract the contracts area signs, and each worker is told
        assertEquals("1", backend.store.findOne("contract", "applicationId", first).get("status").asString)
        // Only the accepted application gets a contract, stored with status "1". The rejected one
        // gets none.
        assertEquals(null, backend.store.findOne("contract", "applicationId", second))
        val worker = backend.store.get("application", first).get("workerUserId").asString
        // The accepted worker's newest systemNotice carries registrationApproved in its
        // extendData.
        assertTrue(backend.store.find("systemNotice", "userId", worker).last().get("extendData").asString.contains("registrationApproved"))
        // Both rows change their status text in place after the two actions.
        waitUntil(15000) { texts(row("陈师傅")).contains("已通过") && texts(row("林师傅")).contains("已驳回") }
    }

    @Test
    fun workerRatesBossAfterJob() {
        // An application with status "2" and a contract made by done is one the worker can rate.
        // The 木工 application is accepted but has no contract.
        val boss = backend.store.userForPhone("13830000221").get("userId").asString
        val worker = signIn("13830000222", "worker")
        val finished = apply(job(boss, "1111", "钢筋工"), worker, "2")
        done(finished)
        apply(job(boss, "1112", "木工"), worker, "2") // accepted, not yet done: nothing to rate
        val records = Robolectric.buildActivity(RegistrationRecordActivity::class.java).setup().get()
        val all = list(records, R.id.all_registration_rv)
        waitUntil(15000) { rows(all).size == 2 }
        assertTrue("去评价" !in texts(rows(all).first { "招木工" in texts(it) }))
        // On a done application, the status button opens the rating dialog, which is recognised by
        // its ibv_yx view.
        rows(all).first { "招钢筋工" in texts(it) }.findViewById<View>(R.id.registration_status_st).performClick()
        waitUntil(15000) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ibv_yx) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.ll_wdc).performClick() // 不满意
        val options = dialog.findViewById<GridView>(R.id.wgd_imgs)
        options.performItemClick(null, 0, 0) // 拖欠工资 and 其他, first without a word
        // adapter.count - 1 picks the last option, whatever the number of options.
        options.performItemClick(null, options.adapter.count - 1, 0)
        dialog.findViewById<View>(R.id.stv_submit).performClick()
        // Read without polling: the refusal is expected at once, because the content box is empty
        // while the last option is chosen.
        assertEquals("请填写评价内容", toast())
        dialog.findViewById<android.widget.EditText>(R.id.set_content).setText("结账拖了三天")
        dialog.findViewById<View>(R.id.nmpj_ll).performClick() // anonymous
        dialog.findViewById<View>(R.id.stv_submit).performClick()
        // The application gaining workEvaluateStatus shows that the rating was saved.
        waitUntil(15000) { backend.store.get("application", finished).has("workEvaluateStatus") }
        // The rating is found by its author, the worker, and it names the boss as its userId.
        val rating = backend.store.findOne("evaluate", "createBy", worker)
        assertEquals(listOf(boss, "worker", "结账拖了三天", "1", "2"),
            listOf("userId", "evaluateUserType", "content", "anonymous", "type").map { rating.get(it).asString })
        assertEquals(1, Regex("拖欠工资").findAll(rating.get("notSatisfied").toString()).count()) // once, though submit was tapped twice
        waitUntil(15000) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ibv_yx) == null } // the success dialog
    }

    @Test
    fun workerRatesBossWithOptionsAlone() {
        val boss = backend.store.userForPhone("13830000227").get("userId").asString
        val worker = signIn("13830000228", "worker")
        val finished = apply(job(boss, "1111", "钢筋工"), worker, "2")
        done(finished)
        val all = list(Robolectric.buildActivity(RegistrationRecordActivity::class.java).setup().get(), R.id.all_registration_rv)
        waitUntil(15000) { rows(all).size == 1 }
        rows(all).single().findViewById<View>(R.id.registration_status_st).performClick()
        waitUntil(15000) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ibv_yx) != null }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.ll_ydc).performClick() // 满意
        dialog.findViewById<GridView>(R.id.wgd_imgs).performItemClick(null, 0, 0) // 工资按时结: no box for a word
        // Submits with no content at all. Unlike the case with the last option, one ordinary
        // option is enough.
        dialog.findViewById<View>(R.id.stv_submit).performClick()
        waitUntil(15000) { backend.store.get("application", finished).has("workEvaluateStatus") }
        // satisfied is read as JSON text, so the check only looks for the option's name inside it.
        assertTrue("工资按时结" in backend.store.findOne("evaluate", "createBy", worker).get("satisfied").toString())
    }

    @Test
    fun bossCallsApplicant() {
        val boss = signIn("13830000231", "employer")
        val recruitId = job(boss, "2111", "水电工")
        val worker = card("13830000232", "韩师傅", "2111", "水电工", "1")
        apply(recruitId, worker)
        apply(recruitId, card("13830000233", "杨师傅", "2111", "水电工", "1"))
        val manager = manager(recruitId)
        val applicants = list(manager, R.id.all_application_list_rv)
        waitUntil(15000) { rows(applicants).size == 2 }
        // The call button opens a dialog, and img_safe_phone in that dialog starts the dial.
        rows(applicants).first { "韩师傅" in texts(it) }.findViewById<View>(R.id.boss_application_call_st).performClick()
        waitUntil(15000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.img_safe_phone).performClick()
        var dial: Intent? = null
        // nextStartedActivity removes the intent it answers, so it is read once and kept in dial.
        // Polling covers the request made before dialling.
        waitUntil(15000) { dial = shadowOf(manager).nextStartedActivity; dial != null }
        // A call writes exactly one contactRecord, with the boss as createBy and the callee and
        // job in it.
        val call = backend.store.find("contactRecord", "createBy", boss).single()
        assertEquals(listOf(worker, recruitId), listOf("userId", "recruitId").map { call.get(it).asString })
        // the number dialled is the virtual number that stands for this worker's phone
        val number = backend.store.findOne("virtualNumber", "contactRecordId", call.get("contactRecordId").asString)
        // The dialled number is tel: followed by the virtual number. The worker's own phone
        // appears only as that number's bindPhone.
        assertEquals("tel:" + number.get("number").asString, dial!!.data.toString())
        assertEquals("13830000232", number.get("bindPhone").asString)
    }

    /** The applicants screen as the job lists start it (BossApplicationManagerActivity.start). */
    private fun manager(recruitId: String) = Robolectric.buildActivity(BossApplicationManagerActivity::class.java,
        Intent(app, BossApplicationManagerActivity::class.java).putExtra("recruitId", recruitId).putExtra("title", "招水电工")
            .putExtra("minWages", "200").putExtra("maxWages", "300").putExtra("unitValueName", "元/天")).setup().get()

    /** The rating screen as the applicants list starts it (boss_application_pj_st). */
    internal fun rateScreen(recruitId: String, applicationId: String, worker: String) =
        Robolectric.buildActivity(WorkerEvaluationActivity::class.java, Intent(app, WorkerEvaluationActivity::class.java)
            .putExtra("workerCardId", backend.store.findOne("workerCard", "userId", worker).get("workerCardId").asString)
            .putExtra("applicationId", applicationId).putExtra("recruitId", recruitId)).setup().get()

    /** Taps the top grade of each of the six scores. */
    internal fun rateAll(screen: WorkerEvaluationActivity) =
        listOf(R.id.ev_pjOne, R.id.ev_pjTwo, R.id.ev_pjThree, R.id.ev_pjFour, R.id.ev_pjFive, R.id.ev_pjSix)
            .forEach { screen.findViewById<View>(it).findViewById<View>(R.id.img_five).performClick() }

    @Test
    fun bossRatesWorker() {
        val boss = signIn("13830000241", "employer")
        val recruitId = job(boss, "2111", "水电工")
        val worker = card("13830000242", "曹师傅", "2111", "水电工", "1")
        val applicationId = apply(recruitId, worker, "2")
        done(applicationId)
        val screen = rateScreen(recruitId, applicationId, worker)
        // The worker's name appears once the screen has loaded the card, so this wait keeps the
        // taps from running too early.
        waitUntil(15000) { "曹师傅" in texts(screen) }
        screen.findViewById<View>(R.id.sbt_submit).performClick()
        // Submitting with no score is refused with 请评价工作质量, and no rating is stored.
        assertEquals("请评价工作质量", toast())
        rateAll(screen)
        screen.findViewById<View>(R.id.sbt_submit).performClick()
        next(screen, EvaluationSuccessActivity::class.java)
        val rating = backend.store.findOne("evaluate", "applicationId", applicationId)
        // With all six scores at the top grade, the stored quality is 100.0 with the name 卓越精品.
        assertEquals(listOf(worker, "employer", "100.0", "卓越精品"),
            listOf("userId", "evaluateUserType", "workQualityFraction", "workQualityName").map { rating.get(it).asString })
        // employerEvaluateStatus "1" on the application records that the boss has rated.
        assertEquals("1", backend.store.get("application", applicationId).get("employerEvaluateStatus").asString)
    }

    /** The boss's actions follow the status: pending can be accepted or rejected, a done job rated once. */
    @Test
    fun statusesGateAcceptRejectAndRating() {
        val boss = signIn("13830000251", "employer")
        val recruitId = job(boss, "2111", "水电工")
        val pendingWorker = card("13830000252", "段师傅", "2111", "水电工", "1")
        val acceptedWorker = card("13830000253", "雷师傅", "2111", "水电工", "1")
        val doneWorker = card("13830000254", "钱师傅", "2111", "水电工", "1")
        // Three applicants, one for each state: pending, accepted, and accepted with a done
        // contract.
        apply(recruitId, pendingWorker)
        val accepted = apply(recruitId, acceptedWorker, "2")
        val finished = apply(recruitId, doneWorker, "2")
        done(finished)
        val manager = manager(recruitId)
        val applicants = list(manager, R.id.all_application_list_rv)
        waitUntil(15000) { rows(applicants).size == 3 }
        fun row(name: String) = rows(applicants).first { name in texts(it) }
        // Checks visibility rather than existence, because the buttons stay in the layout when
        // they are not offered.
        fun shown(name: String, id: Int) = row(name).findViewById<View>(id).visibility == View.VISIBLE
        assertTrue(shown("段师傅", R.id.boss_application_apccet_st) && shown("段师傅", R.id.boss_application_refuse_st))
        // An accepted job that is not done offers neither accept nor rating.
        assertTrue("已通过" in texts(row("雷师傅")) && !shown("雷师傅", R.id.boss_application_apccet_st) && !shown("雷师傅", R.id.boss_application_pj_st))
        assertTrue("已达成" in texts(row("钱师傅")) && shown("钱师傅", R.id.boss_application_pj_st))

        // a job not yet done can't be rated
        val early = rateScreen(recruitId, accepted, acceptedWorker)
        // The rating screen can be opened directly for an accepted job. The refusal shows only on
        // submit, so it is polled for.
        waitUntil(15000) { "雷师傅" in texts(early) }
        rateAll(early)
        early.findViewById<View>(R.id.sbt_submit).performClick()
        waitUntil(15000) { toast() == "用工完成后才能评价" }

        row("钱师傅").findViewById<View>(R.id.boss_application_pj_st).performClick()
        val rate = next(manager, WorkerEvaluationActivity::class.java)
        waitUntil(15000) { "钱师傅" in texts(rate) }
        rateAll(rate)
        rate.findViewById<View>(R.id.sbt_submit).performClick()
        next(rate, EvaluationSuccessActivity::class.java)
        // After a rating, the row reads 已评价 and hides its rating button.
        waitUntil(15000) { "已评价" in texts(row("钱师傅")) && !shown("钱师傅", R.id.boss_application_pj_st) }
        // a second rating of the same job is refused
        val again = rateScreen(recruitId, finished, doneWorker)
        waitUntil(15000) { "钱师傅" in texts(again) }
        rateAll(again)
        again.findViewById<View>(R.id.sbt_submit).performClick()
        waitUntil(15000) { toast() == "您已评价过" }
        // The refused second submit adds nothing, so one rating remains for the job.
        assertEquals(1, backend.store.find("evaluate", "applicationId", finished).size)
    }

    /** A worker applies once; the job then reads as applied and the application reaches both lists. */
    @Test
    fun secondApplicationToSameJob() {
        val boss = backend.store.userForPhone("13830000261").get("userId").asString
        val recruitId = job(boss, "2125", "门窗工")
        val worker = signIn("13830000262", "worker")
        card("13830000262", "汤师傅", "2125", "门窗工", "1")
        backend.store.userById(worker).addProperty("authStatus", "1")
        AppUserConfig.USER_AUTH_NAME_STATUS = 1 // as HomeActivity takes it from the account
        // Each call builds a fresh job screen and feeds it a location fix through locate.
        fun open() = Robolectric.buildActivity(WorkInfoActivity::class.java, Intent(app, WorkInfoActivity::class.java)
            .putExtra("recruitId", recruitId).putExtra("lat", "36.661453").putExtra("lng", "117.021736")).setup().get()
            .also { locate(it as AMapLocationListener) }
        fun button(a: android.app.Activity) = a.findViewById<android.widget.TextView>(R.id.work_info_chat_st)
        val info = open()
        // The button first reads 报名 once the job has loaded.
        waitUntil(15000) { button(info).text.toString() == "报名" }
        button(info).performClick()
        confirm()
        // After confirming, the same button changes to 已申请 in place.
        waitUntil(15000) { button(info).text.toString() == "已申请" }
        assertEquals("报名成功", toast())

        val again = open()
        // A newly built screen already reads 已申请, so the applied state comes from the server
        // rather than from the first screen.
        waitUntil(15000) { button(again).text.toString() == "已申请" }
        // Keeps the newest dialog so an identity check can show whether the tap opened another
        // one.
        val before = ShadowDialog.getLatestDialog()
        button(again).performClick()
        assertTrue(ShadowDialog.getLatestDialog() === before) // no second confirmation
        // Only one application exists for the job.
        assertEquals(1, backend.store.find("application", "recruitId", recruitId).size)

        val records = Robolectric.buildActivity(RegistrationRecordActivity::class.java).setup().get()
        val all = list(records, R.id.all_registration_rv)
        // The application also reaches the worker's records list as pending.
        waitUntil(15000) { rows(all).size == 1 && "报名中" in texts(rows(all)[0]) }
    }
}
