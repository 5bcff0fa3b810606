/*
 * Opens a full-screen pager of image URLs with a "current/total" counter over it. The static start
 * methods put the list and a clamped start index into the Intent. initData reads them back, fills
 * ImagePreviewAdapter, jumps to the start page and updates the counter on each page change.
 */
package com.hg.grzj.ui.activity.old

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.ui.adapter.old.ImagePreviewAdapter

/** Shows images full screen, one page each, starting at the given one. */
class ImagePreviewActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_IMAGE_LIST = "imageList"
        private const val INTENT_KEY_IN_IMAGE_INDEX = "imageIndex"

        fun start(context: Context, url: String) {
            start(context, arrayListOf(url), 0)
        }

        /**
         * An empty list does nothing. The index is clamped into the list, so 5 with three URLs
         * opens the third image and -1 opens the first.
         */
        fun start(context: Context, urls: List<String>, index: Int) {
            if (urls.isEmpty()) return
            val intent = Intent(context, ImagePreviewActivity::class.java)
            intent.putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, ArrayList(urls))
            intent.putExtra(INTENT_KEY_IN_IMAGE_INDEX, index.coerceIn(0, urls.size - 1))
            // Starting an activity from a context that is not an Activity needs a new task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val mViewPager: ViewPager2 by lazy { findViewById(R.id.vp_image_preview_pager) }
    private val mIndicatorView: TextView by lazy { findViewById(R.id.tv_image_preview_indicator) }

    override fun getLayoutId(): Int = R.layout.activity_image_preview

    override fun isStatusBarDarkFont(): Boolean = false

    override fun initView() {}

    override fun initData() {
        val images = intent.getStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST) ?: arrayListOf()
        val adapter = ImagePreviewAdapter(this)
        adapter.setData(images)
        mViewPager.adapter = adapter
        mIndicatorView.visibility = if (images.size > 1) View.VISIBLE else View.GONE
        mViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mIndicatorView.text = "${position + 1}/${images.size}"
            }
        })
        mViewPager.setCurrentItem(intent.getIntExtra(INTENT_KEY_IN_IMAGE_INDEX, 0), false)
        // The counter is set here as well as in the callback, because the callback may not fire
        // when the start page is already the first one. For example, start index 2 of 5 images
        // shows "3/5".
        mIndicatorView.text = "${mViewPager.currentItem + 1}/${images.size}"
    }
}
