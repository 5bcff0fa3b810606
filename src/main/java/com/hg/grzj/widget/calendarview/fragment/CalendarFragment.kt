/*
 * Builds a list of CalendarDateBean cells for one month from the fragment's arguments and feeds it
 * to a CalendarAdapter shown in a WrapGridView. The arguments hold the shown month: buildMonth
 * reads them, falling back to the current date, and updateDate rewrites them before rebuilding. A
 * tap on a day goes to the constructor's callback first, then the grid redraws. calendarAdapter
 * exists only after onCreateView, so before that refreshData does nothing and updateDate only
 * stores the arguments.
 */
package com.hg.grzj.widget.calendarview.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.hg.grzj.R
import com.hg.grzj.other.CalendarUtil
import com.hg.grzj.widget.calendarview.widget.WrapGridView
import com.hg.grzj.widget.calendarview.adapter.CalendarAdapter
import com.hg.grzj.widget.calendarview.bean.CalendarDateBean
import com.hg.grzj.widget.calendarview.widget.CalendarView
import java.util.Calendar

/**
 * One month of a CalendarView: a 7-column grid (Sunday first) of the month given by the
 * arguments "year" and "month" (0-based). A tap on a day goes to the callback.
 */
class CalendarFragment(private val onDateSelectCallBack: CalendarView.OnDateSelectCallBack? = null) : Fragment() {

    private var calendarAdapter: CalendarAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_calendar, container, false)
        val gridView = view.findViewById<WrapGridView>(R.id.wgv_calendar)
        calendarAdapter = CalendarAdapter(buildMonth(), requireContext())
        // The wrapper forwards the tap to the outer callback, then redraws so the new selection
        // shows.
        calendarAdapter?.onDateSelectCallBack = object : CalendarView.OnDateSelectCallBack {
            override fun onDateSelect(year: Int, month: Int, day: Int) {
                onDateSelectCallBack?.onDateSelect(year, month, day)
                calendarAdapter?.notifyDataSetChanged()
            }
        }
        gridView.adapter = calendarAdapter
        return view
    }

    /** Redraws the month, so the selected day shown matches CalendarView.SelectDate. */
    fun refreshData() {
        calendarAdapter?.notifyDataSetChanged()
    }

    /** Shows another month (0-based). */
    fun updateDate(year: Int, month: Int) {
        // Writes into the existing arguments bundle, or a new one, so a later onCreateView also
        // builds the new month.
        val bundle = arguments ?: Bundle()
        bundle.putInt("year", year)
        bundle.putInt("month", month)
        arguments = bundle
        calendarAdapter?.setData(buildMonth())
        calendarAdapter?.notifyDataSetChanged()
    }

    private fun buildMonth(): List<CalendarDateBean> {
        val now = Calendar.getInstance()
        // getInt's default covers a missing key; the elvis covers a fragment with no arguments at
        // all.
        val year = arguments?.getInt("year", now.get(Calendar.YEAR)) ?: now.get(Calendar.YEAR)
        val month = arguments?.getInt("month", now.get(Calendar.MONTH)) ?: now.get(Calendar.MONTH)
        val calendar = Calendar.getInstance()
        // clear() drops the current time fields, so set(year, month, 1) gives exactly the first of
        // the month.
        calendar.clear()
        calendar.set(year, month, 1)
        val list = ArrayList<CalendarDateBean>()
        // DAY_OF_WEEK is 1 for Sunday, so a month starting on a Wednesday (4) gets 3 blank cells
        // with day 0 before day 1.
        for (i in 1 until calendar.get(Calendar.DAY_OF_WEEK)) {
            list.add(CalendarDateBean(0, 0, 0, "", ""))
        }
        // getActualMaximum gives the month's real length, for example 29 for February of a leap
        // year.
        for (day in 1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            // The month is kept 0-based in the bean, but CalendarUtil is passed month + 1.
            list.add(
                CalendarDateBean(
                    year, month, day,
                    CalendarUtil.solarToLunar(year, month + 1, day),
                    CalendarUtil.solarToFestival(year, month + 1, day)
                )
            )
        }
        return list
    }
}
