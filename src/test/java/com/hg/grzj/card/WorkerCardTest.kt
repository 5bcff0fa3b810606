/*
 * Drives the worker-card screens end to end under Robolectric against the test backend, then
 * checks the records that the backend stores. Each test signs a phone in, and usually builds a
 * card through `makeCard`. It then builds activities, taps views and polls with `waitUntil` until
 * asynchronous loads settle. Screens are chained by `follow`, which starts whatever intent the
 * previous activity queued. Picked-photo results and work-type results have to be handed back by
 * hand with `receiveResult`, because nothing delivers them automatically. The last two tests call
 * the HTTP API directly through `call` to check server-side rules without the screens.
 */
package com.hg.grzj.card

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hg.grzj.AppTestCase
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.CharacterSelectActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.SelectWorkTypeActivity
import com.hg.grzj.ui.activity.WorkerBrowsHistoryActivity
import com.hg.grzj.ui.activity.WorkerCallingCardActivity
import com.hg.grzj.ui.activity.WorkerCallingCardPreviewActivity
import com.hg.grzj.ui.adapter.HomeIndicatorAdapter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream

/** Area B: the worker card (名片), from its creation to who viewed it. */
class WorkerCardTest : AppTestCase() {

    /**
     * Walks the first-run path from role choice through the hot-type dialog, the work-type screen
     * and city picking, ending at the home screen. It then checks that one card was saved for the
     * user with the chosen type, both cities and status "1".
     */
    @Test
    fun createCardFromRolePick() {
        val userId = signIn("13820000001", "")
        val pick = Robolectric.buildActivity(CharacterSelectActivity::class.java).setup().get()
        pick.findViewById<View>(R.id.sb_findjob).performClick()
        // The dialog loads asynchronously, so the test waits for both the dialog and its five
        // hot-type rows before tapping the first row.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && hotTypes()?.adapter?.itemCount == 5 }
        hotTypes()!!.item(0).performClick() // 钢筋工
        val types = follow(pick) as SelectWorkTypeActivity
        // Saving too early would act on an empty selection, so the test waits until the
        // first-level list has its two rows.
        waitUntil { types.findViewById<RecyclerView>(R.id.select_worker_type_find_job_one_title_rv).adapter!!.itemCount == 2 }
        types.findViewById<View>(R.id.select_worker_type_find_job_save_sv).performClick()
        val cities = follow(types) as AppActivity
        val cityList = cities.findViewById<RecyclerView>(R.id.rv_citys)
        waitUntil { cityList.adapter?.itemCount == 3 }
        // Deselecting the preselected city leaves nothing chosen, so the save on the next line
        // must be refused with the toast that asks for a work location.
        cityList.item(0).performClick() // the city chosen on arrival is tapped off again
        cities.titleBar!!.rightView.performClick()
        assertEquals("请选择期望工作地", toast())
        cityList.item(0).performClick() // 济南市
        cityList.item(1).performClick() // 青岛市
        cities.titleBar!!.rightView.performClick()
        // The flow ends by starting the home screen, so the test polls the queued intent instead
        // of checking for a finished activity.
        waitUntil { shadowOf(cities).nextStartedActivity?.component?.className == HomeActivity::class.java.name }

        val card = backend.store.findOne("workerCard", "userId", userId)
        assertEquals("钢筋工", card.getAsJsonArray("businessLabelList")[0].asJsonObject["threeLabelName"].asString)
        // Cities are tapped 济南市 then 青岛市, but the stored list holds them in the reverse order, and
        // the assertion pins that order.
        assertEquals(listOf("青岛市", "济南市"), card.getAsJsonArray("expectedLocationList").map { it.asJsonObject["cityName"].asString })
        assertEquals("1", card["status"].asString)
    }

    /**
     * Two employer accounts open the worker's card preview, and the worker's own card screen must
     * then show a viewer count of 2 along with the card's fields and first two type tags.
     */
    @Test
    fun dashboardShowsTheCardAndItsViewers() {
        val worker = "13820000002"
        val cardId = makeCard(worker)
        for (boss in listOf("13820000102", "13820000202")) {
            signIn(boss, "employer")
            // Each preview is opened while signed in as a different employer. The count of 2
            // checked later depends on both of these opens being recorded.
            val preview = Robolectric.buildActivity(WorkerCallingCardPreviewActivity::class.java, previewIntent(cardId)).setup().get()
            waitUntil { texts(preview).contains("张师傅") }
        }
        signIn(worker)
        val card = Robolectric.buildActivity(WorkerCallingCardActivity::class.java,
            Intent(app, WorkerCallingCardActivity::class.java)).setup().get()
        // The viewer count arrives after a load, so the test polls it before reading every text on
        // the screen at once.
        waitUntil { text(card, R.id.tv_peopleNum) == "2" }
        val shown = texts(card)
        assertTrue(shown.toString(), shown.containsAll(listOf("张师傅", "名片已打开", "联系手机号：$worker", "期望工作地：济南市、青岛市", "300元/天")))
        // Only the first two tag rows are compared, because the list may hold more rows after the
        // card's two types.
        assertEquals(listOf("钢筋工", "木工"), rows(card.findViewById(R.id.rv_worker_tags)).take(2))
    }

    /**
     * Hiding goes through the status toggle and a choice in its dialog, and reopening goes through
     * the separate open button that is shown while the card is hidden. Each step is checked both
     * on screen and in the stored status, where "0" is hidden and "1" is shown.
     */
    @Test
    fun hideAndShowTheCard() {
        val cardId = makeCard("13820000003")
        val screen = Robolectric.buildActivity(WorkerCallingCardActivity::class.java,
            Intent(app, WorkerCallingCardActivity::class.java)).setup().get()
        waitUntil { text(screen, R.id.tv_cardStatus) == "名片已打开" }
        screen.findViewById<View>(R.id.ll_card_showorhide).performClick()
        // The dialog is the latest one created by the toggle tap, and this option is the one that
        // hides the card.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_dont_work).performClick()
        waitUntil { text(screen, R.id.tv_cardStatus) == "名片已隐藏" }
        assertEquals("0", backend.store.get("workerCard", cardId)["status"].asString)
        // The open button must be visible in the hidden state, otherwise the click on the next
        // line could not reopen the card.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.sl_openCard).visibility)
        screen.findViewById<View>(R.id.sl_openCard).performClick()
        waitUntil { text(screen, R.id.tv_cardStatus) == "名片已打开" }
        assertEquals("1", backend.store.get("workerCard", cardId)["status"].asString)
    }

    /**
     * Edits name, seniority and contact phone on the basic-info screen. The phone change needs an
     * SMS code: a wrong code must leave the dialog open and the number unchanged, and only the
     * right code applies it. Saving must persist all three fields.
     */
    @Test
    fun editBasicInfoWithACheckedPhone() {
        val cardId = makeCard("13820000004")
        val edit = openFromCard(R.id.tv_edit_base_info)
        waitUntil { text(edit, R.id.tv_name) == "张师傅" }
        edit.findViewById<View>(R.id.ll_name).performClick()
        // The name dialog's text field has the id `set_age`, the same id as the seniority dialog's
        // field, so both edits fill a view with that id.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.set_age).setText("李建国")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_submit).performClick()
        edit.findViewById<View>(R.id.ll_work_age).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.set_age).setText("12")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_submit).performClick()

        edit.findViewById<View>(R.id.ll_contactPhone).performClick()
        val phoneDialog = ShadowDialog.getLatestDialog()
        phoneDialog.findViewById<EditText>(R.id.set_phone).setText("13820000994")
        phoneDialog.findViewById<View>(R.id.tv_getcode).performClick()
        // The code is sent asynchronously, so the test waits for the backend to record one for the
        // new number before reading it.
        waitUntil { backend.lastSmsCode("13820000994") != null }
        val code = backend.lastSmsCode("13820000994")
        // The wrong code is always different from the real one: if the real code is "000000" the
        // test types "111111", and otherwise it types "000000".
        phoneDialog.findViewById<EditText>(R.id.et_code).setText(if (code == "000000") "111111" else "000000")
        phoneDialog.findViewById<View>(R.id.tv_submit).performClick()
        // a refused code reaches onFail: the dialog stays and the number is not taken
        settle()
        assertTrue(phoneDialog.isShowing)
        assertTrue(text(edit, R.id.tv_phone) != "13820000994")
        phoneDialog.findViewById<EditText>(R.id.et_code).setText(code)
        phoneDialog.findViewById<View>(R.id.tv_submit).performClick()
        // After the right code, the number only shows on the edit screen once the check has
        // returned, hence the poll.
        waitUntil { text(edit, R.id.tv_phone) == "13820000994" }

        edit.findViewById<View>(R.id.sb_save).performClick()
        // A successful save finishes the screen, and that is the signal that the backend has the
        // new values.
        waitUntil { edit.isFinishing }
        val card = backend.store.get("workerCard", cardId)
        assertEquals("李建国", card["workerName"].asString)
        assertEquals("12", card["seniority"].asString)
        assertEquals("13820000994", card["contactNumber"].asString)
    }

    /**
     * Saving an empty introduction must send nothing. Saving text that contains an emoji must
     * store it without the emoji and show the success toast.
     */
    @Test
    fun writeTheSelfIntroduction() {
        val cardId = makeCard("13820000005")
        val intro = openFromCard(R.id.tv_edit_selfintroduction)
        val field = intro.findViewById<EditText>(R.id.et_content)
        field.setText("") // the screen fills stock text into an empty introduction
        intro.findViewById<View>(R.id.sbt_save).performClick() // empty: nothing is sent
        field.setText("十年钢筋工\uD83D\uDE00，能看图纸")
        // The field itself drops the emoji pair as it is set, so the text read back is already
        // free of it before any save.
        assertEquals("十年钢筋工，能看图纸", field.text.toString())
        intro.findViewById<View>(R.id.sbt_save).performClick()
        waitUntil { intro.isFinishing }
        assertEquals("保存成功", toast())
        assertEquals("十年钢筋工，能看图纸", backend.store.get("workerCard", cardId)["introduce"].asString)
    }

    /**
     * Adds a project experience with two photos, reopens the list to find it, then deletes it from
     * its edit screen through the title-bar action and a confirm dialog. No experience row may
     * remain for the card afterwards.
     */
    @Test
    fun addEditAndDeleteProjectExperience() {
        val cardId = makeCard("13820000006")
        val list = openFromCard(R.id.sb_add_projectexperience)
        list.findViewById<View>(R.id.sb_add).performClick()
        val add = follow(list)
        // Saving with no project name must be refused with a toast before anything is sent.
        add.findViewById<View>(R.id.sb_save).performClick()
        assertEquals("请输入项目名称", toast())
        add.findViewById<EditText>(R.id.et_projectName).setText("万达广场主体")
        add.findViewById<EditText>(R.id.et_projectDesc).setText("负责二层钢筋绑扎")
        pickPhotos(add, 2)
        // The grid holds each picked photo plus the trailing add tile, so two photos give a count
        // of 3.
        waitUntil { add.findViewById<GridView>(R.id.wgd_imgs).adapter.count == 3 }
        add.findViewById<View>(R.id.sb_save).performClick()
        waitUntil { add.isFinishing }
        val row = backend.store.findOne("cardExperience", "workerCardId", cardId)
        assertEquals("万达广场主体", row["itemName"].asString)
        // Both picked photos must be uploaded and linked to the stored row.
        assertEquals(2, row.getAsJsonArray("ossList").size())

        // A fresh copy of the list screen is built from the same intent so that it reloads from
        // the backend and shows the new row.
        val shown = Robolectric.buildActivity(list.javaClass, list.intent).setup().get()
        val rows = shown.findViewById<RecyclerView>(R.id.rv_projectexperience)
        waitUntil { rows.adapter?.itemCount == 1 }
        // The row's edit button reuses the `tv_edit_selfintroduction` id.
        rows.item(0).findViewById<View>(R.id.tv_edit_selfintroduction).performClick()
        val edit = follow(shown)
        // The edit screen fills its fields after a load, so the test waits for the stored project
        // name before deleting.
        waitUntil { edit.findViewById<EditText>(R.id.et_projectName).text.toString() == "万达广场主体" }
        (edit as AppActivity).titleBar!!.rightView.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.stv_ok).performClick()
        waitUntil { edit.isFinishing }
        assertEquals("操作成功", toast())
        // `findOne` yields null once no row matches, which is how deletion is confirmed.
        assertEquals(null, backend.store.findOne("cardExperience", "workerCardId", cardId))
    }

    /**
     * Adds two skill certificates in turn. Each must first be refused without a photo and then
     * saved with one, and a fresh list must show both.
     */
    @Test
    fun addSkillCertificates() {
        val cardId = makeCard("13820000007")
        val list = openFromCard(R.id.sb_add_skill)
        for (name in listOf("焊工证", "高处作业证")) {
            list.findViewById<View>(R.id.sb_add).performClick()
            val add = follow(list)
            add.findViewById<EditText>(R.id.et_skillName).setText(name)
            add.findViewById<View>(R.id.sbt_save).performClick()
            assertEquals("请选择职业技能证书照片", toast())
            pickPhotos(add, 1)
            // One picked photo plus the add tile gives a grid count of 2.
            waitUntil { add.findViewById<GridView>(R.id.wgd_imgs).adapter.count == 2 }
            add.findViewById<View>(R.id.sbt_save).performClick()
            waitUntil { add.isFinishing }
        }
        val skills = backend.store.find("cardSkill", "workerCardId", cardId)
        // The stored certificates come back in the order they were added.
        assertEquals(listOf("焊工证", "高处作业证"), skills.map { it["vocationalSkillsName"].asString })
        val again = Robolectric.buildActivity(list.javaClass, list.intent).setup().get()
        waitUntil { again.findViewById<RecyclerView>(R.id.rv_skill).adapter?.itemCount == 2 }
    }

    /**
     * Opens the preview of the signed-in worker's own card. It must show the card's name and type
     * tags, and the collect and bottom contact views must be hidden.
     */
    @Test
    fun previewMyCardAsBossesSeeIt() {
        makeCard("13820000008")
        val card = Robolectric.buildActivity(WorkerCallingCardActivity::class.java,
            Intent(app, WorkerCallingCardActivity::class.java)).setup().get()
        waitUntil { text(card, R.id.tv_workerName) == "张师傅" }
        card.findViewById<View>(R.id.ll_card_preview).performClick()
        val preview = follow(card)
        waitUntil { texts(preview).contains("张师傅") }
        assertTrue(rows(preview.findViewById(R.id.rv_worker_tags)).containsAll(listOf("钢筋工", "木工")))
        // one's own card: no report, collect or contact bar
        waitUntil { preview.findViewById<View>(R.id.ll_collect).visibility == View.GONE }
        assertEquals(View.GONE, preview.findViewById<View>(R.id.ll_bottomBt).visibility)
    }

    /**
     * Changes the card's work types from the home tab's add button. Clearing every type must be
     * refused, and picking one second-level type and saving must leave only that type on the
     * stored card.
     */
    @Test
    fun changeTheWorkTypesILookFor() {
        val cardId = makeCard("13820000009")
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get()
        // the tab knows the card once its type strip shows the card's types; before that, 添加 takes the no-card branch
        val strip = { home.findViewById<View>(R.id.hiv_indicator)?.findViewById<RecyclerView>(R.id.rv_inicator)?.adapter as HomeIndicatorAdapter? }
        waitUntil { strip()?.data?.map { it.name }?.containsAll(listOf("钢筋工", "木工")) == true }
        home.findViewById<View>(R.id.find_job_add_type_sb).performClick()
        val types = follow(home) as SelectWorkTypeActivity
        waitUntil { types.findViewById<RecyclerView>(R.id.select_tags_multiple_rv).adapter?.itemCount == 2 }
        // Clearing before the first-level list has loaded would clear nothing, so the test waits
        // for it too.
        waitUntil { (types.findViewById<RecyclerView>(R.id.select_worker_type_find_job_one_title_rv).adapter?.itemCount ?: 0) > 0 }
        types.findViewById<View>(R.id.select_worker_type_find_job_clear_sv).performClick()
        types.findViewById<View>(R.id.select_worker_type_find_job_save_sv).performClick()
        assertEquals("至少保留一个工种", toast())
        // back in the second-level list: 主体结构 → 木工
        val two = types.findViewById<RecyclerView>(R.id.select_worker_type_find_job_two_title_rv)
        // Tapping the second-level header opens its nested list, and the nested row at index 1 is
        // then tapped.
        two.item(0).findViewById<View>(R.id.select_worker_type_two_tv).performClick()
        two.item(0).findViewById<RecyclerView>(R.id.select_worker_type_two_rv).item(1).performClick()
        types.findViewById<View>(R.id.select_worker_type_find_job_save_sv).performClick()
        assertTrue(types.isFinishing)
        // Robolectric does not route the finished screen's result back on its own. The home screen
        // is given the result code and intent that the type screen set, and that triggers the
        // update checked below.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, shadowOf(types).resultCode, shadowOf(types).resultIntent)
        waitUntil {
            backend.store.get("workerCard", cardId).getAsJsonArray("businessLabelList").map { it.asJsonObject["threeLabelName"].asString } == listOf("木工")
        }
    }

    /**
     * One employer views the worker's card, and the worker then records views of two of that
     * employer's jobs. The history screen's viewer tab must show the employer's nickname, and its
     * job tab must list both jobs, the one viewed last first.
     */
    @Test
    fun seeWhoViewedMyCardAndTheJobsIViewed() {
        val worker = "13820000010"
        val cardId = makeCard(worker)
        signIn("13820000110", "employer")
        // The nickname is set on the stored user so that the viewer row has a known text to wait
        // for.
        backend.store.userForPhone("13820000110").addProperty("nickName", "王老板")
        val preview = Robolectric.buildActivity(WorkerCallingCardPreviewActivity::class.java, previewIntent(cardId)).setup().get()
        waitUntil { texts(preview).contains("张师傅") }
        signIn(worker)
        // two jobs of that boss, each opened by the worker (the detail screen records the view)
        for (address in listOf("B10-新区医院", "B10-高铁站")) {
            val job = backend.store.insert("recruit", "recruitId", JsonObject().apply {
                add("userId", backend.store.userForPhone("13820000110")["userId"]); addProperty("addressName", address)
                add("businessLabel", JsonParser.parseString("""[{"threeLabelId":1111,"threeLabelName":"钢筋工"}]"""))
                addProperty("status", "2"); addProperty("createTime", "2026-12-01 08:00:00")
            })
            // The view record is posted directly as the signed-in worker, with type "1" and the
            // inserted job's id.
            call("POST", "/labor/mobile/browseRecord/add", """{"type":"1","recruitId":"${job["recruitId"].asString}"}""")
        }
        val history = Robolectric.buildActivity(WorkerBrowsHistoryActivity::class.java,
            Intent(app, WorkerBrowsHistoryActivity::class.java).putExtra("pos", 1)).setup().get()
        history.findViewById<View>(R.id.stv_two).performClick()
        waitUntil { texts(history).contains("王老板") }
        history.findViewById<View>(R.id.stv_one).performClick()
        // `single()` throws unless exactly one job fragment is attached, so the test fails loudly
        // if the tab did not build it.
        val jobs = (history as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<com.hg.grzj.ui.fragment.WorkerBrowsJobFragment>().single().requireView().findViewById<RecyclerView>(R.id.rv_list)
        waitUntil { jobs.adapter?.itemCount == 2 }
        // The jobs were viewed 新区医院 then 高铁站, and the list shows them in the reverse of that
        // order.
        assertEquals(listOf("B10-高铁站", "B10-新区医院"), (0..1).map { i -> texts(jobs.item(i)).first { it.startsWith("B10-") } })
    }

    // ---- rules ----

    @Test
    fun completenessScoreGrowsWithTheCard() {
        // Reads the score right after `makeCard` and compares against it, so the checks do not
        // depend on what the starting score is.
        val cardId = makeCard("13820000011")
        val base = backend.store.get("workerCard", cardId)["completeScore"].asInt
        call("POST", "/labor/mobile/userRefinement/saveIntroduce", """{"workerCardId":"$cardId","introduce":"能吃苦"}""")
        // Saving an introduction adds 10 to the score.
        assertEquals(base + 10, backend.store.get("workerCard", cardId)["completeScore"].asInt)
        call("POST", "/labor/mobile/userRefinement/itemExperienceSave", """{"workerCardId":"$cardId","itemName":"小区"}""")
        // Saving a project experience adds another 15, making base + 25 in total.
        assertEquals(base + 25, backend.store.get("workerCard", cardId)["completeScore"].asInt)
        val screen = Robolectric.buildActivity(WorkerCallingCardActivity::class.java,
            Intent(app, WorkerCallingCardActivity::class.java)).setup().get()
        waitUntil { text(screen, R.id.tv_introduce) == "能吃苦" }
        // The project-experience section must be visible once an experience exists.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.wpv_projectExperience).visibility)
    }

    /**
     * Checks the server's limits through the API: at most 5 types and at least 1, at most 5
     * cities, a phone change only after verification, and at most 3 certificate photos. It also
     * checks that a different user cannot close the card, which must then keep status "1".
     */
    @Test
    fun limitsOnTypesCitiesPhotosAndPhone() {
        val cardId = makeCard("13820000012")
        // Six labels, one more than the limit of 5.
        val six = (1..6).joinToString(",") { """{"threeLabelId":$it,"threeLabelName":"t$it"}""" }
        assertEquals("最多只能选择5个工种", call("POST", "/labor/mobile/userRefinement/updateLabel",
            """{"workerCardId":"$cardId","businessLabelList":[$six]}""")["msg"].asString)
        assertEquals("至少保留一个工种", call("POST", "/labor/mobile/userRefinement/updateLabel",
            """{"workerCardId":"$cardId","businessLabelList":[]}""")["msg"].asString)
        val cities = (1..6).joinToString(",") { """{"cityCode":"$it","cityName":"c$it"}""" }
        assertEquals("期望工作地最多选择5个", call("POST", "/labor/mobile/userRefinement/add",
            """{"workerCardId":"$cardId","expectedLocationList":[$cities]}""")["msg"].asString)
        assertEquals("请先验证手机号", call("POST", "/labor/mobile/userRefinement/add",
            """{"workerCardId":"$cardId","contactNumber":"13820000999"}""")["msg"].asString)
        // Four photo entries, one more than the limit of 3.
        val photos = (1..4).joinToString(",") { """{"ossId":"$it"}""" }
        assertEquals("图片不能超过3张", call("POST", "/labor/mobile/userRefinement/vocationalSkillsSave",
            """{"workerCardId":"$cardId","vocationalSkillsName":"电工证","businessOssList":[$photos]}""")["msg"].asString)
        signIn("13820000112")
        // The card belongs to another user, so the close call must answer that the card does not
        // exist.
        assertEquals("名片不存在", call("GET", "/labor/mobile/userRefinement/closeWorkerCard?workerCardId=$cardId")["msg"].asString)
        assertEquals("1", backend.store.get("workerCard", cardId)["status"].asString)
    }

    // ---- helpers ----

    /** Signs the phone in as a worker with a card as the card screens save it; returns the card id. */
    private fun makeCard(phone: String): String {
        // The card is saved for whoever is signed in, so signing in must come before the call.
        signIn(phone)
        val labels = """[{"oneLabelId":1001,"oneLabelName":"建筑工程","twoLabelId":1101,"twoLabelName":"主体结构","threeLabelId":1111,"threeLabelName":"钢筋工"},
            {"oneLabelId":1001,"oneLabelName":"建筑工程","twoLabelId":1101,"twoLabelName":"主体结构","threeLabelId":1112,"threeLabelName":"木工"}]"""
        val cities = """[{"cityCode":"370100","cityName":"济南市","provinceCode":"370000","provinceName":"山东省"},
            {"cityCode":"370200","cityName":"青岛市","provinceCode":"370000","provinceName":"山东省"}]"""
        // Posts two types under one second-level group and two cities, so the screens can later
        // check both tags and both cities.
        val answer = call("POST", "/labor/mobile/userRefinement/add", """{"workerName":"张师傅","expectedWages":"300","unit":"元/天",
            "currentLocation":"历下区","currentLocationDimension":"36.66","currentLocationLongitude":"117.07",
            "businessLabelList":$labels,"expectedLocationList":$cities}""")
        assertEquals(200, answer["code"].asInt)
        // The card is looked up by the signed-in user's id, so this relies on the `signIn` above.
        return backend.store.findOne("workerCard", "userId", SpConfigUtil.getUserId())["workerCardId"].asString
    }

    /** Calls the server as the signed-in user (a JSON body for POST). */
    private fun call(method: String, path: String, json: String? = null): JsonObject {
        // A null `json` gives a null body. OkHttp rejects POST without a body, so every POST here
        // passes `json`.
        val body = json?.toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(backend.baseUrl() + path).method(method, body)
            .header("Authorization", "Bearer " + SpConfigUtil.getToken()).build()
        // `use` closes the response. The body is asserted non-null and parsed as one JSON object,
        // so a non-JSON reply throws.
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /**
     * The coordinates match the location that `makeCard` stores.
     */
    private fun previewIntent(cardId: String) = Intent(app, WorkerCallingCardPreviewActivity::class.java)
        .putExtra("workerCardId", cardId).putExtra("currentLocationLongitude", "117.07").putExtra("currentLocationDimension", "36.66")

    /** Opens my card screen and taps the entry with this id; the screen it starts. */
    private fun openFromCard(id: Int): Activity {
        val card = Robolectric.buildActivity(WorkerCallingCardActivity::class.java,
            Intent(app, WorkerCallingCardActivity::class.java)).setup().get()
        // Tapping before the card has loaded could start nothing, so the test waits for the name.
        waitUntil { text(card, R.id.tv_workerName) == "张师傅" }
        card.findViewById<View>(id).performClick()
        return follow(card)
    }

    /** Starts the screen the activity asked for, with its intent. */
    private fun follow(from: Activity): Activity {
        // Both plain starts and starts for a result are accepted. `next…` takes the intent off
        // Robolectric's queue, so a second `follow` on the same activity needs a new start. If
        // nothing was queued the call throws.
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(from).nextStartedActivityForResult.intent
        // `Class.forName` returns `Class<*>`, and the cast is unchecked because the started
        // component is assumed to be an Activity.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** Taps the photo grid's add tile and answers the system picker with [n] images. */
    private fun pickPhotos(screen: Activity, n: Int) {
        val grid = screen.findViewById<GridView>(R.id.wgd_imgs)
        // The add tile is the last grid entry, so the view at `count - 1` is built and its add
        // button tapped to queue the picker request.
        grid.adapter.getView(grid.adapter.count - 1, null, grid).findViewById<View>(R.id.item_noticeimg_fl_add).performClick()
        val request = shadowOf(screen).nextStartedActivityForResult
        // `nanoTime` keeps URIs distinct across calls, so each registered stream belongs to its
        // own URI.
        val uris = (1..n).map { Uri.parse("content://photos/${System.nanoTime()}_$it.jpg") }
        // Each URI gets a small in-memory byte stream, so the screen can open and read it through
        // the content resolver.
        uris.forEach { shadowOf(app.contentResolver).registerInputStream(it, ByteArrayInputStream(byteArrayOf(-1, -40, -1, -32, 1, 2, 3))) }
        val data = Intent().apply {
            // The first URI creates the clip and the rest are added as items, which is how a
            // multi-image picker returns its selection.
            clipData = ClipData.newRawUri("", uris[0]).also { clip -> uris.drop(1).forEach { clip.addItem(ClipData.Item(it)) } }
        }
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, data)
    }

    /**
     * Returns null while no dialog exists yet, which lets `waitUntil` retry.
     */
    private fun hotTypes(): RecyclerView? = (ShadowDialog.getLatestDialog() as Dialog?)?.findViewById(R.id.work_select_rv)

    private fun text(screen: Activity, id: Int) = screen.findViewById<android.widget.TextView>(id).text.toString()

    /**
     * Uses the toast's text when one was set, otherwise joins the texts of its custom view. It
     * returns null when no toast has been shown.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: texts(it.view!!).joinToString("") }

    /** Each row's texts, joined. */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { texts(list.item(it)).joinToString("") }

    /** The row view at [position], after laying the list out on a large screen. */
    private fun RecyclerView.item(position: Int): View {
        // The list is measured and laid out at 1080 by 6000 pixels so it binds view holders.
        // Without a layout, `findViewHolderForAdapterPosition` returns null and the `!!` throws,
        // and rows below that height would not be bound.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}
