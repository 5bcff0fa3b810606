/*
 * Shows MenuItem entries as a grid of navigation tabs, with the icon and title of the selected
 * position marked selected. A click reaches onItemClick, which asks the OnNavigationListener
 * whether to switch. The selection moves only when it answers true, or when no listener is set.
 * The selectedPosition setter then redraws every item. Only position 2 can show a number badge.
 */
package com.hg.grzj.ui.adapter.old

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hg.grzj.R
import com.hg.grzj.app.AppAdapter
import com.hjq.base.BaseAdapter

class NavigationAdapter(context: Context) : AppAdapter<NavigationAdapter.MenuItem>(context), BaseAdapter.OnItemClickListener {
    private var listener: OnNavigationListener? = null
    /**
     * Every assignment calls notifyDataSetChanged, even if the value is unchanged, so all items
     * rebind their selected state.
     */
    var selectedPosition = 0
        set(position) {
            field = position
            notifyDataSetChanged()
        }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // The span count equals the item count at creation, which puts all items in one row. The
        // columns do not change if items are added later. With zero items, GridLayoutManager
        // throws because its span count must be at least 1.
        return GridLayoutManager(context, getCount(), RecyclerView.VERTICAL, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    fun setOnNavigationListener(listener: OnNavigationListener?) {
        this.listener = listener
    }

    override fun onItemClick(recyclerView: androidx.recyclerview.widget.RecyclerView?, itemView: View, position: Int) {
        // Tapping the tab that is already selected does nothing, and the listener is not called.
        if (selectedPosition == position) {
            return
        }

        // the setter refreshes the list
        if (listener == null) {
            selectedPosition = position
            return
        }

        // A false answer leaves selectedPosition and the highlight unchanged.
        if (listener!!.onNavigationItemSelected(position)) {
            selectedPosition = position
        }
    }

    interface OnNavigationListener {

        /**
         * 返回 true 代表切换成功，false 代表切换失败
         */
        fun onNavigationItemSelected(position: Int): Boolean
    }

    /**
     * number is read only for the item at position 2, and there it must not be null, because the
     * !! throws.
     */
    class MenuItem(val text: String?, val drawable: Drawable?, val number: Int?)

    inner class ViewHolder : AppViewHolder(R.layout.home_navigation_item) {
        private val iconView: ImageView? by lazy { findViewById<ImageView>(R.id.iv_home_navigation_icon) }
        private val titleView: TextView? by lazy { findViewById<TextView>(R.id.tv_home_navigation_title) }
        private val dotHitView: TextView? by lazy { findViewById<TextView>(R.id.dot_hot_red_tv) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            if (iconView != null) {
                iconView!!.setImageDrawable(item.drawable)
            }

            if (titleView != null) {
                titleView!!.text = item.text
            }

            if (iconView != null) {
                iconView!!.isSelected = selectedPosition == position
            }

            if (titleView != null) {
                titleView!!.isSelected = selectedPosition == position
            }

            // Positions other than 2, and a count of zero or less, set the badge to GONE, so a
            // recycled holder never keeps a stale count.
            if (position == 2) {
                if (getItem(2).number!! > 0) {
                    if (dotHitView != null) {
                        dotHitView?.visibility = View.VISIBLE
                    }
                    if (dotHitView != null) {
                        dotHitView?.text = "" + getItem(2).number
                    }
                } else {
                    if (dotHitView != null) {
                        dotHitView?.visibility = View.GONE
                    }
                }
            } else {
                if (dotHitView != null) {
                    dotHitView?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The adapter is its own click listener, so clicks go through onItemClick from construction
     * on.
     */
    init {
        setOnItemClickListener(this)
    }
}
