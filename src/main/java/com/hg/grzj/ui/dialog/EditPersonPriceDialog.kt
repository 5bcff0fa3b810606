/*
 * A dialog pinned to the bottom of the screen edits three values: working hours, a regular price
 * and an overtime price. Callers fill the fields through the three setters, which put a zero
 * placeholder in place of empty input, and register a listener. onCreate inflates the layout, adds
 * input filters to both price fields and wires the close and commit buttons. Commit checks the
 * fields in a fixed order. It calls the listener and dismisses only when every check passes.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import com.hg.grzj.R
import com.hg.grzj.other.DecimalDigitsInputFilter
import com.hjq.shape.view.ShapeEditText
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.ToastUtils

class EditPersonPriceDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    /**
     * Each field is looked up lazily on first access, so the lookup runs against whatever content
     * view the dialog has at that moment.
     */
    private val mWorkHourEt by lazy { findViewById<ShapeEditText>(R.id.work_hour_et) }
    private val mWorkPriceEt by lazy { findViewById<ShapeEditText>(R.id.work_price_et) }
    private val mWorkOverTimePriceEt by lazy { findViewById<ShapeEditText>(R.id.work_over_time_price_et) }
    private var mListener: CommitEditPersonPriceListener? = null
    fun setListener(mListener: CommitEditPersonPriceListener?) {
        this.mListener = mListener
    }

    /**
     * Empty input shows "0" rather than a blank field.
     */
    fun setWorkHour(workHour: String) {
        if (!TextUtils.isEmpty(workHour)) {
            mWorkHourEt.setText(workHour)
        } else {
            mWorkHourEt.setText("0")
        }
    }

    /**
     * Empty input shows "0.00". The overtime setter below follows the same rule.
     */
    fun setWorkPrice(workPrice: String) {
        if (!TextUtils.isEmpty(workPrice)) {
            mWorkPriceEt.setText(workPrice)
        } else {
            mWorkPriceEt.setText("0.00")
        }
    }

    fun setWorkOverTimePrice(workOverTimePrice: String) {
        if (!TextUtils.isEmpty(workOverTimePrice)) {
            mWorkOverTimePriceEt.setText(workOverTimePrice)
        } else {
            mWorkOverTimePriceEt.setText("0.00")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit_person_price)

        // Only the two price fields get DecimalDigitsInputFilter (with arguments 2 and 7). The
        // hours field is not filtered here.
        DecimalDigitsInputFilter.setPricePointWithInteger(mWorkPriceEt, 2, 7)
        DecimalDigitsInputFilter.setPricePointWithInteger(mWorkOverTimePriceEt, 2, 7)

        findViewById<ImageView>(R.id.close_dialog).setOnClickListener {
            dismiss()
        }

        findViewById<ShapeTextView>(R.id.edit_price_commit_st).setOnClickListener {
            // The checks stop at the first failure, which shows a toast and leaves the dialog
            // open.
            if (TextUtils.isEmpty(mWorkHourEt.text.toString())) {
                ToastUtils.show("请输入工作小时")
                return@setOnClickListener
            }
            // Hours must parse as an Int from 1 to 99 inclusive. For example, "8" passes, while
            // "0" and "120" show the range toast.
            if (mWorkHourEt.text.toString().toInt() < 1 || mWorkHourEt.text.toString().toInt() > 99) {
                ToastUtils.show("工作小时范围应是1-99")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mWorkPriceEt.text.toString())) {
                ToastUtils.show("请输入工作薪资")
                return@setOnClickListener
            }
            // The two price fields are checked only for emptiness, not for range.
            if (TextUtils.isEmpty(mWorkOverTimePriceEt.text.toString())) {
                ToastUtils.show("请输入加班薪资")
                return@setOnClickListener
            }
            // The values go out as the raw field strings, then the dialog closes. A non-null
            // listener must have been set before commit, because it is dereferenced with !!.
            mListener!!.setPrice(
                mWorkHourEt.text.toString(),
                mWorkPriceEt.text.toString(),
                mWorkOverTimePriceEt.text.toString()
            )
            dismiss()
        }

        // The user can cancel with back or an outside touch. The window spans the full width, sits
        // at the bottom and uses the DialogAnimations style.
        val window = window
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window!!.setWindowAnimations(R.style.DialogAnimations)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.BOTTOM
        window.attributes = params
    }

    /**
     * Receives the three field texts only after commit validation has passed.
     */
    interface CommitEditPersonPriceListener {
        fun setPrice(workHour: String, workPrice: String, overTimePrice: String)
    }
}
