/*
 * Shows a drop-down popup holding a `CalendarSelectView`. When the user confirms a date range, the
 * popup turns it into zero-padded `yyyy-MM-dd` start and end strings plus a short display label,
 * passes all three to `callback`, and dismisses itself. The constructor inflates the layout and
 * builds a full-width `PopupWindow` of the given height. The confirm listener is registered later,
 * in `initData`, when the popup is shown. `cloudAlbumProjectFilterAdapter` is never assigned in
 * this class, so `initData` runs on every show and registers the listener again.
 */
package com.hg.grzj.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.example.timelibrary.CalendarSelectView
import com.example.timelibrary.ConfirmSelectDateCallback
import com.example.timelibrary.DayTimeEntity
import com.hg.grzj.R
import com.hg.grzj.ui.adapter.CloudAlbumProjectFilterAdapter
import java.text.SimpleDateFormat
import java.util.Calendar

class AttendanceDateFilterWindow(private val context: Context, containerHeight: Int,var callback: (String, String, String) -> Unit) {
    private val popupWindow:PopupWindow
    private var calendarSelect: CalendarSelectView? = null
    private var cloudAlbumProjectFilterAdapter: CloudAlbumProjectFilterAdapter?=null

    init {
        var view: View = LayoutInflater.from(context).inflate(R.layout.popu_cloudalbumdatefilter, null)
        initView(view)
        // Making the popup focusable and outside-touchable lets a tap outside close it.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, containerHeight).apply{
            isFocusable = true
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
            animationStyle = R.style.AnimationPreview
        }
    }

    private fun initView(view: View?) {
        calendarSelect = view?.findViewById<CalendarSelectView>(R.id.calendar_select)

    }


    /**
     * Works as a toggle: calling it while the popup is showing dismisses it instead of showing it
     * again.
     */
    fun showPopupWindow(v: View){
        if(!popupWindow.isShowing){
            // 以下拉的方式显示，并且可以设置显示的位置
            popupWindow.showAsDropDown(v, 0, 0)
            if (cloudAlbumProjectFilterAdapter==null){
                initData()
            }
        }else{
            popupWindow.dismiss()
        }
    }
    private fun initData(){
        calendarSelect?.setistitleTimeShow(false)
        val callback = object : ConfirmSelectDateCallback{
            @SuppressLint("SimpleDateFormat")
            override fun selectMultDate(
                startTimeEntity: DayTimeEntity,
                endTimeEntity: DayTimeEntity
            ) {
                // The month is printed with one added, so it is treated as zero-based. Months and
                // days below ten get a leading zero. For example, month 2 and day 5 become "03"
                // and "05".
                val sMonth = if (startTimeEntity.month+1 >=10) "${startTimeEntity.month+1}" else "0${startTimeEntity.month+1}"
                val sDay = if (startTimeEntity.day >=10) "${startTimeEntity.day}" else "0${startTimeEntity.day}"
                val eMonth = if (endTimeEntity.month+1 >=10) "${endTimeEntity.month+1}" else "0${endTimeEntity.month+1}"
                val eDay = if (endTimeEntity.day >=10) "${endTimeEntity.day}" else "0${endTimeEntity.day}"
                var startTime = "${startTimeEntity.year}-${sMonth}-${sDay}"
                var endTime = "${endTimeEntity.year}-${eMonth}-${eDay}"
                // A start day of 0 means no date was picked, so today is used for both ends, with
                // an unpadded label such as "3月5日". If the end day is above 0, the label shows the
                // range, e.g. start 2/5 and end 2/9 become "3月5日-3月9日". Otherwise the range covers
                // only the start day.
                val timeName = if (startTimeEntity.day==0){
                    val calendar = Calendar.getInstance()
                    startTime = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                    endTime = startTime
                    SimpleDateFormat("M月d日").format(calendar.time)
                }else if (endTimeEntity.day>0){
                    "${startTimeEntity.month + 1}月${startTimeEntity.day}日-${endTimeEntity.month + 1}月${endTimeEntity.day}日"
                }else{
                    // 只选了开始日期时，结束日期与开始日期相同
                    endTime = startTime
                    "${startTimeEntity.month + 1}月${startTimeEntity.day}日"
                }
                // The label qualifier is needed because the local `val callback` shadows the
                // constructor property.
                this@AttendanceDateFilterWindow.callback.invoke(startTime,endTime,timeName)
                popupWindow.dismiss()
            }

            // Single-date selections are ignored, so only the range callback produces a result.
            override fun selectSingleDate(timeEntity: DayTimeEntity) {
            }
        }
        calendarSelect?.setConfirmCallback(callback)

    }



}
