package com.hg.grzj.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the activities that are alive, in the order they were created, so the app can close them
 * all at once (exit, log out, account switch). Fed by the Application through [init].
 */
class ActivityManager private constructor() : Application.ActivityLifecycleCallbacks {

    companion object {
        @JvmField
        val instance = ActivityManager()

        @JvmStatic
        fun getInstance(): ActivityManager = instance
    }

    private val activities = ArrayList<Activity>()

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Finishes every live activity except those of the given classes.
     */
    fun finishAllActivities(vararg keep: Class<out Activity>) {
        for (activity in ArrayList(activities)) {
            if (activity.javaClass in keep) continue
            if (!activity.isFinishing) activity.finish()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
