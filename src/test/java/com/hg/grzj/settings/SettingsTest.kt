/*
 * Drives the settings, about, anti-fraud guide, feedback and help screens under Robolectric, then
 * checks what they show against the fake backend's stored rows or served pages. Most tests sign
 * in, open a screen, tap a view, and read the intent the tap started with next(). openedPage
 * follows a link from the tap through BrowserActivity's intent, its WebView and the page the
 * server actually returns. The feedback tests share pickPhotos and imageCount, and both treat the
 * image grid's last cell as the add tile rather than an image.
 */
package com.hg.grzj.settings

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.AppTestCase
import com.hg.grzj.R
import com.hg.grzj.next
import com.hg.grzj.open
import com.hg.grzj.tap
import com.hg.grzj.toastText
import com.hg.grzj.ui.activity.AboutMeActivity
import com.hg.grzj.ui.activity.ChatMessageActivity
import com.hg.grzj.ui.activity.FPZNActivity
import com.hg.grzj.ui.activity.FeedBackActivity
import com.hg.grzj.ui.activity.HelpActivity
import com.hg.grzj.ui.activity.SettingActivity
import com.hg.grzj.ui.activity.old.BrowserActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** M1-M6: agreements, about us, the anti-fraud guide, feedback, help articles and customer service. */
class SettingsTest : AppTestCase() {

    /** The page a tap opens: BrowserActivity loads it, and it is the agreement the server serves under that name. */
    private fun openedPage(from: Activity, id: Int, name: String, title: String) {
        // Checks three links in order: the started intent names BrowserActivity and carries the
        // agreement URL, the browser's WebView is given that same URL, and a direct HTTP fetch of
        // it returns a page with the expected title. A mismatch at any step fails the calling
        // test.
        tap(from, id)
        val intent = next(from)
        assertEquals(BrowserActivity::class.java.name, intent.component!!.className)
        val url = "${backend.baseUrl()}/agreement/$name"
        assertEquals(url, intent.getStringExtra("url"))
        val browser = open(BrowserActivity::class.java, intent)
        assertEquals(url, shadowOf(browser.findViewById<WebView>(R.id.wv_browser_view)).lastLoadedUrl)
        // Fetched with a fresh OkHttpClient outside the app, because the shadow WebView only
        // records the URL it was given; the title check therefore reads the server's own page.
        val page = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        assertTrue(page.contains("<title>$title</title>"))
    }

    @Test
    fun readTheAgreements() {
        // The setting screen is opened with a signed-in user, while the about and guide tests open
        // their screens without signing in.
        signIn("13810002101")
        val setting = open(SettingActivity::class.java)
        openedPage(setting, R.id.sb_setting_yhfw, "userAgreement", "用户服务协议")
        openedPage(setting, R.id.sb_setting_agreement, "privacyAgreement", "隐私政策")
    }

    @Test
    fun aboutUs() {
        val about = open(AboutMeActivity::class.java)
        assertEquals("V 1.0.0", about.findViewById<TextView>(R.id.tv_verson).text.toString())
        openedPage(about, R.id.ll_yyzz, "businessLicense", "营业执照")
        openedPage(about, R.id.ll_rlzyfwxkz, "hrServiceLicense", "人力资源服务许可证")
    }

    @Test
    fun readTheAntiFraudGuide() {
        val guide = open(FPZNActivity::class.java)
        // Every text on the guide screen is joined with newlines, so each check below is a
        // substring search across all of its views.
        val shown = texts(guide).joinToString("\n")
        assertTrue(shown.contains("防骗指南"))
        assertTrue(shown.contains("押金"))
        assertTrue(shown.contains("验证码"))
    }

    /** Taps the feedback grid's add tile and picks these images in the picker it opens. */
    private fun pickPhotos(feedback: FeedBackActivity, count: Int) {
        val grid = feedback.findViewById<GridView>(R.id.wgd_imgs)
        // Builds the grid's last cell afresh through the adapter instead of finding it on screen,
        // and clicks its add view to open the image picker.
        grid.adapter.getView(grid.adapter.count - 1, null, grid).findViewById<View>(R.id.item_noticeimg_fl_add).performClick()
        val picker = next(feedback)
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        // Each file gets a few bytes ending in its own index, so no two picked files have equal
        // content.
        val uris = (1..count).map { i ->
            Uri.fromFile(File(app.cacheDir, "site$i.jpg").apply { writeBytes(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), i.toByte())) })
        }
        // A multi-select GET_CONTENT result carries its picks in ClipData: the first URI starts
        // the clip and the rest are added as items, so two photos give a clip of two items.
        val clip = ClipData.newRawUri("photos", uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        // Hands the clip to the feedback screen as the picker's OK result.
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, Intent().apply { clipData = clip })
    }

    /**
     * The adapter counts the add tile too, so with two photos picked it reports 3 and this answers
     * 2.
     */
    private fun imageCount(feedback: FeedBackActivity) = feedback.findViewById<GridView>(R.id.wgd_imgs).adapter.count - 1

    @Test
    fun sendFeedbackWithPhotos() {
        val id = signIn("13810002401")
        val feedback = open(FeedBackActivity::class.java)
        // Submitting with empty content is refused with a toast before anything is uploaded.
        tap(feedback, R.id.sbt_submit)
        waitUntil { toastText() == "请输入反馈内容" }

        feedback.findViewById<EditText>(R.id.et_content).setText("工地临时板房漏雨，希望平台核实")
        // The counter shows the characters typed over the 500 limit; the sentence above is 15
        // characters long.
        assertEquals("15/500", feedback.findViewById<TextView>(R.id.tv_strCount).text.toString())
        pickPhotos(feedback, 2)
        waitUntil { imageCount(feedback) == 2 }

        tap(feedback, R.id.sbt_submit)
        waitUntil { feedback.isFinishing }
        assertEquals("提交成功", toastText())
        // The stored pictureId is a comma-joined list of the ossIds this user uploaded. Comparing
        // as sets ignores their order, and the size check confirms the two photos became two
        // separate uploads.
        val row = backend.store.findOne("feedback", "userId", id)
        assertEquals("工地临时板房漏雨，希望平台核实", row.get("content").asString)
        val uploaded = backend.store.find("oss", "createBy", id).map { it.get("ossId").asString }.toSet()
        assertEquals(uploaded, row.get("pictureId").asString.split(",").toSet())
        assertEquals(2, uploaded.size)
    }

    /** The limits feedback rests on: 500 characters, 3 photos. */
    @Test
    fun feedbackLimits() {
        signIn("13810002402")
        val feedback = open(FeedBackActivity::class.java)
        val content = feedback.findViewById<EditText>(R.id.et_content)
        // 600 characters are typed, but the field keeps only the first 500, so the counter reads
        // 500/500.
        content.setText("漏".repeat(600))
        assertEquals(500, content.text.length)
        assertEquals("500/500", feedback.findViewById<TextView>(R.id.tv_strCount).text.toString())

        pickPhotos(feedback, 3)
        waitUntil { imageCount(feedback) == 3 }
        val grid = feedback.findViewById<GridView>(R.id.wgd_imgs)
        // A fourth pick after three photos: the add tile answers with a toast and starts no
        // picker, which the empty started-activity queue confirms.
        grid.adapter.getView(grid.adapter.count - 1, null, grid).findViewById<View>(R.id.item_noticeimg_fl_add).performClick()
        assertEquals("选择图片不能超过3张", toastText())
        assertEquals(null, shadowOf(feedback).nextStartedActivity)
    }

    @Test
    fun readHelpArticles() {
        signIn("13810002501")
        val help = open(HelpActivity::class.java)
        val list = help.findViewById<RecyclerView>(R.id.rv_question)
        // The articles arrive from the server asynchronously, so the adapter stays empty until
        // they are in.
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Measured with unspecified size and then laid out at 1080x1920, so the rows exist as
        // child views; blank texts are dropped before the first three titles are compared in
        // order.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(listOf("如何创建我的名片", "如何发布招工信息", "收不到验证码怎么办"), texts(list).filter { it.isNotBlank() }.take(3))

        // Opens the third article. Its BrowserActivity intent carries the title, and as url the
        // article's stored content field, which is checked against the backend's information rows.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val article = next(help)
        assertEquals(BrowserActivity::class.java.name, article.component!!.className)
        assertEquals("收不到验证码怎么办", article.getStringExtra("title"))
        val stored = backend.data().getAsJsonArray("information").map { it.asJsonObject }.first { it.get("title").asString == "收不到验证码怎么办" }
        assertEquals(stored.get("content").asString, article.getStringExtra("url"))
    }

    @Test
    fun contactCustomerService() {
        signIn("13810002601")
        val help = open(HelpActivity::class.java)
        // The online button starts a chat whose conversationId is a fixed account name.
        tap(help, R.id.fl_online_kf)
        val chat = next(help)
        assertEquals(ChatMessageActivity::class.java.name, chat.component!!.className)
        assertEquals("laboradmin", chat.getStringExtra("conversationId"))

        // With CALL_PHONE granted, the phone button must start an ACTION_DIAL intent for the
        // service number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        tap(help, R.id.fl_phone_kf)
        val dial = next(help)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:12345678900"), dial.data)
    }
}
