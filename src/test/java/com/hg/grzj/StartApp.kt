/*
 * main runs the ShowStartScreen test through JUnitCore, so the launch goes through AppTestCase's
 * setup with its in-process server. The test builds whatever activity the launch intent names,
 * lets the main looper run once, then prints the visible view tree of the activity and of each
 * dialog still showing.
 */
package com.hg.grzj

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import kotlin.system.exitProcess

/**
 * Starts the app as a user would: the server replacement on 127.0.0.1, then the manifest's launcher
 * activity under Robolectric, and prints what the first screen shows (README: "start the app").
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(ShowStartScreen::class.java)
        // Failures print their traces, and the exit code is 0 only for a passing run, so a script
        // can check it.
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

class ShowStartScreen : AppTestCase() {
    @Test
    fun show() {
        // The launcher activity is read from the manifest, so the printed screen follows any
        // change there.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // The condition holds at once, so this only idles the main looper a single time without
        // waiting for network answers.
        waitUntil { true }
        println("== ${activity.javaClass.name}")
        print(activity.window.decorView, "")
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
            println("== dialog ${it.javaClass.name}")
            print(it.window!!.decorView, "")
        }
    }

    private fun print(view: View, indent: String) {
        // An invisible view hides its whole subtree from the output.
        if (view.visibility != View.VISIBLE) return
        // Ids of 0 or below are skipped; runCatching covers ids that have no resource entry name.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }
        // A view is printed only if it has an id name or text, but its children are visited either
        // way, two spaces deeper.
        if (id != null || text != null) println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}")
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), "$indent  ") }
    }
}
