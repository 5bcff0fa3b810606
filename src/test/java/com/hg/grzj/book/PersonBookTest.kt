/*
 * Exercises the personal account book under Robolectric. It covers listing, creating and managing
 * projects; recording and editing 点工, 包工, settlements and advances; joining by scanned code; and
 * reading what a foreman recorded. Setup mostly goes through OtherPhone, which posts forms to the
 * server replacement under a given user's session, while the screens are driven by taps, the
 * number pad and dialogs. Each new screen is reached by popping the intent the last activity
 * started (next) and building it (start). Checks poll the screen or latest toast, then read rows
 * in backend.store, where money is stored with two decimals.
 */
package com.hg.grzj.book

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import org.robolectric.Shadows.shadowOf
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.hg.grzj.AppTestCase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hg.grzj.R
import com.hg.grzj.bean.InviteBean
import com.hjq.widget.layout.SettingBar
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.PersonBookHomeActivity
import com.hg.grzj.ui.fragment.PersonBookAccountFragment
import com.hg.grzj.ui.fragment.PersonProjectItemFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Area H: the personal account book (teamUserType "1"). A tall screen, so lists show all their rows. */
@Config(qualifiers = "w400dp-h4000dp")
class PersonBookTest : AppTestCase() {

    private fun openBook(): FragmentActivity =
        Robolectric.buildActivity(PersonBookHomeActivity::class.java).setup().get()

    /** The project list of tab "0" (全部项目), "1" (我参与的) or "2" (我创建的). */
    private fun tab(book: FragmentActivity, type: String): View =
        book.supportFragmentManager.fragments.filterIsInstance<PersonBookAccountFragment>().first()
            .childFragmentManager.fragments.filterIsInstance<PersonProjectItemFragment>().first { it.arguments!!.getString("type") == type }
            .requireView().findViewById(R.id.person_keep_account_rv)


    /**
     * Answers the next intent the activity started and removes it from Robolectric's queue, so
     * each started screen can be taken only once.
     */
    private fun next(from: Activity): Intent = shadowOf(from).nextStartedActivity

    /**
     * Builds whatever activity the intent names, using its component class. The unchecked cast
     * presumes that class is a FragmentActivity.
     */
    private fun start(intent: Intent): FragmentActivity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<FragmentActivity>
        // setup() runs create, start and resume, so the screen can be tapped at once.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The project card showing name, in the 全部项目 tab. */
    private fun card(book: FragmentActivity, name: String): View {
        // Searches only the children the list has laid out, so a card must be laid out to be
        // found.
        val list = tab(book, "0") as RecyclerView
        waitUntil { (0 until list.childCount).any { name in texts(list.getChildAt(it)) } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { name in texts(it) }
    }

    /** My own project, made as the app's create dialog makes it. */
    private fun myProject(phone: String, name: String): String {
        // type "1" is what the create dialog sends. The id is read back from the last stored
        // project with that name, so a repeated name answers the newest one.
        OtherPhone(this, phone).post("/labor/mobile/project/add", "projectName" to name, "type" to "1")
        return backend.store.list("project").last { it.get("projectName").asString == name }.get("projectId").asString
    }

    /** The calendar of my project, reached from its card's 记工 button (today is chosen). */
    private fun calendar(phone: String, name: String): FragmentActivity {
        val book = openBook()
        // project_jg_st is the card's 记工 button, and the calendar it starts is built by start.
        card(book, name).findViewById<View>(R.id.project_jg_st).performClick()
        return start(next(book))
    }

    /** Types keys on the number pad of the latest dialog. */
    private fun keys(vararg keys: String) {
        // The pad must be in the newest dialog. Each key is matched against a child whose text
        // equals it, and every child is cast to TextView.
        val pad = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.input_hour_num_kb)
        for (key in keys) {
            (0 until pad.childCount).map { pad.getChildAt(it) as TextView }.first { it.text == key }.performClick()
        }
    }

    /** Waits for the latest toast to read text (the app's toasts carry their own view). */
    private fun toast(text: String) = waitUntil {
        // getTextOfLatestToast is null for toasts with a custom view, so that view's texts are
        // joined instead. With no toast yet, the result is null, which never equals text, and
        // polling goes on.
        ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: texts(it.view!!).joinToString("") } == text
    }

    /**
     * Fills the wage-rule dialog with hours per 工, price per 工 and price per overtime hour,
     * commits it, and answers the dialog.
     */
    private fun setRule(hour: String, price: String, overtime: String) = ShadowDialog.getLatestDialog().apply {
        findViewById<EditText>(R.id.work_hour_et).setText(hour)
        findViewById<EditText>(R.id.work_price_et).setText(price)
        findViewById<EditText>(R.id.work_over_time_price_et).setText(overtime)
        findViewById<View>(R.id.edit_price_commit_st).performClick()
    }

    /**
     * All rows of table that belong to projectId, in stored order.
     */
    private fun rows(table: String, projectId: String) = backend.store.find(table, "projectId", projectId)

    /** Records work as the app's form sends it (a day's 点工 of one 工 with overtime hours). */
    private fun recordWork(phone: String, projectId: String, overtime: String, vararg photos: String) =
        OtherPhone(this, phone).post("/labor/mobile/record/work/add", "projectId" to projectId, "type" to "1",
            "workType" to "1", "workNumber" to "1", "workOvertime" to overtime, "recordWorkTime" to LocalDate.now().toString(),
            *photos.map { "photoList" to it }.toTypedArray())

    /**
     * kind "1" is a settlement and "2" an advance (借支), as the forms store them.
     */
    private fun recordMoney(phone: String, projectId: String, kind: String, amount: String, vararg photos: String) =
        OtherPhone(this, phone).post("/labor/mobile/settle/advance/add", "projectId" to projectId, "type" to "1",
            "settleAdvanceType" to kind, "amount" to amount, "settleAdvanceTime" to LocalDate.now().toString(),
            *photos.map { "photoList" to it }.toTypedArray())

    /** The photo addresses of a stored record, in their order. */
    private fun photoUrls(record: JsonObject) = record.getAsJsonArray("photoList").map { it.asJsonObject.get("photoUrl").asString }

    /**
     * Sets the user's own project to 8 hours per 工, 300 per 工 and 40 per overtime hour.
     */
    private fun setDotRule(phone: String, projectId: String) =
        OtherPhone(this, phone).post("/labor/mobile/project/personne/update", "projectId" to projectId, "type" to "1",
            "workType" to "1", "dotWorkerHour" to "8", "dotWorkerHourPrice" to "300", "dotWorkerOvertimePrice" to "40")

    @Test
    fun listsAllJoinedAndCreatedProjects() {
        val foreman = OtherPhone(this, "13841000001")
        // The foreman's team project, which the signed-in user joins through the scan endpoint, so
        // it belongs under 我参与的.
        val site = foreman.teamProject("滨江花园")
        signIn("13841000002")
        OtherPhone(this, "13841000002").apply {
            post("/labor/mobile/project/personne/scanCodeAdd", "projectId" to site, "userName" to "李四")
            // The user's own type "1" project shows under 全部项目 but not under 我参与的.
            post("/labor/mobile/project/add", "projectName" to "自家装修", "type" to "1")
        }

        val book = openBook()
        // The book screens run with teamUserType "1".
        assertEquals("1", SpConfigUtil.getTeamUserType())
        waitUntil { texts(tab(book, "0")).containsAll(listOf("滨江花园", "自家装修")) }
        waitUntil { texts(tab(book, "1")).contains("滨江花园") }
        assertTrue("自家装修" !in texts(tab(book, "1")))
        // 2人 is the joined project with the foreman and the user, and 1人 is the user's own
        // project.
        assertTrue(texts(tab(book, "0")).containsAll(listOf("我参与的", "我创建的", "查看记工", "记工", "2人", "1人")))
        // no team of my own yet
        waitUntil { book.findViewById<android.widget.TextView>(R.id.keep_account_change_tv).text == "创建团队" }
    }

    @Test
    fun createsProjectsFromTheDialog() {
        val me = signIn("13841000003")
        val book = openBook()
        book.findViewById<View>(R.id.person_book_account_create_iv).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Committing the dialog with an empty name is refused with a toast.
        dialog.findViewById<View>(R.id.create_project_commit_st).performClick()
        toast("请输入项目名称")

        // Each name goes through a fresh dialog opened from the create button.
        for (name in listOf("阳光小区", "城南仓库")) {
            book.findViewById<View>(R.id.person_book_account_create_iv).performClick()
            ShadowDialog.getLatestDialog().apply {
                findViewById<EditText>(R.id.create_project_name_et).setText(name)
                findViewById<View>(R.id.create_project_commit_st).performClick()
            }
            toast("创建成功")
            waitUntil { texts(tab(book, "0")).contains(name) }
        }
        // Both projects are stored with the user as createBy, in creation order, each with type 1.
        val mine = backend.store.find("project", "createBy", me)
        assertEquals(listOf("阳光小区", "城南仓库"), mine.map { it.get("projectName").asString })
        assertTrue(mine.all { it.get("type").asInt == 1 })
    }

    @Test
    fun recordsDaysWorkWithRuleOvertimeNoteAndPhoto() {
        signIn("13841000004")
        val project = myProject("13841000004", "河西工地")
        val calendar = calendar("13841000004", "河西工地")
        // Starts the day's 记工 form. The intent is kept so the form can be built a second time.
        calendar.findViewById<View>(R.id.person_project_jg_st).performClick()
        val intent = next(calendar)

        var form = start(intent)
        form.findViewById<View>(R.id.person_project_jg_action_sr).performClick()
        // A rule set from the form is saved on the user's projectPersonnel row at once.
        setRule("8", "300", "40")
        toast("操作成功")
        assertEquals("300.00", rows("projectPersonnel", project)[0].get("dotWorkerHourPrice").asString)
        form.findViewById<View>(R.id.person_jz_water_jb_sl).performClick()
        // 完成 with no digits is refused. Typing 2 and then 完成 sets two overtime hours.
        keys("完成")
        toast("请输入小时数")
        keys("2", "完成")
        assertEquals("2小时", form.findViewById<TextView>(R.id.person_jz_water_jb_tv).text.toString())
        form.findViewById<EditText>(R.id.person_project_desc_et).setText("砌墙")
        // a photo from the album, uploaded at once
        val photos = form.findViewById<RecyclerView>(R.id.person_project_image_rv)
        // The photo list has one cell before any photo is chosen, and tapping it starts the
        // picker.
        waitUntil { photos.childCount == 1 }
        photos.getChildAt(0).performClick()
        val file = java.io.File(app.cacheDir, "wall.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Answers the picker with imageList holding the file's path, after which the list holds
        // two items.
        shadowOf(form).receiveResult(next(form), Activity.RESULT_OK,
            Intent().putStringArrayListExtra("imageList", arrayListOf(file.path)))
        waitUntil { photos.adapter!!.itemCount == 2 }
        form.findViewById<View>(R.id.person_jigong_commit_st).performClick()
        toast("成功")
        // A successful submit closes the form.
        assertTrue(form.isFinishing)

        // a second day's entry as 包工, on its own wage rule
        form = start(intent)
        // Switches this form to 包工 through the type dialog.
        form.findViewById<View>(R.id.person_project_jg_type_sr).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.jg_bg_st).performClick()
        assertEquals("包工", form.findViewById<TextView>(R.id.person_project_jg_type_tv).text.toString())
        form.findViewById<View>(R.id.person_project_jg_action_sr).performClick()
        setRule("9", "500", "60")
        // The 包工 rule goes to wrapWorkerHourPrice. It is polled for because it is saved by a
        // request.
        waitUntil { rows("projectPersonnel", project)[0].get("wrapWorkerHourPrice").asString == "500.00" }
        form.findViewById<View>(R.id.person_jigong_commit_st).performClick()
        waitUntil { form.isFinishing }

        val work = rows("recordWork", project)
        // 380.00 is one 工 at 300 plus two overtime hours at 40 each. The 包工 day is one 工 at 500
        // with no overtime entered.
        assertEquals(listOf("380.00", "500.00"), work.map { it.get("totalPrice").asString })
        // workType 1 is the 点工 entry and 2 the 包工 entry.
        assertEquals(listOf(1, 2), work.map { it.get("workType").asInt })
        assertEquals("砌墙", work[0].get("remark").asString)
        assertEquals(1, work[0].getAsJsonArray("photoList").size())
        assertEquals(LocalDate.now().toString(), work[0].get("recordWorkTime").asString)
        // the 点工 rule kept its values when the 包工 rule was set
        assertEquals("300.00", rows("projectPersonnel", project)[0].get("dotWorkerHourPrice").asString)
    }

    @Test
    fun recordsSettlementAndAdvance() {
        signIn("13841000005")
        val project = myProject("13841000005", "北站项目")
        val calendar = calendar("13841000005", "北站项目")
        calendar.findViewById<View>(R.id.person_project_jz_js_st).performClick()
        val intent = next(calendar)

        var form = start(intent)
        form.findViewById<View>(R.id.person_jizhang_commit_st).performClick()
        // An empty amount is refused before anything is stored.
        toast("请输入金额")
        form.findViewById<EditText>(R.id.person_jizhang_amount_et).setText("500")
        form.findViewById<EditText>(R.id.person_jizhang_desc_et).setText("五月工资")
        // A form left on its first type records a settlement, stored as "1".
        form.findViewById<View>(R.id.person_jizhang_commit_st).performClick()
        waitUntil { form.isFinishing }

        form = start(intent)
        form.findViewById<View>(R.id.person_jizhang_type_sr).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.jizhang_type_jz_st).performClick()
        assertEquals("借支", form.findViewById<TextView>(R.id.person_ji_zhang_type_tv).text.toString())
        form.findViewById<EditText>(R.id.person_jizhang_amount_et).setText("200")
        form.findViewById<View>(R.id.person_jizhang_commit_st).performClick()
        waitUntil { form.isFinishing }

        val money = rows("settleAdvance", project)
        // Amounts are stored with two decimals, so 500 becomes 500.00.
        assertEquals(listOf("1" to "500.00", "2" to "200.00"),
            money.map { it.get("settleAdvanceType").asString to it.get("amount").asString })
        assertEquals("五月工资", money[0].get("remark").asString)
    }

    @Test
    fun reviewsEditsAndDeletesWorkRecords() {
        signIn("13841000006")
        val project = myProject("13841000006", "东湖别墅")
        setDotRule("13841000006", project)
        val photos = listOf(backend.baseUrl() + "/profile/a.png", backend.baseUrl() + "/profile/b.png")
        // One day with 2 overtime hours (300 + 2 × 40 = 380.00) and one without (300.00), both
        // under the 8/300/40 rule.
        recordWork("13841000006", project, "2", *photos.toTypedArray())
        recordWork("13841000006", project, "0")
        val calendar = calendar("13841000006", "东湖别墅")
        calendar.findViewById<View>(R.id.person_project_jg_st).performClick()
        val day = start(next(calendar))
        // the 当日流水 tab lists the day's 点工 records
        val list = day.findViewById<RecyclerView>(R.id.person_water_flow_over_rv)
        // The day list shows each record's total followed by 元.
        waitUntil { list.childCount == 2 && texts(list).containsAll(listOf("380.00元", "300.00元")) }
        (0 until 2).map { list.getChildAt(it) }.first { "380.00元" in texts(it) }.performClick()

        val record = start(next(day))
        // Waits for the record to load, where one 工 reads 1个工.
        waitUntil { record.findViewById<TextView>(R.id.person_jg_water_sb_tv).text == "1个工" }
        assertEquals("2小时", record.findViewById<TextView>(R.id.person_jg_water_jb_tv).text.toString())
        assertEquals("380.00", record.findViewById<TextView>(R.id.person_jg_water_amount_et).text.toString())
        // Setting 上班 to 2 工 gives 2 × 300 + 2 × 40 = 680.00 once saved.
        record.findViewById<View>(R.id.person_jg_water_sb_sl).performClick()
        keys("完成")
        toast("请输入小时数")
        keys("2", "完成")
        record.findViewById<EditText>(R.id.person_jg_water_desc_et).setText("返工")
        record.findViewById<View>(R.id.person_jz_commit_st).performClick()
        waitUntil { record.isFinishing }
        // The day list reloads after the edit screen closes and still has two rows.
        waitUntil { list.childCount == 2 && "680.00元" in texts(list) }
        val edited = rows("recordWork", project).first { it.get("totalPrice").asString == "680.00" }
        assertEquals(photos, photoUrls(edited)) // in their order
        assertEquals("返工", edited.get("remark").asString)

        (0 until 2).map { list.getChildAt(it) }.first { "300.00元" in texts(it) }.performClick()
        val other = start(next(day))
        // Waits for the record without overtime, which shows 无加班.
        waitUntil { other.findViewById<TextView>(R.id.person_jg_water_jb_tv).text == "无加班" }
        other.findViewById<View>(R.id.person_jz_delete_st).performClick()
        toast("删除成功")
        // Deleting removes the stored row, and only the edited record is left.
        assertEquals(listOf("680.00"), rows("recordWork", project).map { it.get("totalPrice").asString })
        waitUntil { list.childCount == 1 }
    }

    @Test
    fun reviewsEditsAndDeletesMoneyRecords() {
        signIn("13841000007")
        val project = myProject("13841000007", "南山厂房")
        val photo = backend.baseUrl() + "/profile/c.png"
        // A settlement of 800 with one photo, and a second one of 120 with none.
        recordMoney("13841000007", project, "1", "800", photo)
        recordMoney("13841000007", project, "1", "120")
        val calendar = calendar("13841000007", "南山厂房")
        calendar.findViewById<View>(R.id.person_project_jz_js_st).performClick()
        val day = start(next(calendar))
        val list = day.findViewById<RecyclerView>(R.id.person_water_flow_over_rv)
        waitUntil { list.childCount == 2 && texts(list).containsAll(listOf("800.00元", "120.00元")) }
        (0 until 2).map { list.getChildAt(it) }.first { "800.00元" in texts(it) }.performClick()

        val record = start(next(day))
        val amount = record.findViewById<EditText>(R.id.person_jz_amount_et)
        waitUntil { amount.text.toString() == "800.00" }
        amount.setText("")
        record.findViewById<View>(R.id.person_jz_commit_st).performClick()
        // An empty amount is refused on the form itself.
        toast("请输入金额")
        amount.setText("0")
        ShadowToast.reset() // the next toast is the server's answer
        record.findViewById<View>(R.id.person_jz_commit_st).performClick()
        toast("请输入金额") // the server refuses a zero amount
        amount.setText("650")
        record.findViewById<View>(R.id.person_jz_commit_st).performClick()
        waitUntil { record.isFinishing }
        waitUntil { "650.00元" in texts(list) }
        // Editing the amount keeps the photo the record already had.
        assertEquals(listOf(photo), photoUrls(rows("settleAdvance", project).first { it.get("amount").asString == "650.00" }))

        (0 until 2).map { list.getChildAt(it) }.first { "120.00元" in texts(it) }.performClick()
        val other = start(next(day))
        waitUntil { other.findViewById<EditText>(R.id.person_jz_amount_et).text.toString() == "120.00" }
        other.findViewById<View>(R.id.person_jz_delete_st).performClick()
        toast("删除成功")
        // Deleting the 120 record leaves only the edited one.
        assertEquals(listOf("650.00"), rows("settleAdvance", project).map { it.get("amount").asString })
    }

    @Test
    fun managesRenamesSetsRulesAndDeletes() {
        signIn("13841000008")
        SpConfigUtil.setUserName("赵六")
        val project = myProject("13841000008", "西郊仓库")
        myProject("13841000008", "老城改造")
        val book = openBook()
        card(book, "西郊仓库").findViewById<View>(R.id.project_manage_ll).performClick()
        val manage = start(next(book))
        val dot = manage.findViewById<TextView>(R.id.person_project_dggj_tv)
        // Before any rule is set, the 点工 line reads 未设置点工工价.
        waitUntil { dot.text == "未设置点工工价" }

        manage.findViewById<View>(R.id.person_info_dg_sb).performClick()
        setRule("8", "300", "40")
        // The rule shows as 上班8小时300.00元1个工 and 加班1小时40.00元 on two lines, while the 包工 line stays
        // unset.
        waitUntil { dot.text.toString() == "上班8小时300.00元1个工\n加班1小时40.00元" }
        assertEquals("未设置包工工价", manage.findViewById<TextView>(R.id.person_project_bggj_tv).text.toString())

        manage.findViewById<View>(R.id.person_project_name_sb).performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(R.id.create_project_name_et).setText("西")
            findViewById<View>(R.id.create_project_commit_st).performClick()
        }
        // A one-character name is refused, because names must be 2 to 10 characters long.
        toast("项目名称长度2-10位之间")
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(R.id.create_project_name_et).setText("西郊新仓")
            findViewById<View>(R.id.create_project_commit_st).performClick()
        }
        // The second name is accepted and stored on the project.
        toast("修改成功")
        assertEquals("西郊新仓", backend.store.get("project", project).get("projectName").asString)

        manage.findViewById<View>(R.id.person_project_manage_delete_st).performClick()
        // Deletion asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm).performClick()
        waitUntil { manage.isFinishing }
        // Deleting keeps the project row and sets its status to "1". The list then drops it while
        // the other project stays.
        assertEquals("1", backend.store.get("project", project).get("status").asString)
        waitUntil { "西郊新仓" !in texts(tab(book, "0")) && "老城改造" in texts(tab(book, "0")) }
    }

    /** A foreman's project that I joined: its id and my row's id in it. */
    private fun joined(foremanPhone: String, myPhone: String, name: String): Pair<String, String> {
        // The foreman makes a team project, and the other phone joins it by the scan endpoint as
        // 钱七. The answered id is the row holding that user's userId.
        val site = OtherPhone(this, foremanPhone).teamProject(name)
        OtherPhone(this, myPhone).post("/labor/mobile/project/personne/scanCodeAdd", "projectId" to site, "userName" to "钱七")
        val me = backend.store.userByPhone(myPhone).get("userId").asString
        return site to rows("projectPersonnel", site).first { it.get("userId").asString == me }.get("projectPersonnelId").asString
    }

    @Test
    fun joinsProjectAndTeamByScanning() {
        val foreman = OtherPhone(this, "13841000009")
        val site = foreman.teamProject("江北二期")
        val team = backend.store.findOne("team", "userId", foreman.userId)
        signIn("13841000010")
        SpConfigUtil.setMobile("13841000010")
        // The camera permission is granted so that the scan button starts the capture screen.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val book = openBook()

        // Feeds a scan result back to the book and answers the intent it then starts, or an empty
        // Intent when none is started. A null code is delivered as RESULT_FAILED.
        fun scan(code: String?): Intent {
            book.findViewById<View>(R.id.person_book_account_scan_iv).performClick()
            val camera = next(book)
            assertEquals(CaptureActivity::class.java.name, camera.component!!.className)
            val result = Bundle().apply {
                putInt(CodeUtils.RESULT_TYPE, if (code == null) CodeUtils.RESULT_FAILED else CodeUtils.RESULT_SUCCESS)
                putString(CodeUtils.RESULT_STRING, code ?: "")
            }
            shadowOf(book).receiveResult(camera, Activity.RESULT_OK, Intent().putExtras(result))
            return shadowOf(book).nextStartedActivity ?: Intent()
        }

        scan(null)
        toast("解析二维码失败")

        // the project's code, as ProjectInviteCodeActivity draws it
        val join = start(scan(Gson().toJson(InviteBean(site, team.get("teamId").asString, "1", "江北二期"))))
        // The join screen shows the name carried in the invite.
        assertEquals("江北二期", join.findViewById<TextView>(R.id.join_project_name_tv).text.toString())
        join.findViewById<View>(R.id.join_project_commit_st).performClick()
        // Joining without a name is refused.
        toast("请输入姓名")
        join.findViewById<EditText>(R.id.join_project_nickname_et).setText("孙八")
        join.findViewById<View>(R.id.join_project_commit_st).performClick()
        toast("加入项目成功")
        // The project's rows are the foreman's, as 用户0009, and the user's, under the name typed.
        assertEquals(listOf("用户0009", "孙八"), rows("projectPersonnel", site).map { it.get("nickName").asString })
        waitUntil { "江北二期" in texts(tab(book, "1")) }

        // the team's code, as TeamInvitationCodeActivity draws it
        SpConfigUtil.setUserName("孙八")
        // A team invite carries an empty first field, the teamCode and type "2", where a project
        // invite carries the project and team ids and type "1".
        val code = team.get("teamCode").asString
        val joinTeam = start(scan(Gson().toJson(InviteBean("", code, "2", "王工班组"))))
        assertEquals("王工班组", joinTeam.findViewById<TextView>(R.id.person_join_team_name_tv).text.toString())
        joinTeam.findViewById<View>(R.id.person_join_team_commit_tv).performClick()
        toast("加入团队成功")
        // The team now lists the foreman with role 1 and the user with role 2, in that order.
        assertEquals(listOf("13841000009" to 1, "13841000010" to 2),
            backend.store.find("teamMember", "teamId", team.get("teamId").asString)
                .map { it.get("phoneNumber").asString to it.get("role").asInt })
    }

    @Test
    fun aCodeThatIsNoInviteIsRefused() {
        signIn("13841000019")
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val book = openBook()
        book.findViewById<View>(R.id.person_book_account_scan_iv).performClick()
        val camera = next(book)
        val result = Bundle().apply {
            putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS)
            putString(CodeUtils.RESULT_STRING, "https://www.jobs.example/") // a web address, not an invitation
        }
        shadowOf(book).receiveResult(camera, Activity.RESULT_OK, Intent().putExtras(result))
        // A successful scan whose text is no invite gets the same refusal as a failed scan, and
        // nothing is started.
        toast("解析二维码失败")
        assertEquals(null, shadowOf(book).nextStartedActivity)
    }

    @Test
    fun checksWhatTheForemanRecorded() {
        val (site, mine) = joined("13841000011", "13841000012", "东城学校")
        val foreman = OtherPhone(this, "13841000011")
        val today = LocalDate.now().toString()
        foreman.setDotRule(site, mine, "8", "300", "40")
        // One 工 with 2 overtime hours under 8/300/40 comes to 380.00.
        foreman.recordWork(site, mine, "1", "2", today)
        foreman.recordMoney(site, mine, "2", "200", today)
        // Two advances, 200 and 50, come to 250.00.
        foreman.recordMoney(site, mine, "2", "50", today)
        signIn("13841000012")
        SpConfigUtil.setUserName("钱七")

        val book = openBook()
        card(book, "东城学校").findViewById<View>(R.id.project_jz_js_st).performClick()
        val calendar = start(next(book))
        calendar.findViewById<View>(R.id.project_info_jg_st).performClick()
        // The calendar's 记工 button wants a day to be chosen first.
        toast("请先选择日期")
        val days = calendar.findViewById<RecyclerView>(R.id.calendar_rv)
        // More than 27 cells means the month's days have been laid out.
        waitUntil { days.childCount > 27 }
        (0 until days.childCount).map { days.getChildAt(it) }.first { "今天" in texts(it) }.performClick()
        calendar.findViewById<View>(R.id.project_info_jg_st).performClick()

        val summary = start(next(calendar))
        waitUntil { summary.findViewById<TextView>(R.id.mine_join_project_dg_price_tv).text == "380.00元" }
        fun shown(id: Int) = summary.findViewById<TextView>(id).text.toString()
        assertEquals("上班1个工\n加班2小时", shown(R.id.mine_join_project_dg_time_tv))
        assertEquals("2笔", shown(R.id.mine_join_project_jz_num_tv))
        assertEquals("250.00元", shown(R.id.mine_join_project_jz_price_tv))
        assertEquals("0笔", shown(R.id.mine_join_project_js_num_tv))
        // With no settlements, the amount owed is 380.00 - 250.00 = 130.00.
        assertEquals("130.00元", shown(R.id.mine_join_project_total_price_tv))

        summary.findViewById<View>(R.id.mine_join_project_dg_rl).performClick()
        val work = start(next(summary))
        val workList = work.findViewById<RecyclerView>(R.id.unsettled_work_rv)
        waitUntil { workList.childCount == 1 }
        // The 点工 list shows the one record with its type, day and total.
        assertTrue(texts(workList).containsAll(listOf("点工", today, "380.00元")))

        summary.findViewById<View>(R.id.mine_join_project_jz_sr).performClick()
        val advances = start(next(summary))
        val moneyList = advances.findViewById<RecyclerView>(R.id.unsettled_info_jz_rv)
        waitUntil { moneyList.childCount == 2 }
        assertTrue(texts(moneyList).containsAll(listOf("借支", "200.00元", "50.00元")))
        // The advances screen counts the two advances as 2笔.
        waitUntil { advances.findViewById<TextView>(R.id.unsettled_info_num_tv).text == "2笔" }
    }

    @Test
    fun showsJoinedProjectsInfo() {
        val (site, _) = joined("13841000013", "13841000014", "高新园区")
        // A third person joins, so the project has three members: the foreman, the user and 周九.
        OtherPhone(this, "13841000015").post("/labor/mobile/project/personne/scanCodeAdd", "projectId" to site, "userName" to "周九")
        signIn("13841000014")
        val book = openBook()
        card(book, "高新园区").findViewById<View>(R.id.project_manage_ll).performClick()
        val info = start(next(book))
        fun right(id: Int) = info.findViewById<SettingBar>(id).rightText.toString()
        waitUntil { right(R.id.project_manage_item_number_sb) == "3人" }
        assertEquals("高新园区", right(R.id.project_manage_name_sb))
        // The leader shown is the foreman, under the name stored for him.
        assertEquals("用户0013", right(R.id.project_manage_leader_name_sb))
    }

    /** Rules the personal book rests on, as the server keeps them. */
    @Test
    fun rules_wagesTotalsAndDates() {
        val (site, mine) = joined("13841000016", "13841000017", "滨海新城")
        val foreman = OtherPhone(this, "13841000016")
        val me = OtherPhone(this, "13841000017")
        val today = LocalDate.now()
        // no rule yet: the day is worth nothing
        foreman.recordWork(site, mine, "1", "0", today.toString())
        assertEquals("0.00", rows("recordWork", site).last().get("totalPrice").asString)
        // 上班8小时300元1个工, 加班1小时40元: 2 工 and 3 hours of overtime
        foreman.setDotRule(site, mine, "8", "300", "40")
        // 2 × 300 = 600.00 for work and 3 × 40 = 120.00 for overtime, so the day totals 720.00.
        foreman.recordWork(site, mine, "2", "3", today.minusDays(1).toString())
        assertEquals(listOf("600.00", "120.00", "720.00"), rows("recordWork", site).last().let {
            listOf(it.get("workPrice").asString, it.get("overtimePrice").asString, it.get("totalPrice").asString) })
        // dotWorkerHour 0 is outside 1-99 and refused. postAnswer is used because post checks for
        // code 200 and would throw.
        assertEquals("工作小时范围应是1-99", foreman.postAnswer("/labor/mobile/project/personne/update",
            "projectId" to site, "projectPersonnelId" to mine, "workType" to "1", "dotWorkerHour" to "0",
            "dotWorkerHourPrice" to "1", "dotWorkerOvertimePrice" to "1").get("msg").asString)

        // totals: owed = wages - settlements - advances
        foreman.recordMoney(site, mine, "1", "300", today.toString())
        foreman.recordMoney(site, mine, "2", "100", today.toString())
        foreman.recordMoney(site, mine, "2", "50.5", today.toString())
        // Sums the member's records: 1 + 2 = 3 工, 0 + 3 = 3 overtime hours and 0 + 720 = 720.00 in
        // wages. There is one settlement of 300.00 and two advances of 100 + 50.5 = 150.50,
        // leaving 720 - 300 - 150.50 = 269.50 owed.
        val total = me.get("/labor/mobile/record/work/myUnsettledDetail", "projectId" to site).getAsJsonObject("data")
        assertEquals(listOf("3", "3", "720.00", "1", "300.00", "2", "150.50", "269.50"),
            listOf("dotWorkerNum", "dotWorkerOvertimeHour", "dotWorkerAmount", "settleNum", "settleAmount",
                "borrowingNum", "borrowingAmount", "unsettleWages").map { total.get(it).asString })

        // no day after today, and only the foreman changes his records
        val tomorrow = today.plusDays(1).toString()
        // A work record dated tomorrow is refused.
        assertEquals("不能选择今天之后的日期", foreman.postAnswer("/labor/mobile/record/work/add", "projectId" to site,
            "personnelIds" to mine, "workType" to "1", "workNumber" to "1", "recordWorkTime" to tomorrow).get("msg").asString)
        // A money record dated tomorrow is refused the same way.
        assertEquals("不能选择今天之后的日期", foreman.postAnswer("/labor/mobile/settle/advance/add", "projectId" to site,
            "personnelIds" to mine, "settleAdvanceType" to "2", "amount" to "10", "settleAdvanceTime" to tomorrow).get("msg").asString)
        val record = rows("recordWork", site).last().get("recordWorkId").asString
        // A member can't change a record the foreman made.
        assertEquals("无权操作该记工", me.postAnswer("/labor/mobile/record/work/update", "recordWorkId" to record,
            "workNumber" to "9").get("msg").asString)
        // Joining the same project a second time is refused.
        assertEquals("您已加入该项目", me.postAnswer("/labor/mobile/project/personne/scanCodeAdd", "projectId" to site,
            "userName" to "钱七").get("msg").asString)

        // the calendar refuses a later day too
        signIn("13841000017")
        val book = openBook()
        card(book, "滨海新城").findViewById<View>(R.id.project_jz_js_st).performClick()
        val calendar = start(next(book))
        // When tomorrow falls in the next month, the calendar moves forward one month first, so
        // tomorrow's cell exists.
        if (today.plusDays(1).monthValue != today.monthValue) {
            calendar.findViewById<View>(R.id.project_info_right_iv).performClick()
        }
        val days = calendar.findViewById<RecyclerView>(R.id.calendar_rv)
        waitUntil { days.childCount > 27 }
        (0 until days.childCount).map { days.getChildAt(it) }
            .first { today.plusDays(1).dayOfMonth.toString() in texts(it) }.performClick()
        // Tapping tomorrow's day on the calendar is refused with a toast.
        toast("您不能选择今天之后的日子")
    }
}
