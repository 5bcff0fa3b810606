/*
 * Exercises the boss side of recruiting under Robolectric against a local backend: posting and
 * editing jobs, browsing and filtering worker cards, following and calling workers, and the lists
 * of who viewed, collected or contacted a job. Jobs and cards are seeded through base-class
 * helpers, and records are inserted straight into backend.store. Screens are then built, awaited
 * with waitUntil and checked both on screen and in the stored rows. As the assertions show, job
 * status 1 is under review, 2 is recruiting, 3 is refused and 4 is closed. Several tests set
 * AppUserConfig.USER_AUTH_NAME_STATUS by hand, because the edit screen checks that static copy
 * before sending.
 */
package com.hg.grzj.recruit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hg.grzj.AppTestCase
import com.hg.grzj.R
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.ImproveInformationActivity
import com.hg.grzj.ui.activity.MineReleaseWorkInfoActivity
import com.hg.grzj.ui.activity.ReleaseJobInfoActivity
import com.hg.grzj.ui.activity.ReleaseWorkActivity
import com.hg.grzj.ui.activity.SearchMapAddressActivity
import com.hg.grzj.ui.activity.SelectBossWorkTypeActivity
import com.hg.grzj.ui.activity.SearchWorkerTypeActivity
import com.hg.grzj.ui.activity.WorkerCallingCardPreviewActivity
import com.hg.grzj.ui.activity.MineFollowPersonActivity
import com.hg.grzj.ui.activity.MeReleaseWorkActivity
import com.hg.grzj.ui.activity.WhosLookActivity
import com.hg.grzj.ui.activity.WhoCollectActivity
import com.hg.grzj.ui.activity.PostContactRecordActivity
import com.hg.grzj.other.AppUserConfig
import com.hg.grzj.ui.fragment.MeWorkAllFragment
import com.hg.grzj.ui.fragment.RecruitWorkersChildFragment
import com.hg.grzj.ui.fragment.RecruitWorkersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Area D: a boss finds workers and posts jobs. Worker cards are made with store.insert, as the card screens send them. */
class RecruitTest : AppTestCase() {

    /** A boss whose real name the server holds as verified. */
    private fun boss(phone: String): String {
        // Marks the account as real-name verified in the store and grants both location
        // permissions, so screens that locate can do so; returns the user id.
        val id = signIn(phone, "employer")
        backend.store.userById(id).apply { addProperty("authStatus", "1"); addProperty("realName", "王建国") }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return id
    }





    /**
     * Flattens every row's texts and keeps those ending in 师傅 or 班长, which reduces card rows to
     * worker names; the seeded names all take one of these endings.
     */
    private fun names(list: RecyclerView) = rows(list).flatMap { texts(it) }.filter { it.endsWith("师傅") || it.endsWith("班长") }

    /** Home's 找工人 tab located, with its worker list loaded. */
    private fun workerTab(): Pair<HomeActivity, RecruitWorkersChildFragment> {
        // The order matters: the child fragment must exist with a view before locate can be handed
        // it.
        val home = home()
        val tab = child(home)
        locate(tab)
        return home to tab
    }

    private fun home(): HomeActivity {
        // Opens HomeActivity on the 找工人 tab by passing the fragment's class as the extra, the same
        // way the message tests open their tab.
        val intent = Intent(app, HomeActivity::class.java).putExtra("fragmentClass", RecruitWorkersFragment::class.java)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    }

    private fun child(home: FragmentActivity): RecruitWorkersChildFragment {
        // The child fragment sits two fragment managers deep and may appear after setup returns,
        // so it is searched for repeatedly. Only an instance that already has a view counts.
        var found: RecruitWorkersChildFragment? = null
        waitUntil {
            found = home.supportFragmentManager.fragments.filterIsInstance<RecruitWorkersFragment>().firstOrNull()
                ?.childFragmentManager?.fragments?.filterIsInstance<RecruitWorkersChildFragment>()?.firstOrNull { it.view != null }
            found != null
        }
        return found!!
    }




    @Test
    fun postJobGoesToReviewThenRecruits() {
        val bossId = boss("13830000101")
        // A job posted earlier by this boss; further down, last() tells the new job apart from it.
        job(bossId, "1112", "木工")
        val home = home()
        settle() // the account's answer, whose real-name status the job's sending reads, is in
        val tab = child(home)
        // Publishing starts from the worker tab's button; next() takes the recorded intent and
        // checks that it targets the expected activity.
        tab.requireView().findViewById<View>(R.id.stv_publishJob).performClick()

        val release = next(home, ReleaseWorkActivity::class.java)
        val hot = release.findViewById<RecyclerView>(R.id.release_work_type_rv)
        // The hot work types load from the server, so the list is awaited before the 钢筋工 row is
        // tapped to open the type selector.
        waitUntil(15000) { hot.adapter!!.itemCount > 0 }
        rows(hot).first { "钢筋工" in texts(it) }.performClick()
        val types = next(release, SelectBossWorkTypeActivity::class.java)
        types.findViewById<View>(R.id.select_worker_type_find_job_save_sv).performClick()

        val info = next(types, ReleaseJobInfoActivity::class.java)
        info.findViewById<View>(R.id.release_job_info_work_info_st).performClick()
        // Sending without a place is refused with a toast.
        assertEquals("请选择位置", toast())
        info.findViewById<View>(R.id.release_job_address_rl).performClick()
        // The map search itself is not run: its result is delivered by hand through receiveResult,
        // with the extras the job screen reads back.
        val pick = shadowOf(info).nextStartedActivity
        assertEquals(SearchMapAddressActivity::class.java.name, pick.component!!.className)
        // the place the user taps in the place search (泉城广场, 济南市历下区)
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, Intent()
            .putExtra("select_lat", 36.661453).putExtra("select_lng", 117.021736)
            .putExtra("select_address_info", "泉城广场").putExtra("select_address_title", "泉城广场")
            .putExtra("select_province_code", "370000").putExtra("select_city_code", "0531")
            .putExtra("select_area_code", "370102").putExtra("select_city_name", "济南市"))
        waitUntil(15000) { ShadowDialog.getLatestDialog()?.isShowing == false } // the city code is looked up
        info.findViewById<View>(R.id.release_job_info_work_info_st).performClick()
        // Missing fields are refused one at a time: with the place set, the next gap reported is
        // the contact name.
        assertEquals("请填写联系人姓名", toast())
        info.findViewById<EditText>(R.id.release_job_info_contract_name_et).setText("王建国")
        info.findViewById<View>(R.id.release_job_info_work_info_st).performClick()

        val improve = next(info, ImproveInformationActivity::class.java)
        // last() picks the job just sent, since the job seeded at the start was stored first.
        val posted = backend.store.find("recruit", "userId", bossId).last()
        assertEquals("1", posted.get("status").asString) // under review
        assertEquals("招钢筋工", posted.get("title").asString)
        // The stored cityCode is 370100 although the pick carried 0531: the lookup awaited above
        // replaced it.
        assertEquals("370100", posted.get("cityCode").asString)
        improve.findViewById<View>(R.id.improve_commit_st).performClick()
        // The wages step refuses to commit until a wage unit is chosen.
        assertEquals("请选择工资单位", toast())
        // improve_type_rv is nested: the outer list holds option groups, each with an inner list
        // of the same id. option(group, title) clicks the title in that group's inner list, with
        // groups 0, 1 and 5 addressed by position.
        val groups = rows(improve.findViewById(R.id.improve_type_rv))
        fun option(group: Int, title: String) =
            rows(groups[group].findViewById(R.id.improve_type_rv)).first { title in texts(it) }.performClick()
        option(0, "元/天")
        option(1, "6-10人")
        option(5, "日结")
        // 薪资范围 opens a salary dialog. The wait is for the dialog that holds salary_sure_tv, whose
        // confirm button is then clicked.
        option(0, "薪资范围")
        waitUntil(15000) { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.salary_sure_tv) != null } == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.salary_sure_tv).performClick()
        improve.findViewById<View>(R.id.improve_commit_st).performClick()

        val detail = next(improve, MineReleaseWorkInfoActivity::class.java)
        // The JsonObject read before the wages step now shows status 2, so the store changes its
        // rows in place.
        assertEquals("2", posted.get("status").asString) // complete: passed review
        assertEquals("6-10人", posted.get("recruitNumValueName").asString)
        // Passing review also posts a system notice to the boss, whose extendData names
        // laborMessagePass.
        val notice = backend.store.find("systemNotice", "userId", bossId).last()
        assertTrue(notice.get("extendData").asString.contains("laborMessagePass"))
        // The detail loads once it is given a position, and only then shows the title and the wage
        // unit.
        locate(detail)
        waitUntil(15000) { "招钢筋工" in texts(detail) }
        assertTrue(texts(detail).contains("元/天"))
    }

    @Test
    fun browseAndFilterWorkerCards() {
        backend.store.list("workerCard").forEach { it.addProperty("status", "0") } // earlier tests' cards leave the list
        val bossId = boss("13830000111")
        // This boss's 钢筋工 job makes the tab list 钢筋工 cards, so the 木工 card below is left out.
        job(bossId, "1111", "钢筋工")
        // The last card argument is the composition: 1 is one person and 2 is a team, as the 班组
        // and 个人 filters below show.
        card("13830000112", "张师傅", "1111", "钢筋工", "1")
        card("13830000113", "李班长", "1111", "钢筋工", "2")
        card("13830000114", "赵师傅", "1112", "木工", "1")
        card("13830000115", "孙师傅", "1111", "钢筋工", "1", status = "0") // hidden card
        val (_, tab) = workerTab()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rv_jobpost)
        // Of the four cards, only the two visible 钢筋工 cards are listed: one card is another type
        // and one has status 0.
        waitUntil(15000) { names(list).size == 2 }
        assertEquals(setOf("张师傅", "李班长"), names(list).toSet())
        tab.requireView().findViewById<View>(R.id.sfiv_banzu).performClick()
        waitUntil(15000) { names(list) == listOf("李班长") }
        tab.requireView().findViewById<View>(R.id.sfiv_geren).performClick()
        waitUntil(15000) { names(list) == listOf("张师傅") }
        tab.requireView().findViewById<View>(R.id.ll_characterfilter).performClick() // 人员构成
        waitUntil(15000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Choosing 班组 in the 人员构成 dictionary dialog filters the list like the 班组 button, and shows
        // the choice in tv_CharacterComposition.
        rows(ShadowDialog.getLatestDialog().findViewById(R.id.rv_dictionary)).first { "班组" in texts(it) }.performClick()
        waitUntil(15000) { names(list) == listOf("李班长") }
        assertEquals("班组", tab.requireView().findViewById<TextView>(R.id.tv_CharacterComposition).text.toString())
    }

    @Test
    fun viewWorkerCardIsRecorded() {
        val bossId = boss("13830000121")
        job(bossId, "1121", "瓦工")
        val worker = card("13830000122", "周师傅", "1121", "瓦工", "1")
        val (home, tab) = workerTab()
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rv_jobpost)
        // The one matching card is awaited before its row is tapped to open the preview.
        waitUntil(15000) { names(list) == listOf("周师傅") }
        rows(list).first { "周师傅" in texts(it) }.performClick()
        val preview = next(home, WorkerCallingCardPreviewActivity::class.java)
        waitUntil(15000) { "周师傅" in texts(preview) && "干活认真" in texts(preview) }
        waitUntil(15000) { backend.store.find("browseRecord", "createBy", bossId).isNotEmpty() } // a request of its own
        val views = backend.store.find("browseRecord", "createBy", bossId)
        // Exactly one record for the viewing boss, naming the worker whose card was viewed, with
        // type 2.
        assertEquals(listOf(worker), views.map { it.get("userId").asString })
        assertEquals("2", views[0].get("type").asString)
    }

    @Test
    fun followWorkersListAndUnfollow() {
        val bossId = boss("13830000131")
        val first = card("13830000132", "吴师傅", "2111", "水电工", "1")
        card("13830000133", "郑师傅", "2112", "电焊工", "1")
        val cardId = backend.store.findOne("workerCard", "userId", first).get("workerCardId").asString
        val preview = Robolectric.buildActivity(WorkerCallingCardPreviewActivity::class.java,
            Intent(app, WorkerCallingCardPreviewActivity::class.java).putExtra("workerCardId", cardId)
                .putExtra("recruitId", "").putExtra("currentLocationLongitude", "117.02").putExtra("currentLocationDimension", "36.66")).setup().get()
        waitUntil(15000) { "吴师傅" in texts(preview) }
        // ll_collect stores a collect row with createBy set to the boss and userId set to the
        // worker.
        preview.findViewById<View>(R.id.ll_collect).performClick()
        waitUntil(15000) { backend.store.find("collect", "createBy", bossId).size == 1 }
        assertEquals(first, backend.store.find("collect", "createBy", bossId)[0].get("userId").asString)

        val follows = Robolectric.buildActivity(MineFollowPersonActivity::class.java).setup().get()
        val list = follows.findViewById<RecyclerView>(R.id.mine_follow_person_rv)
        waitUntil(15000) { rows(list).map { texts(it) }.let { it.size == 1 && "用户0132" in it[0] } } // the worker's user name
        // Cancelling from the follow list deletes that collect row again.
        rows(list)[0].findViewById<View>(R.id.mine_follow_person_cancel_tv).performClick()
        waitUntil(15000) { backend.store.find("collect", "createBy", bossId).isEmpty() }
    }

    @Test
    fun workerTabComesBackAfterRecreation() {
        val bossId = boss("13830000188")
        job(bossId, "1181", "钢筋工")
        val intent = Intent(app, HomeActivity::class.java).putExtra("fragmentClass", RecruitWorkersFragment::class.java)
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        // This first lookup only waits until the tab exists before the screen is recreated.
        child(home.get())
        settle()
        home.recreate() // as on a screen rotation: the restored tabs are made anew by the fragment manager
        // Looked up again, because recreation builds new fragment instances.
        val tab = child(home.get())
        settle()
        // the restored tab still filters by its work type
        assertEquals("钢筋工", tab.requireView().findViewById<android.widget.TextView>(R.id.tv_worktype).text.toString())
    }

    @Test
    fun latestJobCardCountsAndFills() {
        val bossId = boss("13830000141")
        val recruitId = job(bossId, "2121", "油漆工")
        val worker = card("13830000142", "冯师傅", "2121", "油漆工", "1")
        // One record of each kind from the worker on this job, so each counter on the top card
        // should read 1.
        listOf("browseRecord" to "browseRecordId", "collect" to "collectId", "contactRecord" to "contactRecordId").forEach { (table, id) ->
            backend.store.insert(table, id, json("""{"createBy":"$worker","type":"1","userId":"$bossId","recruitId":"$recruitId",
                "createTime":"2026-12-02 09:00:00","myIsReach":"","whoIsReach":""}"""))
        }
        val (_, tab) = workerTab()
        val v = tab.requireView()
        // The top card is hidden until the latest job loads; 正在招 shows that the job is recruiting.
        waitUntil(15000) { v.findViewById<View>(R.id.sll_topWorkContiner).visibility == View.VISIBLE && "正在招" in texts(v) }
        assertEquals("招油漆工", v.findViewById<android.widget.TextView>(R.id.tv_newWorkName).text.toString())
        assertEquals("200-300元/天", v.findViewById<android.widget.TextView>(R.id.tv_money).text.toString())
        for (id in listOf(R.id.tv_browse, R.id.tv_collect, R.id.tv_connection)) {
            assertEquals("1", v.findViewById<android.widget.TextView>(id).text.toString())
        }
        // Already filled closes the job: the card disappears and the stored status becomes 4.
        v.findViewById<View>(R.id.sbt_alreadyFilled).performClick()
        waitUntil(15000) { v.findViewById<View>(R.id.sll_topWorkContiner).visibility == View.GONE }
        assertEquals("4", backend.store.get("recruit", recruitId).get("status").asString)
    }

    @Test
    fun manageJobsByStatusAndViewDetail() {
        val bossId = boss("13830000151")
        // A job given no status shows under 正在招, so these three jobs have one status each.
        val open = job(bossId, "1111", "钢筋工")
        job(bossId, "1112", "木工", status = "1")
        job(bossId, "1113", "混凝土工", status = "3")
        val manage = Robolectric.buildActivity(MeReleaseWorkActivity::class.java).setup().get()
        fun shown() = manage.supportFragmentManager.fragments.filterIsInstance<MeWorkAllFragment>()
            .first { it.isResumed }.requireView().findViewById<RecyclerView>(R.id.me_work_all_rv)
        // The 全部 tab lists all three jobs before tabs are switched.
        waitUntil(15000) { rows(shown()).size == 3 }
        manage.findViewById<androidx.viewpager.widget.ViewPager>(R.id.team_keeping_vp).currentItem = 2 // 审核中
        waitUntil(15000) { rows(shown()).flatMap { texts(it) }.let { "招木工" in it && "招钢筋工" !in it } }
        rows(shown())[0].performClick() // a job under review has no detail yet
        assertEquals(null, shadowOf(manage).nextStartedActivity)

        manage.findViewById<androidx.viewpager.widget.ViewPager>(R.id.team_keeping_vp).currentItem = 1 // 正在招
        waitUntil(15000) { rows(shown()).flatMap { texts(it) }.let { "招钢筋工" in it && "招木工" !in it } }
        rows(shown())[0].performClick()
        val detail = next(manage, MineReleaseWorkInfoActivity::class.java)
        locate(detail)
        waitUntil(15000) { "招钢筋工" in texts(detail) }
        // The IP location line and the address come from the seeded job.
        assertTrue(texts(detail).containsAll(listOf("IP属地：山东省", "泉城广场")))
        assertTrue("日结" in rows(detail.findViewById(R.id.work_info_tags_rv)).flatMap { texts(it) })
        // Closing the job from its detail returns to HomeActivity and stores status 4.
        detail.findViewById<View>(R.id.mine_release_work_info_close_st).performClick()
        next(detail, HomeActivity::class.java)
        assertEquals("4", backend.store.get("recruit", open).get("status").asString)
    }

    /** My posted jobs, 全部 tab: the row of my only job. */
    private fun myJobRow(): Pair<MeReleaseWorkActivity, View> {
        // The resumed MeWorkAllFragment is the tab on show; its first row is awaited because the
        // list loads asynchronously. Callers seed one job, so that row is their job.
        val manage = Robolectric.buildActivity(MeReleaseWorkActivity::class.java).setup().get()
        var row: View? = null
        waitUntil(15000) {
            row = manage.supportFragmentManager.fragments.filterIsInstance<MeWorkAllFragment>().firstOrNull { it.isResumed }
                ?.view?.findViewById<RecyclerView>(R.id.me_work_all_rv)?.let { rows(it).firstOrNull() }
            row != null
        }
        return manage to row!!
    }

    /**
     * Inserts a type-1 record from one user to another on a job, with id naming the table's key
     * field; tests use it for views, collections and contacts alike.
     */
    private fun record(table: String, id: String, from: String, to: String, recruitId: String) =
        backend.store.insert(table, id, json("""{"createBy":"$from","type":"1","userId":"$to","recruitId":"$recruitId",
            "createTime":"2026-12-05 09:00:00","myIsReach":"","whoIsReach":""}"""))

    @Test
    fun whoViewedMyJob() {
        val bossId = boss("13830000161")
        val recruitId = job(bossId, "2122", "吊顶工")
        record("browseRecord", "browseRecordId", card("13830000162", "何师傅", "2122", "吊顶工", "1"), bossId, recruitId)
        record("browseRecord", "browseRecordId", card("13830000163", "吕师傅", "2122", "吊顶工", "1"), bossId, recruitId)
        val (manage, row) = myJobRow()
        row.findViewById<View>(R.id.mine_release_work_look_ll).performClick()
        val look = next(manage, WhosLookActivity::class.java)
        val list = look.findViewById<RecyclerView>(R.id.whos_look_rv)
        // Both viewing workers appear, in any order.
        waitUntil(15000) { names(list).toSet() == setOf("何师傅", "吕师傅") }
    }

    @Test
    fun whoCollectedMyJob() {
        val bossId = boss("13830000171")
        val recruitId = job(bossId, "2122", "吊顶工")
        record("collect", "collectId", card("13830000172", "施师傅", "2122", "吊顶工", "1"), bossId, recruitId)
        val (manage, row) = myJobRow()
        row.findViewById<View>(R.id.mine_release_work_collect_ll).performClick()
        val who = next(manage, WhoCollectActivity::class.java)
        val list = who.findViewById<RecyclerView>(R.id.whos_collect_rv)
        // A collecting worker's row offers 查看简历.
        waitUntil(15000) { rows(list).size == 1 && "查看简历" in texts(rows(list)[0]) }
    }

    @Test
    fun callWorkerThroughNumber() {
        val bossId = boss("13830000181")
        val recruitId = job(bossId, "2122", "吊顶工")
        val worker = card("13830000182", "许师傅", "2122", "吊顶工", "1")
        val cardId = backend.store.findOne("workerCard", "userId", worker).get("workerCardId").asString
        val preview = Robolectric.buildActivity(WorkerCallingCardPreviewActivity::class.java,
            Intent(app, WorkerCallingCardPreviewActivity::class.java).putExtra("workerCardId", cardId)
                .putExtra("recruitId", recruitId).putExtra("currentLocationLongitude", "117.02").putExtra("currentLocationDimension", "36.66")).setup().get()
        waitUntil(15000) { "许师傅" in texts(preview) }
        // Calling opens a dialog; its safe-phone option starts the dialer and stores a contact
        // record.
        preview.findViewById<View>(R.id.sll_callPhone).performClick()
        waitUntil(15000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.img_safe_phone).performClick()
        // the dialer's own intent, whatever else was started before it
        var dial: Intent? = null
        waitUntil(15000) {
            // generateSequence pops recorded intents until one has ACTION_DIAL, and ends when
            // nextStartedActivity returns null, so waitUntil can retry.
            dial = generateSequence { shadowOf(preview).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_DIAL }
            dial != null
        }
        assertEquals("tel:13830000182", dial!!.data.toString())
        // single() also asserts that there is exactly one contact record.
        val call = backend.store.find("contactRecord", "createBy", bossId).single()
        // The call stores type 2, unlike the type-1 records the record() helper inserts.
        assertEquals(listOf("2", worker, recruitId), listOf("type", "userId", "recruitId").map { call.get(it).asString })
    }

    @Test
    fun editPostedJob() {
        val bossId = boss("13830000191")
        val recruitId = job(bossId, "2123", "防水工")
        AppUserConfig.USER_AUTH_NAME_STATUS = 1 // as HomeActivity takes it from the account
        val (manage, row) = myJobRow()
        row.findViewById<View>(R.id.mine_release_work_edit_st).performClick()
        val edit = next(manage, ReleaseJobInfoActivity::class.java)
        val name = edit.findViewById<EditText>(R.id.release_job_info_contract_name_et)
        val about = edit.findViewById<EditText>(R.id.release_job_info_et)
        // The edit screen fills both fields from the stored job before anything is changed.
        waitUntil(15000) { name.text.toString() == "王建国" && about.text.toString() == "济南招防水工" }
        // An empty description is refused with a toast before any request.
        about.setText("")
        edit.findViewById<View>(R.id.release_job_info_work_info_st).performClick()
        assertEquals("请填写招工详情", toast())
        name.setText("李经理")
        about.setText("屋面防水，管午饭")
        edit.findViewById<View>(R.id.release_job_info_work_info_st).performClick()
        // Saving finishes the screen; the stored job then shows the new name and text, its old
        // city and status 2.
        waitUntil(15000) { edit.isFinishing }
        val job = backend.store.get("recruit", recruitId)
        assertEquals(listOf("李经理", "屋面防水，管午饭", "370100", "2"), listOf("contactsName", "introduce", "cityCode", "status").map { job.get(it).asString })
        assertEquals(1, backend.store.find("recruit", "userId", bossId).size) // the same job, not a new one
    }

    @Test
    fun whoContactedMeAboutJob() {
        val bossId = boss("13830000195")
        val recruitId = job(bossId, "2124", "架子工")
        record("contactRecord", "contactRecordId", card("13830000196", "马师傅", "2124", "架子工", "1"), bossId, recruitId)
        record("contactRecord", "contactRecordId", card("13830000197", "高师傅", "2124", "架子工", "1"), bossId, recruitId)
        val noCard = backend.store.userForPhone("13830000198").get("userId").asString // no card and no job
        // A contact from a user who has neither a card nor a job.
        record("contactRecord", "contactRecordId", noCard, bossId, recruitId)
        val (manage, row) = myJobRow()
        row.findViewById<View>(R.id.mine_release_work_call_tv).performClick()
        val contacts = next(manage, PostContactRecordActivity::class.java)
        val list = contacts.findViewById<RecyclerView>(R.id.rv_list)
        // Three rows, one per contact record, including the one with no card.
        waitUntil(15000) { rows(list).size == 3 }
        fun row(phone: String) = rows(list).first { "用户" + phone.takeLast(4) in texts(it) } // the user's name
        row("13830000198").findViewById<View>(R.id.stv_see).performClick()
        // For the cardless contact, tapping see answers with the toast 暂无招工.
        waitUntil(15000) { toast() == "暂无招工" }
        // A card holder's row offers 查看名片.
        assertTrue("查看名片" in texts(row("13830000196")))
        row("13830000197").findViewById<View>(R.id.stv_see).performClick()
        val preview = next(contacts, WorkerCallingCardPreviewActivity::class.java)
        locate(preview) // started without a position: the card loads once located
        waitUntil(15000) { "高师傅" in texts(preview) }
    }

    /** Each tab lists only the jobs of its status; the top card shows the latest open job and counts only its own records. */
    @Test
    fun statusTabsAndCounters() {
        val bossId = boss("13830000301")
        val review = job(bossId, "1111", "钢筋工", status = "1")
        job(bossId, "1113", "混凝土工", status = "3")
        val open = job(bossId, "1112", "木工")
        job(bossId, "1121", "瓦工", status = "4") // the newest, but closed
        val worker = card("13830000302", "袁师傅", "1112", "木工", "1")
        record("browseRecord", "browseRecordId", worker, bossId, open)
        record("browseRecord", "browseRecordId", card("13830000303", "邓师傅", "1112", "木工", "1"), bossId, open)
        record("browseRecord", "browseRecordId", worker, bossId, review) // another job's view
        val manage = Robolectric.buildActivity(MeReleaseWorkActivity::class.java).setup()
        val pager = manage.get().findViewById<androidx.viewpager.widget.ViewPager>(R.id.team_keeping_vp)
        fun shown() = manage.get().supportFragmentManager.fragments.filterIsInstance<MeWorkAllFragment>()
            .first { it.isResumed }.requireView().findViewById<RecyclerView>(R.id.me_work_all_rv)
        val all = setOf("招钢筋工", "招木工", "招混凝土工", "招瓦工")
        fun titles() = rows(shown()).flatMap { texts(it) }.filter { it in all }.toSet()
        // Index 0 lists all four jobs; each later index lists one status: 1 shows status 2, 2
        // shows status 1, 3 shows status 3 and 4 shows status 4.
        val tabs = listOf(all, setOf("招木工"), setOf("招钢筋工"), setOf("招混凝土工"), setOf("招瓦工"))
        tabs.forEachIndexed { i, expected ->
            pager.currentItem = i
            waitUntil(15000) { titles() == expected }
        }
        // after a rotation the restored 已关闭 tab still lists its own status alone
        manage.recreate()
        // The pager was left on index 4, so after recreate only the closed job may show.
        waitUntil(15000) { titles() == setOf("招瓦工") }

        val (_, tab) = workerTab()
        val v = tab.requireView()
        // the newest job not closed, with only its own views counted
        waitUntil(15000) { v.findViewById<View>(R.id.sll_topWorkContiner).visibility == View.VISIBLE && "正在招" in texts(v) }
        assertEquals("招木工", v.findViewById<android.widget.TextView>(R.id.tv_newWorkName).text.toString())
        // 2 counts the two views of the open job; the same worker's view of the job under review
        // is not counted.
        assertEquals("2", v.findViewById<android.widget.TextView>(R.id.tv_browse).text.toString())
    }

    /** The work-type search says so when the types fail to load, instead of finding nothing. */
    @Test
    fun workTypeSearchReportsAFailedLoad() {
        boss("13830000361")
        // JsonObject.remove returns the removed element, which is kept so that finally can put it
        // back for later tests.
        val types = backend.data().remove("workTypes") // the server cannot answer
        try {
            Robolectric.buildActivity(SearchWorkerTypeActivity::class.java).setup()
            // Any toast passes; its text is not checked.
            waitUntil(15000) { toast() != null }
        } finally {
            backend.data().add("workTypes", types)
        }
    }

    /** The edit screen as the job list opens it (mine_release_work_edit_st), loaded. */
    private fun editScreen(recruitId: String): ReleaseJobInfoActivity {
        // Built with the recruitId and string coordinates, then awaited until the contact name has
        // loaded from the stored job.
        val edit = Robolectric.buildActivity(ReleaseJobInfoActivity::class.java, Intent(app, ReleaseJobInfoActivity::class.java)
            .putExtra("recruitId", recruitId).putExtra("lat", "36.661453").putExtra("lng", "117.021736")).setup().get()
        waitUntil(15000) { edit.findViewById<EditText>(R.id.release_job_info_contract_name_et).text.isNotEmpty() }
        return edit
    }

    /** Only a boss whose real name is verified can post: the app checks its copy, the server its own. */
    @Test
    fun realNameGate() {
        val bossId = signIn("13830000311", "employer") // real name not verified
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val recruitId = job(bossId, "1111", "钢筋工")
        val edit = editScreen(recruitId)
        edit.findViewById<EditText>(R.id.release_job_info_contract_name_et).setText("赵经理")
        // With the static flag at 0, the app refuses locally with a toast before sending.
        AppUserConfig.USER_AUTH_NAME_STATUS = 0
        edit.findViewById<View>(R.id.release_job_info_work_info_st).performClick()
        assertEquals("请先完成实名认证", toast())
        // Reset so that the next check cannot match the toast from the step above.
        ShadowToast.reset()
        AppUserConfig.USER_AUTH_NAME_STATUS = 1 // a stale copy: the server still refuses
        edit.findViewById<View>(R.id.release_job_info_work_info_st).performClick()
        waitUntil(15000) { toast() == "请先完成实名认证" }
        // The server refused the edit: contactsName keeps its seeded value and the screen stays
        // open.
        assertEquals("王建国", backend.store.get("recruit", recruitId).get("contactsName").asString)
        assertTrue(!edit.isFinishing)
    }

    /** The server's review: a complete job passes, one missing a required field is refused and the boss told why. */
    @Test
    fun requiredFieldsOfJob() {
        val bossId = boss("13830000321")
        AppUserConfig.USER_AUTH_NAME_STATUS = 1
        // Three jobs under review, each opened and saved once, so the server reviews each one on
        // save.
        val good = job(bossId, "1111", "钢筋工", status = "1")
        val noWages = job(bossId, "1112", "木工", status = "1")
        // A blank maxWagesValue counts as missing wages.
        backend.store.get("recruit", noWages).addProperty("maxWagesValue", "")
        val unfinished = job(bossId, "1113", "混凝土工", status = "1")
        backend.store.get("recruit", unfinished).remove("isPerfect") // the wages step not done yet
        for (id in listOf(good, noWages, unfinished)) {
            val edit = editScreen(id)
            edit.findViewById<View>(R.id.release_job_info_work_info_st).performClick()
            waitUntil(15000) { edit.isFinishing }
        }
        // A complete job goes to 2, one missing wages goes to 3 with a reason, and one lacking
        // isPerfect stays at 1.
        assertEquals(listOf("2", "3", "1"), listOf(good, noWages, unfinished).map { backend.store.get("recruit", it).get("status").asString })
        assertEquals("缺少工资范围", backend.store.get("recruit", noWages).get("auditReason").asString)
        val notices = backend.store.find("systemNotice", "userId", bossId).map { it.get("extendData").asString }
        // Exactly one notice for the refused job and one for the passed job; the unfinished job
        // gets none.
        assertEquals(1, notices.count { "laborMessageUnsuccessful" in it && noWages in it })
        assertEquals(1, notices.count { "laborMessagePass" in it && good in it })
        assertTrue(notices.none { unfinished in it })
    }

    /** Editing a scheduled job (择日用工) keeps its dates when they are not changed. */
    @Test
    fun editKeepsScheduledDates() {
        val bossId = boss("13830000331")
        val recruitId = job(bossId, "1111", "钢筋工")
        // Scheduled dates are set after seeding; saving without touching them must keep them.
        backend.store.get("recruit", recruitId).apply { addProperty("startTime", "2027-03-01"); addProperty("endTime", "2027-03-10") }
        AppUserConfig.USER_AUTH_NAME_STATUS = 1
        val edit = editScreen(recruitId)
        // Nothing is edited before saving: the screen's loaded values are sent back as they stand.
        edit.findViewById<View>(R.id.release_job_info_work_info_st).performClick()
        waitUntil(15000) { edit.isFinishing }
        val job = backend.store.get("recruit", recruitId)
        assertEquals(listOf("2027-03-01", "2027-03-10"), listOf("startTime", "endTime").map { job.get(it).asString })
        // the address was not picked again: the job keeps its region
        assertEquals(listOf("370000", "370100", "370102"), listOf("provinceCode", "cityCode", "countyCode").map { job.get(it).asString })
    }
}
