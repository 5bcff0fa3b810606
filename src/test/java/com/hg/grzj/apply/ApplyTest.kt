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
import com.hg.grzj.recruit.next
import com.hg.grzj.recruit.rows
import com.hg.grzj.recruit.toast
import com.hg.grzj.ui.activity.BossApplicationManagerActivity
import com.hg.grzj.ui.activity.BossApplicationRecordActivity
import com.hg.grzj.ui.activity.RegistrationRecordActivity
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

    private fun apply(recruitId: String, workerId: String, status: String = "1"): String {
        val bossId = backend.store.get("recruit", recruitId).get("userId").asString
        return backend.store.insert("application", "applicationId", json("""{"recruitId":"$recruitId","workerUserId":"$workerId",
            "bossUserId":"$bossId","status":"$status","createTime":"2026-12-03 10:00:00"}""")).get("applicationId").asString
    }

    private fun list(activity: FragmentActivity, id: Int): RecyclerView {
        var found: RecyclerView? = null
        waitUntil(15000) {
            found = activity.supportFragmentManager.fragments.filter(Fragment::isResumed).firstNotNullOfOrNull { it.view?.findViewById(id) }
            found != null
        }
        return found!!
    }

    private fun confirm() {
        waitUntil(15000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
    }

    @Test
    fun workerSeesApplicationsAndCancelsPending() {
        val boss = backend.store.userForPhone("13830000201").get("userId").asString
        val worker = signIn("13830000202", "worker")
        val pending = apply(job(boss, "1111", "钢筋工"), worker)
        val accepted = apply(job(boss, "1112", "木工"), worker, "2")
        apply(job(boss, "1113", "混凝土工"), worker, "3")
        val records = Robolectric.buildActivity(RegistrationRecordActivity::class.java).setup().get()
        val all = list(records, R.id.all_registration_rv)
        waitUntil(15000) { rows(all).size == 3 }
        val shown = rows(all).associate { row -> texts(row).first { it.startsWith("招") } to texts(row) }
        assertTrue("报名中" in shown["招钢筋工"]!! && "取消报名" in shown["招钢筋工"]!!)
        assertTrue("已通过" in shown["招木工"]!! && "去签署合同" in shown["招木工"]!!)
        assertTrue("已驳回" in shown["招混凝土工"]!!)

        rows(all).first { "招钢筋工" in texts(it) }.findViewById<View>(R.id.registration_status_st).performClick()
        confirm()
        waitUntil(15000) { backend.store.get("application", pending) == null }
        waitUntil(15000) { toast() == "取消报名成功" }
        waitUntil(15000) { rows(all).size == 2 }
        assertTrue(backend.store.get("application", accepted) != null)
    }

    @Test
    fun bossAcceptsAndRejectsApplicants() {
        val boss = signIn("13830000211", "employer")
        val recruitId = job(boss, "2111", "水电工")
        val first = apply(recruitId, card("13830000212", "陈师傅", "2111", "水电工", "1"))
        val second = apply(recruitId, card("13830000213", "林师傅", "2111", "水电工", "1"))
        job(boss, "2112", "电焊工") // no applicants: not listed

        val record = Robolectric.buildActivity(BossApplicationRecordActivity::class.java).setup().get()
        val jobs = record.findViewById<RecyclerView>(R.id.boss_application_record_rv)
        waitUntil(15000) { rows(jobs).size == 1 }
        assertTrue("报名2次" in texts(rows(jobs)[0]))
        rows(jobs)[0].findViewById<View>(R.id.his_look_number_st).performClick()
        val manager = next(record, BossApplicationManagerActivity::class.java)
        val applicants = list(manager, R.id.all_application_list_rv)
        waitUntil(15000) { rows(applicants).size == 2 }
        fun row(name: String) = rows(applicants).first { name in texts(it) }
        row("陈师傅").findViewById<View>(R.id.boss_application_apccet_st).performClick()
        confirm()
        waitUntil(15000) { backend.store.get("application", first).get("status").asString == "2" }
        waitUntil(15000) { toast() == "已通过报名申请" }
        row("林师傅").findViewById<View>(R.id.boss_application_refuse_st).performClick()
        confirm()
        waitUntil(15000) { backend.store.get("application", second).get("status").asString == "3" }
        waitUntil(15000) { toast() == "已驳回报名申请" }

        // acceptance makes the contract the contracts area signs, and each worker is told
        assertEquals("1", backend.store.findOne("contract", "applicationId", first).get("status").asString)
        assertEquals(null, backend.store.findOne("contract", "applicationId", second))
        val worker = backend.store.get("application", first).get("workerUserId").asString
        assertTrue(backend.store.find("systemNotice", "userId", worker).last().get("extendData").asString.contains("registrationApproved"))
        waitUntil(15000) { texts(row("陈师傅")).contains("已通过") && texts(row("林师傅")).contains("已驳回") }
    }
}
