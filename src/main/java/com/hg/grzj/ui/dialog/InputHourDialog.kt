/*
 * Shows a bottom-anchored hour entry dialog whose EditText is filled only through the NumKeyboard.
 * Digit keys append to the text, the delete key removes the last character, and the done key
 * passes the text to OnInputListener.confirm and closes the dialog. Both views are looked up
 * lazily, so setHour must run after show() has triggered onCreate and set the layout. Back presses
 * and outside taps are disabled, so the close icon is the only way out without a result.
 */
package com.hg.grzj.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.hg.grzj.R
import com.hg.grzj.other.DecimalDigitsInputFilter
import com.hg.grzj.widget.NumKeyboard
import com.hjq.toast.ToastUtils

class InputHourDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private val mInputHourKb: NumKeyboard by lazy {
        findViewById<NumKeyboard>(R.id.input_hour_num_kb)
    }

    private val mInputHourEt: EditText by lazy {
        findViewById<EditText>(R.id.input_hour_num_tv)
    }

    private var mListener:OnInputListener?=null

    fun setListener(mListener: OnInputListener) {
        this.mListener = mListener
    }

    @SuppressLint("SetTextI18n")
    fun setHour(hour:Double){
        // Kotlin prints a Double with at least one decimal, so 8.0 becomes "8.0" (length 3) and
        // the selection below lands after the final 0.
        mInputHourEt.setText("${hour}")
        //将光标移动到最后一个字符
        mInputHourEt.setSelection("$hour".length)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_input_hour)

        // Not focusable, so tapping the field does not open the system keyboard and text arrives
        // only through the keypad callbacks below.
        mInputHourEt.isFocusable = false

        DecimalDigitsInputFilter.setPricePointWithInteger(mInputHourEt,1,2)

        mInputHourKb.setOnNumKeyBoardLister(object :NumKeyboard.NumKeyBoardLister{
            override fun onNumLister(num: String?) {
                mInputHourEt.setText(mInputHourEt.text.append(num))
            }

            override fun onDelLister() {
                // Guards against deleting from an empty field, where length-1 would be -1.
                if (TextUtils.isEmpty(mInputHourEt.text)){
                    return
                }
                mInputHourEt.text.delete(mInputHourEt.text.length-1,mInputHourEt.text.length)
            }

            override fun onDownLister() {
                // Blocks an empty submission with a toast; text made only of spaces still passes,
                // because only zero length counts as empty.
                if (TextUtils.isEmpty(mInputHourEt.text.toString())){
                    ToastUtils.show("请输入小时数")
                    return
                }
                // setListener must have been called before the done key is pressed.
                mListener!!.confirm(mInputHourEt.text.toString())
                dismiss()
            }

        })


        findViewById<ImageView>(R.id.input_hour_close_iv).setOnClickListener {
            dismiss()
        }

        //设置Dialog
        val window = window
        //设置是否能点击外部取消dialog
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window!!.setWindowAnimations(R.style.DialogAnimations)
        val layoutParams = window.attributes
        layoutParams!!.gravity = Gravity.BOTTOM
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
    }

    interface OnInputListener{
        fun confirm(content:String)
    }
}
