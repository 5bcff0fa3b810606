/*
 * Shows a calendar grid of day cells on which the user drags to mark date periods, and keeps the
 * committed periods in alreadySelectPeriods. stretch30Day (called by initData) or stretch builds a
 * list of TimePeriodCalendarDateBean cells and hands it to TimePeriodCalendarAdapter. Each list
 * starts with blank day-0 cells, so the first date sits in its weekday column. One touch listener
 * turns each event into a cell index with getTouchPos. A down starts or resumes a period, a move
 * extends it through selectPeriod, and an up either commits it or deletes a period whose start was
 * tapped. Cells are marked by writing type codes on the adapter's beans and then calling
 * notifyDataSetChanged.
 */
package com.hg.grzj.widget.calendarview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hg.grzj.R
import com.hg.grzj.other.CalendarUtil
import com.hg.grzj.other.DateUtil
import com.hg.grzj.widget.calendarview.adapter.TimePeriodCalendarAdapter
import com.hg.grzj.widget.calendarview.bean.SelectPeriodBean
import com.hg.grzj.widget.calendarview.bean.TimePeriodCalendarDateBean
import java.util.Calendar

/**
 * initData or stretch must run before the grid gets touches, since getTouchPos reads the adapter
 * through !! and isCorrectPos reads its data.
 */
class TimePeriodCalendarView : FrameLayout {


    /**
     * The month is kept 0-based, as java.util.Calendar uses it; initData subtracts 1 from the
     * caller's month.
     */
    var mSelectYear = 0
    var mSelectMonth = 0
    var mSelectDay = 0
    /**
     * Today as year-M-D without zero padding, rebuilt by stretch and stretch30Day; isCorrectPos
     * builds cell dates in the same format before comparing.
     */
    private var mCurrentTime = ""
    private lateinit var wgvCalendar: WrapGridView
    private var calendarAdapter: TimePeriodCalendarAdapter? = null
    /**
     * The committed periods, scanned by the overlap checks in isCorrectPos and selectPeriod; a
     * period being resumed is taken out of it until release.
     */
    val alreadySelectPeriods = ArrayList<SelectPeriodBean>()
    /**
     * The period being drawn; it is set from a down that starts or resumes a period until the
     * following up clears it.
     */
    private var currentSelectPeriodBean: SelectPeriodBean? = null
    /**
     * Set as a side effect of isCorrectPos when a down lands on an existing period's start; the
     * next up deletes that period.
     */
    private var deleteSelectPeriodBean: SelectPeriodBean? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * initView must run before initListener, because the listener is attached to the lateinit
     * grid.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_timeperiodcalendar, this)
        initView()
        initListener()

    }

    private fun initListener() {
        wgvCalendar.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                // pos holds the 1-based column, the 1-based row and the cell index; only the index
                // drives selection.
                val pos = getTouchPos(event)
                LogUtils.eTag("日历位置", pos[0], pos[1], pos[2])
                when (event?.action) {
                    // A down on a free future cell starts a new period there; otherwise, if no
                    // delete was flagged, a down on an existing period's end resumes that period
                    // so it can be dragged further.
                    MotionEvent.ACTION_DOWN ->{

                        //没有选择过事件 或者 选择了新的事件
                        if(isCorrectPos(pos[2])){
                            //可以选，标记为开始位置
                            calendarAdapter?.data!![pos[2]].type = 0
                            currentSelectPeriodBean = SelectPeriodBean()
                            currentSelectPeriodBean?.let {
                                it.start = pos[2]
                                // Beans store the month 0-based, so it is shifted up by one and
                                // zero-padded: month 2 with day 5 gives the suffix -03-05.
                                val month = if(calendarAdapter?.data!![pos[2]].month+1>9) {
                                    "${calendarAdapter?.data!![pos[2]].month+1}"
                                }else{
                                    "0${calendarAdapter?.data!![pos[2]].month+1}"
                                }
                                val day = if(calendarAdapter?.data!![pos[2]].day>9) {
                                    "${calendarAdapter?.data!![pos[2]].day}"
                                }else{
                                    "0${calendarAdapter?.data!![pos[2]].day}"
                                }
                                it.startTime = "${calendarAdapter?.data!![pos[2]].year}-$month-$day"
                                it.year = calendarAdapter?.data!![pos[2]].year
                                it.month = calendarAdapter?.data!![pos[2]].month
                                it.day = calendarAdapter?.data!![pos[2]].day
                            }

                        }else if(deleteSelectPeriodBean == null){
                            //当前位置是已选， 不能修改信息，可以移动，那可能是选择结束位置，继续选
                            checkIsSelectEnd(pos[2])
                            // A resumed one-day period has start equal to end, so its cell is
                            // marked with code 0 again before dragging.
                            if(currentSelectPeriodBean!=null){
                                if(currentSelectPeriodBean?.start==currentSelectPeriodBean?.end){
                                    calendarAdapter?.data!![pos[2]].type = 0
                                }
                            }

                        }
                        LogUtils.eTag("日历按下", event?.x, event?.y, wgvCalendar.width, wgvCalendar.height)


                    }
                    // Moves count only while a period is open; a cell that isCorrectPos rejects
                    // leaves the last drawn extent in place.
                    MotionEvent.ACTION_MOVE ->{
                        if (currentSelectPeriodBean != null) {
                            if (isCorrectPos(pos[2])) {
                                //可以往后选
                                selectPeriod(pos[2])
                            }
                        }

                        LogUtils.eTag("日历移动", event?.x, event?.y, wgvCalendar.width, wgvCalendar.height)

                    }
                    MotionEvent.ACTION_UP ->{
                        // A pending delete takes priority, and the period is removed wherever the
                        // finger is lifted.
                        if (deleteSelectPeriodBean != null) {
                            //选中要删除的事件
                            deleteTime()
                            return true
                        } else {
                            if(currentSelectPeriodBean!=null){

                                if(pos[2] >= calendarAdapter?.data!!.size){
                                    pos[2] = calendarAdapter?.data!!.size - 1
                                }
                                // The end comes from movePos, the last cell that selectPeriod
                                // accepted, not from the raw release point, so a release over a
                                // rejected cell keeps the last valid extent.
                                if(pos[2] != currentSelectPeriodBean!!.movePos){
                                    pos[2] = currentSelectPeriodBean!!.movePos
                                }
                                // An end before the start collapses the period onto its start
                                // cell, which then gets code 3.
                                if (pos[2] < currentSelectPeriodBean!!.start) {
                                    pos[2] =currentSelectPeriodBean!!.start
                                }
                                val month = if(calendarAdapter?.data!![pos[2]].month+1>9) {
                                    "${calendarAdapter?.data!![pos[2]].month+1}"
                                }else{
                                    "0${calendarAdapter?.data!![pos[2]].month+1}"
                                }
                                val day = if(calendarAdapter?.data!![pos[2]].day>9) {
                                    "${calendarAdapter?.data!![pos[2]].day}"
                                }else{
                                    "0${calendarAdapter?.data!![pos[2]].day}"
                                }

                                currentSelectPeriodBean?.endTime = "${calendarAdapter?.data!![pos[2]].year}-$month-$day"
                                currentSelectPeriodBean?.endYear = calendarAdapter?.data!![pos[2]].year
                                currentSelectPeriodBean?.endMonth = calendarAdapter?.data!![pos[2]].month
                                currentSelectPeriodBean?.endDay = calendarAdapter?.data!![pos[2]].day
                                currentSelectPeriodBean?.end = pos[2]
                                // Code 3 marks a one-day period, and code 2 marks the end cell of
                                // a longer one.
                                calendarAdapter?.data!![pos[2]].type = if(currentSelectPeriodBean?.start == currentSelectPeriodBean?.end){
                                    3
                                }else{
                                    2
                                }
                                // checkIsSelectEnd removed a resumed period, so it is added back
                                // here; the contains check keeps any period from being listed
                                // twice.
                                if(!alreadySelectPeriods.contains(currentSelectPeriodBean)){
                                    alreadySelectPeriods.add(currentSelectPeriodBean!!)
                                }
                                calendarAdapter?.notifyDataSetChanged()
                                // Clearing the open period ends the gesture, so the next down must
                                // start or resume one.
                                currentSelectPeriodBean = null


                            }
                        }

                        LogUtils.eTag("日历抬起", event?.x, event?.y, wgvCalendar.width, wgvCalendar.height)
                    }

                }
                // While a period is open, every event redraws the grid so the drag shows as it
                // happens.
                if(currentSelectPeriodBean!=null){
                    calendarAdapter?.notifyDataSetChanged()
                }
                // Consuming every event keeps the grid's own touch handling out of the gesture.
                return true
            }

        })
    }

    /**
     * 删除某个时间段
     */
    private fun deleteTime() {
        // Resets every dated cell in the period's range to -1, skipping padding cells whose day is
        // 0, then forgets the period.
        deleteSelectPeriodBean?.let {
            for (i in it.start .. it.end) {
                if(calendarAdapter?.data!![i].day!=0){
                    calendarAdapter?.data!![i].type = -1
                }
            }
            alreadySelectPeriods.remove(it)
            deleteSelectPeriodBean = null
            calendarAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 选中已选结束位置
     */
    private fun checkIsSelectEnd(pos:Int) {
        // Only an exact match on a period's end resumes it, and the loop breaks right after the
        // removal so the list is not changed while iterating.
        for (select in alreadySelectPeriods) {
            if(pos == select.end){
                currentSelectPeriodBean = select
                alreadySelectPeriods.remove(select)
                break
            }
        }
    }

    /**
     * 位置是否可用
     */
    private fun isCorrectPos(pos:Int): Boolean {
        var result = true
        //错误位置
        if(pos<getTomorrowDayWeek()-1 || pos>= calendarAdapter?.data!!.size){
            ToastUtils.showShort("请选择正确的位置")
            result = false
        }
        else{
            //开始不能比结束大
            if(currentSelectPeriodBean!=null && pos < currentSelectPeriodBean!!.start){
                ToastUtils.showShort("结束日期不能小于开始日期")
                result = false
            }else{

                //今天及以前的日期不可选
                result = !(calendarAdapter?.data!![pos].day != 0 && DateUtil.getTime("${calendarAdapter?.data!![pos].year}-${calendarAdapter?.data!![pos].month + 1}-${calendarAdapter?.data!![pos].day}")<=DateUtil.getTime(mCurrentTime))
                // A cell inside a committed period is rejected. Landing on that period's start
                // with no open period also makes it the delete candidate, and landing strictly
                // inside reports an overlap.
                for (select in alreadySelectPeriods) {
                    if(pos >= select.start && pos <= select.end){
                        if(pos == select.start){
                            //是开始位置，删除此位数据
                            if(currentSelectPeriodBean == null) deleteSelectPeriodBean = select
                        }
                        else if(pos != select.end){
                            //非结束位置，选择重叠
                            ToastUtils.showShort("选择位置重叠")
                        }
                        result = false
                        break
                    }
                    result = true
                }
                // With a period open, every index from its start to pos is checked, so a drag
                // cannot cover another committed period.
                currentSelectPeriodBean?.let{
                    range@ for(index in it.start .. pos){
                        for (select in alreadySelectPeriods) {
                            if (index >= select.start && index <= select.end) {
                                ToastUtils.showShort("选择位置重叠")
                                result = false
                                break@range
                            }
                            result = true
                        }

                    }
                }
            }
        }
        return result
    }

    /**
     * 拖动选择时间段
     */
    private fun selectPeriod(pos:Int) {
        var inputPos = pos
        // Clamps to the last cell, because getTouchPos maps a touch outside the grid to data.size.
        if(inputPos >= calendarAdapter?.data!!.size){
            inputPos = calendarAdapter?.data!!.size - 1
        }
        //标记开始位置与当前位置之间的日期
        for (i in currentSelectPeriodBean!!.start + 1 until inputPos) {
            if(calendarAdapter?.data!![i].day!=0){
                calendarAdapter?.data!![i].type = 1
            }
        }
        //清除当前位置之后未被占用的日期
        for (index in inputPos+1 until calendarAdapter?.data!!.size) {
            var isExit = true
            for (select in alreadySelectPeriods) {
                if(index >= select.start && index <= select.end){
                    isExit = false
                    break
                }
            }
            if(isExit) {
                if(calendarAdapter?.data!![index].day!=0) {
                    calendarAdapter?.data!![index].type = -1
                }
            }
        }
        if (inputPos < currentSelectPeriodBean!!.start) {
            currentSelectPeriodBean?.start = inputPos
            calendarAdapter?.data!![inputPos].type = 0
        } else {
            calendarAdapter?.data!![inputPos].type = 2
        }
        // ACTION_UP reads movePos as the end of the period.
        currentSelectPeriodBean?.movePos = inputPos

    }

    /**
     * 获取点击位置
     */
    private fun getTouchPos(event: MotionEvent?): Array<Int> {
        val item = calendarAdapter!!.count
        // Rows are the cell count divided by the column count and rounded up, so 33 cells in 7
        // columns give 5 rows.
        val row: Int = Math.ceil(item / wgvCalendar.numColumns.toDouble()).toInt()
        LogUtils.eTag("日历行数", row, getTomorrowDayWeek()-1)
        // The column width assumes 7 columns, whatever numColumns says.
        val width: Double = wgvCalendar.width / 7.toDouble()
        val height = wgvCalendar.height / row.toDouble()
        var x = -1
        var y = -1
        // x and y become the 1-based column and row whose band holds the touch, or stay -1 past
        // the last one.
        for (i in 1..7) {
            if (event!!.x < i * width) {
                x = i
                break
            }
        }
        for (i in 1..row) {
            if (event!!.y < i * height) {
                y = i
                break
            }
        }
        LogUtils.eTag("日历行列", x, y, event?.y)
        // This is (y-1)*7 + (x-1) written out, so column 3 of row 2 gives 14 - 4 - 1 = 9.
        var p = (y * 7) - (7 - x) - 1
        // When no row or column matched, x or y is -1 and p is not a real cell. It is mapped to
        // data.size so later range checks reject it.
        if (p < 0 || x < 0) {
            p = calendarAdapter?.data?.size ?: p
        }
        LogUtils.eTag("位置A", p)
        return arrayOf(x, y, p)
    }

    private fun initView() {
        // The grid comes from the layout inflated in the constructor.
        wgvCalendar = findViewById(R.id.wgvCalendar)

    }

    /**
     * Stores the requested date with its month made 0-based, then builds the 30-day grid, which
     * passes the stored date only to the adapter.
     */
    fun initData(year: Int, month: Int, day: Int){
        mSelectYear = year
        mSelectMonth = month - 1
        mSelectDay = day
        stretch30Day()
    }

    /**
     * Builds a whole-month grid for mSelectYear and mSelectMonth: blank cells up to the weekday of
     * the 1st, then one cell per day with lunar and festival text from CalendarUtil, which takes a
     * 1-based month.
     */
    fun stretch() {
        val calendar: Calendar = Calendar.getInstance()
        val currentYear: Int = calendar.get(Calendar.YEAR)
        val currentMonth: Int = calendar.get(Calendar.MONTH)
        val currentDay: Int = calendar.get(Calendar.DATE)
        mCurrentTime = "$currentYear-${currentMonth+1}-$currentDay"
        //装载日历实体类
        val days = ArrayList<TimePeriodCalendarDateBean>()
        //本月1号周几
        val oneDayWeek = getMonthOneDayWeek() - 1
        //填充上月占位
        if (oneDayWeek > 0) {
            for (i in 0 until oneDayWeek) {
                days.add(TimePeriodCalendarDateBean(0, 0, 0, "", "", -1))
            }
        }
        //本月天数
        val monthMaxDay = getMonthMaxDay()
        for (i in 0 until monthMaxDay) {
            val lunar = CalendarUtil.solarToLunar(
               mSelectYear,
                mSelectMonth + 1,
                i + 1
            )
            val festival = CalendarUtil.solarToFestival(
                mSelectYear,
                mSelectMonth + 1,
                i + 1
            )
            // Beans keep the 0-based month.
            days.add(TimePeriodCalendarDateBean(mSelectYear, mSelectMonth, i + 1, lunar, festival, -1))
        }
        //加载至适配器
        calendarAdapter = TimePeriodCalendarAdapter(
            mSelectYear,
            mSelectMonth,
            mSelectDay,
           days,
            context
        )
        wgvCalendar.setAdapter(calendarAdapter)

    }

    /**
     * Builds the 30 days after today; the calendar advances before each read, so the first dated
     * cell is tomorrow.
     */
    fun stretch30Day() {
        val calendar: Calendar = Calendar.getInstance()
        val currentYear: Int = calendar.get(Calendar.YEAR)
        val currentMonth: Int = calendar.get(Calendar.MONTH)
        val currentDay: Int = calendar.get(Calendar.DATE)
        mCurrentTime = "$currentYear-${currentMonth+1}-$currentDay"
        //装载日历实体类
        val days = ArrayList<TimePeriodCalendarDateBean>()
        //明天周几
        val oneDayWeek = getTomorrowDayWeek() - 1
        //填充占位
        if (oneDayWeek > 0) {
            // If tomorrow is a Wednesday, DAY_OF_WEEK is 4, giving 3 blank cells, so tomorrow
            // lands at index 3 in a Sunday-first row.
            for (i in 0 until oneDayWeek) {
                days.add(TimePeriodCalendarDateBean(0, 0, 0, "", "", -1))
            }
        }
        //从明天起的30天
        for (i in 0 until 30) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val lunar = CalendarUtil.solarToLunar(year, month, day)
            val festival = CalendarUtil.solarToFestival(year, month, day)
            // month was made 1-based for CalendarUtil, so it is shifted back for the bean.
            days.add(TimePeriodCalendarDateBean(year, month-1, day, lunar, festival, -1))
        }
        //加载至适配器
        calendarAdapter = TimePeriodCalendarAdapter(
            mSelectYear,
            mSelectMonth,
            mSelectDay,
            days,
            context
        )
        wgvCalendar.setAdapter(calendarAdapter)

    }

    /**
     * 获取选中月1号周几
     */
    private fun getMonthOneDayWeek(): Int {
        // Returns 1 for Sunday through 7 for Saturday, as Calendar defines it; stretch subtracts 1
        // to get its padding count.
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, mSelectYear)
        cal.set(Calendar.MONTH, mSelectMonth)
        cal.set(Calendar.DATE, 1)
        return cal.get(Calendar.DAY_OF_WEEK)
    }

    /**
     * 获取明天周几
     */
    private fun getTomorrowDayWeek(): Int {
        // Uses the same 1-to-7 scale; stretch30Day and isCorrectPos subtract 1 to get the padding
        // count.
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_MONTH, 1)
        return cal.get(Calendar.DAY_OF_WEEK)
    }




    /**
     * 获取选中日期周几
     */
    private fun getMonthDayWeek(): Int {
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, mSelectYear)
        cal.set(Calendar.MONTH, mSelectMonth)
        cal.set(Calendar.DATE, mSelectDay)
        // Weekday of the stored selected date, on the same 1-to-7 scale.
        return cal.get(Calendar.DAY_OF_WEEK)
    }

    /**
     * 获取选中月最后1天周几
     */
    private fun getMonthLastDayWeek(): Int {
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, mSelectYear)
        cal.set(Calendar.MONTH, mSelectMonth)
        // Weekday of the last day of the stored month, found through getMonthMaxDay.
        cal.set(Calendar.DATE, getMonthMaxDay())
        return cal.get(Calendar.DAY_OF_WEEK)
    }

    /**
     * 获取选中月最大天数
     */
    private fun getMonthMaxDay(): Int {
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, mSelectYear)
        cal.set(Calendar.MONTH, mSelectMonth)
        // getActualMaximum gives the length of the month set on the calendar, from 28 to 31.
        return cal.getActualMaximum(Calendar.DATE)
    }

    /**
     * 获取指定月最大天数
     */
    private fun getMonthMaxDay(year:Int, month:Int): Int {
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        // Same as the other overload, but for a given year and 0-based month.
        return cal.getActualMaximum(Calendar.DATE)
    }
    

}
