/*
 * Drives the worker's job-finding screens under Robolectric against the test backend. Each test
 * seeds jobs into `backend.store` with postJob and signs in a worker who has a card through
 * worker. It then builds an activity or fragment, feeds it a position fix through its
 * AMapLocationListener, and polls with waitUntil until the screen settles before checking text,
 * toasts and stored rows. The store is shared across tests, so each test gives its addresses its
 * own prefix (such as "C1-") and mine reads only rows with that prefix. follow starts whatever
 * screen an activity just requested, and call queries the backend directly with the signed-in
 * token.
 */
package com.hg.grzj.findjob

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hg.grzj.AppTestCase
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.other.AppUserConfig
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.CollectListActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.JobSecurityCenterActivity
import com.hg.grzj.ui.activity.PersistentHomeActivity
import com.hg.grzj.ui.activity.SafeJobHuntingrActivity
import com.hg.grzj.ui.activity.SkillStudyAchievementsActivity
import com.hg.grzj.ui.activity.SkillStudyActivity
import com.hg.grzj.ui.activity.TodayPerferenceActivity
import com.hg.grzj.ui.activity.SearchWorkActivity
import com.hg.grzj.ui.activity.SelectWorkTypeActivity
import com.hg.grzj.ui.activity.SubWorkNewActivity
import com.hg.grzj.ui.activity.SubscriptionNoticeActivity
import com.hg.grzj.ui.activity.WorkInfoActivity
import com.hg.grzj.ui.fragment.FindJobFragment
import com.hg.grzj.ui.fragment.FindJobItemFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Area C: finding jobs as a worker. */
class FindJobTest : AppTestCase() {

    /** The location permission the job screens ask for. */
    @Before
    fun locationGranted() {
        // This runs before every test, so any screen that checks for fine or coarse location finds
        // both granted and goes on to ask for a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @Test
    fun browseTheJobListInItsThreeModes() {
        // Setting status "4" hides a job from the lists, as the paging test shows the total
        // dropping from 12 to 11. Marking every stored row this way keeps earlier tests' jobs out
        // of this test's order checks.
        backend.store.list("recruit").forEach { it.addProperty("status", "4") } // earlier tests' jobs leave the lists
        val far = postJob("13820001101", "C1-槐荫工地", 1112, "36.651", "116.901")
        val near = postJob("13820001101", "C1-历下工地", 1111, "36.667", "117.077")
        // Type 1121 is not on the default card, which holds only 1111 and 1112, so this third C1
        // job must stay out of the list; that is why the wait at 70 expects exactly two rows.
        postJob("13820001101", "C1-瓦工活", 1121, "36.667", "117.077")
        // near is posted after far, so its createTime is newer. Moving its updateTime back is what
        // makes the first two modes expect far before near, while 附近 later reverses the order by
        // distance.
        backend.store.get("recruit", near).addProperty("updateTime", "2020-01-01 08:00:00")
        worker("13820001001")
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        // jobPage waits until the 推荐 page's view exists; only then can it be cast to receive the
        // fix.
        val page = jobPage(home)
        (page as AMapLocationListener).onLocationChanged(fix("36.668", "117.080"))
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_find_jobs)
        waitUntil { mine(list, "C1-").size == 2 }
        assertEquals(listOf("C1-槐荫工地", "C1-历下工地"), mine(list, "C1-")) // 综合: as often viewed, newest first
        settle() // the page's own card answer, which its filters ask for, is in before they are tapped
        // settle lets this mode's answer arrive, so the assertion at 75 reads the refreshed list
        // and not the previous one.
        page.requireView().findViewById<View>(R.id.find_job_item_zx).performClick()
        settle() // 最新 shows the same order as 综合: its answer is in before the next mode
        assertEquals(listOf("C1-槐荫工地", "C1-历下工地"), mine(list, "C1-")) // 最新
        page.requireView().findViewById<View>(R.id.find_job_item_fj).performClick()
        // The 附近 mode takes a fresh fix. The point (36.668, 117.080) lies far closer to near
        // (36.667, 117.077) than to far (36.651, 116.901), so near must come first.
        page.onLocationChanged(fix("36.668", "117.080"))
        waitUntil { mine(list, "C1-") == listOf("C1-历下工地", "C1-槐荫工地") } // 附近
        // Nearby rows carry a distance label, ending in "km" or "m" depending on its size.
        assertTrue(texts(list).any { it.endsWith("km") || it.endsWith("m") })
    }

    @Test
    fun searchJobsByKeywordWithHistory() {
        // Both jobs use types on the default card, and each address starts with a different
        // keyword, so each search should match exactly one of them.
        postJob("13820001102", "C2-幕墙工程", 1111, "36.667", "117.077")
        postJob("13820001102", "C2-保温工程", 1112, "36.667", "117.077")
        worker("13820001002")
        // The city code and name extras are empty strings, so the search is not narrowed to a
        // city.
        val search = Robolectric.buildActivity(SearchWorkActivity::class.java, Intent(app, SearchWorkActivity::class.java)
            .putExtra("intentCityCode", "").putExtra("intentCityName", "")).setup().get() as AppActivity
        // Waiting for the hot-words list to fill ensures the screen's first load has finished
        // before the search button is used.
        waitUntil { search.findViewById<RecyclerView>(R.id.hot_rv).adapter!!.itemCount == 5 }
        // Searching with an empty field must only toast and not query.
        search.titleBar!!.rightView.performClick()
        assertEquals("请输入搜索关键词", toast())
        val field = search.findViewById<EditText>(R.id.search_worker_type_et)
        val list = search.findViewById<RecyclerView>(R.id.search_work_data_rv)
        // Each keyword must leave exactly one C2 row, and that row must be the one starting with
        // the keyword; the loop checks that the second search replaces the first result.
        for (key in listOf("C2-幕墙", "C2-保温")) {
            field.setText(key)
            search.titleBar!!.rightView.performClick()
            waitUntil { mine(list, "C2-").size == 1 && mine(list, "C2-")[0].startsWith(key) }
        }
        // The search history is stored as a JSON array in the order the searches were made.
        assertEquals("[\"C2-幕墙\",\"C2-保温\"]", SpConfigUtil.getHistory())
    }

    @Test
    fun readAJobAndItIsRecorded() {
        val job = postJob("13820001103", "C3-奥体中心", 1111, "36.667", "117.077")
        // This second job has the same type near the first, so it should appear among the detail
        // screen's related jobs. The job being read must not appear there, as 117 checks.
        postJob("13820001103", "C3-同类活", 1111, "36.660", "117.070")
        val me = worker("13820001003")
        val info = openJob(job)
        // The title is "招" followed by the threeLabelName that postJob maps from type 1111.
        waitUntil { text(info, R.id.work_info_title_tv) == "招钢筋工" }
        assertEquals("C3-奥体中心", text(info, R.id.work_info_address_tv))
        // The salary range joins minWagesValue and maxWagesValue (300 and 400) with a hyphen.
        assertEquals("300-400", text(info, R.id.work_info_salary_tv))
        assertEquals("元/天", text(info, R.id.work_info_salary_unit_tv))
        assertEquals("IP属地：山东省", text(info, R.id.work_info_ip_address_tv))
        // The contact line begins with postJob's contactsName and two spaces, followed by the
        // boss's number.
        assertTrue(text(info, R.id.work_info_user_name_phone_tv).startsWith("刘经理  1382"))
        // Opening the detail screen must store a browseRecord row created by this worker for this
        // job.
        waitUntil { backend.store.find("browseRecord", "createBy", me).any { it["recruitId"].asString == job } }
        val hot = info.findViewById<RecyclerView>(R.id.work_info_hot_rv)
        waitUntil { mine(hot, "C3-").contains("C3-同类活") }
        assertTrue(!mine(hot, "C3-").contains("C3-奥体中心"))
    }

    /** A failed position fix (0,0) still shows the job, without a distance. */
    @Test
    fun readAJobWithoutAPositionFix() {
        val job = postJob("13820001113", "C3-无定位", 1111, "36.667", "117.077")
        worker("13820001013")
        val row = backend.store.get("recruit", job)
        // The screen is built by hand rather than through openJob, so that it receives a failed
        // fix instead of a real one.
        val info = Robolectric.buildActivity(WorkInfoActivity::class.java, Intent(app, WorkInfoActivity::class.java)
            .putExtra("recruitId", job).putExtra("lat", row["lat"].asString).putExtra("lng", row["lng"].asString)).setup().get()
        (info as AMapLocationListener).onLocationChanged(AMapLocation("gps").apply { errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION })
        waitUntil { text(info, R.id.work_info_title_tv) == "招钢筋工" }
        assertEquals("C3-无定位", text(info, R.id.work_info_address_tv))
        // With no usable fix, the distance text stays empty while the job itself still loads.
        assertEquals("", text(info, R.id.work_info_distance_tv))
    }

    @Test
    fun callTheBossThroughAVirtualNumberAndGiveFeedback() {
        val job = postJob("13820001104", "C4-地铁站", 1111, "36.667", "117.077")
        val me = worker("13820001004")
        val info = openJob(job)
        waitUntil { text(info, R.id.work_info_title_tv) == "招钢筋工" }
        // The call button opens a dialog. Picking the protected-number option then leads to a dial
        // intent and a toast saying the number lasts 30 minutes.
        info.findViewById<View>(R.id.work_info_call_rl).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.img_safe_phone).performClick()
        waitUntil { shadowOf(info).nextStartedActivity?.action == Intent.ACTION_DIAL }
        assertEquals("此号码仅30分钟有效，过期无法接通", toast())
        // The call stores a contactRecord for the worker. A virtualNumber row is linked to it by
        // contactRecordId, and that row binds the boss's phone.
        val record = backend.store.findOne("contactRecord", "createBy", me)
        val number = backend.store.findOne("virtualNumber", "contactRecordId", record["contactRecordId"].asString)
        assertEquals("13820001104", number["bindPhone"].asString)
        // After dialling, the latest dialog is the feedback prompt. Choosing ll_ydc and submitting
        // stores myIsReach "2" on the same contact record.
        val feedback = ShadowDialog.getLatestDialog()
        feedback.findViewById<View>(R.id.ll_ydc).performClick()
        feedback.findViewById<View>(R.id.stv_submit).performClick()
        waitUntil { toast() == "提交成功" }
        assertEquals("2", backend.store.get("contactRecord", record["contactRecordId"].asString)["myIsReach"].asString)
    }

    @Test
    fun applyForAJobWithARealName() {
        val job = postJob("13820001105", "C5-学校食堂", 1111, "36.667", "117.077")
        val me = worker("13820001005")
        // With the client's flag at 0, pressing 报名 must first offer the real-name dialog instead
        // of applying.
        AppUserConfig.USER_AUTH_NAME_STATUS = 0
        val info = openJob(job)
        waitUntil { text(info, R.id.work_info_chat_st) == "报名" }
        info.findViewById<View>(R.id.work_info_chat_st).performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.stv_shiming) != null) // real name first
        // after the real-name check the account reads as verified, as HomeActivity takes it from /getInfo
        backend.store.userById(me).addProperty("authStatus", "1")
        // Both the stored user and the client flag are switched. The server also refuses
        // unverified applicants ("请先完成实名认证" at 374), so changing only the client flag would fail
        // the request.
        AppUserConfig.USER_AUTH_NAME_STATUS = 1
        info.findViewById<View>(R.id.work_info_chat_st).performClick()
        // A verified worker gets a confirm dialog; confirming creates the application, turns the
        // button into 已申请 and toasts 报名成功.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
        waitUntil { text(info, R.id.work_info_chat_st) == "已申请" }
        assertEquals("报名成功", toast())
        assertEquals(me, backend.store.findOne("application", "recruitId", job)["createBy"].asString)
    }

    @Test
    fun collectJobsAndManageTheCollection() {
        // The two jobs differ in type, so their titles (招钢筋工 and 招木工) tell them apart in the
        // collection list.
        val first = postJob("13820001106", "C6-医院扩建", 1111, "36.667", "117.077")
        val second = postJob("13820001106", "C6-商场装修", 1112, "36.667", "117.077")
        worker("13820001006")
        for (job in listOf(first, second)) {
            val info = openJob(job)
            // The button reads 收藏 while the job is not collected and switches to 取消收藏 after a
            // successful collect.
            waitUntil { text(info, R.id.work_info_collect_st) == "收藏" }
            info.findViewById<View>(R.id.work_info_collect_st).performClick()
            waitUntil { text(info, R.id.work_info_collect_st) == "取消收藏" }
            assertEquals("收藏成功", toast())
        }
        val list = Robolectric.buildActivity(CollectListActivity::class.java, Intent(app, CollectListActivity::class.java)).setup().get()
        (list as AMapLocationListener).onLocationChanged(fix("36.668", "117.080"))
        val rows = list.findViewById<RecyclerView>(R.id.collect_list_rv)
        // The collection lists the newest-collected job first. second (木工) was collected last, so
        // it comes before first (钢筋工).
        waitUntil { mine(rows, "招") == listOf("招木工", "招钢筋工") } // newest collected first
        // Row 1 is first. Cancelling it leaves only second, and tapping that row opens its detail
        // screen with its recruitId and its own lng extra.
        rows.item(1).findViewById<View>(R.id.cancel_collect_tv).performClick()
        waitUntil { mine(rows, "招") == listOf("招木工") }
        assertEquals("取消收藏", toast())
        rows.item(0).performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(second, next.getStringExtra("recruitId"))
        assertEquals("117.077", next.getStringExtra("lng"))
    }

    @Test
    fun todaysRecommendationsMatchTheCard() {
        // The worker's card holds type 2111 in Qingdao (370200). Only the two Qingdao 2111 jobs
        // qualify: the 36.66 job falls in 370100 under postJob's city rule, and the 1112 job has
        // another type. That leaves two pages.
        val older = postJob("13820001107", "C7-青岛港", 2111, "36.06", "120.38")
        val newer = postJob("13820001107", "C7-青岛站", 2111, "36.07", "120.31")
        postJob("13820001107", "C7-济南活", 2111, "36.66", "117.07") // another city
        postJob("13820001107", "C7-木工活", 1112, "36.06", "120.38") // another work type
        worker("13820001007", 2111)
        // as the 消息 tab's 今日优选 builds it from the card: its work types and cities
        val cities = arrayListOf(TodayPerferenceActivity.Companion.RequestLocation().apply { provinceCode = "370000"; cityCode = "370200" })
        val today = Robolectric.buildActivity(TodayPerferenceActivity::class.java, Intent(app, TodayPerferenceActivity::class.java)
            .putExtra("workTypes", "2111").putExtra("openType", "message").putExtra("lng", "").putExtra("lat", "")
            .putExtra("expectedLocationList", cities)).setup().get()
        val pager = today.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_work)
        waitUntil { pager.adapter?.count == 2 }
        // The pager opens on its first page, so stepping back only toasts.
        today.findViewById<View>(R.id.sbt_pre).performClick()
        assertEquals("已是第一条", toast())
        // The call button starts an activity carrying the shown job's recruitId. newer appears
        // first and older after one step forward.
        today.findViewById<View>(R.id.sll_callPhone).performClick()
        assertEquals(newer, shadowOf(today).nextStartedActivity.getStringExtra("recruitId"))
        today.findViewById<View>(R.id.sbt_next).performClick()
        today.findViewById<View>(R.id.sll_callPhone).performClick()
        assertEquals(older, shadowOf(today).nextStartedActivity.getStringExtra("recruitId"))
        today.findViewById<View>(R.id.sbt_next).performClick()
        // Stepping forward from the second and last page toasts instead of moving.
        assertEquals("已是最后一条", toast())
    }

    @Test
    fun subscribeToNewJobsNearbyAndUnsubscribe() {
        postJob("13820001108", "C8-泉城广场", 1111, "36.667", "117.077")
        postJob("13820001108", "C8-大明湖", 1111, "36.675", "117.025")
        // This Qingdao job is hundreds of kilometres away, outside any radius the seek bar sets,
        // so the news list must leave it out.
        postJob("13820001108", "C8-青岛工地", 1111, "36.06", "120.38") // too far
        postJob("13820001108", "C8-木工活", 1112, "36.667", "117.077") // not subscribed
        val me = worker("13820001008")
        val sub = Robolectric.buildActivity(SubscriptionNoticeActivity::class.java, Intent(app, SubscriptionNoticeActivity::class.java)).setup().get()
        (sub as AMapLocationListener).onLocationChanged(fix("36.668", "117.080"))
        // Submitting before a work type is chosen must only toast.
        sub.findViewById<View>(R.id.sub_notice_submit_st).performClick()
        assertEquals("请选择工种", toast())
        sub.findViewById<View>(R.id.sub_notice_work_type_ll).performClick()
        // The screen asks for a result, so the picker is built from that same intent. Its result
        // is then handed back by hand at 242.
        val request = shadowOf(sub).nextStartedActivityForResult
        val types = Robolectric.buildActivity(SelectWorkTypeActivity::class.java, request.intent).setup().get()
        // The picker has two first-level groups; the test waits for them before tapping
        // second-level entries.
        waitUntil { types.findViewById<RecyclerView>(R.id.select_worker_type_find_job_one_title_rv).adapter!!.itemCount == 2 }
        val two = types.findViewById<RecyclerView>(R.id.select_worker_type_find_job_two_title_rv)
        two.item(0).findViewById<View>(R.id.select_worker_type_two_tv).performClick() // 主体结构
        two.item(0).findViewById<RecyclerView>(R.id.select_worker_type_two_rv).item(0).performClick() // 钢筋工
        types.findViewById<View>(R.id.select_worker_type_find_job_save_sv).performClick()
        shadowOf(sub).receiveResult(request.intent, shadowOf(types).resultCode, shadowOf(types).resultIntent)
        // The seek bar sets the subscription radius. At progress 10, the two Jinan jobs must fall
        // inside it and the Qingdao job outside.
        sub.findViewById<android.widget.SeekBar>(R.id.sb_distance).progress = 10
        sub.findViewById<View>(R.id.sub_notice_submit_st).performClick()
        // The screen finishes itself once the subscription is saved, so finishing marks the
        // request as done.
        waitUntil { sub.isFinishing }
        assertEquals("设置订阅成功", toast())
        assertEquals("1111", backend.store.findOne("subscriber", "createBy", me)["jobType"].asString)

        val news = Robolectric.buildActivity(SubWorkNewActivity::class.java, Intent(app, SubWorkNewActivity::class.java)).setup().get()
        val list = news.findViewById<RecyclerView>(R.id.sub_work_new_rv)
        waitUntil { mine(list, "C8-").size == 2 }
        // Only membership is checked, since the order of the new-jobs list is not asserted.
        assertEquals(setOf("C8-泉城广场", "C8-大明湖"), mine(list, "C8-").toSet())

        val again = Robolectric.buildActivity(SubscriptionNoticeActivity::class.java, Intent(app, SubscriptionNoticeActivity::class.java)).setup().get()
        // With a subscription stored, the reopened screen offers to close it. Turning it off
        // finishes the screen and deletes the subscriber row.
        waitUntil { text(again, R.id.sub_notice_switch_type_tv) == "关闭订阅" }
        again.findViewById<View>(R.id.sub_notice_sb).performClick()
        waitUntil { again.isFinishing }
        assertEquals("关闭成功", toast())
        assertEquals(null, backend.store.findOne("subscriber", "createBy", me))
    }

    @Test
    fun setUpAContinuousJobHuntingPlan() {
        // Both jobs fall in city 371300 by postJob's rule. The fix at (35.10, 118.35) is next to
        // near (35.105, 118.355) but several kilometres from the other job, so only near should
        // survive the radius set at 288.
        val near = postJob("13820001109", "C9-兰山工地", 2111, "35.105", "118.355")
        postJob("13820001109", "C9-远处工地", 2111, "35.05", "118.34")
        val me = worker("13820001009", 2111)
        val home = Robolectric.buildActivity(PersistentHomeActivity::class.java, Intent(app, PersistentHomeActivity::class.java)).setup().get()
        home.findViewById<View>(R.id.stv_setting).performClick()
        val days = follow(home)
        // Moving on without choosing days must only toast.
        days.findViewById<View>(R.id.stv_next).performClick()
        assertEquals("请选择找活时间", toast())
        val grid = days.findViewById<android.widget.GridView>(R.id.wgvCalendar)
        // This is the number of calendar rows, rounded up to whole weeks. For example, 35 cells
        // gives (35+6)/7 = 5 rows.
        val rows = (grid.adapter.count + 6) / 7
        // Measuring at 700 wide with 100 px per row makes every cell 100×100. That lets touch aim
        // at a cell's centre from its index alone.
        grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rows * 100, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 700, rows * 100)
        // The test expects tomorrow to be the 30th cell from the end of the grid.
        val first = grid.adapter.count - 30 // tomorrow
        // This converts a cell index into that cell's centre. For example, cell 9 becomes x =
        // 2*100+50 = 250 and y = 1*100+50 = 150.
        fun touch(action: Int, cell: Int) = grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action,
            cell % 7 * 100 + 50f, cell / 7 * 100 + 50f, 0))
        // Dragging from first to first+2 selects three days. That range is stored as a single
        // timeRange from tomorrow to tomorrow+2, which 297 checks.
        touch(android.view.MotionEvent.ACTION_DOWN, first)
        touch(android.view.MotionEvent.ACTION_MOVE, first + 2)
        touch(android.view.MotionEvent.ACTION_UP, first + 2)
        days.findViewById<View>(R.id.stv_next).performClick()
        val needs = follow(days)
        (needs as AMapLocationListener).onLocationChanged(fix("35.10", "118.35"))
        val kinds = needs.findViewById<RecyclerView>(R.id.rv_worktype)
        waitUntil { kinds.adapter?.itemCount == 3 }
        // The indicator lists the card's one work type, which the plan sends as labelId 2111.
        waitUntil { needs.findViewById<RecyclerView>(R.id.rv_indicator).adapter?.itemCount == 1 } // the card's work type, sent with the plan
        needs.findViewById<android.widget.SeekBar>(R.id.sb_distance).progress = 2
        needs.findViewById<View>(R.id.stv_submit).performClick()
        // Submitting before a kind is chosen toasts; item 0 (全职) is then stored as findJobType key
        // "1".
        waitUntil { toast() == "请选择找活类型" }
        kinds.item(0).performClick() // 全职
        needs.findViewById<View>(R.id.stv_submit).performClick()
        waitUntil { needs.isFinishing }
        val plan = backend.store.findOne("findJob", "createBy", me)
        val range = plan.getAsJsonArray("timeRange").single().asJsonObject
        val tomorrow = java.time.LocalDate.now().plusDays(1)
        assertEquals(listOf(tomorrow.toString(), tomorrow.plusDays(2).toString()), listOf(range["startTime"].asString, range["endTime"].asString))
        assertEquals("2111", plan.getAsJsonArray("labelId")[0].asJsonObject["key"].asString)
        assertEquals("1", plan.getAsJsonArray("findJobType")[0].asJsonObject["key"].asString)

        val building = follow(needs)
        // This advances the main looper's clock by 10 seconds, so the building screen's queued
        // work runs and requests the next screen before follow reads it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10))
        val settled = follow(building)
        val list = settled.findViewById<RecyclerView>(R.id.rv_worklist)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Among every stored job with an address, only near may show in the plan's list. Rows are
        // matched by a text starting with the job's address name.
        assertEquals(listOf(near), backend.store.list("recruit").filter { r -> r.has("addressName") &&
            (0 until list.adapter!!.itemCount).any { texts(list.item(it)).any { t -> t.startsWith(r["addressName"].asString) } }
        }.map { it["recruitId"].asString })
    }

    @Test
    fun readTheJobSafetyGuidance() {
        worker("13820001010")
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        jobPage(home)
        // Each banner must start its screen. Building that screen checks that it sets up from the
        // intent it was given.
        home.findViewById<View>(R.id.img_safejobhunting).performClick()
        val safe = shadowOf(home).nextStartedActivity
        assertEquals(SafeJobHuntingrActivity::class.java.name, safe.component!!.className)
        Robolectric.buildActivity(SafeJobHuntingrActivity::class.java, safe).setup()
        home.findViewById<View>(R.id.img_qzbd).performClick()
        val center = shadowOf(home).nextStartedActivity
        assertEquals(JobSecurityCenterActivity::class.java.name, center.component!!.className)
        Robolectric.buildActivity(JobSecurityCenterActivity::class.java, center).setup()
    }

    @Test
    fun learnSkillsAndTakeTheSelfTest() {
        worker("13820001011")
        val study = Robolectric.buildActivity(SkillStudyActivity::class.java, Intent(app, SkillStudyActivity::class.java)).setup().get()
        // The first free class opens a lesson. Joining its learning plan starts the achievements
        // screen.
        study.findViewById<RecyclerView>(R.id.rv_freeclass).item(0).performClick()
        val lesson = follow(study)
        lesson.findViewById<View>(R.id.tv_join_learningplan).performClick()
        assertEquals(SkillStudyAchievementsActivity::class.java.name, shadowOf(lesson).nextStartedActivity.component!!.className)
        study.findViewById<RecyclerView>(R.id.iv_industry).item(1).performClick() // 技能自测
        val tests = follow(study)
        // This path leads from the fourth test, through its tips and the start button, to a
        // question screen. Picking option index 1 toasts "已选择 B".
        tests.findViewById<RecyclerView>(R.id.skill_test_rv).item(3).performClick()
        val tips = follow(tests)
        tips.findViewById<View>(R.id.stv_start_test).performClick()
        val question = follow(tips)
        question.findViewById<RecyclerView>(R.id.rv_question_options).item(1).performClick()
        assertEquals("已选择 B", toast())
    }

    // ---- rules ----

    @Test
    fun withoutACardJobActionsLeadToCreatingOne() {
        // signIn alone creates no card. The mode button therefore toasts and sends the user to the
        // work-type picker to build one.
        signIn("13820001020")
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        val page = jobPage(home)
        page.requireView().findViewById<View>(R.id.find_job_item_zx).performClick()
        assertEquals("您还没有完善名片信息", toast())
        assertEquals(SelectWorkTypeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun listPagingFiltersAndTheCollectToggle() {
        // All twelve jobs are type 2122 at latitude 35.05, which puts them in 371300. Each is
        // newer than the one before it.
        val ids = (1..12).map { postJob("13820001121", "C9X-$it", 2122, "35.05", "118.34") }
        worker("13820001021")
        // The trailing comma in jobType is sent just as the app's lists send it.
        val page1 = call("GET", "/labor/mobile/recruit/list?jobType=2122,&pageNum=1&baseType=2")["data"].asJsonObject
        val page2 = call("GET", "/labor/mobile/recruit/list?jobType=2122,&pageNum=2&baseType=2")["data"].asJsonObject
        assertEquals(12, page1["total"].asInt)
        // Pages hold 10 records, so 12 jobs split into 10 and 2.
        assertEquals(10, page1.getAsJsonArray("records").size())
        assertEquals(2, page2.getAsJsonArray("records").size())
        // The list is newest first, so the last posted job heads page 1.
        assertEquals(ids.last(), page1.getAsJsonArray("records")[0].asJsonObject["recruitId"].asString)
        // 370100 is a different city from 371300, so filtering by it finds none of these jobs.
        assertEquals(0, call("GET", "/labor/mobile/recruit/list?jobType=2122,&cityCode=370100")["data"].asJsonObject["total"].asInt)
        // The name filter on "C9X-12" must match exactly that one job.
        assertEquals(1, call("GET", "/labor/mobile/recruit/list?jobType=2122&name=C9X-12")["data"].asJsonObject["total"].asInt)
        backend.store.get("recruit", ids[0]).addProperty("status", "4") // closed jobs leave the list
        assertEquals(11, call("GET", "/labor/mobile/recruit/list?jobType=2122")["data"].asJsonObject["total"].asInt)
        val collect = """{"type":"1","recruitId":"${ids[1]}"}"""
        assertEquals(true, call("POST", "/labor/mobile/collect/add", collect)["data"].asBoolean)
        // Collecting the same job twice returns false the second time instead of adding a
        // duplicate.
        assertEquals(false, call("POST", "/labor/mobile/collect/add", collect)["data"].asBoolean)
        assertEquals("该招工已停止招聘", call("POST", "/labor/mobile/application", """{"recruitId":"${ids[0]}"}""")["msg"].asString)
        // This worker never had authStatus set, so applying to an open job is refused until
        // real-name verification.
        assertEquals("请先完成实名认证", call("POST", "/labor/mobile/application", """{"recruitId":"${ids[1]}"}""")["msg"].asString)
    }

    // ---- helpers ----

    /** A boss's open job as the posting screens send it (the later posted, the newer); returns its id. */
    private fun postJob(boss: String, address: String, type: Int, lat: String, lng: String): String {
        val user = backend.store.userForPhone(boss)
        // Each type maps to "oneLabelId/twoLabelId/threeLabelName". A type missing from this map
        // makes the `!!` at 384 throw.
        val tree = mapOf(1111 to "1001/1101/钢筋工", 1112 to "1001/1101/木工", 1121 to "1001/1102/瓦工",
            2111 to "2001/2101/水电工", 2122 to "2001/2102/吊顶工")
        val (one, two, name) = tree[type]!!.split("/")
        val label = JsonObject().apply {
            addProperty("oneLabelId", one.toLong()); addProperty("twoLabelId", two.toLong())
            addProperty("threeLabelId", type.toLong()); addProperty("threeLabelName", name)
        }
        // The city comes from the latitude prefix. For example, "35.105" maps to 371300, "36.06"
        // to 370200, and "36.667" to 370100.
        val city = if (lat.startsWith("35")) "371300" else if (lat.startsWith("36.0")) "370200" else "370100"
        val job = JsonObject().apply {
            add("userId", user["userId"]); addProperty("contactsName", "刘经理")
            addProperty("provinceCode", "370000"); addProperty("cityCode", city)
            addProperty("countyCode", ""); addProperty("lat", lat); addProperty("lng", lng)
            addProperty("addressName", address); addProperty("introduce", "工期三个月")
            addProperty("startTime", "2026-12-20"); addProperty("endTime", "2027-03-20")
            add("businessLabel", JsonArray().apply { add(label) })
            addProperty("unitValue", "1"); addProperty("unitValueName", "元/天")
            addProperty("minWagesValue", "300"); addProperty("maxWagesValue", "400")
            // Status "2" puts the job in the lists, while "4" takes it out (see 368).
            addProperty("status", "2")
        }
        // The store assigns recruitId on insert and returns the stored row, so the fields below
        // are set on the row itself.
        val row = backend.store.insert("recruit", "recruitId", job)
        val n = row["recruitId"].asLong
        // The id read as seconds becomes the time of day, so with growing ids later posts sort
        // newer. For example, id 3725 gives 01:02:05. The clock wraps after 86400 ids.
        row.addProperty("createTime", String.format("2026-12-01 %02d:%02d:%02d", n / 3600 % 24, n / 60 % 60, n % 60))
        // updateTime starts equal to createTime, so only an explicit change, as at 64, sets them
        // apart.
        row.add("updateTime", row["createTime"])
        return row["recruitId"].asString
    }

    /** Signs in a worker with a card (钢筋工, 木工 in 济南; or one [type] in 青岛) as the card screens save it; the user id. */
    private fun worker(phone: String, type: Int? = null): String {
        val userId = signIn(phone)
        // With no type given, the card holds 1111 and 1112 in Jinan. Otherwise it holds that one
        // type in Qingdao, always labelled 水电工 whatever the type.
        val labels = if (type == null) """[{"oneLabelId":1001,"twoLabelId":1101,"threeLabelId":1111,"threeLabelName":"钢筋工"},
            {"oneLabelId":1001,"twoLabelId":1101,"threeLabelId":1112,"threeLabelName":"木工"}]"""
            else """[{"oneLabelId":2001,"twoLabelId":2101,"threeLabelId":$type,"threeLabelName":"水电工"}]"""
        val cities = if (type == null) """[{"cityCode":"370100","cityName":"济南市","provinceCode":"370000","provinceName":"山东省"}]"""
            else """[{"cityCode":"370200","cityName":"青岛市","provinceCode":"370000","provinceName":"山东省"}]"""
        // The card must save with code 200; otherwise the test stops here instead of failing later
        // on an empty list.
        assertEquals(200, call("POST", "/labor/mobile/userRefinement/add",
            """{"workerName":"周师傅","businessLabelList":$labels,"expectedLocationList":$cities}""")["code"].asInt)
        return userId
    }

    private fun call(method: String, path: String, json: String? = null): JsonObject {
        // A GET passes a null body. The header carries the token that signIn stored, so the
        // backend treats these calls as the signed-in user.
        val request = Request.Builder().url(backend.baseUrl() + path).method(method, json?.toRequestBody("application/json".toMediaType()))
            .header("Authorization", "Bearer " + SpConfigUtil.getToken()).build()
        // `use` closes the response once it has been parsed. The body must be a JSON object.
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** Starts the screen the activity asked for, with its intent. */
    private fun follow(from: Activity): Activity {
        // Robolectric's nextStartedActivity removes the intent it returns. A second read sees the
        // next queued start, or null.
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** A job's detail screen as the lists open it, after the device's position fix. */
    private fun openJob(id: String): Activity {
        val job = backend.store.get("recruit", id)
        // The detail screen gets the job's own coordinates, as the lists pass them. The fix near
        // Jinan then supplies the device's position.
        val info = Robolectric.buildActivity(WorkInfoActivity::class.java, Intent(app, WorkInfoActivity::class.java)
            .putExtra("recruitId", id).putExtra("lat", job["lat"].asString).putExtra("lng", job["lng"].asString)).setup().get()
        (info as AMapLocationListener).onLocationChanged(fix("36.668", "117.080"))
        return info
    }

    /** The first job page (推荐) of the home screen's 找工作 tab. */
    private fun jobPage(home: Activity): FindJobItemFragment {
        var page: FindJobItemFragment? = null
        // The tab and its pages are created asynchronously. The loop keeps only a page whose view
        // exists, so the caller can use `requireView()` at once.
        waitUntil {
            val tab = (home as HomeActivity).supportFragmentManager.fragments.filterIsInstance<FindJobFragment>().firstOrNull()
            page = tab?.childFragmentManager?.fragments?.filterIsInstance<FindJobItemFragment>()?.firstOrNull { it.view != null }
            page != null
        }
        return page!!
    }

    /**
     * Whatever coordinates it is given, this fix always reports Shandong and Jinan with city code
     * 0531.
     */
    private fun fix(lat: String, lng: String) = AMapLocation("gps").apply {
        latitude = lat.toDouble(); longitude = lng.toDouble(); province = "山东省"; city = "济南市"; cityCode = "0531"
    }

    /** The first text of each listed row that starts with [prefix], in list order. */
    private fun mine(list: RecyclerView, prefix: String): List<String> =
        (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { i ->
            runCatching { list.item(i) }.getOrNull()?.let { row -> texts(row).firstOrNull { it.startsWith(prefix) } }
        }

    /**
     * This throws if the id is not on the screen.
     */
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * This returns null when no toast has been shown. For a toast with a custom view and no plain
     * text, it joins the texts found in that view.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: texts(it.view!!).joinToString("") }

    private fun RecyclerView.item(position: Int): View {
        // The list is laid out 1080×20000 so that rows within that height get bound view holders.
        // A position beyond that height makes the `!!` throw, which mine catches and skips.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}
