/*
 * Shows a bottom sheet for entering work hours, work pay, overtime hours and overtime pay through
 * an on-screen NumKeyboard instead of the system keyboard. Tapping a field sets type and moves the
 * highlight background to it, and keyboard callbacks then edit only the field that type selects.
 * The confirm button and the keyboard's down key run the same checks: every field must be
 * non-empty, or a toast names the first empty one. When all four are filled, the four strings go
 * to SalaryListener.onConfirm and the dialog closes.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.hg.grzj.R
import com.hg.grzj.other.DecimalDigitsInputFilter
import com.hg.grzj.widget.NumKeyboard
import com.hjq.toast.ToastUtils

/**
 * themeResId is passed straight to Dialog.
 */
class SalarySetDialog(context: Context, themeResId: Int) : Dialog(context,themeResId) {

    private val mContext = context

    /**
     * The views are looked up lazily, so they must not be touched before onCreate has called
     * setContentView.
     */
    private val mHourTv by lazy { findViewById<EditText>(R.id.hour) }
    private val mSalaryTv by lazy { findViewById<EditText>(R.id.salary) }
    private val mOverTimeHourTv by lazy { findViewById<EditText>(R.id.overtime_hour) }
    private val mOverTimeSalaryTv by lazy { findViewById<EditText>(R.id.overtime_salary) }
    private val mNumKeyBoard by lazy { findViewById<NumKeyboard>(R.id.number_keybroad) }

    /**
     * Selects which field keyboard input edits, from 1 to 4 (see the trailing note). It starts at
     * 1, which matches onCreate highlighting the hour field first. Each click listener below sets
     * it together with the highlight, so the two stay in step.
     */
    private var type = 1 //1上班小时  2上班工资  3加班时间  4加班工资

    /**
     * Must be set through setListener before the user confirms, because both confirm paths
     * dereference it with !!.
     */
    private var mListener : SalaryListener? = null

    interface SalaryListener {
        fun onConfirm(hour: String, salary: String,overtimeHour: String, overtimeSalary: String)
        /**
         * Nothing in this class calls onStClick.
         */
        fun onStClick(type: Int)
    }

    fun setListener(mListener: SalaryListener) {
        this.mListener = mListener
    }

    /**
     * Fills the fields from Double.toString. For example, 8.0 shows as "8.0", so the fields never
     * start empty. This uses the lazy views, so call it only after the dialog has been created,
     * for example after show().
     */
    fun setData(hour: Double, salary: Double, overtime: Double, overtimeSalary: Double) {
        mHourTv.setText(hour.toString())
        mSalaryTv.setText(salary.toString())
        mOverTimeHourTv.setText(overtime.toString())
        mOverTimeSalaryTv.setText(overtimeSalary.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_salary_set)

        mHourTv.background = mContext.resources.getDrawable(R.drawable.shape_3a71ff_bk_2)
        mSalaryTv.background = mContext.resources.getDrawable(R.drawable.shape_eeeeee_2)
        mOverTimeHourTv.background = mContext.resources.getDrawable(R.drawable.shape_eeeeee_2)
        mOverTimeSalaryTv.background = mContext.resources.getDrawable(R.drawable.shape_eeeeee_2)

        // The two hour fields share one pair of limits and the two pay fields share another.
        DecimalDigitsInputFilter.setPricePointWithInteger(mHourTv,1,2)
        DecimalDigitsInputFilter.setPricePointWithInteger(mOverTimeHourTv,1,2)
        DecimalDigitsInputFilter.setPricePointWithInteger(mSalaryTv,2,7)
        DecimalDigitsInputFilter.setPricePointWithInteger(mOverTimeSalaryTv,2,7)

        // The fields cannot take focus, so their text changes only through setData and the
        // NumKeyboard callbacks below.
        mSalaryTv.isFocusable = false
        mHourTv.isFocusable = false
        mOverTimeHourTv.isFocusable = false
        mOverTimeSalaryTv.isFocusable = false

        // Each of the four click listeners sets type and gives the tapped field the highlight
        // drawable, giving every other field the plain one.
        findViewById<EditText>(R.id.hour).setOnClickListener {
            type = 1
            mHourTv.background = mContext.resources.getDrawable(R.drawable.shape_3a71ff_bk_2)
            mSalaryTv.background = mContext.resources.getDrawable(R.drawable.shape_eeeeee_2)
            mOverTimeHourTv.background = mContext.resources.getDrawable(R.drawable.shape_eeeeee_2)
            mOverTimeSalaryTv.background = mContext.resources.getDrawable(R.drawable.shape_eeeeee_2)
        }

        findViewById<EditText>(R.id.salary).setOnClickListener {
            type = 2
            mHourTv.background = mContext.resources.getDrawable(R.drawable.shape_eeeeee_2)
            mSalaryTv.background = mContext.resources.getDrawable(R.drawable.shape_3a71ff_bk_2)
            mOverTimeHourTv.background = mContext.resources.getDrawable(R.drawable.shape_eeeeee_2)
            mOverTimeSalaryTv.background = mContext.resources.getDrawable(R.drawable.shape_eeeeee_2)
        }

        findViewById<EditText>(R.id.overtime_hour).setOnClickListener {
            type = 3
            mHourTv.background = mContext.resources.getDrawable(R.drawable.shape_eeeeee_2)
            mSalaryTv.background = mContext.resources.getDrawable(R.drawable.shape_eeeeee_2)
            mOverTimeHourTv.background = mContext.resources.getDrawable(R.drawable.shape_3a71ff_bk_2)
            mOverTimeSalaryTv.background = mContext.resources.getDrawable(R.drawable.shape_eeeeee_2)
        }

        findViewById<EditText>(R.id.overtime_salary).setOnClickListener {
            type = 4
            mHourTv.background = mContext.resources.getDrawable(R.drawable.shape_eeeeee_2)
            mSalaryTv.background = mContext.resources.getDrawable(R.drawable.shape_eeeeee_2)
            mOverTimeHourTv.background = mContext.resources.getDrawable(R.drawable.shape_eeeeee_2)
            mOverTimeSalaryTv.background = mContext.resources.getDrawable(R.drawable.shape_3a71ff_bk_2)
        }

        findViewById<TextView>(R.id.salary_set_cancel_tv).setOnClickListener {
            dismiss()
        }

        // Checks the fields in order (hour, pay, overtime hours, overtime pay) and stops at the
        // first empty one, so only one toast shows.
        findViewById<TextView>(R.id.salary_set_confirm_tv).setOnClickListener {
            if(TextUtils.isEmpty(mHourTv.text.toString())){
                ToastUtils.show("请输入上班小时")
                return@setOnClickListener
            }

            if(TextUtils.isEmpty(mSalaryTv.text.toString())){
                ToastUtils.show("请输入上班工资")
                return@setOnClickListener
            }

            if(TextUtils.isEmpty(mOverTimeHourTv.text.toString())){
                ToastUtils.show("请输入加班时间")
                return@setOnClickListener
            }

            if(TextUtils.isEmpty(mOverTimeSalaryTv.text.toString())){
                ToastUtils.show("请输入加班工资")
                return@setOnClickListener
            }

            mListener!!.onConfirm(mHourTv.text.toString(),mSalaryTv.text.toString(),mOverTimeHourTv.text.toString(),mOverTimeSalaryTv.text.toString())
            dismiss()
        }

        mNumKeyBoard.setOnNumKeyBoardLister(object : NumKeyboard.NumKeyBoardLister {
            // Appends the key's text to the field that type selects. The hour fields are then
            // parsed as a Double, and if the value is above 24 the last character is removed
            // again. For example, "2" plus "5" gives 25, which is over 24, so the field goes back
            // to "2" and a toast shows. Pay fields have no upper limit here.
            override fun onNumLister(num: String) {
                when(type){
                    1 -> {
                        mHourTv.setText(mHourTv.text.append(num))
                        if (mHourTv.text.toString().toDouble() > 24) {
                            mHourTv.text.delete(mHourTv.text.length - 1, mHourTv.text.length)
                            ToastUtils.show("最大只能输入24小时")
                        }
                    }
                    2 -> {
                        mSalaryTv.setText(mSalaryTv.text.append(num))
                    }
                    3 -> {
                        mOverTimeHourTv.setText(mOverTimeHourTv.text.append(num))
                        if (mOverTimeHourTv.text.toString().toDouble() > 24) {
                            mOverTimeHourTv.text.delete(mOverTimeHourTv.text.length - 1, mOverTimeHourTv.text.length)
                            ToastUtils.show("最大只能输入24小时")
                        }
                    }
                    4 -> {
                        mOverTimeSalaryTv.setText(mOverTimeSalaryTv.text.append(num))
                    }
                }
            }

            // Removes one character from the end of the selected field. The isEmpty guard stops
            // delete being called with a start of -1 when the field is already blank.
            override fun onDelLister() {
                when(type){
                    1 -> {
                        if (!TextUtils.isEmpty(mHourTv.text)) {
                            mHourTv.text.delete(mHourTv.text.length - 1, mHourTv.text.length)
                        }
                    }
                    2 -> {
                        if (!TextUtils.isEmpty(mSalaryTv.text)) {
                            mSalaryTv.text.delete(mSalaryTv.text.length - 1, mSalaryTv.text.length)
                        }
                    }
                    3 -> {
                        if (!TextUtils.isEmpty(mOverTimeHourTv.text)) {
                            mOverTimeHourTv.text.delete(mOverTimeHourTv.text.length - 1, mOverTimeHourTv.text.length)
                        }
                    }
                    4 -> {
                        if(!TextUtils.isEmpty(mOverTimeSalaryTv.text)){
                            mOverTimeSalaryTv.text.delete(mOverTimeSalaryTv.text.length - 1, mOverTimeSalaryTv.text.length)
                        }
                    }
                }

            }

            // The keyboard's down key works like the confirm button: the same checks, the same
            // callback, then dismiss.
            override fun onDownLister() {
                if(TextUtils.isEmpty(mHourTv.text.toString())){
                    ToastUtils.show("请输入上班小时")
                    return
                }

                if(TextUtils.isEmpty(mSalaryTv.text.toString())){
                    ToastUtils.show("请输入上班工资")
                    return
                }

                if(TextUtils.isEmpty(mOverTimeHourTv.text.toString())){
                    ToastUtils.show("请输入加班时间")
                    return
                }

                if(TextUtils.isEmpty(mOverTimeSalaryTv.text.toString())){
                    ToastUtils.show("请输入加班工资")
                    return
                }

                mListener!!.onConfirm(mHourTv.text.toString(),mSalaryTv.text.toString(),mOverTimeHourTv.text.toString(),mOverTimeSalaryTv.text.toString())
                dismiss()
            }

        })

        val dialogWindow = window
        // Back presses and outside touches do not close the dialog, so it closes only through
        // cancel or a successful confirm.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        dialogWindow!!.setWindowAnimations(R.style.DialogAnimations)
        // Pins the window to the bottom of the screen at full width, so it appears below the
        // content as a sheet.
        val lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow.setAttributes(lp)
    }

}
