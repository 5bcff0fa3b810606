/*
 * Exercises a foreman's team account book under Robolectric against the fake backend. It covers
 * creating a team, switching editions, projects, crew work and money records, members,
 * invitations, unsettled wages, statistics, the attendance export and adding friends. Most tests
 * build their data with OtherPhone's server calls (foreman, crew, setDotRule, recordWork,
 * recordMoney), then open a screen and follow each started intent with next() and start(). They
 * end by comparing the store's rows. Screens load asynchronously, so every read goes through
 * waitUntil, either directly or inside row() and toast(). PhoneContacts answers contact queries
 * with two fixed rows for the contacts picker.
 */
package com.hg.grzj.team

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.database.MatrixCursor
import android.graphics.drawable.BitmapDrawable
import android.content.ContentProvider
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.widget.EditText
import android.widget.ImageView
import com.google.gson.Gson
import com.hg.grzj.bean.InviteBean
import com.hg.grzj.bean.ItemPersonDataBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.widget.layout.SettingBar
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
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
import com.hg.grzj.ui.activity.TeamPersonManageActivity
import com.hg.grzj.ui.activity.MineProjectActivity
import com.hg.grzj.ui.activity.PersonBookHomeActivity
import com.hg.grzj.ui.fragment.ItemJSFragment
import java.time.LocalDate
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The phone's contacts, as the host's contacts provider answers them. */
class PhoneContacts : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores the URI, projection, selection and order, and always answers the same two rows of
     * display name and number. The numbers keep their spaces, and the last test expects the stored
     * member phone without them.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
        MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)).apply {
            addRow(arrayOf("何九", "138 4200 0122"))
            addRow(arrayOf("吕十", "138 4200 0123"))
        }
    /**
     * Writes, types and deletes are not supported here: they answer null or zero rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

/** Area I: the team account book of a foreman (teamUserType "2"). A tall screen, so lists show all their rows. */
@Config(qualifiers = "w400dp-h4000dp")
class TeamBookTest : AppTestCase() {

    /**
     * Waits until some activity has been started, peeking so it stays queued, and then takes it
     * off the queue. A second call therefore returns the start after it.
     */
    private fun next(from: Activity): Intent {
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    /**
     * Starts whichever activity the intent names, loading the class from its component, and runs
     * it through setup() so it is created, started and resumed.
     */
    private fun start(intent: Intent): FragmentActivity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<FragmentActivity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The text a QR image holds. */
    private fun readQr(bitmap: Bitmap): String {
        // Copies the bitmap's ARGB pixels row by row into one array. RGBLuminanceSource turns them
        // into grey levels, HybridBinarizer thresholds those, and MultiFormatReader tries its
        // formats, throwing if none decodes.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    /**
     * Starts a screen by class alone, with no intent extras, fully set up.
     */
    private fun open(type: Class<out FragmentActivity>): FragmentActivity = Robolectric.buildActivity(type).setup().get()

    /** Waits for the latest toast to read text (the app's toasts carry their own view). */
    private fun toast(text: String) = waitUntil {
        // Uses the toast's plain text if it has one, otherwise every text in its custom view
        // joined together. While no toast exists the comparison is false, so waitUntil keeps
        // polling.
        ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: texts(it.view!!).joinToString("") } == text
    }

    /** The list row showing name (scrolled to, as the user scrolls a list to find it). */
    private fun row(list: RecyclerView, name: String): View {
        // shown() searches only the child views laid out right now. If none holds the name, each
        // adapter position is scrolled to in turn, with an immediately satisfied waitUntil after
        // each scroll, until one shows the name. The outer waitUntil repeats the whole search
        // while the list is still loading.
        fun shown() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in texts(it) }
        waitUntil {
            shown() != null || (0 until (list.adapter?.itemCount ?: 0)).any { list.scrollToPosition(it); waitUntil { true }; shown() != null }
        }
        // Looked up again after the wait, so the returned view is the one on screen at that
        // moment.
        return shown()!!
    }

    /** A signed-in foreman with a team and a project in it. */
    private fun foreman(phone: String, project: String): Pair<OtherPhone, String> {
        // Signs in first so OtherPhone, which makes server calls as this phone, acts for the same
        // user. The answered id is used as the project id (site) in the tests and in rows().
        signIn(phone)
        val me = OtherPhone(this, phone)
        return me to me.teamProject(project)
    }

    /**
     * The rows of a table whose projectId matches, in the store's order.
     */
    private fun rows(table: String, projectId: String) = backend.store.find(table, "projectId", projectId)

    /** The crew picker on screen (the 点工 / 结算 page of the lower pager). */
    private fun picker(screen: FragmentActivity, pager: Int): ItemJSFragment {
        // FragmentPagerAdapter tags each page it adds as android:switcher:<pager id>:<position>.
        // Building that tag from the pager's current item picks the page on screen from all the
        // ItemJSFragment instances.
        val vp = screen.findViewById<ViewPager>(pager)
        return screen.supportFragmentManager.fragments.filterIsInstance<ItemJSFragment>()
            .first { it.tag == "android:switcher:$pager:${vp.currentItem}" }
    }

    @Test
    fun createsTeamAfterRealNameCheck() {
        // The nickname written straight into the store is what the create form must fill in as the
        // leader name.
        signIn("13842000001")
        backend.store.userByPhone("13842000001").addProperty("nickName", "王师傅")
        var book = open(PersonBookHomeActivity::class.java)
        // Until the user has a team, the switch label offers to create one.
        waitUntil { book.findViewById<TextView>(R.id.keep_account_change_tv).text == "创建团队" }
        // not verified: asked to verify first
        book.findViewById<View>(R.id.keep_account_change_type_sl).performClick()
        // An unverified user gets a dialog asking them to verify first, instead of the create
        // screen.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView)
            .contains("您还没有团队，实名认证才能创建团队，是否去实名认证？"))

        // The auth status is set in both the app's preferences and the server's user row, and the
        // book is reopened so it reads the new state.
        SpConfigUtil.setAuthStatus("1")
        backend.store.userByPhone("13842000001").addProperty("authStatus", "1")
        book = open(PersonBookHomeActivity::class.java)
        waitUntil { book.findViewById<TextView>(R.id.keep_account_change_tv).text == "创建团队" }
        book.findViewById<View>(R.id.keep_account_change_type_sl).performClick()
        // The request intent is kept so the create screen's result can later be delivered back to
        // the book.
        val request = next(book)
        val create = start(request)
        waitUntil { create.findViewById<TextView>(R.id.create_team_leader_name_et).text == "王师傅" }
        create.findViewById<View>(R.id.create_team_commit_st).performClick()
        // A commit is refused one field at a time: first the team name, then the work type.
        toast("请输入团队名称")
        create.findViewById<EditText>(R.id.create_team_name_et).setText("王工班组")
        create.findViewById<View>(R.id.create_team_commit_st).performClick()
        toast("请选择工种")
        create.findViewById<View>(R.id.create_team_worker_type_tv).performClick()
        // Labels as the label picker would return them, with ids 100 and 101. The field then lists
        // their names, each followed by a semicolon.
        val types = arrayListOf("木工", "瓦工").mapIndexed { i, name ->
            BusinessLabelBean().apply { threeLabelId = 100L + i; threeLabelName = name; oneLabelName = "建筑" }
        }
        // next(create) takes the label picker's start off the queue, and the chosen labels come
        // back as its OK result.
        shadowOf(create).receiveResult(next(create), Activity.RESULT_OK, Intent().putExtra("singleTags", ArrayList(types)))
        assertEquals("木工;瓦工;", create.findViewById<TextView>(R.id.create_team_worker_type_tv).text.toString())
        create.findViewById<EditText>(R.id.create_team_desc_et).setText("专做室内装修")
        create.findViewById<View>(R.id.create_team_commit_st).performClick()
        toast("创建成功")
        assertTrue(create.isFinishing)
        // The finished create screen's result is handed to the book by hand; on RESULT_OK the book
        // opens the team edition.
        shadowOf(book).receiveResult(request, Activity.RESULT_OK, Intent())
        assertEquals(KeepAccountsActivity::class.java.name, next(book).component!!.className)

        // The team row is found by the foreman's userId, and its labels keep the order they were
        // picked in.
        val team = backend.store.findOne("team", "userId", backend.store.userByPhone("13842000001").get("userId").asString)
        assertEquals("王工班组", team.get("teamName").asString)
        assertEquals(listOf("木工", "瓦工"), team.getAsJsonArray("businessLabelList").map { it.asJsonObject.get("threeLabelName").asString })
    }

    @Test
    fun switchesBetweenPersonalAndTeamEditions() {
        foreman("13842000002", "一号楼")
        val book = open(PersonBookHomeActivity::class.java)
        // With a team and a project already on the server, the label offers the team edition
        // instead of creating a team.
        waitUntil { book.findViewById<TextView>(R.id.keep_account_change_tv).text == "切换到团队版" }
        book.findViewById<View>(R.id.keep_account_change_type_sl).performClick()
        // Switching finishes the personal book and starts the team book, with SpConfigUtil's team
        // user type then reading 2.
        waitUntil { book.isFinishing }
        val team = start(next(book))
        assertEquals("2", SpConfigUtil.getTeamUserType())
        val pager = team.findViewById<ViewPager>(R.id.vp_home_pager)
        val nav = team.findViewById<RecyclerView>(R.id.rv_home_navigation)
        waitUntil { nav.childCount == 4 }
        // Each tab title maps to a fixed pager page: 工作台 to 1, 未结算 to 2 and 数据统计 to 3. 记工记账 is
        // page 0 and is tapped last, so the pager ends on page 0.
        for ((title, page) in listOf("工作台" to 1, "数据统计" to 3, "未结算" to 2, "记工记账" to 0)) {
            row(nav, title).performClick()
            assertEquals(page, pager.currentItem)
        }
        // Switching back finishes the team book and starts PersonBookHomeActivity; once that is
        // started again, the type reads 1.
        team.findViewById<View>(R.id.keep_account_change_type_sl).performClick()
        assertEquals(PersonBookHomeActivity::class.java.name, next(team).component!!.className)
        assertTrue(team.isFinishing)
        start(Intent(app, PersonBookHomeActivity::class.java))
        assertEquals("1", SpConfigUtil.getTeamUserType())
    }

    @Test
    fun listsAndCreatesTeamProjects() {
        foreman("13842000003", "二号楼")
        val team = open(KeepAccountsActivity::class.java)
        val list = team.findViewById<RecyclerView>(R.id.keep_account_project_rv)
        // The project made in foreman() must already be listed before any new one is created.
        row(list, "二号楼")
        team.findViewById<View>(R.id.keep_account_create_iv).performClick()
        // An empty name is refused by the dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.create_project_commit_st).performClick()
        toast("请输入项目名称")
        // Each new project needs a fresh dialog from the create button, and once created it must
        // appear in the list.
        for (name in listOf("三号楼", "地下车库")) {
            team.findViewById<View>(R.id.keep_account_create_iv).performClick()
            ShadowDialog.getLatestDialog().apply {
                findViewById<EditText>(R.id.create_project_name_et).setText(name)
                findViewById<View>(R.id.create_project_commit_st).performClick()
            }
            toast("创建成功")
            row(list, name)
        }
        // The project screen lists all three projects. The stored rows of the two projects made in
        // the app carry type 2.
        val mine = open(MineProjectActivity::class.java).findViewById<RecyclerView>(R.id.rv_project)
        listOf("二号楼", "三号楼", "地下车库").forEach { row(mine, it) }
        assertTrue(backend.store.list("project").filter { it.get("projectName").asString in listOf("三号楼", "地下车库") }
            .all { it.get("type").asInt == 2 })
    }

    @Test
    fun recordsWorkForCrewMembers() {
        val (me, site) = foreman("13842000004", "四号楼")
        // crew answers the members' projectPersonnelIds in the order given; later tests match
        // crew[0] against projectPersonnelId.
        val crew = me.crew(site, "张三" to "13842000104", "李四" to "13842000105")
        // Each member's rule: 8 hours make one day's work (1个工) worth 300, and overtime pays 40 an
        // hour. For example, 1 unit plus 2 overtime hours is 300 + 80 = 380.
        crew.forEach { me.setDotRule(site, it, "8", "300", "40") }
        val calendar = fromCard("四号楼", R.id.project_jz_jg_st)
        calendar.findViewById<View>(R.id.project_info_jg_st).performClick()
        val form = start(next(calendar))
        // The crew picker is the current page of the form's lower pager.
        val people = picker(form, R.id.records_work_item_vp).requireView().findViewById<RecyclerView>(R.id.js_person_rv)
        // Waiting for the second member confirms the crew list has loaded before the empty commit.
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
        // With both members selected and the form's defaults kept, each gets one record of one
        // unit at the 300 rule, dated today.
        assertTrue(work.all { it.get("totalPrice").asString == "300.00" && it.get("recordWorkTime").asString == LocalDate.now().toString() })
    }

    @Test
    fun aProjectWithoutCrewStillOffersTheAddTile() {
        foreman("13842000041", "七号地块")
        val calendar = fromCard("七号地块", R.id.project_jz_jg_st)
        calendar.findViewById<View>(R.id.project_info_jg_st).performClick()
        val form = start(next(calendar))
        val people = picker(form, R.id.records_work_item_vp).requireView().findViewById<RecyclerView>(R.id.js_person_rv)
        // Even with no crew, the picker ends with an add tile, and tapping it opens the team
        // member management screen.
        row(people, "添加").performClick()
        assertEquals(TeamPersonManageActivity::class.java.name, next(form).component!!.className)
    }

    @Test
    fun recordsAdvancesAndSettlementsForCrew() {
        val (me, site) = foreman("13842000005", "五号楼")
        me.crew(site, "王五" to "13842000106", "赵六" to "13842000107")
        val calendar = fromCard("五号楼", R.id.project_jz_js_st)
        calendar.findViewById<View>(R.id.project_info_jzjs_st).performClick()
        val form = start(next(calendar))
        // On commit the amount is checked first, then the people.
        form.findViewById<View>(R.id.book_project_commit_st).performClick()
        toast("请输入金额")
        form.findViewById<EditText>(R.id.jizhang_amount_et).setText("1000")
        form.findViewById<View>(R.id.book_project_commit_st).performClick()
        toast("请选择人员")
        val people = picker(form, R.id.book_project_item_vp).requireView().findViewById<RecyclerView>(R.id.js_person_rv)
        row(people, "王五").performClick()
        row(people, "赵六").performClick()
        // The single amount of 1000 is recorded in full for each selected member, not split,
        // giving two rows of 1000.00 with settleAdvanceType 1.
        form.findViewById<View>(R.id.book_project_commit_st).performClick()
        waitUntil { form.isFinishing }
        assertEquals(listOf("王五" to "1000.00", "赵六" to "1000.00"),
            rows("settleAdvance", site).map { it.get("nickName").asString to it.get("amount").asString })
        assertTrue(rows("settleAdvance", site).all { it.get("settleAdvanceType").asString == "1" })
    }

    /** Types keys on the number pad of the latest dialog. */
    private fun keys(vararg keys: String) {
        // Each key on the dialog's number pad is a TextView child matched by its exact text; a key
        // that is not on the pad makes first throw.
        val pad = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.input_hour_num_kb)
        for (key in keys) {
            (0 until pad.childCount).map { pad.getChildAt(it) as TextView }.first { it.text == key }.performClick()
        }
    }

    /** The team book's project card of name, tapped at button (记工 / 记账 / 管理); answers the screen it opens. */
    private fun fromCard(name: String, button: Int): FragmentActivity {
        // Opens a fresh team book on each call, finds the project card by name, taps the given
        // button on it, and starts the screen that button opened.
        val team = open(KeepAccountsActivity::class.java)
        row(team.findViewById(R.id.keep_account_project_rv), name).findViewById<View>(button).performClick()
        return start(next(team))
    }

    @Test
    fun reviewsEditsAndDeletesCrewWorkRecords() {
        val (me, site) = foreman("13842000006", "六号楼")
        val crew = me.crew(site, "孙一" to "13842000108", "周二" to "13842000109")
        val today = LocalDate.now().toString()
        crew.forEach { me.setDotRule(site, it, "8", "300", "40") }
        val photos = listOf(backend.baseUrl() + "/first.png", backend.baseUrl() + "/second.png")
        // The first member gets 1 unit and 2 overtime hours with two photos in this order; the
        // second gets the same hours and no photos.
        me.recordWork(site, crew[0], "1", "2", today, *photos.toTypedArray())
        me.recordWork(site, crew[1], "1", "2", today)
        val calendar = fromCard("六号楼", R.id.project_jz_jg_st)
        calendar.findViewById<View>(R.id.project_info_jg_st).performClick()
        val form = start(next(calendar))
        val people = picker(form, R.id.records_work_item_vp).requireView().findViewById<RecyclerView>(R.id.js_person_rv)
        row(people, "孙一")
        // After select-all, page 1 of the records pager shows the list of recorded work.
        form.findViewById<View>(R.id.js_all_select_tv).performClick()
        form.findViewById<ViewPager>(R.id.records_works_vp).currentItem = 1
        val list = form.findViewById<RecyclerView>(R.id.work_flow_rv)
        row(list, "周二")
        row(list, "孙一").performClick()

        val record = start(next(form))
        // The record screen shows the stored 1 unit and 2 hours of overtime.
        waitUntil { record.findViewById<TextView>(R.id.work_flow_work_hour_tv).text == "1个工" }
        assertEquals("2小时", record.findViewById<TextView>(R.id.work_flow_overtime_hour_tv).text.toString())
        // Pressing 完成 on the pad with nothing typed is refused; 3 and then 完成 sets 3 units.
        record.findViewById<View>(R.id.work_flow_work_hour_sl).performClick()
        keys("完成")
        toast("请输入小时数")
        keys("3", "完成")
        record.findViewById<EditText>(R.id.work_flow_desc_et).setText("返工")
        record.findViewById<View>(R.id.work_flow_commit_st).performClick()
        toast("成功")
        val edited = rows("recordWork", site).first { it.get("nickName").asString == "孙一" }
        // 3 units at 300 plus 2 overtime hours at 40 gives 900 + 80 = 980.00.
        assertEquals("980.00", edited.get("totalPrice").asString)
        assertEquals("返工", edited.get("remark").asString)
        assertEquals(photos, edited.getAsJsonArray("photoList").map { it.asJsonObject.get("photoUrl").asString }) // in their order
        // The work list refreshes to show the edited record's new count.
        waitUntil { "3个工" in texts(list) }

        row(list, "周二").performClick()
        val other = start(next(form))
        waitUntil { other.findViewById<TextView>(R.id.work_flow_work_hour_tv).text == "1个工" }
        // Deleting the second member's record leaves only the first member's row.
        other.findViewById<View>(R.id.work_flow_delete_st).performClick()
        toast("删除成功")
        assertEquals(listOf("孙一"), rows("recordWork", site).map { it.get("nickName").asString })
    }

    /** Saving a crew work record again keeps its photos in their order. */
    @Test
    fun reviewsEditsAndDeletesCrewMoneyRecords() {
        val (me, site) = foreman("13842000007", "七号楼")
        val crew = me.crew(site, "吴三" to "13842000110", "郑四" to "13842000111")
        val today = LocalDate.now().toString()
        val photo = backend.baseUrl() + "/receipt.png"
        me.recordMoney(site, crew[0], "1", "900", today, photo)
        me.recordMoney(site, crew[1], "1", "400", today)
        val calendar = fromCard("七号楼", R.id.project_jz_js_st)
        calendar.findViewById<View>(R.id.project_info_jzjs_st).performClick()
        val form = start(next(calendar))
        // Page 1 of the bookkeeping pager holds the turnover list of money records.
        form.findViewById<ViewPager>(R.id.book_project_vp).currentItem = 1
        val list = form.findViewById<RecyclerView>(R.id.turn_over_rv)
        row(list, "郑四")
        row(list, "吴三").performClick()

        val record = start(next(form))
        val amount = record.findViewById<EditText>(R.id.loan_statement_amount_et)
        // The amount field shows the stored value with two decimals.
        waitUntil { amount.text.toString() == "900.00" }
        // An empty amount is refused by the screen itself.
        amount.setText("")
        record.findViewById<View>(R.id.loan_statement_commit_st).performClick()
        toast("请输入金额")
        amount.setText("0")
        ShadowToast.reset() // the next toast is the server's answer
        record.findViewById<View>(R.id.loan_statement_commit_st).performClick()
        toast("请输入金额") // the server refuses a zero amount
        amount.setText("950")
        record.findViewById<View>(R.id.loan_statement_commit_st).performClick()
        // A valid edit to 950 finishes the screen. The stored amount becomes 950.00 and the
        // receipt photo is kept.
        waitUntil { record.isFinishing }
        val edited = rows("settleAdvance", site).first { it.get("nickName").asString == "吴三" }
        assertEquals("950.00", edited.get("amount").asString)
        assertEquals(listOf(photo), edited.getAsJsonArray("photoList").map { it.asJsonObject.get("photoUrl").asString })

        row(list, "郑四").performClick()
        val other = start(next(form))
        waitUntil { other.findViewById<EditText>(R.id.loan_statement_amount_et).text.toString() == "400.00" }
        // Deleting the second member's record removes it from both the store and the turnover
        // list.
        other.findViewById<View>(R.id.loan_statement_delete_st).performClick()
        toast("删除成功")
        assertEquals(listOf("吴三"), rows("settleAdvance", site).map { it.get("nickName").asString })
        waitUntil { "郑四" !in texts(list) }
    }

    @Test
    fun managesTeamProjectRenameInviteDelete() {
        val (me, site) = foreman("13842000008", "八号楼")
        me.crew(site, "冯五" to "13842000112")
        val manage = fromCard("八号楼", R.id.project_manage_ll)
        fun right(id: Int) = manage.findViewById<SettingBar>(id).rightText.toString()
        // The foreman is a project member too, so one crew member makes the count 2人.
        waitUntil { right(R.id.project_manage_person_sb) == "2人" }
        manage.findViewById<View>(R.id.project_manage_name_sb).performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(R.id.create_project_name_et).setText("八")
            findViewById<View>(R.id.create_project_commit_st).performClick()
        }
        // A one-character name is refused: names must be 2 to 10 characters long.
        toast("项目名称长度2-10位之间")
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(R.id.create_project_name_et).setText("八号新楼")
            findViewById<View>(R.id.create_project_commit_st).performClick()
        }
        toast("修改成功")
        waitUntil { right(R.id.project_manage_name_sb) == "八号新楼" }

        manage.findViewById<View>(R.id.project_manage_invite_sb).performClick()
        val invite = start(next(manage))
        waitUntil { invite.findViewById<TextView>(R.id.project_invite_code_project_name_tv).text == "八号新楼" }
        // The invite image is decoded with ZXing and parsed by Gson into an InviteBean. Here
        // projectId is the site and name the new name, and type is 1, while the team invite below
        // carries 2.
        val qr = (invite.findViewById<ImageView>(R.id.project_invite_code_iv).drawable as BitmapDrawable).bitmap
        val bean = Gson().fromJson(readQr(qr), InviteBean::class.java)
        assertEquals(listOf(site, "1", "八号新楼"), listOf(bean.projectId, bean.type, bean.name))

        // Deleting finishes the screen and sets the stored project's status to 1, keeping its row.
        manage.findViewById<View>(R.id.project_manage_delete_st).performClick()
        waitUntil { manage.isFinishing }
        assertEquals("1", backend.store.get("project", site).get("status").asString)
    }

    @Test
    fun managesProjectMembersAddRuleRemove() {
        val (me, site) = foreman("13842000009", "九号楼")
        me.crew(site, "陈六" to "13842000113")
        // a team member not yet in the project
        val code = me.get("/labor/mobile/team/checkCreationStatus").getAsJsonObject("data").get("teamCode").asString
        me.post("/labor/mobile/teamMember/add", "teamCode" to code,
            "userInfoList" to "[{\"userName\":\"褚七\",\"phoneNumber\":\"13842000114\"}]")
        val manage = fromCard("九号楼", R.id.project_manage_ll)
        manage.findViewById<View>(R.id.project_manage_person_sb).performClick()
        val people = start(next(manage))
        val list = people.findViewById<RecyclerView>(R.id.project_person_rv)
        row(list, "陈六")

        // add from the team
        people.findViewById<View>(R.id.project_person_add_item_st).performClick()
        val request = next(people)
        // The picker lists team members, and the one picked is then confirmed with the add button.
        val picker = start(request)
        row(picker.findViewById(R.id.add_item_person_rv), "褚七").performClick()
        picker.findViewById<View>(R.id.team_person_add_st).performClick()
        assertTrue(picker.isFinishing)
        // The picker's own result intent is delivered to the people screen, which adds the chosen
        // member to the project.
        shadowOf(people).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        row(list, "褚七")
        // The stored members in order: the foreman, under the nickname the store gave them, then
        // the crew member, then the new member.
        assertEquals(listOf("用户0009", "陈六", "褚七"), rows("projectPersonnel", site).map { it.get("nickName").asString })

        // a wage rule, then out of the project (once the list holds the project's own rows again)
        @Suppress("UNCHECKED_CAST")
        val shownPeople = { (list.adapter as BaseQuickAdapter<ItemPersonDataBean, *>).data }
        // A non-empty projectPersonnelId marks a row that has been reloaded from the project, so
        // its detail screen can be opened.
        waitUntil { shownPeople().any { it.nickName == "褚七" && it.projectPersonnelId.isNotEmpty() } }
        row(list, "褚七").performClick()
        val person = start(next(people))
        val dot = person.findViewById<TextView>(R.id.person_info_dg_tv)
        waitUntil { dot.text == "未设置点工工价" }
        assertEquals("13842000114", person.findViewById<TextView>(R.id.person_info_phone_tv).text.toString())
        person.findViewById<View>(R.id.person_info_dg_sb).performClick()
        ShadowDialog.getLatestDialog().apply {
            // Zero hours is refused: the hours must be 1 to 99.
            findViewById<EditText>(R.id.work_hour_et).setText("0")
            findViewById<View>(R.id.edit_price_commit_st).performClick()
        }
        toast("工作小时范围应是1-99")
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(R.id.work_hour_et).setText("8")
            findViewById<EditText>(R.id.work_price_et).setText("350")
            findViewById<EditText>(R.id.work_over_time_price_et).setText("45")
            findViewById<View>(R.id.edit_price_commit_st).performClick()
        }
        // 8 hours at 350 make one unit, and overtime is shown per hour at 45, with both amounts as
        // decimals.
        waitUntil { dot.text.toString() == "上班8小时350.0元1个工\n加班1小时45.0元" }
        // Quitting sets the new member's status to 1, while the other stays at 0; the sort puts
        // the new member first.
        person.findViewById<View>(R.id.person_info_quit_st).performClick()
        toast("退场成功")
        waitUntil { "褚七" !in texts(list) }
        assertEquals(listOf("1", "0"), rows("projectPersonnel", site).filter { it.get("nickName").asString in listOf("褚七", "陈六") }
            .sortedBy { it.get("nickName").asString != "褚七" }.map { it.get("status").asString })
    }

    /** The team book's 工作台 tab, tapped at item; answers the screen it opens. */
    private fun fromWorkbench(item: Int): FragmentActivity {
        // Opens a fresh team book, switches to the 工作台 tab, taps the given item, and starts the
        // screen it opened.
        val team = open(KeepAccountsActivity::class.java)
        row(team.findViewById(R.id.rv_home_navigation), "工作台").performClick()
        team.findViewById<View>(item).performClick()
        return start(next(team))
    }

    @Test
    fun editsTeamInfo() {
        val (me, _) = foreman("13842000010", "十号楼")
        val info = fromWorkbench(R.id.ll_teaminfo)
        fun shown(id: Int) = info.findViewById<TextView>(id).text.toString()
        // The team made in foreman() carries this name and description.
        waitUntil { shown(R.id.mine_team_info_name_tv) == "王工班组" }
        assertEquals("木工班组", shown(R.id.mine_team_info_desc_tv))
        assertEquals("13842000010", shown(R.id.mine_team_info_leader_phone_tv))
        // The team code is kept to check that editing leaves it unchanged.
        val code = shown(R.id.mine_team_info_code_tv)
        assertTrue(code.isNotEmpty())

        // a change given up, then one made
        info.findViewById<View>(R.id.mine_team_info_desc_ll).performClick()
        // Cancelling the text dialog must not send what was typed; only the confirmed description
        // reaches the server.
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(R.id.et_text_input_content).setText("不要了")
            findViewById<View>(R.id.tv_text_input_cancel).performClick()
        }
        info.findViewById<View>(R.id.mine_team_info_desc_ll).performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(R.id.et_text_input_content).setText("木工瓦工都做")
            findViewById<View>(R.id.tv_text_input_confirm).performClick()
        }
        toast("修改成功")
        waitUntil { shown(R.id.mine_team_info_desc_tv) == "木工瓦工都做" }

        info.findViewById<View>(R.id.mine_team_info_work_type_ll).performClick()
        val types = arrayListOf("木工", "瓦工").mapIndexed { i, name ->
            BusinessLabelBean().apply { threeLabelId = 200L + i; threeLabelName = name }
        }
        // This field joins the names with semicolons but, unlike the create form, with no trailing
        // one.
        shadowOf(info).receiveResult(next(info), Activity.RESULT_OK, Intent().putExtra("singleTags", ArrayList(types)))
        waitUntil { shown(R.id.mine_team_info_type_tv) == "木工;瓦工" }
        // Read back from the server, so the check covers the stored team and not just the screen.
        val team = me.get("/labor/mobile/team/checkCreationStatus").getAsJsonObject("data")
        assertEquals("木工瓦工都做", team.get("description").asString)
        assertEquals(code, team.get("teamCode").asString)
    }

    @Test
    fun showsTeamInvitationQr() {
        foreman("13842000012", "十二号楼")
        // The realName written into the store is what the invite screen shows as the leader's
        // name.
        backend.store.userByPhone("13842000012").addProperty("realName", "王建国")
        val info = fromWorkbench(R.id.ll_teaminfo)
        waitUntil { info.findViewById<TextView>(R.id.mine_team_info_code_tv).text.isNotEmpty() }
        val code = info.findViewById<TextView>(R.id.mine_team_info_code_tv).text.toString()
        info.findViewById<View>(R.id.mine_team_info_invite_ll).performClick()
        val invite = start(next(info))
        waitUntil { invite.findViewById<TextView>(R.id.team_invite_name_tv).text == "王工班组" }
        assertEquals("王建国", invite.findViewById<TextView>(R.id.team_invite_leader_name_tv).text.toString())
        assertEquals("13842000012", invite.findViewById<TextView>(R.id.team_invite_leader_phone_tv).text.toString())
        val qr = (invite.findViewById<ImageView>(R.id.team_invite_iv).drawable as BitmapDrawable).bitmap
        val bean = Gson().fromJson(readQr(qr), InviteBean::class.java)
        // A team invite carries an empty projectId, the team code as teamId, type 2 and the team
        // name.
        assertEquals(listOf("", code, "2", "王工班组"), listOf(bean.projectId, bean.teamId, bean.type, bean.name))
    }

    /** Two crew members on one wage rule: A with a day's work and overtime and an advance, B with a day's work. */
    private fun owed(phone: String, project: String, a: Pair<String, String>, b: Pair<String, String>): Pair<String, List<String>> {
        // With the 8-hour, 300, 40 rule, A's 1 unit and 2 overtime hours come to 300 + 80 = 380,
        // less the 100 money record, so 280 is owed. B's 1 unit is 300, and the project owes 580
        // in all.
        val (me, site) = foreman(phone, project)
        val crew = me.crew(site, a, b)
        val today = LocalDate.now().toString()
        crew.forEach { me.setDotRule(site, it, "8", "300", "40") }
        me.recordWork(site, crew[0], "1", "2", today)
        me.recordMoney(site, crew[0], "2", "100", today)
        me.recordWork(site, crew[1], "1", "0", today)
        return site to crew
    }

    @Test
    fun tracksUnsettledWagesAndSettlesAWorker() {
        val (site, crew) = owed("13842000013", "十三号楼", "蒋一" to "13842000115", "沈二" to "13842000116")
        val team = open(KeepAccountsActivity::class.java)
        row(team.findViewById(R.id.rv_home_navigation), "未结算").performClick()
        // nothing shows until a project is chosen
        team.findViewById<View>(R.id.unsettled_project_sl).performClick()
        waitUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        val projects = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_list)
        waitUntil { projects.adapter != null }
        // the drop-down takes the height of the list area below the filters
        projects.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        projects.layout(0, 0, 400, 1000)
        row(projects, "十三号楼").performClick()
        val total = team.findViewById<TextView>(R.id.unsettled_total_price_tv)
        // 580.00 is the first member's 280 plus the second member's 300.
        waitUntil { total.text == "580.00" }
        val list = team.findViewById<RecyclerView>(R.id.unsettled_list_rv)
        assertTrue("280.00元" in texts(row(list, "蒋一")))
        assertTrue("300.00元" in texts(row(list, "沈二")))
        row(list, "蒋一").performClick()

        val info = start(next(team))
        fun shown(id: Int) = info.findViewById<TextView>(id).text.toString()
        // The first member's detail: one money record of 100, and dot work worth 380.
        waitUntil { shown(R.id.unsettled_info_jz_total_tv) == "100.00元" }
        assertEquals("1笔", shown(R.id.unsettled_info_jz_num_tv))
        assertEquals("380.00元", shown(R.id.unsettled_info_dot_work_price_tv))
        // pay the rest
        info.findViewById<View>(R.id.unsettled_info_js_st).performClick()
        val pay = start(next(info))
        // An empty amount is refused; paying the 280 still owed then shows as 280.00 settled on
        // the detail screen.
        pay.findViewById<View>(R.id.loan_statement_commit_st).performClick()
        toast("请输入金额")
        pay.findViewById<EditText>(R.id.settled_money_amount_et).setText("280")
        pay.findViewById<View>(R.id.loan_statement_commit_st).performClick()
        waitUntil { pay.isFinishing }
        waitUntil { shown(R.id.unsettled_info_js_total_tv) == "280.00元" }
        // and settle up
        info.findViewById<View>(R.id.unsettled_info_jq_st).performClick()
        toast("已结清")
        waitUntil { "蒋一" !in texts(list) }
        row(list, "沈二")
        val mine = { table: String -> rows(table, site).filter { it.get("projectPersonnelId").asString == crew[0] } }
        assertTrue((mine("recordWork") + mine("settleAdvance")).all { it.get("status").asString == "1" })
        assertTrue(rows("recordWork", site).first { it.get("projectPersonnelId").asString == crew[1] }.get("status").asString == "0")
    }

    @Test
    fun showsTeamStatistics() {
        owed("13842000014", "十四号楼", "韩三" to "13842000117", "杨四" to "13842000118")
        val team = open(KeepAccountsActivity::class.java)
        row(team.findViewById(R.id.rv_home_navigation), "数据统计").performClick()
        fun shown(id: Int) = team.findViewById<TextView>(id).text.toString()
        // The filter shows the foreman's only project. Unsettled 580, advances 100 and settled 0
        // appear as whole numbers.
        waitUntil { shown(R.id.tv_projectFilter) == "十四号楼" && shown(R.id.tv_unsettledAmount) == "580" }
        assertEquals("100", shown(R.id.tv_borrowingAmount))
        assertEquals("0", shown(R.id.tv_settlementAmount))
        val people = team.findViewById<RecyclerView>(R.id.rv_list)
        assertTrue("1" in texts(row(people, "韩三")))
        row(people, "杨四")
    }

    @Test
    fun exportsTheAttendanceSheet() {
        owed("13842000016", "十六号楼", "尤五" to "13842000131", "许六" to "13842000132")
        val team = open(KeepAccountsActivity::class.java)
        row(team.findViewById(R.id.rv_home_navigation), "数据统计").performClick()
        // The sheet's download writes an xlsx file and reports its path in a dialog, after the
        // 文件地址为： prefix.
        team.findViewById<View>(R.id.tv_kaoqintable).performClick()
        val sheet = start(next(team))
        sheet.findViewById<View>(R.id.stv_download).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.let { "下载成功" in texts(it.window!!.decorView) } == true }
        val path = texts(ShadowDialog.getLatestDialog().window!!.decorView).first { it.startsWith("文件地址为：") }.removePrefix("文件地址为：")
        // the workbook's strings: the header and one row a work record
        val xml = ZipFile(path).use { zip -> zip.getInputStream(zip.getEntry("xl/sharedStrings.xml")).reader().readText() }
        val strings = Regex("&#x([0-9a-fA-F]+);").replace(xml) { String(Character.toChars(it.groupValues[1].toInt(16))) }
        listOf("姓名", "十六号楼", "尤五", "许六", "点工", LocalDate.now().toString()).forEach { assertTrue(it, it in strings) }
        val rows = ZipFile(path).use { zip -> zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")).reader().readText() }
        // owed() made two work records, so sheet1.xml must hold three row elements.
        assertEquals(3, Regex("<row ").findAll(rows).count())
    }

    /** Rules the team book rests on, as the server keeps them. */
    @Test
    fun rules_unsettledSumsSettlingAndStatistics() {
        val (site, crew) = owed("13842000015", "十五号楼", "朱五" to "13842000119", "秦六" to "13842000120")
        val me = OtherPhone(this, "13842000015")
        val today = LocalDate.now().toString()
        // Reads the project's owed total straight from the server, without going through any
        // screen.
        fun owedNow() = me.postAnswer("/labor/mobile/record/work/unsettledAmount", "projectId" to site).get("data").asString
        // 380 - 100 advance + 300
        assertEquals("580.00", owedNow())
        // A money record of 120 for the second member lowers the owed total from 580 to 460.
        me.recordMoney(site, crew[1], "1", "120", today)
        assertEquals("460.00", owedNow())
        val overview = me.get("/labor/mobile/statistics/projectOverview", "projectId" to site).getAsJsonObject("data")
        // settlements + advances + still owed = all the wages recorded (680)
        assertEquals(listOf("120", "100", "460"), listOf("settlementAmount", "borrowingAmount", "unsettledAmount").map { overview.get(it).asString })
        // 460 of the 680 recorded, as a percentage with two decimals: 460 / 680 = 0.67647, so
        // 67.65.
        assertEquals("67.65", overview.get("unsettledPercentage").asString)

        // settling a worker clears his sums only
        me.post("/labor/mobile/record/work/unsettledSettled", "projectId" to site, "projectPersonnelId" to crew[0])
        assertEquals("180.00", owedNow())
        val detail = me.postAnswer("/labor/mobile/record/work/unsettledDetail", "projectId" to site, "projectPersonnelId" to crew[0])
            .getAsJsonObject("data")
        // His detail now shows nothing owed, no money records and no dot work amount.
        assertEquals(listOf("0.00", "0", "0.00"), listOf("unsettleWages", "borrowingNum", "dotWorkerAmount").map { detail.get(it).asString })

        // error paths
        val worker = OtherPhone(this, "13842000119")
        // A crew member may not record work for anyone else.
        assertEquals("只有项目创建人可以为他人记工", worker.postAnswer("/labor/mobile/record/work/add", "projectId" to site,
            "personnelIds" to crew[1], "workType" to "1", "workNumber" to "1", "recordWorkTime" to today).get("msg").asString)
        // A request without personnelIds is refused.
        assertEquals("请先选择记工队员", me.postAnswer("/labor/mobile/record/work/add", "projectId" to site,
            "workType" to "1", "workNumber" to "1", "recordWorkTime" to today).get("msg").asString)
        // The creator is the projectPersonnel row with role 1.
        val creator = rows("projectPersonnel", site).first { it.get("role").asInt == 1 }.get("projectPersonnelId").asString
        assertEquals("项目创建人不能退场", me.postAnswer("/labor/mobile/project/personne/exitPersonnel", "projectId" to site,
            "personnelIds" to creator).get("msg").asString)
        val code = me.get("/labor/mobile/team/checkCreationStatus").getAsJsonObject("data").get("teamCode").asString
        // Adding someone who is already a team member is refused.
        assertEquals("朱五已是团队成员", me.postAnswer("/labor/mobile/teamMember/add", "teamCode" to code,
            "userInfoList" to "[{\"userName\":\"朱五\",\"phoneNumber\":\"13842000119\"}]").get("msg").asString)
        // A user without real-name verification cannot create a team.
        assertEquals("实名认证后才能创建团队", worker.postAnswer("/labor/mobile/team/create", "teamName" to "朱家班",
            "description" to "泥工").get("msg").asString)
    }

    @Test
    fun addsWorkerFriendsByHandAndFromContacts() {
        foreman("13842000011", "十一号楼")
        val friends = fromWorkbench(R.id.ll_workerFriend)
        val list = friends.findViewById<RecyclerView>(R.id.add_item_person_rv)
        settle() // the team's answer, whose code an add sends, is in
        friends.findViewById<View>(R.id.team_person_hand_add_ll).performClick()
        val form = ShadowDialog.getLatestDialog()
        // An empty form is refused first with the real-name prompt.
        form.findViewById<View>(R.id.stv_submit).performClick()
        toast("请填写真实姓名")
        form.findViewById<EditText>(R.id.et_name).setText("许八")
        form.findViewById<EditText>(R.id.et_phoneNumber).setText("13842000121")
        form.findViewById<View>(R.id.stv_submit).performClick()
        toast("添加成功")
        row(list, "许八")

        // the phone's contacts, as the host's contacts provider gives them
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        friends.findViewById<View>(R.id.team_person_phone_contract_ll).performClick()
        val request = next(friends)
        val phone = start(request)
        val people = phone.findViewById<RecyclerView>(R.id.rv_worker)
        phone.findViewById<View>(R.id.stv_add).performClick()
        toast("请选择手机联系人")
        // A contact is selected through the select image on its row.
        row(people, "何九").findViewById<View>(R.id.img_select).performClick()
        phone.findViewById<View>(R.id.stv_add).performClick()
        assertTrue(phone.isFinishing)
        // Delivering the contacts screen's result makes the friends screen add the chosen contact
        // to the team.
        shadowOf(friends).receiveResult(request, Activity.RESULT_OK, shadowOf(phone).resultIntent)
        toast("添加成功")
        row(list, "何九")
        val team = backend.store.findOne("team", "userId", backend.store.userByPhone("13842000011").get("userId").asString)
        // Team members in stored order: the foreman, the member added by hand, then the contact,
        // whose spaced number is stored without spaces.
        assertEquals(listOf("13842000011", "13842000121", "13842000122"),
            backend.store.find("teamMember", "teamId", team.get("teamId").asString).map { it.get("phoneNumber").asString })
    }
}
