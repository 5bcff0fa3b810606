/*
 * Shows each string item full-size in a zoomable PhotoView and loads it through Glide on each
 * bind.
 */
package com.hg.grzj.ui.adapter.old

import android.content.Context
import android.view.ViewGroup

import com.hg.grzj.R
import com.hg.grzj.app.AppAdapter
import com.hg.grzj.http.glide.GlideApp
import com.lxj.xpopup.photoview.PhotoView

class ImagePreviewAdapter(context: Context) : AppAdapter<String>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.image_preview_item) {
        /**
         * The layout's root view must itself be a PhotoView, because itemView is cast directly.
         * Any other root type throws ClassCastException on the first bind.
         */
        private val photoView: PhotoView by lazy { itemView as PhotoView }
        override fun onBindView(position: Int) {
            GlideApp.with(getContext())
                    .load(getItem(position)).into(photoView)
        }
    }
}
