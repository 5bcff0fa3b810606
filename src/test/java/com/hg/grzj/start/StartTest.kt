/*
 * Launches the app the way the launcher does and checks the consent dialog shown by the splash
 * screen. Agreeing stores YES as SpConfigUtil's first-run flag and moves on to LoginActivity.
 * Refusing finishes the splash screen with no flag and no next screen. Both tests start through
 * launch().
 */
package com.hg.grzj.start

import android.app.Activity
import android.content.Intent
import com.hg.grzj.AppTestCase
import com.hg.grzj.R
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.activity.LoginActivity
import com.hg.grzj.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The launcher's first screen asks for the privacy consent before anything else. */
class StartTest : AppTestCase() {

    /**
     * Reads the launch intent from the package manager instead of naming a class, so it is the
     * manifest's launcher entry that gets tested; the class is then loaded by name from the
     * intent's component.
     */
    private fun launch(): ActivityController<Activity> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    @Test
    fun agreeingStoresConsentAndLeadsToSignIn() {
        val splash = launch().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Before any answer, the flag must not already read YES.
        assertNotEquals("YES", SpConfigUtil.getIsFirst())

        dialog.findViewById<android.view.View>(R.id.btn_welcome_agree).performClick()
        waitUntil { !dialog.isShowing }

        assertEquals("YES", SpConfigUtil.getIsFirst())
        // this device reports no phone number of its own, so one-click sign-in is not available
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusingClosesTheApp() {
        val splash = launch().get()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_welcome_disagree).performClick()
        waitUntil { splash.isFinishing }
        assertNotEquals("YES", SpConfigUtil.getIsFirst())
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }
}
