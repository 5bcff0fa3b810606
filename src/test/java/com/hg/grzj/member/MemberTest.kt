/*
 * Covers the 我的 tab and its pages: the role's counters, the work-points page and its daily
 * three-minute task, the point history tabs with their month filter, and the rank page. Each test
 * signs in with a role and writes rows straight into the backend store with row. It then opens
 * HomeActivity on MemberCenterFragment and polls for up to 15 seconds with waitUntil before
 * asserting. The daily task is driven by advancing the main looper's clock three minutes and then
 * reading the stored integral rows and the user's laborIntegral.
 */
package com.hg.grzj.member

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.hg.grzj.AppTestCase
import com.hg.grzj.R
import com.hg.grzj.ui.activity.CraftsmanRankActivity
import com.hg.grzj.ui.activity.GetPointActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.PointInfoActivity
import com.hg.grzj.ui.fragment.MemberCenterFragment
import com.hg.grzj.ui.fragment.PointInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate

/** L1–L4: the 我的 tab's overview, work points and their history, the craftsman rank page. */
class MemberTest : AppTestCase() {

    /** The home screen opened on its 我的 tab, as HomeActivity.start(ctx, MemberCenterFragment) opens it. */
    private fun memberCentre(): HomeActivity {
        // The extra carries the fragment class, and the home screen opens on that fragment.
        val intent = Intent(app, HomeActivity::class.java).putExtra("fragmentClass", MemberCenterFragment::class.java)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    }

    /**
     * This throws if no MemberCenterFragment is attached or its view has not yet been created.
     */
    private fun HomeActivity.member(): View =
        supportFragmentManager.fragments.first { it is MemberCenterFragment }.requireView()

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun row(table: String, vararg fields: Pair<String, String>) {
        val row = JsonObject()
        fields.forEach { row.addProperty(it.first, it.second) }
        // The key column depends on the table: integral uses integralId, recruit uses recruitId,
        // and every other table uses id.
        backend.store.insert(table, mapOf("integral" to "integralId", "recruit" to "recruitId")[table] ?: "id", row)
    }

    @Test
    fun overviewShowsTheWorkersOwnCounters() {
        val me = signIn("13850000001", "worker")
        backend.store.userById(me).addProperty("nickName", "老王")
        row("browseRecord", "createBy" to me, "recruitId" to "9001")
        row("browseRecord", "createBy" to me, "recruitId" to "9002")
        row("collect", "createBy" to me, "recruitId" to "9001")
        row("application", "createBy" to me, "recruitId" to "9002")
        // This row belongs to another user, so the worker's contact count must stay "0".
        row("contactRecord", "createBy" to "someone else")

        val home = memberCentre()
        val v = home.member()
        // the counters, the name and the role's panel come from different requests, answered in any order
        waitUntil(15000) {
            text(v, R.id.tv_workerBrowseRecordVoNum) == "2" && text(v, R.id.member_center_user_name_tv) == "老王" &&
                v.findViewById<View>(R.id.ll_boss).visibility == View.GONE
        }
        assertEquals("1", text(v, R.id.tv_workerCollectNum))
        assertEquals("1", text(v, R.id.member_center_application_tv))
        assertEquals("0", text(v, R.id.tv_workerContactRecordNum))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.ll_worker).visibility)
    }

    @Test
    fun overviewShowsTheBossesJobsAndWhatWorkersDidWithThem() {
        val boss = signIn("13850000002", "employer")
        // Only 9101 and 9102 belong to this boss. Records on 9103 must not count, so w2's browse
        // of 9103 leaves the browse total at 2.
        row("recruit", "recruitId" to "9101", "userId" to boss)
        row("recruit", "recruitId" to "9102", "userId" to boss)
        row("recruit", "recruitId" to "9103", "userId" to "another boss")
        row("browseRecord", "createBy" to "w1", "recruitId" to "9101")
        row("browseRecord", "createBy" to "w2", "recruitId" to "9102")
        row("browseRecord", "createBy" to "w2", "recruitId" to "9103")
        row("application", "createBy" to "w1", "recruitId" to "9102")
        row("collect", "createBy" to "w3", "recruitId" to "9101")

        val v = memberCentre().member()
        waitUntil(15000) { text(v, R.id.tv_zhiweiNum) == "2" && text(v, R.id.member_center_boss_application_tv) == "1" }
        assertEquals("2", text(v, R.id.tv_liulanNum))
        assertEquals("1", text(v, R.id.tv_baomingNum))
        assertEquals("1", text(v, R.id.tv_shoucangNum))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.ll_boss).visibility)
    }

    @Test
    fun pointsPageShowsTasksAndThreeMinutesOnHomeEarnTheDailyOne() {
        val me = signIn("13850000003", "worker")
        // A workerCard row makes the 完善名片 task count as achieved, worth 20 points.
        row("workerCard", "userId" to me)
        val home = memberCentre()
        home.member().findViewById<View>(R.id.member_center_point_ll).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(GetPointActivity::class.java.name, started.component!!.className)

        var points = Robolectric.buildActivity(GetPointActivity::class.java, started).setup().get()
        waitUntil(15000) { points.findViewById<TextView>(R.id.mine_point_tv).text.toString() == "20" }
        assertTrue(texts(points).containsAll(listOf("完善名片", "20工分", "已达成", "浏览3分钟", "5工分", "未达成")))

        // the home screen posts the daily browsing task after three minutes
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(3))
        waitUntil(15000) { backend.store.find("integral", "userId", me).any { it.get("minType").asString == "2" } }
        // 25 is the 20 for the card plus 5 for the browsing task.
        assertEquals(25, backend.store.userById(me).get("laborIntegral").asInt)

        points = Robolectric.buildActivity(GetPointActivity::class.java, started).setup().get()
        waitUntil(15000) { points.findViewById<TextView>(R.id.mine_point_tv).text.toString() == "25" }
        assertEquals(2, texts(points).count { it == "已达成" })
    }

    @Test
    fun historyShowsEachTabAndFiltersByMonth() {
        val me = signIn("13850000004", "worker")
        backend.store.userById(me).addProperty("authStatus", "1")
        row("workerCard", "userId" to me)
        val january = "${LocalDate.now().year}-01-05 08:00:00"
        // This is a spending row of 10 dated in January of the current year. It is the only row
        // the month filter keeps at 607.
        row("integral", "userId" to me, "type" to "2", "minType" to "9", "minTypeName" to "兑换", "laborIntegral" to "10",
            "createTime" to january)
        val info = Robolectric.buildActivity(GetPointActivity::class.java).setup().get()
        waitUntil(15000) { info.findViewById<TextView>(R.id.mine_point_tv).text.toString() == "50" }
        info.findViewById<View>(R.id.stv_gfmx).performClick()
        val history = Robolectric.buildActivity(PointInfoActivity::class.java, shadowOf(info).nextStartedActivity).setup().get()
        val tabs = history.supportFragmentManager.fragments.filterIsInstance<PointInfoFragment>().map { it.requireView() }
        waitUntil(15000) { texts(tabs[0]).count { it.startsWith("+") || it.startsWith("-") } == 3 }
        assertTrue(texts(tabs[0]).containsAll(listOf("实名认证", "+30", "完善名片", "+20", "兑换", "-10")))
        fun amounts(tab: View) = texts(tab).filter { it.startsWith("+") || it.startsWith("-") }
        // Tab 1 shows only gains and tab 2 only spending, each loaded by its own request.
        waitUntil(15000) { amounts(tabs[1]) == listOf("+30", "+20") && amounts(tabs[2]) == listOf("-10") } // each tab loads its own

        // the month picker opens on January of this year
        tabs[0].findViewById<View>(R.id.point_info_time_tv).performClick()
        // Confirming the picker unchanged applies its default month, January of this year.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.salary_sure_tv).performClick()
        waitUntil(15000) { texts(tabs[0]).count { it.startsWith("+") } == 0 }
        assertEquals("${LocalDate.now().year}-01", text(tabs[0], R.id.point_info_time_tv))
        assertEquals(listOf("-10"), amounts(tabs[0]))
    }

    @Test
    fun rankPageOpensFromBothEntries() {
        signIn("13850000005", "worker")
        val home = memberCentre()
        for (id in listOf(R.id.img_gjdj, R.id.img_gjdj_bottom)) {
            home.member().findViewById<View>(id).performClick()
            val next = shadowOf(home).nextStartedActivity
            assertEquals(CraftsmanRankActivity::class.java.name, next.component!!.className)
            val rank = Robolectric.buildActivity(CraftsmanRankActivity::class.java, next).setup().get()
            assertTrue(texts(rank).any { it.contains("工匠等级") })
        }
    }

    @Test
    fun theDailyTaskIsCreditedOnceADay() {
        val me = signIn("13850000006", "worker")
        val before = backend.store.userById(me).get("laborIntegral").asInt
        memberCentre()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(3))
        // One three-minute stay credits exactly 5 points.
        waitUntil(15000) { backend.store.userById(me).get("laborIntegral").asInt == before + 5 }
        // today's task is done, so a new home screen starts no second timer
        memberCentre()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(3))
        // The short sleep gives a second credit time to reach the store if one were sent, so the
        // count of one below is meaningful.
        Thread.sleep(300)
        assertEquals(1, backend.store.find("integral", "userId", me).count { it.get("minType").asString == "2" })
    }
}
