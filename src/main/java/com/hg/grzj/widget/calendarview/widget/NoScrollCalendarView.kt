/*
 * Shows a single month in a ViewPager2 whose one CalendarFragment starts on the current month and
 * is changed only by calling updateDate. It reuses CalendarView's callback interfaces. Day taps
 * are forwarded to the current onDateSelectCallBack. Its own SelectDate companion holds the shown
 * year and month, which start as today with the month 0-based.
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

class NoScrollCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var vpContainer: ViewPager2

    private val fragments = arrayListOf<CalendarFragment>()
    private var fragmentAdapter: CalendarFragmentAdapter? = null

    private val offsetItem = 200

    var onDateSelectCallBack: CalendarView.OnDateSelectCallBack? = null
    /**
     * The setter reports today's year and 1-based month on assignment; this class invokes the
     * callback nowhere else.
     */
    var onPageChangedCallBack: CalendarView.OnPageChangedCallBack? = null
        set(value) {
            val month = Calendar.getInstance().get(Calendar.MONTH)
            val year = Calendar.getInstance().get(Calendar.YEAR)
            field = value
            field?.onPageChanged(year, month + 1)
        }

    init {
        inflate(context, R.layout.view_noscrollcalendar, this)
        initView()
        initFragments()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        vpContainer = findViewById(R.id.vpContainer)
    }

    /**
     * Separate from CalendarView's companion of the same name, and shared by all instances of this
     * class.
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
        val month = Calendar.getInstance().get(Calendar.MONTH)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        SELECT_YEAR = year
        SELECT_MONTH = month
        SELECT_DAY = today

        // The only fragment; the wrapper reads onDateSelectCallBack at tap time.
        val calendarFragment = CalendarFragment(object : CalendarView.OnDateSelectCallBack {
            override fun onDateSelect(year: Int, month: Int, day: Int) {
                onDateSelectCallBack?.onDateSelect(year, month, day)
            }
        })
        val bundle = Bundle()
        bundle.putInt("year", SELECT_YEAR)
        bundle.putInt("month", SELECT_MONTH)
        calendarFragment.arguments = bundle
        fragments.add(calendarFragment)
        //设置适配器
        if (context is FragmentActivity) {
            fragmentAdapter = CalendarFragmentAdapter((context as FragmentActivity), fragments)
            vpContainer.adapter = fragmentAdapter
        }
    }

    /**
     * fragments[0] always exists because init adds one fragment; the month is stored and passed on
     * without any conversion.
     */
    fun updateDate(year: Int, month: Int) {
        SELECT_YEAR = year
        SELECT_MONTH = month
        fragments[0].updateDate(year,month)
    }
}
