/*
 * Drives the contact-history screens under Robolectric against an in-process backend store. Each
 * test seeds users, job postings and contact records straight into the store and opens
 * ContactHistoryActivity. It then polls the RecyclerView rows until the expected boss nicknames
 * appear, clicks row or chip views, and checks the store fields those clicks write. list() has to
 * run after the activity is set up, because it polls the fragment manager until the wanted tab's
 * fragment has a view.
 */
package com.hg.grzj.contact

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hg.grzj.AppTestCase
import com.hg.grzj.R
import com.hg.grzj.recruit.card
import com.hg.grzj.recruit.job
import com.hg.grzj.recruit.json
import com.hg.grzj.recruit.next
import com.hg.grzj.recruit.rows
import com.hg.grzj.ui.activity.ContactHistoryActivity
import com.hg.grzj.ui.activity.HisWorkActivity
import com.hg.grzj.ui.fragment.ContactHistoryCallMeFragment
import com.hg.grzj.ui.fragment.ContactHistoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/**
 * Area F: contact records. A call is stored as the call dialogs' AddCallRecordApi sends it (recruitId, type,
 * userId called; the caller from the session), made here with store.insert.
 */
class ContactTest : AppTestCase() {

    /**
     * Inserts one contact record from caller to callee and returns the generated contactRecordId.
     * createType is the other digit: type "1" gives createType "2", and any other type gives "1".
     * The type string is also spliced in as the last digit of the day in createTime, so only a
     * one-character type forms a well-shaped timestamp. myIsReach and whoIsReach start empty,
     * which the feedback assertions compare against.
     */
    private fun call(from: String, to: String, type: String, recruitId: String = "") =
        backend.store.insert("contactRecord", "contactRecordId", json("""{"createBy":"$from","userId":"$to","type":"$type",
            "createType":"${if (type == "1") "2" else "1"}","recruitId":"$recruitId","status":"0","myIsReach":"","whoIsReach":"",
            "createTime":"2026-12-0${type} 09:00:00"}""")).get("contactRecordId").asString

    /**
     * Sets nickName on the store's user object for the phone and returns that user's userId;
     * names() later finds this nickname in the list rows.
     */
    private fun user(phone: String, nick: String) = backend.store.userForPhone(phone).apply { addProperty("nickName", nick) }.get("userId").asString

    /**
     * Polls for up to 15 seconds for the first fragment of the tab class whose view contains id;
     * the default id is the record list, and rv_filter picks the filter chips of the same
     * fragment.
     */
    private fun list(history: ContactHistoryActivity, tab: Class<out Fragment>, id: Int = R.id.rv_list): RecyclerView {
        var found: RecyclerView? = null
        // found is a var because the waitUntil lambda assigns it; if the wait ends with no match,
        // found stays null and the !! below throws.
        waitUntil(15000) { found = history.supportFragmentManager.fragments.firstOrNull { tab.isInstance(it) }?.view?.findViewById(id); found != null }
        return found!!
    }

    /**
     * Flattens every text of every row and keeps those starting with 老板, dropping the chip label
     * 老板招工, which starts with the same characters.
     */
    private fun names(list: RecyclerView) = rows(list).flatMap { texts(it) }.filter { it.startsWith("老板") && it != "老板招工" }

    @Test
    fun contactHistoryBothWaysWithFeedback() {
        val worker = signIn("13830000301", "worker")
        card("13830000301", "黄师傅", "2122", "吊顶工", "1")
        val bossA = user("13830000302", "老板甲")
        val bossB = user("13830000303", "老板乙")
        // Only this record's id is kept, because its myIsReach is checked after the feedback
        // click; the job(...) call's id becomes the record's recruitId.
        val toA = call(worker, bossA, "1", job(bossA, "2122", "吊顶工"))
        call(worker, bossB, "1", job(bossB, "2122", "吊顶工"))
        // A type "2" call from the second boss to the worker with no recruitId; this is the record
        // the 联系我的 tab must list.
        val fromB = call(bossB, worker, "2")

        val screen = Robolectric.buildActivity(ContactHistoryActivity::class.java).setup()
        val history = screen.get()
        val mine = list(history, ContactHistoryFragment::class.java)
        // Compared as sets, so the order of the two rows does not matter.
        waitUntil(15000) { names(mine).toSet() == setOf("老板甲", "老板乙") }
        // feedback on a call of mine: 有意向
        rows(mine).first { "老板甲" in texts(it) }.findViewById<View>(R.id.stv_yxhz).performClick()
        // The 有意向 click must write myIsReach "2"; the next wait then expects the row to show
        // stv_qxyxhz.
        waitUntil(15000) { backend.store.get("contactRecord", toA).get("myIsReach").asString == "2" }
        waitUntil(15000) { rows(mine).first { "老板甲" in texts(it) }.findViewById<View>(R.id.stv_qxyxhz).visibility == View.VISIBLE }
        // the filter 老板招工 (calls from bosses) leaves none of my own calls
        val filter = list(history, ContactHistoryFragment::class.java, R.id.rv_filter)
        filter.scrollToPosition(2) // each chip is as wide as the list
        waitUntil(15000) { rows(filter).any { "老板招工" in texts(it) } }
        rows(filter).first { "老板招工" in texts(it) }.performClick()
        waitUntil(15000) { rows(mine).none { "老板甲" in texts(it) } }

        // Page 1 of the pager holds ContactHistoryCallMeFragment; list() waits until its view
        // exists.
        history.findViewById<ViewPager>(R.id.vp_container).currentItem = 1
        val toMe = list(history, ContactHistoryCallMeFragment::class.java)
        waitUntil(15000) { names(toMe) == listOf("老板乙") }
        rows(toMe)[0].findViewById<View>(R.id.stv_qxyxhz).performClick()
        // Feedback on a call to me is written to whoIsReach ("1" here), while myIsReach keeps its
        // empty starting value.
        waitUntil(15000) { backend.store.get("contactRecord", fromB).get("whoIsReach").asString == "1" }
        assertEquals("", backend.store.get("contactRecord", fromB).get("myIsReach").asString)
        // after a rotation the restored 联系我的 tab still lists the calls to me
        screen.recreate()
        // screen.get() is read again because recreate replaces the activity instance.
        waitUntil(15000) { names(list(screen.get(), ContactHistoryCallMeFragment::class.java)) == listOf("老板乙") }
        screen.pause().stop().destroy() // the list's reload after the feedback is not waited for
    }

    @Test
    fun anotherBossesOpenJobs() {
        val worker = signIn("13830000311", "worker")
        val boss = user("13830000312", "老板丙")
        // Four postings by the same boss; the two given status 4 and 1 must not appear on the
        // HisWorkActivity list, which must hold exactly the other two.
        job(boss, "1121", "瓦工")
        job(boss, "1122", "抹灰工")
        job(boss, "1111", "钢筋工", status = "4") // closed
        job(boss, "1112", "木工", status = "1") // under review
        call(worker, boss, "1")
        val history = Robolectric.buildActivity(ContactHistoryActivity::class.java).setup().get()
        val mine = list(history, ContactHistoryFragment::class.java)
        waitUntil(15000) { names(mine) == listOf("老板丙") }
        // The row's stv_see click starts HisWorkActivity, which is followed from history.
        rows(mine)[0].findViewById<View>(R.id.stv_see).performClick()
        val his = next(history, HisWorkActivity::class.java)
        val jobs = his.findViewById<RecyclerView>(R.id.his_work_rv)
        waitUntil(15000) { rows(jobs).size == 2 }
        // Each job row's first text starting with 招 is the job title with 招 in front; every row
        // must also show the 200-300 text.
        assertEquals(setOf("招瓦工", "招抹灰工"), rows(jobs).map { texts(it).first { t -> t.startsWith("招") } }.toSet())
        assertTrue(rows(jobs).all { "200-300" in texts(it) })
    }
}
