/*
 * Shows an animated image and an eight-second countdown, then replaces itself with
 * PersistentHomeSettingedActivity. When the view is set up, it closes four earlier screens. Data
 * setup loads the animation and schedules the first tick on the main-thread handler. Each tick
 * re-posts itself until the count runs out, and onDestroy removes any pending tick.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity

class WorkScheduleBuildActivity : AppActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WorkScheduleBuildActivity::class.java)
            // A context that is not an Activity has no task to join, so Android needs NEW_TASK to
            // start an activity from it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val tvTime: TextView? by lazy { findViewById(R.id.tv_time) }
    private val imgAigif: ImageView by lazy { findViewById(R.id.img_aigif) }

    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * The count of seconds left. The first tick shows 7, and the eighth tick reaches 0 and leaves,
     * about eight seconds after initData.
     */
    private var time = 8

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_workschedulebuild
    }

    override fun initView() {
        // Finishes any open instances of these screens, so pressing Back here does not return to
        // them.
        ActivityUtils.finishActivity(PersistentHomeSettingedActivity::class.java)
        ActivityUtils.finishActivity(PersistentHomeActivity::class.java)
        ActivityUtils.finishActivity(SetSearchDaysActivity::class.java)
        ActivityUtils.finishActivity(SetJobRequirementsActivity::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes a pending tick so it cannot later finish the screen or start the next one after
        // destruction.
        mHandler.removeCallbacks(runnable)
    }

    override fun initData() {
        Glide.with(this)
            .load(R.drawable.gif_workbuild)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imgAigif)

        mHandler.postDelayed(runnable, 1000)
    }

    override fun onClick(view: View) {
        when (view.id) {
            else -> {

            }
        }
    }

    // Counts down once per second, then moves on to the settled home screen.
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            time--
            tvTime?.text = "剩余：" + time + "秒"
            // Only this branch stops re-posting, so the countdown ends here.
            if (time <= 0) {
                finish()
                PersistentHomeSettingedActivity.start(this@WorkScheduleBuildActivity)
            } else {
                mHandler.postDelayed(this, 1000)
            }
        }
    }
}
