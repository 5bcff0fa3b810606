/*
 * Drives the sign-in screens under Robolectric against the test backend and checks where each flow
 * sends the user. Each test builds an activity, types into its fields and taps its views, then
 * waits for a backend side effect, such as an SMS code or a stored user, before reading the next
 * started intent. The token saved in SpConfigUtil ties the client to the backend: assertions look
 * up the signed-in user by that token, and an empty token means signed out. Tests that build more
 * than one splash or entry activity read each one's launches separately, so an older launch cannot
 * answer a later check.
 */
package com.hg.grzj.account

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.widget.EditText
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.hg.grzj.AppTestCase
import com.hg.grzj.R
import com.hg.grzj.next
import com.hg.grzj.tap
import com.hg.grzj.toastText
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.BindPhoneActivity
import com.hg.grzj.ui.activity.CharacterSelectActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.LoginActivity
import com.hg.grzj.ui.activity.SplashActivity
import com.hg.grzj.ui.activity.old.BrowserActivity
import com.hg.grzj.ui.dialog.LoginTipsDialog
import com.hg.grzj.ui.dialog.WorkSelectDialog
import com.hg.grzj.ui.fragment.FindJobFragment
import com.hg.grzj.ui.fragment.RecruitWorkersFragment
import com.hg.grzj.wxapi.WXEntryActivity
import com.hjq.http.EasyConfig
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The agreement links, the ways into the app, and the routing by role that every sign-in ends with. */
class SignInTest : AppTestCase() {

    /**
     * Polls started until it returns an intent. The lambda runs again on each check, because a
     * launch may only be recorded after queued work has run; the captured var keeps the last value
     * so it can be returned after the wait.
     */
    private fun nextOf(started: () -> Intent?): Intent {
        var intent: Intent? = null
        waitUntil { intent = started(); intent != null }
        return intent!!
    }

    private fun splash(): SplashActivity {
        // Uses the launcher intent for this package, so the splash starts as the app's real entry
        // point would; setup() takes it through create, start and resume.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    /**
     * Sets the text directly, so no key events are sent.
     */
    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    @Test
    fun welcomeAgreementsOpenInTheBrowser() {
        val splash = splash()
        // The welcome dialog is the latest one the splash showed; its content text carries a
        // clickable span on each bracketed agreement title.
        val content = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_welcome_content)
        val text = content.text as Spanned
        for ((name, page) in listOf("《服务协议》" to "userAgreement", "《隐私政策》" to "privacyAgreement")) {
            val at = text.indexOf(name)
            // single() fails if the title's characters carry no span or more than one.
            text.getSpans(at, at + name.length, ClickableSpan::class.java).single().onClick(content)
            // The browser may be started through the application context or through the splash
            // itself, so both shadows are polled.
            val browser = nextOf { shadowOf(app).nextStartedActivity ?: shadowOf(splash).nextStartedActivity }
            assertEquals(BrowserActivity::class.java.name, browser.component!!.className)
            // Each title maps to its own page under the backend's base URL, e.g. the privacy title
            // opens /agreement/privacyAgreement.
            assertEquals("${backend.baseUrl()}/agreement/$page", browser.getStringExtra("url"))
        }
    }

    @Test
    fun oneClickSignInWithTheDevicesNumber() {
        // The first-run flag and the SIM's line number are stored before any splash is built, so
        // the one-click path has a number to send.
        SpConfigUtil.setIsFirst("YES")
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number("13810000201")

        // the user refuses to let the app read the phone's state: SMS sign-in instead
        val refused = splash()
        // Advancing the main looper three seconds lets the splash's delayed work run before the
        // permission result is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The denial is delivered by hand with request code 400; a refused permission must toast
        // and fall back to LoginActivity.
        refused.onRequestPermissionsResult(400, arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("权限被拒绝", toastText())
        assertEquals(LoginActivity::class.java.name, next(refused).component!!.className)

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        while (shadowOf(refused).nextStartedActivity != null) Unit // the refused launch's permission request
        val splash = splash()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // With the permission granted, the device's number signs in directly, and a user with no
        // role lands on role selection.
        assertEquals(CharacterSelectActivity::class.java.name, next(splash).component!!.className)
        // The backend created this user during sign-in; the saved token finds it, and the saved
        // user id must match the stored one.
        val user = backend.store.userByToken(SpConfigUtil.getToken())
        assertEquals("13810000201", user.get("phonenumber").asString)
        assertEquals(user.get("userId").asString, SpConfigUtil.getUserId())
    }

    @Test
    fun smsCodeSignIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Asking for a code with the phone field empty is refused with a prompt for the number.
        tap(login, R.id.login_code_ct)
        assertEquals("请输入手机号", toastText())

        type(login, R.id.login_phone_et, "13810000301")
        tap(login, R.id.login_code_ct)
        // The code is sent asynchronously, so the test waits on the backend's record before typing
        // it.
        waitUntil { backend.lastSmsCode("13810000301") != null }
        type(login, R.id.login_code_et, backend.lastSmsCode("13810000301"))
        // A correct code is still refused while the agreement checkbox is unticked.
        tap(login, R.id.login_tv)
        assertEquals("请先阅读并同意《隐私政策》与《用户协议》", toastText())

        tap(login, R.id.login_select_iv)
        tap(login, R.id.login_tv)
        assertEquals(CharacterSelectActivity::class.java.name, next(login).component!!.className)
        assertEquals("13810000301", backend.store.userByToken(SpConfigUtil.getToken()).get("phonenumber").asString)
    }

    @Test
    fun weChatSignIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tap(login, R.id.login_select_iv)
        // Robolectric's package manager has no WeChat client installed, so the button only shows
        // the not-installed toast.
        tap(login, R.id.login_wx_tv)
        assertEquals("您还未安装微信客户端", toastText())

        // WeChat answers the app's WXEntryActivity; a WeChat user bound to a worker goes home
        backend.store.userForPhone("13810000401").apply {
            // The union id is wx- followed by the auth code the next response carries, the same
            // form checked after binding with wxcode501.
            addProperty("unionid", "wx-wxcode401")
            addProperty("appUserRole", "worker")
        }
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, Intent()).setup().get()
        // A cancelled response only shows a toast; no launch is expected from it.
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals("用户取消登录", toastText())

        // Each response gets its own entry activity, so next() reads only that activity's launch.
        val bound = Robolectric.buildActivity(WXEntryActivity::class.java, Intent()).setup().get()
        bound.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wxcode401" })
        val home = next(bound)
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals("13810000401", backend.store.userByToken(SpConfigUtil.getToken()).get("phonenumber").asString)

        // a WeChat user bound to no phone is asked to bind one, with the same code
        val unbound = Robolectric.buildActivity(WXEntryActivity::class.java, Intent()).setup().get()
        // wxcode402 matches no stored union id, so the raw code is handed on to BindPhoneActivity
        // for the bind request.
        unbound.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wxcode402" })
        val bind = next(unbound)
        assertEquals(BindPhoneActivity::class.java.name, bind.component!!.className)
        assertEquals("wxcode402", bind.getStringExtra(BindPhoneActivity.WX_CODE))
    }

    @Test
    fun bindPhoneAfterFirstWeChatSignIn() {
        val intent = Intent(app, BindPhoneActivity::class.java).putExtra(BindPhoneActivity.WX_CODE, "wxcode501")
        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java, intent).setup().get()
        // The number is typed with spaces, yet the SMS code is looked up under the digits alone,
        // so the screen must strip the spaces before sending.
        type(bind, R.id.bind_phone_et, "138 1000 0501")
        tap(bind, R.id.bind_phone_ct)
        waitUntil { backend.lastSmsCode("13810000501") != null }
        type(bind, R.id.bind_phone_verification_et, backend.lastSmsCode("13810000501"))

        // without the agreement ticked, the terms are asked for first
        tap(bind, R.id.bind_phone_tv)
        val tips = ShadowDialog.getLatestDialog()
        // Tapping bind with the terms unticked opens LoginTipsDialog instead of binding; agreeing
        // there lets the second tap go through.
        assertTrue(tips is LoginTipsDialog && tips.isShowing)
        tips.findViewById<View>(R.id.agree_yes_tv).performClick()
        tap(bind, R.id.bind_phone_tv)

        assertEquals(CharacterSelectActivity::class.java.name, next(bind).component!!.className)
        val user = backend.store.userByPhone("13810000501")
        // Binding attaches the union id derived from the code to the phone's user and signs in as
        // that same user.
        assertEquals("wx-wxcode501", user.get("unionid").asString)
        assertEquals(user, backend.store.userByToken(SpConfigUtil.getToken()))
    }

    @Test
    fun resumeASavedSession() {
        signIn("13810000601", "worker")
        assertEquals(HomeActivity::class.java.name, next(splash()).component!!.className)

        // a session the server no longer knows: the login is dropped and the user signs in again
        SpConfigUtil.setToken("expired-session")
        // The saved token and the HTTP client's header are both replaced, so the splash's session
        // check is sent with a token the server does not know.
        EasyConfig.getInstance().addHeader("Authorization", "Bearer expired-session")
        val expired = splash()
        // The login screen is started through the application context, so only the app shadow is
        // polled.
        val login = nextOf { shadowOf(app).nextStartedActivity }
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // orEmpty treats a cleared null token and an empty one alike.
        assertEquals("", SpConfigUtil.getToken().orEmpty())
        assertTrue(expired.isFinishing)
    }

    @Test
    fun chooseARoleAfterTheFirstSignIn() {
        // An empty role leaves the user on role selection.
        val bossId = signIn("13810000701", "")
        val boss = Robolectric.buildActivity(CharacterSelectActivity::class.java).setup().get()
        // sb_findwork makes the user an employer and opens home on the recruiting page.
        tap(boss, R.id.sb_findwork)
        val home = next(boss)
        assertEquals(RecruitWorkersFragment::class.java, home.getSerializableExtra("fragmentClass"))
        assertEquals("employer", backend.store.userById(bossId).get("appUserRole").asString)

        val workerId = signIn("13810000702", "")
        val worker = Robolectric.buildActivity(CharacterSelectActivity::class.java).setup().get()
        tap(worker, R.id.sb_findjob)
        // The worker role is saved asynchronously, so the store is polled rather than checked
        // once.
        waitUntil { backend.store.userById(workerId).get("appUserRole").asString == "worker" }
        waitUntil { ShadowDialog.getLatestDialog() is WorkSelectDialog } // the worker card is asked for next

        // 随心逛逛: leaves without a role, back to sign-in
        tap(worker, R.id.tv_sea)
        assertEquals(LoginActivity::class.java.name, next(worker).component!!.className)
        assertEquals("", SpConfigUtil.getToken().orEmpty())
    }

    /** Where a stored session leads, by role: no role, worker with and without a card, boss with and without job labels. */
    @Test
    fun routingByRole() {
        // Signs a new user in with the given role, lets setUp add rows for that user's id, then
        // reads where a fresh splash goes.
        fun route(phone: String, role: String, setUp: (String) -> Unit = {}): Intent {
            setUp(signIn(phone, role))
            return next(splash())
        }
        assertEquals(CharacterSelectActivity::class.java.name, route("13810000801", "").component!!.className)

        val workerNoCard = route("13810000802", "worker")
        assertEquals(FindJobFragment::class.java, workerNoCard.getSerializableExtra("fragmentClass"))
        // A worker card row does not change the destination: both workers land on FindJobFragment.
        val workerWithCard = route("13810000803", "worker") { id ->
            backend.store.insert("workerCard", "workerCardId", JsonObject().apply { addProperty("userId", id) })
        }
        assertEquals(FindJobFragment::class.java, workerWithCard.getSerializableExtra("fragmentClass"))

        val bossNoLabels = route("13810000804", "employer")
        assertEquals(RecruitWorkersFragment::class.java, bossNoLabels.getSerializableExtra("fragmentClass"))
        // A recruit row with one business label likewise leaves the boss on
        // RecruitWorkersFragment.
        val bossWithLabels = route("13810000805", "employer") { id ->
            val label = JsonObject().apply { addProperty("threeLabelId", "301"); addProperty("threeLabelName", "木工") }
            backend.store.insert("recruit", "recruitId", JsonObject().apply {
                addProperty("userId", id)
                add("businessLabel", JsonArray().apply { add(label) })
            })
        }
        assertEquals(RecruitWorkersFragment::class.java, bossWithLabels.getSerializableExtra("fragmentClass"))
    }

    @Test
    fun wrongSmsCodeIsRefused() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(login, R.id.login_phone_et, "13810000901")
        tap(login, R.id.login_code_ct)
        waitUntil { backend.lastSmsCode("13810000901") != null }
        val right = backend.lastSmsCode("13810000901")
        // Whatever the real code is, a different six-digit code is typed: 111111 if the real one
        // is 000000, otherwise 000000.
        type(login, R.id.login_code_et, if (right == "000000") "111111" else "000000")
        tap(login, R.id.login_select_iv)
        tap(login, R.id.login_tv)
        waitUntil { toastText() == "验证码错误" }
        // A refused code creates no user and stores no token.
        assertEquals(null, backend.store.userByPhone("13810000901"))
        assertEquals("", SpConfigUtil.getToken().orEmpty())
    }
}
