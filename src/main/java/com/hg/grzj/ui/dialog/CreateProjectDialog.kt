/*
 * A bottom-anchored, full-width dialog that collects a project name, checks it, and passes it to a
 * listener. The views are looked up lazily and cached on first access. setTitleAndButton and
 * setProjectName should therefore only be called after the dialog is shown and onCreate has set
 * the layout. The listener must be set before the commit button is pressed.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import com.hg.grzj.R
import com.hg.grzj.other.EmojiFilter
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.ToastUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

class CreateProjectDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    interface CreateProjectListener {
        fun create(name: String)
    }
    private var mListener: CreateProjectListener? = null

    fun setListener(mListener: CreateProjectListener?) {
        this.mListener = mListener
    }

    private val mCreateProjectCommitSt: ShapeTextView? by lazy { findViewById(R.id.create_project_commit_st) }
    private val mCreateProjectNameEt: EditText? by lazy { findViewById(R.id.create_project_name_et) }
    private val mCreateProjectTitleTv: TextView? by lazy { findViewById(R.id.create_project_title_tv) }

    fun setTitleAndButton() {
        mCreateProjectTitleTv!!.text = "修改名称"
        mCreateProjectCommitSt!!.text = "确定修改"
    }

    fun setProjectName(name: String) {
        mCreateProjectNameEt!!.setText(name)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_create_project)
        // The length filter stops typing at 10 characters. In practice, the 2..10 check below only
        // enforces the minimum.
        mCreateProjectNameEt?.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(10))
        findViewById<ImageView>(R.id.close_dialog).setOnClickListener { dismiss() }
        findViewById<ShapeTextView>(R.id.create_project_cancel_st).setOnClickListener { dismiss() }
        findViewById<ShapeTextView>(R.id.create_project_commit_st).setOnClickListener {
            if (TextUtils.isEmpty(mCreateProjectNameEt!!.text.toString())) {
                ToastUtils.show("请输入项目名称")
            } else if (!(mCreateProjectNameEt!!.text.toString().length in 2..10)) {
                ToastUtils.show("项目名称长度2-10位之间")
            } else {
                // If no listener was set, the !! throws here.
                mListener!!.create(mCreateProjectNameEt!!.text.toString())
                dismiss()
            }
        }
        val window: Window? = window
        // Back presses and outside touches are ignored. The dialog closes only through the close
        // button, the cancel button, or a valid commit.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window!!.setWindowAnimations(R.style.DialogAnimations)
        // The window attributes are edited and set back so the width and bottom gravity take
        // effect.
        val params: WindowManager.LayoutParams = window.getAttributes()
        // 设置Dialog宽度
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        // 设置Dialog位置在底部
        params.gravity = Gravity.BOTTOM
        window.setAttributes(params)
    }
}
