/*
 * Builds an anchored popup menu whose content is a RecyclerView drawn inside an arrow-shaped white
 * background with a shadow. Callers feed items through one of the setList overloads as string
 * resource IDs, strings or a ready list, and each one ends in the adapter's data. MenuAdapter
 * shows each item as a plain TextView holding its toString() text. A tap on a row optionally
 * dismisses the popup first, then hands the position and the adapter item to the single stored
 * OnListener.
 */
package com.hg.grzj.ui.popup

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppAdapter
import com.hg.grzj.other.ArrowDrawable
import com.hjq.base.BaseAdapter
import com.hjq.base.BasePopupWindow
import com.hjq.base.action.AnimAction

class ListPopup {
    /**
     * Callback for a tapped row; data is the adapter item at that position, typed by the caller.
     */
    interface OnListener<T> {

        fun onSelected(popupWindow: BasePopupWindow, position: Int, data: T)
    }

    @Suppress("MemberVisibilityCanBePrivate", "unused")
    class Builder(context: Context) : BasePopupWindow.Builder<Builder>(context), BaseAdapter.OnItemClickListener {

        /**
         * Wrap-content in both directions so the popup sizes itself to its rows.
         */
        private val recyclerView: RecyclerView = RecyclerView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        }

        /**
         * Holds the item list for the whole lifetime of the builder; every setList overload ends
         * by replacing its data.
         */
        private val adapter: MenuAdapter = MenuAdapter(context)

        /** 是否点击后自动消失 */
        private var autoDismiss = true

        /** 监听器 */
        private var listener: OnListener<Any?>? = null

        /**
         * The adapter gets this builder as its click listener before it is attached, so every row
         * tap reaches onItemClick; the arrow background is then applied to the RecyclerView
         * itself.
         */
        init {
            setContentView(recyclerView)
            adapter.setOnItemClickListener(this)
            recyclerView.adapter = adapter
            ArrowDrawable
                .Builder(context)
                .setArrowOrientation(Gravity.TOP)
                .setArrowGravity(Gravity.CENTER)
                // 阴影大小
                .setShadowSize(context.resources.getDimension(R.dimen.dp_10).toInt())
                // 填充颜色
                .setBackgroundColor(getColor(R.color.white))
                .apply(recyclerView)
        }

        /**
         * Only the centred gravities switch to the scale animation; any other gravity keeps
         * whatever anim style was already set.
         */
        override fun setGravity(gravity: Int): Builder {
            when (gravity) {
                Gravity.CENTER_VERTICAL, Gravity.CENTER -> setAnimStyle(AnimAction.ANIM_SCALE)
            }
            return super.setGravity(gravity)
        }

        /**
         * Each ID is resolved to its string now, so the list holds text rather than IDs; the !!
         * throws if getString returns null.
         */
        fun setList(@StringRes vararg ids: Int): Builder {
            val lists = ArrayList<Any?>(ids.size)
            for (id in ids) {
                lists.add(getString(id)!!)
            }
            return setList(lists)
        }

        fun setList(vararg data: String?): Builder {
            // The spread copies the vararg into a new mutable list, so later changes to the
            // caller's array do not reach the adapter.
            return setList(mutableListOf<Any?>(*data))
        }

        fun setList(data: MutableList<Any?>): Builder {
            adapter.setData(data)
            return this
        }

        /**
         * 设置是否自动消失
         */
        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        /**
         * 设置监听器
         */
        @Suppress("UNCHECKED_CAST")
        fun setListener(listener: OnListener<out Any?>?): Builder {
            // The unchecked cast lets a listener of any T be stored, but the adapter item is
            // passed to it unchecked, so T must match the item type given to setList.
            this.listener = listener as OnListener<Any?>?
            return this
        }

        /**
         * Dismiss runs before the callback, so the listener sees an already dismissed popup when
         * autoDismiss is true.
         */
        override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
            if (autoDismiss) {
                // 自动消失
                dismiss()
            }
            listener?.onSelected(getPopupWindow(), position, adapter.getItem(position))
        }
    }

    /**
     * Items are Any?, so null entries render as the text "null" through toString().
     */
    internal class MenuAdapter(context: Context) : AppAdapter<Any?>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
            return ViewHolder()
        }

        /**
         * The row view is a bare TextView created in code, with colour and size set once per
         * holder rather than on each bind.
         */
        inner class ViewHolder : AppViewHolder(TextView(context)) {
            private val textView: TextView by lazy { itemView as TextView }

            init {
                textView.setTextColor(getColor(R.color.black50))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.sp_16))
            }

            /**
             * Start, end and bottom padding are the same for every row; only position 0 gets dp_12
             * of top padding, and every later row gets 0, so the first item is pushed clear of the
             * arrow edge.
             */
            override fun onBindView(position: Int) {
                textView.text = getItem(position).toString()
                textView.setPaddingRelative(
                    context.resources.getDimension(R.dimen.dp_12).toInt(), if (position == 0) context.resources.getDimension(R.dimen.dp_12)
                        .toInt() else 0,
                    context.resources.getDimension(R.dimen.dp_12).toInt(),
                    context.resources.getDimension(R.dimen.dp_10).toInt()
                )
            }
        }
    }

}
