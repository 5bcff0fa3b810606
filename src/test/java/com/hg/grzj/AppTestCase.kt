package com.hg.grzj

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.test.platform.app.InstrumentationRegistry
import backend.Backend
import com.amap.api.location.AMapLocationClient
import com.blankj.utilcode.util.SPUtils
import com.hg.grzj.other.SpConfig
import com.hg.grzj.other.SpConfigUtil
import com.hjq.http.EasyConfig
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Base of the app's tests: the server replacement runs in-process and the app points at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestCase {

    companion object {
        /** The server replacement of the running test class: each class gets its own, so none sees what another left. */
        lateinit var backend: Backend
        private var backendOf: Class<*>? = null
    }

    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun clearStoredSettingsAndPointAtBackend() {
        if (backendOf != javaClass) {
            if (backendOf != null) backend.stop()
            backend = Backend.start(0)
            backendOf = javaClass
            System.setProperty("grzj.server", backend.baseUrl())
        }
        clearStoredSettings()
        // the map SDK's privacy consent lasts for the process: every test starts with it given, none depends on another
        AMapLocationClient.updatePrivacyShow(app, true, true)
        AMapLocationClient.updatePrivacyAgree(app, true)
        app.registerActivityLifecycleCallbacks(screens)
        // the test's application is made before @Before runs: point it at this class's server
        EasyConfig.getInstance().setServer(backend.baseUrl())
        EMClient.getInstance().setServerUrl(backend.baseUrl())
    }

    /** SPUtils keeps its preference objects in a static map that outlives each test's application. */
    fun clearStoredSettings() {
        SPUtils.getInstance(SpConfig.FILE_NAME).clear(true)
        SPUtils.getInstance().clear(true)
    }

    /** The screens this test opened. Robolectric leaves them running, and they would go on answering later tests' events. */
    private val screens = object : Application.ActivityLifecycleCallbacks {
        val opened = ArrayList<Activity>()
        override fun onActivityCreated(activity: Activity, state: Bundle?) { opened += activity }
        override fun onActivityDestroyed(activity: Activity) { opened -= activity }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
    }

    /** Closes the test's screens and its chat session, so nothing of it polls the next test's server, and drops its saved session. */
    @After
    fun closeScreens() {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        screens.opened.reversed().forEach {
            val state = (it as ComponentActivity).lifecycle.currentState
            if (state.isAtLeast(Lifecycle.State.RESUMED)) runCatching { instrumentation.callActivityOnPause(it) }
            if (state.isAtLeast(Lifecycle.State.STARTED)) runCatching { instrumentation.callActivityOnStop(it) }
            runCatching { instrumentation.callActivityOnDestroy(it) }
        }
        // before the last requests are awaited: a chat sign-in that ended after the test would have the home screen ask
        // for the user's details in the next test, without a session (a 401, and LoginActivity started there)
        logOutOfChat()
        whileRequestsRun {} // answers still on their way are left unread: the next test starts with an empty main looper
        clearStoredSettings()
    }

    /** Signs the chat client out once its thread has finished what it was given before. */
    fun logOutOfChat() {
        val done = CountDownLatch(1)
        EMClient.getInstance().logout(true, object : EMCallBack {
            override fun onSuccess() = done.countDown()
            override fun onError(code: Int, error: String) = done.countDown()
        })
        done.await(5, TimeUnit.SECONDS)
    }

    /**
     * A signed-in user with this role, kept the way the app keeps a session after its sign-in: a server
     * session, its token stored and sent. The server lives for the whole test class: give each test its own phone.
     */
    fun signIn(phone: String, role: String = "worker"): String {
        val user = backend.store.userForPhone(phone)
        user.addProperty("appUserRole", role)
        val userId = user.get("userId").asString
        val token = backend.store.newSession(userId)
        SpConfigUtil.setToken(token)
        SpConfigUtil.setUserId(userId)
        EasyConfig.getInstance().addHeader("Authorization", "Bearer $token")
        return userId
    }

    /** Waits until none of the app's requests is on its way, and hands their answers to the screens. */
    fun settle() {
        whileRequestsRun { shadowOf(Looper.getMainLooper()).idle() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Does [meanwhile] until none of the app's requests is on its way, for 5 s at most. */
    private fun whileRequestsRun(meanwhile: () -> Unit) {
        val calls = EasyConfig.getInstance().client.dispatcher
        val end = System.currentTimeMillis() + 5000
        while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            meanwhile()
            Thread.sleep(10)
        }
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun waitUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }

    /** All texts shown under [view], for assertions on what a screen shows. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)
}

/** The next screen the activity starts (waiting for the server's answers). */
fun AppTestCase.next(activity: Activity): Intent {
    var intent: Intent? = null
    waitUntil { intent = shadowOf(activity).nextStartedActivity; intent != null }
    return intent!!
}

/** The text of the latest toast (the app's toasts carry their own view). */
fun AppTestCase.toastText(): String? {
    val toast = ShadowToast.getLatestToast() ?: return null
    return ShadowToast.getTextOfLatestToast() ?: texts(toast.view!!).joinToString("")
}

fun tap(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

fun <T : Activity> AppTestCase.open(type: Class<T>, intent: Intent = Intent(app, type)): T =
    Robolectric.buildActivity(type, intent).setup().get()
