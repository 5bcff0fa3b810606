/*
 * Lays out image paths in a three-column grid and loads each path as a bitmap through Glide. A
 * cell's checkbox is ticked when its path is in mSelectImages. The adapter reads that list again
 * on every bind, so after the caller changes the selection, the adapter has to be refreshed before
 * the boxes change.
 */
package com.hg.grzj.ui.adapter.old

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hg.grzj.R
import com.hg.grzj.app.AppAdapter
import com.hg.grzj.http.glide.GlideApp

class ImageSelectAdapter(context: Context, private val mSelectImages: List<String>) : AppAdapter<String>(context) {

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.image_select_item) {
        /**
         * These lazy lookups give null if the layout lacks the id, and onBindView then skips that
         * view.
         */
        private val imageView: ImageView? by lazy { findViewById<ImageView>(R.id.iv_image_select_image) }
        private val checkBox: CheckBox? by lazy { findViewById<CheckBox>(R.id.cb_image_select_check) }
        override fun onBindView(position: Int) {
            val imagePath = getItem(position)
            if (imageView != null) {
                GlideApp.with(context)
                        .asBitmap()
                        .load(imagePath)
                        .into(imageView!!)
            }
            if (checkBox != null) {
                // contains compares strings with equals, so a path is ticked only on an exact
                // match.
                checkBox!!.isChecked = mSelectImages.contains(imagePath)
            }
        }
    }
}
