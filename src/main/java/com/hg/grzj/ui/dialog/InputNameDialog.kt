/*
 * Shows a centered, cancelable dialog for editing a name. The caller may prefill it with
 * setUserName, and the confirm button passes the text to OnInputNameListener.confirmContent before
 * dismissing, while cancel just dismisses. The views are looked up lazily from dialog_input_name,
 * so setUserName works only after show() has run onCreate.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.hg.grzj.R
import com.hjq.toast.ToastUtils

class InputNameDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private var mOnInputNameListener: OnInputNameListener?=null

    private val mInputNameEt:EditText by lazy {
        findViewById<EditText>(R.id.input_name_et)
    }

    private val mInputNameCancelTv:TextView by lazy {
        findViewById<TextView>(R.id.input_name_cancel_tv)
    }
    private val mInputNameConfirmTv:TextView by lazy {
        findViewById<TextView>(R.id.input_name_confirm_tv)
    }

    fun setMOnInputNameListener(mOnInputNameListener: OnInputNameListener) {
        this.mOnInputNameListener = mOnInputNameListener
    }

    fun setUserName(userName:String){
        mInputNameEt.setText(userName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_input_name)

        mInputNameConfirmTv.setOnClickListener {
            // Only a zero-length name is rejected; a name made of spaces is passed on unchanged.
            if (TextUtils.isEmpty(mInputNameEt.text)){
                ToastUtils.show("姓名不能为空")
                return@setOnClickListener
            }
            // A listener must be registered with setMOnInputNameListener before confirm is tapped.
            mOnInputNameListener!!.confirmContent(mInputNameEt.text.toString())
            dismiss()
        }

        mInputNameCancelTv.setOnClickListener {
            dismiss()
        }

        val window = window
        //设置是否能点击外部取消dialog
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window!!.setWindowAnimations(R.style.DialogAnimations)
        val layoutParams = window.attributes
        layoutParams!!.gravity = Gravity.CENTER
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // horizontalMargin is a fraction of the screen width, so 20 px on a 1080 px wide screen
        // gives about 0.0185.
        layoutParams.horizontalMargin = 20f / context.resources.displayMetrics.widthPixels
        window.attributes = layoutParams
    }

    interface OnInputNameListener{
        fun confirmContent(content:String)
    }
}
