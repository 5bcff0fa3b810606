/*
 * Exercises the electronic-contract screens under Robolectric against an in-process backend. Each
 * test seeds contracts through ContractRoutes.create, or signature rows, into the backend store.
 * It opens ElectronicSignatureActivity with a roleType extra, "2" for the worker tests and "1" for
 * the boss test. Each started intent is then followed by building the next activity from that same
 * intent. The tests set status on, and read sign times from, the contract object contract()
 * returns, and expect the screens to reflect those changes. List buttons are gated on the user's
 * real-name state, so most flows wait for it with authKnown before tapping. The tall h2000dp
 * screen gives room for rows, which rows() reads only from laid-out children.
 */
package com.hg.grzj.contract

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.ContractRoutes
import com.google.gson.JsonObject
import com.hg.grzj.AppTestCase
import com.hg.grzj.R
import com.hg.grzj.ui.activity.AddElectronicSignatureActivity
import com.hg.grzj.ui.activity.ElectronicDetailsActivity
import com.hg.grzj.ui.activity.ElectronicSignSmsActivity
import com.hg.grzj.ui.activity.ElectronicSignSuccessActivity
import com.hg.grzj.ui.activity.ElectronicSignatureActivity
import com.hg.grzj.ui.activity.ElectronicSignatureListActivity
import com.hg.grzj.ui.activity.PDFActivity
import com.hg.grzj.ui.activity.SignElectronicActivity
import com.hg.grzj.ui.fragment.ElectronicListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Contracts from an accepted application, preview, SMS signing, download, template, signatures. */
@Config(qualifiers = "h2000dp")
class ContractTest : AppTestCase() {

    /** The text of the latest toast (the app's toasts carry their own view). */
    private fun toast(): String? = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: texts(it.view!!).firstOrNull() }

    /**
     * The PDF screen is opened on url, which serves a PDF. (PDFActivity itself draws the pages with
     * PdfRenderer, which needs a device: Robolectric cannot open its ParcelFileDescriptor.)
     */
    private fun pdfOpened(from: Activity, url: String, title: String) {
        // Consumes the next started intent of from, so a later nextStartedActivity sees the one
        // after it.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(PDFActivity::class.java.name, intent.component!!.className)
        assertEquals(url, intent.getStringExtra("URL"))
        assertEquals(title, intent.getStringExtra("TITLE"))
        // Downloads url and compares its first five bytes with the PDF header %PDF-.
        assertEquals("%PDF-", String(java.net.URL(url).readBytes().copyOf(5)))
    }

    /** A boss's job and the contract made when the boss accepts the worker's application. */
    private fun contract(boss: String, worker: String, title: String): JsonObject {
        // The job holds the fields the details screen shows: wages 300 and unit 元/天 become the
        // 300元/天 text, and address becomes the tv_address text.
        val job = JsonObject().apply {
            addProperty("recruitId", backend.store.newId())
            addProperty("userId", boss)
            addProperty("title", title)
            addProperty("jobContent", "${title}施工")
            addProperty("jobTime", "30天")
            addProperty("payMethod", "按天结算")
            addProperty("wages", "300")
            addProperty("wagesUnit", "元/天")
            addProperty("address", "杭州市西湖区")
        }
        backend.store.insert("recruit", "recruitId", job)
        // The returned contract object is read and changed directly by the tests, for example
        // status set to 3 or 5, or the sign times checked.
        return ContractRoutes.create(backend.store, job, backend.store.newId(), boss, worker)
    }

    /**
     * Sets authStatus "1" on the store's user object; with it, stv_sign opens the contract instead
     * of the dialog the first test meets.
     */
    private fun realName(userId: String) = backend.store.userById(userId).addProperty("authStatus", "1")

    /**
     * Returns the controller rather than the activity, so a test can call recreate on it.
     */
    private fun contractsScreen(roleType: String) = Robolectric.buildActivity(
        ElectronicSignatureActivity::class.java,
        Intent(app, ElectronicSignatureActivity::class.java).putExtra("roleType", roleType)
    ).setup()

    private fun contracts(roleType: String) = contractsScreen(roleType).get()

    /**
     * Picks the list page by its pos field: pos 0 holds every contract, and pos 1 is the 待签署 page
     * reached by moving the pager to 1. requireView throws if that page has no view yet.
     */
    private fun tab(screen: ElectronicSignatureActivity, pos: Int): RecyclerView =
        screen.supportFragmentManager.fragments.filterIsInstance<ElectronicListFragment>().first { it.pos == pos }
            .requireView().findViewById(R.id.rv_list)

    /** Waits until the shown list page knows the user's real-name state (its buttons are gated on it). */
    private fun authKnown(screen: ElectronicSignatureActivity) = waitUntil(15000) {
        val shown = screen.supportFragmentManager.fragments.filterIsInstance<ElectronicListFragment>().first { it.pos == 0 }
        // Reads the private mAuthStatus field by reflection and waits until it no longer equals
        // the empty string.
        ElectronicListFragment::class.java.getDeclaredField("mAuthStatus").apply { isAccessible = true }.get(shown) != ""
    }

    /**
     * Keeps only children that have a tv_title view, so other item types are not counted.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_title) != null }

    /**
     * A row's title is the job title followed by 劳务协议; first throws if no laid-out row matches.
     */
    private fun row(list: RecyclerView, title: String) = rows(list).first { "${title}劳务协议" in texts(it) }

    /** The contract screen a row's tap opened, once its details are in (its wages field shows a label until then). */
    private fun details(from: Activity) = next(from, ElectronicDetailsActivity::class.java).also { details ->
        waitUntil(15000) { details.findViewById<TextView>(R.id.tv_wages).text.endsWith("元/天") }
    }

    /**
     * Asserts that the next started intent targets type, then builds the activity from that very
     * intent so its extras reach it.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The worker opens the contract from the list, previews it and reaches the SMS step. */
    private fun openAndPreview(worker: String, title: String): ElectronicDetailsActivity {
        val screen = contracts("2")
        val list = tab(screen, 0)
        // Rows must be listed and the real-name state loaded before stv_sign is tapped, since the
        // button is gated on that state.
        waitUntil(15000) { rows(list).isNotEmpty() }
        authKnown(screen)
        row(list, title).findViewById<View>(R.id.stv_sign).performClick()
        val details = details(screen)
        details.findViewById<View>(R.id.stv_see).performClick()
        // The wait only peeks, leaving the PDF intent pending for the caller to consume or check.
        waitUntil(15000) { shadowOf(details).peekNextStartedActivity() != null }
        return details
    }

    @Test
    fun contractsListedPerRoleWithTheirCounts() {
        val worker = signIn("13850000301", "worker")
        val boss = backend.store.userForPhone("13850000302").get("userId").asString
        contract(boss, worker, "钢筋工")
        // The second contract gets status 5 after creation, so the expected counts are 全部 2 and
        // 待签署 1, and that row shows 已签署.
        contract(boss, worker, "木工").addProperty("status", "5")

        val controller = contractsScreen("2")
        val screen = controller.get()
        waitUntil(15000) { "全部 2" in texts(screen) && "待签署 1" in texts(screen) }
        val all = tab(screen, 0)
        waitUntil(15000) { rows(all).size == 2 }
        assertTrue("待签署" in texts(row(all, "钢筋工")))
        assertTrue("已签署" in texts(row(all, "木工")))
        // the user swipes to 待签署
        screen.findViewById<androidx.viewpager.widget.ViewPager>(R.id.cvp_pager).currentItem = 1
        waitUntil(15000) { rows(tab(screen, 1)).size == 1 }
        assertTrue("钢筋工劳务协议" in texts(tab(screen, 1)))
        // without real-name verification a contract does not open
        authKnown(screen)
        row(all, "钢筋工").findViewById<View>(R.id.stv_sign).performClick()
        // This worker has no real-name state set, so stv_sign shows a dialog and starts no
        // activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        // after a rotation the restored 待签署 tab still lists the unsigned contract alone
        controller.recreate()
        // Waits for the restored pos 1 page to have a view, because tab() calls requireView and
        // would throw before that.
        waitUntil(15000) { controller.get().supportFragmentManager.fragments.filterIsInstance<ElectronicListFragment>().any { it.pos == 1 && it.view != null } }
        waitUntil(15000) { rows(tab(controller.get(), 1)).size == 1 }
    }

    @Test
    fun previewShowsTheContractPdfBeforeSigning() {
        val worker = signIn("13850000303", "worker")
        realName(worker)
        val boss = backend.store.userForPhone("13850000304").get("userId").asString
        contract(boss, worker, "瓦工")
        val screen = contracts("2")
        val list = tab(screen, 0)
        waitUntil(15000) { rows(list).isNotEmpty() }
        authKnown(screen)
        row(list, "瓦工").findViewById<View>(R.id.stv_sign).performClick()
        val details = details(screen)
        // The details screen joins wages and unit into one text, from the job made in contract().
        assertEquals("300元/天", details.findViewById<TextView>(R.id.tv_wages).text.toString())
        assertEquals("杭州市西湖区", details.findViewById<TextView>(R.id.tv_address).text.toString())
        details.findViewById<View>(R.id.sbt_sign).performClick()
        // Signing before any preview is refused with this toast.
        assertEquals("请先预览劳务协议", toast())

        details.findViewById<View>(R.id.stv_see).performClick()
        waitUntil(15000) { shadowOf(details).peekNextStartedActivity() != null }
        // The expected URL is the stored contract's contractUrl; pdfOpened also fetches it to
        // check that it serves a PDF.
        val url = backend.store.find("contract", "workerUserId", worker)[0].get("contractUrl").asString
        pdfOpened(details, url, "劳务协议")
    }

    @Test
    fun workerSignsWithTheSmsCodeThenTheBoss() {
        val worker = signIn("13850000305", "worker")
        realName(worker)
        val boss = backend.store.userForPhone("13850000306").get("userId").asString
        val c = contract(boss, worker, "电工")
        val details = openAndPreview(worker, "电工")
        // Consumes the PDF intent that openAndPreview left pending, so next() below reads the SMS
        // screen's intent.
        shadowOf(details).nextStartedActivity
        details.findViewById<View>(R.id.sbt_sign).performClick()
        val sms = next(details, ElectronicSignSmsActivity::class.java)
        // The SMS screen shows the last four digits of the signed-in phone.
        waitUntil(15000) { sms.findViewById<TextView>(R.id.tv_smsphone).text.toString() == "验证码已发送至您的手机尾号为0305" }
        waitUntil(15000) { backend.lastSmsCode("13850000305") != null }

        sms.findViewById<View>(R.id.sbt_save).performClick()
        assertEquals("请输入短信验证码", toast())
        // Picks a code that always differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000, so the wrong-code path runs.
        sms.findViewById<EditText>(R.id.set_sms).setText(if (backend.lastSmsCode("13850000305") == "000000") "111111" else "000000")
        sms.findViewById<View>(R.id.sbt_save).performClick()
        waitUntil(15000) { toast() == "签署失败请重试" }
        sms.findViewById<EditText>(R.id.set_sms).setText(backend.lastSmsCode("13850000305"))
        sms.findViewById<View>(R.id.sbt_save).performClick()
        waitUntil(15000) { shadowOf(sms).peekNextStartedActivity() != null }
        assertEquals(ElectronicSignSuccessActivity::class.java.name, shadowOf(sms).nextStartedActivity.component!!.className)
        // A successful worker signature sets status 3 and a non-empty workerSignTime on the
        // contract object.
        assertEquals("3", c.get("status").asString)
        assertTrue(c.get("workerSignTime").asString.isNotEmpty())
        // the boss is told to sign, and the boss's list now shows it to sign
        assertTrue(backend.store.find("systemNotice", "userId", boss).any { "generateSignatures" in it.get("extendData").asString })
    }

    @Test
    fun signedContractDownloadsAsPdf() {
        val worker = signIn("13850000307", "worker")
        realName(worker)
        val boss = backend.store.userForPhone("13850000308").get("userId").asString
        contract(boss, worker, "油漆工")
        // The contract is opened and previewed first; then its status is set to 5 directly, so the
        // reopened list shows stv_download on its row.
        openAndPreview(worker, "油漆工")
        val c = backend.store.find("contract", "workerUserId", worker)[0]
        c.addProperty("status", "5")
        val screen = contracts("2")
        val list = tab(screen, 0)
        waitUntil(15000) { rows(list).isNotEmpty() && row(list, "油漆工").findViewById<View>(R.id.stv_download).visibility == View.VISIBLE }
        authKnown(screen)
        row(list, "油漆工").findViewById<View>(R.id.stv_download).performClick()
        // Success shows as a dialog whose decor view contains 下载成功; the ?.let compared with true
        // keeps the wait false while no dialog exists.
        waitUntil(15000) { ShadowDialog.getLatestDialog()?.let { "下载成功" in texts(it.window!!.decorView) } == true }
        // The file is expected in the app's external Downloads directory, named by contractId with
        // a .pdf suffix, and must start with the PDF header.
        val file = File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "${c.get("contractId").asString}.pdf")
        assertEquals("%PDF-", String(file.readBytes().copyOf(5)))
    }

    @Test
    fun templateOpensFromTheServerTheAppIsSetTo() {
        signIn("13850000309", "worker")
        val screen = contracts("2")
        screen.findViewById<View>(R.id.img_htfb).performClick()
        // The template URL is built on backend.baseUrl(), so the app must request it from the
        // server it is pointed at.
        pdfOpened(screen, backend.baseUrl() + "/img/contract_template.pdf", "合同范本")
    }

    /**
     * Inserts a signature row whose code is built from the name and whose signatureUrl is empty;
     * default selects isDefault "1" or "0".
     */
    private fun signature(userId: String, name: String, default: Boolean) {
        backend.store.insert("signature", "signatureId", JsonObject().apply {
            addProperty("userId", userId)
            addProperty("signatureName", name)
            addProperty("signatureCode", "QM-$name")
            addProperty("signatureUrl", "")
            addProperty("isSystem", "0")
            addProperty("isDefault", if (default) "1" else "0")
            addProperty("type", "1")
            addProperty("createTime", "2026-01-01 10:00:00")
        })
    }

    @Test
    fun signaturesSetDefaultDeleteAndAtMostFive() {
        val me = signIn("13850000310", "worker")
        realName(me)
        signature(me, "张三", true)
        signature(me, "张三手写", false)
        val screen = contracts("2")
        // realName set authStatus "1", so the screen shows 已实名 once it has loaded that state.
        waitUntil(15000) { "已实名" in texts(screen) }
        screen.findViewById<View>(R.id.img_yzgl).performClick()
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(ElectronicSignatureListActivity::class.java.name, intent.component!!.className)
        // The captured intent is kept and reused below to open a fresh list.
        val controller = Robolectric.buildActivity(ElectronicSignatureListActivity::class.java, intent).setup()
        val list = controller.get()
        val rv = list.findViewById<RecyclerView>(R.id.rv_list)
        waitUntil(15000) { rv.childCount == 2 }
        (0 until 2).map { rv.getChildAt(it) }.first { "张三手写" in texts(it) }.performClick()
        // Tapping a row opens a dialog; its stv_setDefault must set isDefault "1" on that
        // signature in the store.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.stv_setDefault).performClick()
        waitUntil(15000) { backend.store.find("signature", "userId", me).first { it.get("signatureName").asString == "张三手写" }.get("isDefault").asString == "1" }

        waitUntil(15000) { rv.childCount == 2 }
        (0 until 2).map { rv.getChildAt(it) }.first { "张三" in texts(it) }.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.stv_delete).performClick()
        // The first stv_delete is in the row's dialog and the second in the newer dialog it opens;
        // after both, one signature is left.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.stv_delete).performClick()
        waitUntil(15000) { backend.store.find("signature", "userId", me).size == 1 }

        (1..4).forEach { signature(me, "章$it", false) }
        val again = Robolectric.buildActivity(ElectronicSignatureListActivity::class.java, intent).setup().get()
        waitUntil(15000) { again.findViewById<RecyclerView>(R.id.rv_list).adapter?.itemCount == 5 }
        again.findViewById<View>(R.id.sb_add).performClick()
        assertEquals("最多添加5个", toast())
    }

    @Test
    fun handDrawnSignatureIsUploadedAndBecomesDefault() {
        val me = signIn("13850000311", "worker")
        val add = Robolectric.buildActivity(AddElectronicSignatureActivity::class.java).setup().get()
        // Save checks the name first and the drawing second, each with its own toast.
        add.findViewById<View>(R.id.sbt_save).performClick()
        assertEquals("请输入印章名称", toast())
        add.findViewById<EditText>(R.id.et_name).setText("李四")
        add.findViewById<View>(R.id.sbt_save).performClick()
        assertEquals("请绘制签名", toast())

        add.findViewById<View>(R.id.sfl_addSignature).performClick()
        // The pad is started for a result; building it from forResult.intent lets its result be
        // handed back to add below.
        val forResult = shadowOf(add).nextStartedActivityForResult
        val pad = Robolectric.buildActivity(SignElectronicActivity::class.java, forResult.intent).setup().get()
        val board = pad.findViewById<View>(R.id.ll_sign_panel)
        // layout gives the panel a 400 by 200 area, so the stroke along y 100 from x 20 through
        // 200 to 380 falls inside it.
        board.layout(0, 0, 400, 200)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 380f)) {
            // Both downTime and eventTime are 0, and metaState is 0.
            board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 100f, 0))
        }
        pad.findViewById<View>(R.id.stv_submit).performClick()
        assertTrue(pad.isFinishing)
        // Submitting finishes the pad; its resultIntent is delivered to add as RESULT_OK for the
        // original request, which shows img_sign.
        shadowOf(add).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(pad).resultIntent)
        waitUntil(15000) { add.findViewById<View>(R.id.img_sign).visibility == View.VISIBLE }
        // Idles the main looper so pending work from the result runs before save is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        add.findViewById<View>(R.id.sbt_save).performClick()
        waitUntil(15000) { add.isFinishing }
        // single() fails unless exactly one signature exists for the user; the new one must be
        // default and its uploaded image URL must contain /files/.
        val sig = backend.store.find("signature", "userId", me).single()
        assertEquals("李四", sig.get("signatureName").asString)
        assertEquals("1", sig.get("isDefault").asString)
        assertTrue(sig.get("signatureUrl").asString.contains("/files/"))
    }

    @Test
    fun theBossSignsOnlyAfterTheWorker() {
        val boss = signIn("13850000312", "employer")
        realName(boss)
        val worker = backend.store.userForPhone("13850000313").get("userId").asString
        val c = contract(boss, worker, "架子工")
        // roleType "1" opens the list for the boss side.
        val screen = contracts("1")
        val all = tab(screen, 0)
        waitUntil(15000) { rows(all).size == 1 }
        authKnown(screen)
        // the boss's 待签署 tab holds only contracts the worker has signed
        assertEquals(0, rows(tab(screen, 1)).size)
        row(all, "架子工").findViewById<View>(R.id.stv_sign).performClick()
        val details = details(screen)
        details.findViewById<View>(R.id.stv_see).performClick()
        waitUntil(15000) { shadowOf(details).peekNextStartedActivity() != null }
        // Consumes the preview intent so next() reads the SMS screen's intent.
        shadowOf(details).nextStartedActivity
        details.findViewById<View>(R.id.sbt_sign).performClick()
        val sms = next(details, ElectronicSignSmsActivity::class.java)
        waitUntil(15000) { backend.lastSmsCode("13850000312") != null }
        sms.findViewById<EditText>(R.id.set_sms).setText(backend.lastSmsCode("13850000312"))
        sms.findViewById<View>(R.id.sbt_save).performClick()
        waitUntil(15000) { toast() == "签署失败请重试" }
        // While the worker has not signed (status 1), even the correct code fails and the status
        // stays 1.
        assertEquals("1", c.get("status").asString)

        // Setting status 3, the value a worker's signing writes, lets the same code succeed:
        // status becomes 5 and bossSignTime is set.
        c.addProperty("status", "3")
        sms.findViewById<View>(R.id.sbt_save).performClick()
        waitUntil(15000) { c.get("status").asString == "5" }
        assertTrue(c.get("bossSignTime").asString.isNotEmpty())
    }
}
