/*
 * Hands ViewPager2 a fixed list of fragment instances, identifying each one by its hashCode so
 * that getItemId and containsItem agree.
 */
package com.hg.grzj.widget.calendarview.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.hg.grzj.widget.calendarview.fragment.CalendarFragment

/** Pages of a calendar ViewPager2: one CalendarFragment per month, in the list's order. */
class CalendarFragmentAdapter(activity: FragmentActivity, private val fragments: List<CalendarFragment>) :
    FragmentStateAdapter(activity) {

    /**
     * Returns the list's own instance, so the caller keeps a handle to every page it built.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemCount(): Int = fragments.size

    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

    /**
     * Checks the same hashCode-based value that getItemId gives, so every id handed out is
     * recognised.
     */
    override fun containsItem(itemId: Long): Boolean = fragments.any { it.hashCode().toLong() == itemId }
}
