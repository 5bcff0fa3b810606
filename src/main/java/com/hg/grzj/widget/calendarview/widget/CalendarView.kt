/*
 * Builds a month calendar that pages horizontally through a ViewPager2, with one CalendarFragment
 * per month whose Bundle carries "year" and a 0-based "month". At construction it fills the list
 * with the 200 months before today plus the current month and the five after, then jumps to the
 * current month. Each page change reports the page's year and 1-based month, refreshes that
 * fragment, and appends a further month near the end of the list. Day taps from any fragment are
 * forwarded to whatever onDateSelectCallBack holds at the time of the tap.
 */
package com.hg.grzj.widget.calendarview.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.hg.grzj.R
import com.hg.grzj.widget.calendarview.adapter.CalendarFragmentAdapter
import com.hg.grzj.widget.calendarview.fragment.CalendarFragment
import java.util.Calendar

class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var vpContainer: ViewPager2

    /**
     * Kept in page order, oldest month first, so a ViewPager2 position is an index into this list;
     * the same list is handed to the adapter.
     */
    private val fragments = arrayListOf<CalendarFragment>()
    private var fragmentAdapter: CalendarFragmentAdapter? = null

    /**
     *向前生成多少个calendarfragment
     */
    private val offsetItem = 200

    /**
     * Starts at 200, the index of the current month, and afterwards follows the selected page.
     */
    private var currentPos = 0

    interface OnDateSelectCallBack {
        fun onDateSelect(year: Int, month: Int, day: Int)
    }

    interface OnPageChangedCallBack {
        fun onPageChanged(year: Int, month: Int)
    }

    /**
     * Each fragment's wrapper reads this property at tap time, so a callback assigned after
     * construction still receives taps.
     */
    var onDateSelectCallBack: OnDateSelectCallBack? = null
    var onPageChangedCallBack: OnPageChangedCallBack? = null
        set(value) {
            val month = Calendar.getInstance().get(Calendar.MONTH)
            val year = Calendar.getInstance().get(Calendar.YEAR)
            field = value
            field?.onPageChanged(year, month + 1)
        }

    /**
     * initView must run first because initFragments uses the lateinit vpContainer; initListener
     * runs after setCurrentItem, so that initial jump is not reported through it.
     */
    init {
        inflate(context, R.layout.view_calendar, this)
        initView()
        initFragments()
        initListener()
    }

    private fun initListener() {
        vpContainer.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPos = position
                //月份从0开始，回调时加一
                fragments[position].arguments?.let {
                    val year = it.getInt("year")
                    val month = it.getInt("month")
                    onPageChangedCallBack?.onPageChanged(year, month + 1)
                }
                fragments[position].refreshData()
                // With the initial 206 pages, selecting position 204 gives 207 > 206 and appends
                // one month, which keeps at least two pages ahead of the current one.
                if (position + 3 > fragments.size) {//小于三提前创建
                    addNextFragment()
                }
            }

        })
    }

    private fun addNextFragment() {
        // Derives the next month from the last fragment; the loop runs exactly once, so each call
        // appends a single month.
        fragments[fragments.size - 1].arguments?.let {
            val year = it.getInt("year")
            val month = it.getInt("month")
            for (i in month + 1 until month + 2) {
                var month2 = i
                var year2 = year
                // Example: last month 11 (December) gives i = 12, which becomes month 0 of the
                // next year.
                if (month2 > 11) {
                    month2 %= 12
                    year2 += 1
                }
                val calendarFragment =
                    CalendarFragment(object : OnDateSelectCallBack {
                        override fun onDateSelect(year: Int, month: Int, day: Int) {
                            onDateSelectCallBack?.onDateSelect(year, month, day)
                        }
                    })
                val bundle = Bundle()
                bundle.putInt("year", year2)
                bundle.putInt("month", month2)
                calendarFragment.arguments = bundle
                fragments.add(calendarFragment)
            }
            // Asks the adapter to reread its data after the list has grown; this is skipped when
            // fragmentAdapter is null.
            fragmentAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 初始化view
     */
    private fun initView() {
        vpContainer = findViewById(R.id.vpContainer)

    }

    /**
     * Static and shared by every CalendarView instance; each construction overwrites it with
     * today's date, with the month 0-based.
     */
    companion object SelectDate {
        var SELECT_YEAR = 0
        var SELECT_MONTH = 0
        var SELECT_DAY = 0
    }

    /**
     * 初始化fragments
     */
    private fun initFragments() {
        fragments.clear()
        var month = Calendar.getInstance().get(Calendar.MONTH)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        SELECT_YEAR = year
        SELECT_MONTH = month
        SELECT_DAY = today
        //之前的月份
        for (i in (month - offsetItem) until month) {
            var month2 = i
            var year2 = year
            // Example with month 3: i = -1 gives month 11 of year - 1, and i = -13 gives month 11
            // of year - 2.
            if (month2 < 0) {
                month2 = Math.floorMod(i, 12)
                year2 += Math.floorDiv(i, 12)
            }
            val calendarFragment =
                CalendarFragment(object : OnDateSelectCallBack {
                    override fun onDateSelect(year: Int, month: Int, day: Int) {
                        onDateSelectCallBack?.onDateSelect(year, month, day)
                    }
                })
            val bundle = Bundle()
            bundle.putInt("year", year2)
            bundle.putInt("month", month2)
            calendarFragment.arguments = bundle
            fragments.add(calendarFragment)
        }

        //当前月及之后五个月
        for (i in month..month + 5) {
            var month2 = i
            var year2 = year
            // i never exceeds 16, so one subtraction is enough; example with month 10: i = 13
            // gives month 1 of the next year.
            if (month2 > 11) {
                month2 -= 12
                year2 += 1
            }
            val calendarFragment =
                CalendarFragment(object : OnDateSelectCallBack {
                    override fun onDateSelect(year: Int, month: Int, day: Int) {
                        onDateSelectCallBack?.onDateSelect(year, month, day)
                    }
                })
            val bundle = Bundle()
            bundle.putInt("year", year2)
            bundle.putInt("month", month2)
            calendarFragment.arguments = bundle
            fragments.add(calendarFragment)
        }
        // The list has 200 + 6 = 206 entries, so size - 6 = 200 is the current month.
        currentPos = fragments.size - 6
        //设置适配器
        if (context is FragmentActivity) {
            fragmentAdapter = CalendarFragmentAdapter((context as FragmentActivity), fragments)
            vpContainer.adapter = fragmentAdapter
            vpContainer.setCurrentItem(currentPos, false)
        }
    }

}
