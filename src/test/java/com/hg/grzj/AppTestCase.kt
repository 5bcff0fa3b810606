package com.hg.grzj

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import com.blankj.utilcode.util.SPUtils
import com.hg.grzj.other.SpConfig
import com.hg.grzj.other.SpConfigUtil
import com.hjq.http.EasyConfig
import com.hyphenate.chat.EMClient
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Base of the app's tests: the server replacement runs in-process and the app points at it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestCase {

    companion object {
        val backend: Backend by lazy {
            Backend.start(0).also { System.setProperty("grzj.server", "http://127.0.0.1:${it.port()}") }
        }

        init {
            backend
        }
    }

    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    /** SPUtils keeps its preference objects in a static map that outlives each test's application. */
    @Before
    fun clearStoredSettings() {
        SPUtils.getInstance(SpConfig.FILE_NAME).clear(true)
        SPUtils.getInstance().clear(true)
        // the run's first application is made before the backend has started: point it there too
        EasyConfig.getInstance().setServer(backend.baseUrl())
        EMClient.getInstance().setServerUrl(backend.baseUrl())
    }

    /** The application can be made before the companion starts the server: point the app at it. */
    @Before
    fun pointAtBackend() {
        EasyConfig.getInstance().setServer(backend.baseUrl())
    }

    /**
     * A signed-in user with this role, kept the way the app keeps a session after its sign-in: a server
     * session, its token stored and sent. The server lives for the whole run: give each test its own phone.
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
