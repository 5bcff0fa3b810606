/*
 * Backs an AdapterView with one item_placard cell per string in data. It reuses recycled cells and
 * forwards taps, with their position, to an optional lambda.
 */
package com.hg.grzj.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.hg.grzj.R

/** The invitation poster grid: one poster cell per entry; a tap is reported with its position. */
class PlacardAdapter(private val data: MutableList<String>, private val context: Context) : BaseAdapter() {

    private var listener: ((View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        this.listener = listener
    }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): String = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: View.inflate(context, R.layout.item_placard, null)
        // The click listener is reassigned on every bind because a recycled cell still carries its
        // old position. The listener field is read at tap time, so a listener set later also
        // applies.
        view.setOnClickListener { listener?.invoke(it, position) }
        return view
    }
}
