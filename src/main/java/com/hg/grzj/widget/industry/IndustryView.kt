/*
 * A RecyclerView that owns its adapter. setDatas replaces the module list, the item layout and the
 * grid's column count, then rebinds. Each row inflates mItemLayout and fills the name and icon
 * only when the layout has those ids. On a tap, the listener gets the module if it is an
 * IndustryBean, otherwise null.
 */
package com.hg.grzj.widget.industry

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.bean.IndustryBean
import com.hg.grzj.bean.IndustryModule

/**
 * A grid of service tiles (icon above name, ids item_industry_img / item_industry_tv in the item
 * layout), four or five a row; a tap reports the tile.
 */
class IndustryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private val mData = ArrayList<IndustryModule>()
    private var mItemLayout = R.layout.item_industry
    private var mListener: OnItemSelectListener<IndustryBean>? = null

    init {
        isNestedScrollingEnabled = false
        adapter = IndustryAdapter()
    }

    fun setDatas(data: List<IndustryModule>, @LayoutRes itemLayout: Int) {
        mData.clear()
        mData.addAll(data)
        // Stored before the rebind, so onCreateViewHolder inflates the new layout.
        mItemLayout = itemLayout
        // The column count equals the item count for 1 to 5 items, so a short list fills a single
        // row. An empty list, or one with more than 5 items, uses 4 columns: 7 items give rows of
        // 4 and 3.
        layoutManager = GridLayoutManager(context, if (data.size in 1..5) data.size else 4)
        adapter?.notifyDataSetChanged()
    }

    /**
     * The listener is read at click time, so setting it after setDatas still works.
     */
    fun setOnItemSelectListener(listener: OnItemSelectListener<IndustryBean>?) {
        mListener = listener
    }

    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface OnItemSelectListener<T> {
        fun onItemSelect(model: T?)
    }

    private inner class IndustryAdapter : Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(mItemLayout, parent, false)
            // An anonymous holder caches no views; each bind looks them up again.
            return object : ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mData[position]
            // The safe calls let a layout without the name or icon view still bind.
            holder.itemView.findViewById<TextView>(R.id.item_industry_tv)?.text = item.name
            holder.itemView.findViewById<ImageView>(R.id.item_industry_img)?.let {
                // resId 0 means no icon: the image is cleared and hidden, so a recycled row shows
                // no old icon.
                if (item.resId != 0) {
                    it.setImageResource(item.resId)
                    it.visibility = View.VISIBLE
                } else {
                    it.setImageDrawable(null)
                    it.visibility = View.GONE
                }
            }
            // as? gives null for a module that is not an IndustryBean, and the listener then
            // receives null.
            holder.itemView.setOnClickListener { mListener?.onItemSelect(item as? IndustryBean) }
        }

        override fun getItemCount(): Int = mData.size
    }
}
