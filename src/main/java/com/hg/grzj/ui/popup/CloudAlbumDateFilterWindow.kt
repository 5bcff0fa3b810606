/*
 * Shows a dropdown popup that holds a calendar range picker and reports the confirmed range to the
 * caller as two yyyy-MM-dd strings plus a display label. The constructor inflates the layout,
 * finds the calendar view and builds the PopupWindow. showPopupWindow toggles the popup and, when
 * it opens, installs the confirm callback. On confirm, the callback formats both ends, chooses
 * between an all-time, range or single-day result, passes it to function and closes the popup.
 */
package com.hg.grzj.ui.popup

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

class CloudAlbumDateFilterWindow(private val context: Context, containerHeight: Int,
                                 var function: (String, String, String) -> Unit
) {

    private var popupWindow: PopupWindow? = null

    private var cloudAlbumProjectFilterAdapter: CloudAlbumProjectFilterAdapter? = null
    private var calendarSelect: CalendarSelectView? = null

    init {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.popu_cloudalbumdatefilter, null)
        initView(contentView)
        popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            containerHeight
        )
        popupWindow?.run {
            // Focusable together with outside-touchable lets a tap outside the popup or the back
            // key dismiss it.
            this.setFocusable(true)
            isOutsideTouchable = true
            setBackgroundDrawable(
                ColorDrawable(
                    Color.parseColor("#80000000")
                )
            )
            animationStyle = R.style.AnimationPreview
        }
    }

    private fun initView(contentView: View) {
        calendarSelect = contentView.findViewById(R.id.calendar_select)
    }

    /**
     * Works as a toggle: when the popup is hidden it is anchored directly below v with no offset,
     * and when it is already showing the same call dismisses it.
     */
    fun showPopupWindow(v: View?) {
        if (!popupWindow!!.isShowing) {
            popupWindow!!.showAsDropDown(v, 0, 0)
            if (cloudAlbumProjectFilterAdapter == null) {
                initData()
            }
        } else {
            popupWindow!!.dismiss()
        }
    }


    private fun initData() {

        calendarSelect?.setistitleTimeShow(false)

        calendarSelect?.setConfirmCallback(object : ConfirmSelectDateCallback {
            override fun selectSingleDate(timeEntity: DayTimeEntity) {

            }

            override fun selectMultDate(
                startTimeEntity: DayTimeEntity,
                endTimeEntity: DayTimeEntity
            ) {
                // Month is treated as zero-based, so 1 is added and the result is padded to two
                // digits: month 8 becomes "09" and month 11 becomes "12".
                var  startMoonT = ""
                if ((startTimeEntity.month + 1) >= 10){
                    startMoonT = (startTimeEntity.month + 1).toString()
                }else{
                    startMoonT = "0"+(startTimeEntity.month + 1)
                }

                // Day is already one-based and is only padded: 3 becomes "03" and 15 stays "15".
                var  startDayT = ""
                if ((startTimeEntity.day) >= 10){
                    startDayT = (startTimeEntity.day ).toString()
                }else{
                    startDayT = "0"+(startTimeEntity.day )
                }

                var  endMoonT = ""
                if ((endTimeEntity.month + 1) >= 10){
                    endMoonT = (endTimeEntity.month + 1).toString()
                }else{
                    endMoonT = "0"+(endTimeEntity.month + 1)
                }

                var  endDayT = ""
                if ((endTimeEntity.day) >= 10){
                    endDayT = (endTimeEntity.day ).toString()
                }else{
                    endDayT = "0"+(endTimeEntity.day )
                }


                var startTime = "${startTimeEntity.year}-${startMoonT}-${startDayT}"

                var endTime = "${endTimeEntity.year}-${endMoonT}-${endDayT}"

                // A start day of 0 means no date was chosen, which gives two empty strings and the
                // all-time label. An end day above 0 gives a range label such as "9月3日-9月15日".
                // Otherwise only one day was picked, so endTime repeats startTime and the label
                // names that day alone.
                val text

                        = if (startTimeEntity.day == 0){
                    startTime = ""
                    // startTime was cleared on the line above, so both bounds end up empty.
                    endTime = startTime
                    "全部时间"

                }else if(endTimeEntity.day>0){
                    "${startTimeEntity.month + 1}月${startTimeEntity.day}日-${endTimeEntity.month + 1}月${endTimeEntity.day}日"

                }else{
                    endTime = startTime
                    "${startTimeEntity.month + 1}月${startTimeEntity.day}日"
                }

                // The callback receives start, end and label in that order, and the popup then
                // closes.
                function.invoke(startTime,endTime,text)

                popupWindow!!.dismiss()
            }

        })

    }
}
