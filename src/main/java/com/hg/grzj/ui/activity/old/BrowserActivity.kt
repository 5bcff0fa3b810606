/*
 * Displays the string passed under INTENT_KEY_URL either as a web address or as inline HTML. A
 * non-empty title passed by the caller is fixed; otherwise each title the page reports replaces
 * it. The progress bar appears when a page starts, tracks load progress, and hides when the page
 * finishes. The back key walks the page history before closing the screen.
 */
package com.hg.grzj.ui.activity.old

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.widget.BrowserView

/**
 * Shows a web page (agreements) or an article's HTML (help content). With a title given, that
 * title stays; otherwise the title follows the page's own title.
 */
class BrowserActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_URL = "url"
        private const val INTENT_KEY_TITLE = "title"

        fun start(context: Context, url: String, title: String? = null) {
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra(INTENT_KEY_URL, url)
            intent.putExtra(INTENT_KEY_TITLE, title)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val mProgressBar: ProgressBar by lazy { findViewById(R.id.pb_browser_progress) }
    private val mBrowserView: BrowserView by lazy { findViewById(R.id.wv_browser_view) }

    override fun getLayoutId(): Int = R.layout.activity_browser

    override fun initView() {
        val title = getString(INTENT_KEY_TITLE)
        // The title value is captured here, and the chrome client below checks it, so a title
        // given by the caller is never overwritten by the page's title.
        if (!title.isNullOrEmpty()) setTitle(title)
        mBrowserView.setLifecycleOwner(this)
        mBrowserView.setBrowserViewClient(object : BrowserView.BrowserViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                mProgressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                mProgressBar.visibility = View.GONE
            }
        })
        mBrowserView.setBrowserChromeClient(object : BrowserView.BrowserChromeClient() {
            override fun onReceivedTitle(view: WebView, pageTitle: String?) {
                if (title.isNullOrEmpty() && !pageTitle.isNullOrEmpty()) setTitle(pageTitle)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // newProgress runs from 0 to 100, matching the bar's default maximum.
                mProgressBar.progress = newProgress
            }
        })
    }

    override fun initData() {
        val url = getString(INTENT_KEY_URL) ?: ""
        if (url.startsWith("http://") || url.startsWith("https://")) {
            mBrowserView.loadUrl(url)
        } else {
            mBrowserView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null)
        }
    }

    /** Back goes back in the page history first. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack()
            // Returning true consumes the key, so the activity stays open while the page still has
            // history.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
