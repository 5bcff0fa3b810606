/*
 * Builds a new-version prompt from update_dialog. The setters fill in the version title and change
 * log and choose whether the update is forced. The update button hands downloadUrl to whatever app
 * handles an ACTION_VIEW intent and leaves the dialog open; the close button dismisses it.
 */
package com.hg.grzj.ui.dialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.hg.grzj.R
import com.hjq.base.BaseDialog
import com.hjq.toast.ToastUtils

/**
 * Tells about a new version. Its update button opens the download URL in the browser; a forced
 * update has no close button and can't be dismissed.
 */
class UpdateDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val nameView: TextView by lazy { findViewById<TextView>(R.id.tv_update_name) }
        private val contentView: TextView by lazy { findViewById<TextView>(R.id.tv_update_content) }
        private val closeView: TextView by lazy { findViewById<TextView>(R.id.tv_update_close) }
        private var downloadUrl: String? = null

        init {
            setContentView(R.layout.update_dialog)
            setOnClickListener(R.id.tv_update_update, R.id.tv_update_close)
        }

        fun setVersionName(name: CharSequence?): Builder {
            nameView.text = "发现新版本 $name"
            return this
        }

        fun setUpdateLog(text: CharSequence?): Builder {
            contentView.text = text
            // An empty or null log hides the log view instead of leaving a blank area.
            contentView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            return this
        }

        fun setForceUpdate(force: Boolean): Builder {
            closeView.visibility = if (force) View.GONE else View.VISIBLE
            // Not cancelable means the back key and outside taps don't close it either. With the
            // close button gone too, nothing in this builder dismisses a forced dialog.
            setCancelable(!force)
            return this
        }

        fun setDownloadUrl(url: String?): Builder {
            downloadUrl = url
            return this
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_update_close -> dismiss()
                R.id.tv_update_update -> {
                    val url = downloadUrl
                    if (url.isNullOrEmpty()) {
                        ToastUtils.show("下载地址为空")
                        return
                    }
                    // The dialog is not dismissed here. If no app can open the URL, a toast is
                    // shown instead of the exception propagating.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        ToastUtils.show("没有可打开下载地址的应用")
                    }
                }
            }
        }
    }
}
