package com.hg.grzj.team

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hg.grzj.AppTestCase
import com.hg.grzj.R
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.book.OtherPhone
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.CreateTeamActivity
import com.hg.grzj.ui.activity.KeepAccountsActivity
import com.hg.grzj.ui.activity.MineProjectActivity
import com.hg.grzj.ui.activity.PersonBookHomeActivity
import com.hg.grzj.ui.fragment.ItemJSFragment
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Area I: the team account book of a foreman (teamUserType "2"). A tall screen, so lists show all their rows. */
@Config(qualifiers = "w400dp-h4000dp")
class TeamBookTest : AppTestCase() {

    private fun next(from: Activity): Intent {
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    private fun start(intent: Intent): FragmentActivity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<FragmentActivity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun open(type: Class<out FragmentActivity>): FragmentActivity = Robolectric.buildActivity(type).setup().get()

    /** Waits for the latest toast to read text (the app's toasts carry their own view). */
    private fun toast(text: String) = waitUntil {
        ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: texts(it.view!!).joinToString("") } == text
    }

    /** The list row showing name (scrolled to, as the user scrolls a list to find it). */
    private fun row(list: RecyclerView, name: String): View {
        fun shown() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in texts(it) }
        waitUntil {
            shown() != null || (0 until (list.adapter?.itemCount ?: 0)).any { list.scrollToPosition(it); waitUntil { true }; shown() != null }
        }
        return shown()!!
    }

    /** A signed-in foreman with a team and a project in it. */
    private fun foreman(phone: String, project: String): Pair<OtherPhone, String> {
        signIn(phone)
        val me = OtherPhone(this, phone)
        return me to me.teamProject(project)
    }

    private fun rows(table: String, projectId: String) = backend.store.find(table, "projectId", projectId)

    /** The crew picker on screen (the 点工 / 结算 page of the lower pager). */
    private fun picker(screen: FragmentActivity, pager: Int): ItemJSFragment {
        val vp = screen.findViewById<ViewPager>(pager)
        return screen.supportFragmentManager.fragments.filterIsInstance<ItemJSFragment>()
            .first { it.tag == "android:switcher:$pager:${vp.currentItem}" }
    }

    @Test
    fun i1_createsTeamAfterRealNameCheck() {
        signIn("13842000001")
        backend.store.userByPhone("13842000001").addProperty("nickName", "王师傅")
        var book = open(PersonBookHomeActivity::class.java)
        waitUntil { book.findViewById<TextView>(R.id.keep_account_change_tv).text == "创建团队" }
        // not verified: asked to verify first
        book.findViewById<View>(R.id.keep_account_change_type_sl).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView)
            .contains("您还没有团队，实名认证才能创建团队，是否去实名认证？"))

        SpConfigUtil.setAuthStatus("1")
        backend.store.userByPhone("13842000001").addProperty("authStatus", "1")
        book = open(PersonBookHomeActivity::class.java)
        waitUntil { book.findViewById<TextView>(R.id.keep_account_change_tv).text == "创建团队" }
        book.findViewById<View>(R.id.keep_account_change_type_sl).performClick()
        val request = next(book)
        val create = start(request)
        waitUntil { create.findViewById<TextView>(R.id.create_team_leader_name_et).text == "王师傅" }
        create.findViewById<View>(R.id.create_team_commit_st).performClick()
        toast("请输入团队名称")
        create.findViewById<EditText>(R.id.create_team_name_et).setText("王工班组")
        create.findViewById<View>(R.id.create_team_commit_st).performClick()
        toast("请选择工种")
        create.findViewById<View>(R.id.create_team_worker_type_tv).performClick()
        val types = arrayListOf("木工", "瓦工").mapIndexed { i, name ->
            BusinessLabelBean().apply { threeLabelId = 100L + i; threeLabelName = name; oneLabelName = "建筑" }
        }
        shadowOf(create).receiveResult(next(create), Activity.RESULT_OK, Intent().putExtra("singleTags", ArrayList(types)))
        assertEquals("木工;瓦工;", create.findViewById<TextView>(R.id.create_team_worker_type_tv).text.toString())
        create.findViewById<EditText>(R.id.create_team_desc_et).setText("专做室内装修")
        create.findViewById<View>(R.id.create_team_commit_st).performClick()
        toast("创建成功")
        assertTrue(create.isFinishing)
        shadowOf(book).receiveResult(request, Activity.RESULT_OK, Intent())
        assertEquals(KeepAccountsActivity::class.java.name, next(book).component!!.className)

        val team = backend.store.findOne("team", "userId", backend.store.userByPhone("13842000001").get("userId").asString)
        assertEquals("王工班组", team.get("teamName").asString)
        assertEquals(listOf("木工", "瓦工"), team.getAsJsonArray("businessLabelList").map { it.asJsonObject.get("threeLabelName").asString })
    }

    @Test
    fun i2_switchesBetweenPersonalAndTeamEditions() {
        foreman("13842000002", "一号楼")
        val book = open(PersonBookHomeActivity::class.java)
        waitUntil { book.findViewById<TextView>(R.id.keep_account_change_tv).text == "切换到团队版" }
        book.findViewById<View>(R.id.keep_account_change_type_sl).performClick()
        waitUntil { book.isFinishing }
        val team = start(next(book))
        assertEquals("2", SpConfigUtil.getTeamUserType())
        val pager = team.findViewById<ViewPager>(R.id.vp_home_pager)
        val nav = team.findViewById<RecyclerView>(R.id.rv_home_navigation)
        waitUntil { nav.childCount == 4 }
        for ((title, page) in listOf("工作台" to 1, "数据统计" to 3, "未结算" to 2, "记工记账" to 0)) {
            row(nav, title).performClick()
            assertEquals(page, pager.currentItem)
        }
        team.findViewById<View>(R.id.keep_account_change_type_sl).performClick()
        assertEquals(PersonBookHomeActivity::class.java.name, next(team).component!!.className)
        assertTrue(team.isFinishing)
        start(Intent(app, PersonBookHomeActivity::class.java))
        assertEquals("1", SpConfigUtil.getTeamUserType())
    }

    @Test
    fun i3_listsAndCreatesTeamProjects() {
        foreman("13842000003", "二号楼")
        val team = open(KeepAccountsActivity::class.java)
        val list = team.findViewById<RecyclerView>(R.id.keep_account_project_rv)
        row(list, "二号楼")
        team.findViewById<View>(R.id.keep_account_create_iv).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.create_project_commit_st).performClick()
        toast("请输入项目名称")
        for (name in listOf("三号楼", "地下车库")) {
            team.findViewById<View>(R.id.keep_account_create_iv).performClick()
            ShadowDialog.getLatestDialog().apply {
                findViewById<EditText>(R.id.create_project_name_et).setText(name)
                findViewById<View>(R.id.create_project_commit_st).performClick()
            }
            toast("创建成功")
            row(list, name)
        }
        val mine = open(MineProjectActivity::class.java).findViewById<RecyclerView>(R.id.rv_project)
        listOf("二号楼", "三号楼", "地下车库").forEach { row(mine, it) }
        assertTrue(backend.store.list("project").filter { it.get("projectName").asString in listOf("三号楼", "地下车库") }
            .all { it.get("type").asInt == 2 })
    }

    @Test
    fun i4_recordsWorkForCrewMembers() {
        val (me, site) = foreman("13842000004", "四号楼")
        val crew = me.crew(site, "张三" to "13842000104", "李四" to "13842000105")
        crew.forEach { me.setDotRule(site, it, "8", "300", "40") }
        val team = open(KeepAccountsActivity::class.java)
        row(team.findViewById(R.id.keep_account_project_rv), "四号楼").findViewById<View>(R.id.project_jz_jg_st).performClick()
        val calendar = start(next(team))
        calendar.findViewById<View>(R.id.project_info_jg_st).performClick()
        val form = start(next(calendar))
        val people = picker(form, R.id.records_work_item_vp).requireView().findViewById<RecyclerView>(R.id.js_person_rv)
        row(people, "李四")
        form.findViewById<View>(R.id.records_work_commit_st).performClick()
        toast("请先选择记工队员")
        row(people, "张三").performClick()
        row(people, "李四").performClick()
        form.findViewById<View>(R.id.records_work_commit_st).performClick()
        toast("成功")
        assertTrue(form.isFinishing)
        val work = rows("recordWork", site)
        assertEquals(listOf("张三", "李四"), work.map { it.get("nickName").asString })
        assertTrue(work.all { it.get("totalPrice").asString == "300.00" && it.get("recordWorkTime").asString == LocalDate.now().toString() })
    }

    @Test
    fun i5_recordsAdvancesAndSettlementsForCrew() {
        val (me, site) = foreman("13842000005", "五号楼")
        me.crew(site, "王五" to "13842000106", "赵六" to "13842000107")
        val team = open(KeepAccountsActivity::class.java)
        row(team.findViewById(R.id.keep_account_project_rv), "五号楼").findViewById<View>(R.id.project_jz_js_st).performClick()
        val calendar = start(next(team))
        calendar.findViewById<View>(R.id.project_info_jzjs_st).performClick()
        val form = start(next(calendar))
        form.findViewById<View>(R.id.book_project_commit_st).performClick()
        toast("请输入金额")
        form.findViewById<EditText>(R.id.jizhang_amount_et).setText("1000")
        form.findViewById<View>(R.id.book_project_commit_st).performClick()
        toast("请选择人员")
        val people = picker(form, R.id.book_project_item_vp).requireView().findViewById<RecyclerView>(R.id.js_person_rv)
        row(people, "王五").performClick()
        row(people, "赵六").performClick()
        form.findViewById<View>(R.id.book_project_commit_st).performClick()
        waitUntil { form.isFinishing }
        assertEquals(listOf("王五" to "1000.00", "赵六" to "1000.00"),
            rows("settleAdvance", site).map { it.get("nickName").asString to it.get("amount").asString })
        assertTrue(rows("settleAdvance", site).all { it.get("settleAdvanceType").asString == "1" })
    }
}
