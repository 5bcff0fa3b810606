/*
 * A bottom-anchored year/month picker dialog. One wheel holds the current year and the 99 years
 * before it, newest first, and the other holds months 1–12. Both use the nested PickerAdapter. The
 * sure button reads the row at each manager's pickedPosition, zero-pads the month and passes a
 * "year-month" string to OnListener. The cancel button only dismisses. The dialog cannot be closed
 * by back or outside taps, so the two buttons are the only way out. setListener must be called
 * before sure is tapped.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppAdapter
import com.hg.grzj.manager.PickerLayoutManager
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class DateYearAndMouthDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    private val mContext: Context = context
    /**
     * Lazy lookups must first run after setContentView, because the first result is cached.
     */
    private val mYearRv: RecyclerView? by lazy { findViewById(R.id.year_rv) }
    private val mMouthRv: RecyclerView? by lazy { findViewById(R.id.mouth_rv) }

    private lateinit var mMouthManager: PickerLayoutManager
    private lateinit var mYearManager: PickerLayoutManager
    private lateinit var mYearAdapter: PickerAdapter
    private lateinit var mMouthAdapter: PickerAdapter
    private lateinit var mYearList: ArrayList<String>
    private lateinit var mMouthList: ArrayList<String>
    private var mMinSalary = "0"
    private var mMaxSalary = "0"

    /**
     * lateinit, so tapping sure before setListener throws UninitializedPropertyAccessException.
     */
    private lateinit var mListener: OnListener

    fun setListener(mListener: OnListener) {
        this.mListener = mListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_date_year_mouth)
        mYearList = ArrayList()
        mMouthList = ArrayList()
        mYearManager = PickerLayoutManager.Builder(getContext()).build()
        mMouthManager = PickerLayoutManager.Builder(getContext()).build()
        mYearRv!!.layoutManager = mYearManager
        mMouthRv!!.layoutManager = mMouthManager
        mYearAdapter = PickerAdapter(mContext)
        mMouthAdapter = PickerAdapter(mContext)
        mYearRv!!.adapter = mYearAdapter
        mMouthRv!!.adapter = mMouthAdapter

        // 当前年份往前 100 年
        val calendar =  Calendar.getInstance(Locale.CHINA)
        val year = calendar.get(Calendar.YEAR)
        for (a in 0..99) {
            mYearList.add((year - a).toString())
        }
        // Months are stored unpadded, "1" to "12". Padding is added only when the result is built.
        for (a in 1..12) {
            mMouthList.add(a.toString())
        }
        // toMutableList hands each adapter a new list rather than mYearList or mMouthList
        // themselves.
        mYearAdapter.setData(mYearList.toMutableList())
        mMouthAdapter.setData(mMouthList.toMutableList())


        val canceListener = findViewById<TextView>(R.id.salary_cancel_tv)
        canceListener.setOnClickListener {
            dismiss()
        }
        val onSelectedListener = findViewById<TextView>(R.id.salary_sure_tv)
        onSelectedListener.setOnClickListener {
            val year = mYearAdapter.getItem(mYearManager.pickedPosition)
            val mouth = mMouthAdapter.getItem(mMouthManager.pickedPosition)
            // Month "3" with year Y gives "Y-03", and month "11" gives "Y-11", so the month part
            // is always two digits.
            if (mouth.toInt()<10){
                mListener.onSelected("$year-0$mouth")
            }else{
                mListener.onSelected("$year-$mouth")
            }
            dismiss()
        }
        //设置窗口属性
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window!!.setWindowAnimations(R.style.DialogAnimations)
        val attr = window!!.attributes
        attr.gravity = Gravity.BOTTOM
        attr.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = attr
    }

    /**
     * Each row inflates picker_item and shows the string at its position in tv_picker_name.
     */
    class PickerAdapter(context: Context) : AppAdapter<String>(context) {
        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        /**
         * Only delegates to AppAdapter.setData.
         */
        override fun setData(data: List<String>?) {
            super.setData(data)
        }

        inner class ViewHolder : AppAdapter<String>.AppViewHolder(R.layout.picker_item) {
            /**
             * Resolved on the first bind and then reused for that holder.
             */
            private val pickerView: TextView? by lazy { findViewById(R.id.tv_picker_name) }
            override fun onBindView(position: Int) {
                pickerView?.text = getItem(position)
            }
        }
    }

    interface OnListener {
        fun onSelected(date: String)
    }
}
