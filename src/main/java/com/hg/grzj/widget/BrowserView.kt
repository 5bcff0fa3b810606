/*
 * A WebView that configures itself for JavaScript pages and ties its own pause, resume and
 * teardown to a LifecycleOwner. After setLifecycleOwner, onStateChanged maps ON_RESUME and
 * ON_PAUSE to the WebView's resume and pause calls. On ON_DESTROY it unregisters, stops loading,
 * detaches and destroys the view.
 */
package com.hg.grzj.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * WebView with JavaScript and DOM storage on, paused, resumed and destroyed with the lifecycle
 * owner it is given.
 */
class BrowserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr), LifecycleEventObserver {

    init {
        @SuppressLint("SetJavaScriptEnabled")
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Wide viewport with overview mode lays pages out at their viewport width and zooms out to
        // fit the screen.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // An HTTPS page won't load content over plain HTTP.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    fun setBrowserViewClient(client: BrowserViewClient) {
        webViewClient = client
    }

    fun setBrowserChromeClient(client: BrowserChromeClient) {
        webChromeClient = client
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                onResume()
                // resumeTimers and pauseTimers act on all WebViews in the process, not only this
                // one.
                resumeTimers()
            }
            Lifecycle.Event.ON_PAUSE -> {
                onPause()
                pauseTimers()
            }
            Lifecycle.Event.ON_DESTROY -> {
                source.lifecycle.removeObserver(this)
                // Loading stops and the view leaves its parent before destroy, which WebView
                // expects to run on a view already removed from the hierarchy.
                stopLoading()
                (parent as? android.view.ViewGroup)?.removeView(this)
                destroy()
            }
            else -> {}
        }
    }

    /** Page events of a BrowserView; links open inside it. */
    open class BrowserViewClient : WebViewClient()

    /** Title and progress of a BrowserView's page. */
    open class BrowserChromeClient : WebChromeClient()
}
