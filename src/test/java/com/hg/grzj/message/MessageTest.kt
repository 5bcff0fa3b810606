/*
 * Drives the message screens under Robolectric against a local backend. Each test seeds notices or
 * chat messages on the server side, opens an activity, waits for its lists to fill, and then
 * checks both the views and the rows the app wrote back to backend.store. Incoming chat arrives
 * through imSend's plain HTTP POST to /im/send. Outgoing chat is read back with messages(), which
 * filters the imMessage table by sender and receiver. A tap never builds the next screen: openChat
 * takes the intent Robolectric recorded for the click and builds the activity from it, so a click
 * must come before each such call.
 */
package com.hg.grzj.message

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.MessageRoutes
import com.hg.grzj.AppTestCase
import com.hg.grzj.R
import com.hg.grzj.ui.activity.ChatMessageActivity
import com.hg.grzj.ui.activity.ElectronicSignatureActivity
import com.hg.grzj.ui.activity.HelpActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.MineReleaseWorkInfoActivity
import com.hg.grzj.ui.activity.NoticeInfoActivity
import com.hg.grzj.ui.activity.PlatformAnnouncementActivity
import com.hg.grzj.ui.activity.SystemMsgActivity
import com.hg.grzj.ui.activity.WorkerCallingCardPreviewActivity
import com.hg.grzj.other.SpConfigUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import com.hg.grzj.ui.fragment.old.MessageFragment
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The message centre, one-to-one chat, announcements, system notices and the chat identity. */
class MessageTest : AppTestCase() {

    /** The home screen on its 消息 tab, as HomeActivity.start(ctx, MessageFragment) opens it. */
    private fun messageCentre(): HomeActivity {
        // The extra carries the fragment's class object, so HomeActivity opens directly on that
        // tab; setup() drives the lifecycle through resume before any view lookup below.
        val intent = Intent(app, HomeActivity::class.java).putExtra("fragmentClass", MessageFragment::class.java)
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    }

    /** Another user's chat message (a custom one with [event]), sent the way their app's SDK sends it. */
    private fun imSend(from: String, to: String, text: String, event: String? = null) {
        // The request goes over a bare HttpURLConnection, not the app's client, so it carries none
        // of the signed-in user's headers and reaches the server as the other party's message.
        val c = URL("${backend.baseUrl()}/im/send").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        // A plain message gives "type":"txt"; with an event it becomes "type":"custom" plus the
        // event name. For example, event file_event with empty text posts
        // {"from":…,"to":…,"type":"custom","event":"file_event","text":""}.
        val kind = if (event == null) """"type":"txt"""" else """"type":"custom","event":"$event""""
        c.outputStream.use { it.write("""{"from":"$from","to":"$to",$kind,"text":"$text"}""".toByteArray()) }
        // Reading responseCode sends the request, so a refused seed fails the test here rather
        // than later in a waitUntil; closing the input stream then releases the connection.
        assertEquals(200, c.responseCode)
        c.inputStream.close()
    }

    /** The header row of the given name in the message list (name, title, time, unread count). */
    private fun headRow(home: HomeActivity, name: String): List<String> {
        // The function searches only children currently attached to the RecyclerView. An absent
        // name yields an empty list, which the callers' waitUntil conditions read as not loaded
        // yet.
        val rv = home.findViewById<RecyclerView>(R.id.message_head_rv)
        return (0 until rv.childCount).map { texts(rv.getChildAt(it)) }.firstOrNull { name in it } ?: emptyList()
    }

    /**
     * Unlike headRow, first throws when no attached row shows the name, so callers wait for the
     * row before asking for its view.
     */
    private fun headRowView(home: HomeActivity, name: String): View {
        val rv = home.findViewById<RecyclerView>(R.id.message_head_rv)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { name in texts(it) }
    }

    /** The chat screen opened from [from]; its messages are read from the chat store. */
    private fun openChat(from: android.app.Activity): ChatMessageActivity {
        // nextStartedActivity pops the intent recorded for the last start, so each call consumes
        // it. The assertion checks the target class before the chat is built from that very intent
        // and its extras.
        val next = shadowOf(from).nextStartedActivity
        assertEquals(ChatMessageActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(ChatMessageActivity::class.java, next).setup().get()
    }

    /**
     * Typing, then clicking send; the send is asynchronous, so callers check its effect in
     * backend.store inside a waitUntil.
     */
    private fun send(chat: ChatMessageActivity, text: String) {
        chat.findViewById<EditText>(R.id.et_sendmessage).setText(text)
        chat.findViewById<View>(R.id.btn_send).performClick()
    }

    /**
     * Returns, in store order, the text of every imMessage with this sender and this receiver;
     * messages going the other way are excluded.
     */
    private fun messages(from: String, to: String) =
        backend.store.find("imMessage", "from", from).filter { it.get("to").asString == to }.map { it.get("text").asString }

    @Test
    fun messageCentreShowsNoticeRowsConversationsAndTheBadge() {
        val me = signIn("13850000101", "worker")
        // Seeds one system notice for this user; the two chat messages below give the conversation
        // two unread messages.
        MessageRoutes.notice(backend.store, me, "招工审核", "招工审核", "您发布的招工已通过审核", "laborMessagePass", "9201")
        imSend("employer77", "worker$me", "明天来上班吗")
        imSend("employer77", "worker$me", "工地在东门")

        val home = messageCentre()
        // Waits for both lists at once: the notice header row, and the conversation, whose shown
        // text must be the later of the two messages.
        waitUntil(15000) { headRow(home, "系统消息").isNotEmpty() && "工地在东门" in texts(home.findViewById<View>(R.id.message_rv)) }
        // The announcement row's 2 comes from announcements the backend holds already; the system
        // row shows the single notice's title with an unread count of 1.
        assertTrue(headRow(home, "平台公告").containsAll(listOf("防骗提醒", "2")))
        assertTrue(headRow(home, "系统消息").containsAll(listOf("招工审核", "1")))
        // The conversation is named by the sender id. The badge awaited next should then read 2
        // announcements + 1 notice + 2 chat messages = 5.
        assertTrue(texts(home.findViewById<View>(R.id.message_rv)).contains("employer77"))
        // the 消息 tab's badge adds the unread notices and the chat's unread messages
        waitUntil(15000) { "5" in texts(home.findViewById<View>(R.id.mmnav)) }
    }

    @Test
    fun chatFromTheConversationListReachesTheOtherUser() {
        val me = signIn("13850000102", "worker")
        // The boss never signs in here: only the user id stored for that phone is needed, since
        // the employer prefix plus that id is the chat name.
        val boss = backend.store.userForPhone("13850000103").get("userId").asString
        imSend("employer$boss", "worker$me", "", event = "file_event") // a custom message that is no project
        imSend("employer$boss", "worker$me", "明天来上班吗")
        val home = messageCentre()
        val list = home.findViewById<RecyclerView>(R.id.message_rv)
        // Waiting for the text makes sure the row is bound before the click picks the row that
        // shows it.
        waitUntil(15000) { "明天来上班吗" in texts(list) }
        (0 until list.childCount).map { list.getChildAt(it) }.first { "明天来上班吗" in texts(it) }.performClick()

        // The chat is built from the intent the row click recorded, so it opens on this
        // conversation.
        val chat = openChat(home)
        waitUntil(15000) { "明天来上班吗" in texts(chat) }
        assertTrue("[file_event]" in texts(chat)) // shown by its event, not as an empty project card
        // A blank message goes first. The later assertion that exactly one text reached the store
        // shows that whitespace-only input is never sent.
        send(chat, "   ")
        send(chat, "好的，几点到")
        // Waiting for any stored message before comparing the exact list keeps the assertion from
        // racing the asynchronous send.
        waitUntil(15000) { messages("worker$me", "employer$boss").isNotEmpty() }
        assertEquals(listOf("好的，几点到"), messages("worker$me", "employer$boss"))
        // the chat partner joins the address book
        waitUntil(15000) { backend.store.find("imFriend", "userId", me).any { it.get("friendId").asString == boss } }
    }

    @Test
    fun onlineCustomerServiceChatsWithTheAdmin() {
        val me = signIn("13850000104", "worker")
        // Logs the worker into the chat SDK directly. The callbacks are empty, so success is
        // observed by polling currentUser instead.
        EMClient.getInstance().login("worker$me", "password$me", object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
        })
        waitUntil(15000) { EMClient.getInstance().currentUser == "worker$me" }
        // HelpActivity needs no extras; its online-service entry opens the chat with the admin
        // account laboradmin.
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        help.findViewById<View>(R.id.fl_online_kf).performClick()
        val chat = openChat(help)
        assertTrue("在线客服" in texts(chat))
        send(chat, "怎么实名认证")
        waitUntil(15000) { messages("worker$me", "laboradmin") == listOf("怎么实名认证") }
        // Chatting with customer service adds no imFriend row, unlike the conversation in the test
        // above.
        assertTrue(backend.store.find("imFriend", "userId", me).isEmpty())
    }

    @Test
    fun announcementsOpenAndCountAsRead() {
        val me = signIn("13850000105", "worker")
        val home = messageCentre()
        // The announcement count must read 2 before the tap; the click then records the start of
        // PlatformAnnouncementActivity.
        waitUntil(15000) { "2" in headRow(home, "平台公告") }
        headRowView(home, "平台公告").performClick()
        val next = shadowOf(home).nextStartedActivity
        val list = Robolectric.buildActivity(PlatformAnnouncementActivity::class.java, next).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.platform_notice_rv)
        // Two attached rows means both announcements are bound before the text check.
        waitUntil(15000) { rv.childCount == 2 }
        assertTrue(texts(list).containsAll(listOf("防骗提醒", "平台上线公告")))
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { "防骗提醒" in texts(it) }.performClick()

        // Opening one announcement shows its title and writes exactly one noticeRead row for this
        // user, whose inforId is that announcement's id.
        val info = Robolectric.buildActivity(NoticeInfoActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertEquals("防骗提醒", info.findViewById<TextView>(R.id.notice_info_title_tv).text.toString())
        waitUntil(15000) { backend.store.find("noticeRead", "userId", me).size == 1 }
        assertEquals("3102", backend.store.find("noticeRead", "userId", me)[0].get("inforId").asString)
    }

    @Test
    fun systemNoticesAreReadAndEachActionOpensItsScreen() {
        val me = signIn("13850000106", "worker")
        // Notices are inserted in this order, so the registrationApproved one is the newest and
        // must be row 0.
        MessageRoutes.notice(backend.store, me, "招工审核", "招工审核", "您发布的招工已通过审核", "laborMessagePass", "9301")
        MessageRoutes.notice(backend.store, me, "报名通知", "报名已通过", "老板已同意您的报名，请签署合同", "registrationApproved", "9401")
        val msgs = Robolectric.buildActivity(SystemMsgActivity::class.java).setup().get()
        val rv = msgs.findViewById<RecyclerView>(R.id.system_msg_rv)
        waitUntil(15000) { rv.childCount == 2 }
        // newest first
        assertTrue("报名已通过" in texts(rv.getChildAt(0)))
        // Just showing the list marks every notice of this user as open on the server.
        waitUntil(15000) { backend.store.find("systemNotice", "userId", me).all { it.get("open").asBoolean } }

        rv.getChildAt(0).findViewById<View>(R.id.system_action_tv).performClick()
        // The action may start its screen only after a request, so the test polls with peek, which
        // leaves the intent for the pop below.
        waitUntil(15000) { shadowOf(msgs).peekNextStartedActivity() != null }
        val sign = shadowOf(msgs).nextStartedActivity
        assertEquals(ElectronicSignatureActivity::class.java.name, sign.component!!.className)
        // The signature screen gets roleType 2 from this notice's action.
        assertEquals("2", sign.getStringExtra("roleType"))

        // Row 1 is the older job-review notice; its action opens the job detail with the notice's
        // 9301 as recruitId.
        rv.getChildAt(1).findViewById<View>(R.id.system_action_tv).performClick()
        val job = shadowOf(msgs).nextStartedActivity
        assertEquals(MineReleaseWorkInfoActivity::class.java.name, job.component!!.className)
        assertEquals("9301", job.getStringExtra("recruitId"))
    }

    @Test
    fun homeSignsInToChatAsWorkerOrBossWithTheirNickname() {
        val worker = signIn("13850000107", "worker")
        // The nickname is set after sign-in but before the home screen opens. The chat profile
        // must then read the nickname plus " - 工人", and " - 老板" for a boss.
        backend.store.userById(worker).addProperty("nickName", "老王")
        messageCentre()
        waitUntil(15000) { backend.store.get("imUserInfo", "worker$worker")?.get("nickname")?.asString == "老王 - 工人" }
        assertEquals("worker$worker", EMClient.getInstance().currentUser)
        // Ends the worker's chat session, so the next home screen can sign the boss in and
        // currentUser can be checked afresh.
        logOutOfChat()

        val boss = signIn("13850000108", "employer")
        backend.store.userById(boss).addProperty("nickName", "老李")
        messageCentre()
        waitUntil(15000) { backend.store.get("imUserInfo", "employer$boss")?.get("nickname")?.asString == "老李 - 老板" }
        assertEquals("employer$boss", EMClient.getInstance().currentUser)
    }

    @Test
    fun chatFromAWorkersCardReachesTheWorker() {
        val worker = signIn("13850000109", "worker")
        // the worker's card, saved from his phone
        val card = """{"workerName":"赵师傅","expectedWages":"300","unit":"元/天","currentLocation":"历下区",
            "currentLocationDimension":"36.66","currentLocationLongitude":"117.07",
            "businessLabelList":[{"oneLabelId":1001,"oneLabelName":"建筑工程","twoLabelId":1101,"twoLabelName":"主体结构","threeLabelId":1111,"threeLabelName":"钢筋工"}],
            "expectedLocationList":[{"cityCode":"370100","cityName":"济南市","provinceCode":"370000","provinceName":"山东省"}]}"""
        // Posts the card with OkHttp under the stored token, so the server files it for the
        // signed-in worker. The answer's body is checked for code 200, and printed as the failure
        // message if not.
        val answer = OkHttpClient().newCall(okhttp3.Request.Builder().url(backend.baseUrl() + "/labor/mobile/userRefinement/add")
            .post(card.toRequestBody("application/json".toMediaType())).header("Authorization", "Bearer " + SpConfigUtil.getToken())
            .build()).execute().use { it.body!!.string() }
        assertTrue(answer, "\"code\":200" in answer)
        // The card id the server assigned is read back from the store for the preview intent.
        val cardId = backend.store.findOne("workerCard", "userId", worker).get("workerCardId").asString

        // a boss, signed in to chat as HomeActivity signs bosses in, opens the card and taps 聊一聊
        val boss = signIn("13850000110", "employer")
        // Signs the boss into chat the same way the customer-service test signs in a worker,
        // polling currentUser afterwards.
        EMClient.getInstance().login("employer$boss", "password$boss", object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
        })
        waitUntil(15000) { EMClient.getInstance().currentUser == "employer$boss" }
        // The preview receives the card id and a position; the worker's name appears once the card
        // has loaded.
        val preview = Robolectric.buildActivity(WorkerCallingCardPreviewActivity::class.java,
            Intent(app, WorkerCallingCardPreviewActivity::class.java).putExtra("workerCardId", cardId)
                .putExtra("currentLocationLongitude", "117.07").putExtra("currentLocationDimension", "36.66")).setup().get()
        waitUntil(15000) { "赵师傅" in texts(preview) }
        preview.findViewById<View>(R.id.work_card_chat_sb).performClick()
        val chat = openChat(preview)
        // The blank message must not be sent: three sends leave two stored messages, in the order
        // they were sent.
        send(chat, "   ")
        send(chat, "明天能来吗")
        send(chat, "工地在东门")
        waitUntil(15000) { messages("employer$boss", "worker$worker").size == 2 }
        assertEquals(listOf("明天能来吗", "工地在东门"), messages("employer$boss", "worker$worker"))
    }
}
