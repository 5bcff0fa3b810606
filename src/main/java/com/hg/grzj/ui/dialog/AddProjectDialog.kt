/*
 * Shows a bottom, full-width dialog where the user enters a project name and has a business label
 * attached, then passes both to an OnAddProjectListener on commit. The views are looked up lazily
 * after onCreate sets the layout. setProjectName and setBusinessLabelBean touch those views and
 * the list created in onCreate, so they must run after show() has triggered onCreate.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hg.grzj.R
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.http.oldapi.ProjectListApi
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.ToastUtils

class AddProjectDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    /**
     * Each lazy lookup caches its first result, so reading these before setContentView in onCreate
     * would keep null for the dialog's life, and every later !! use would throw.
     */
    private val mAddProjectNameEt: EditText? by lazy { findViewById(R.id.add_project_name_et) }
    private val mAddProjectLabelRl: RelativeLayout? by lazy { findViewById(R.id.add_project_label_rl) }
    private val mAddProjectLabelTv: TextView? by lazy { findViewById(R.id.add_project_label_tv) }
    private val mAddProjectCommitSt: ShapeTextView? by lazy { findViewById(R.id.add_project_commit_st) }
    private val mAddProjectCloseIv: ImageView? by lazy { findViewById(R.id.add_project_close_iv) }
    private var mContext: Context? = null
    private var mListener: OnAddProjectListener? = null
    /**
     * Holds the label from the latest setBusinessLabelBean call; commit is refused while it is
     * null.
     */
    private var mBusinessLabelBean: BusinessLabelBean? = null
    /**
     * Created in onCreate; every setBusinessLabelBean call appends to it, so repeated calls grow
     * it.
     */
    private var mSingleList: ArrayList<BusinessLabelBean>? = null

    init {
        mContext = context
    }

    fun setAddProjectListener(mListener: OnAddProjectListener?) {
        this.mListener = mListener
    }

    fun setProjectName(projectName: String) {
        mAddProjectNameEt!!.setText(projectName)
        // Puts the cursor after the last character, e.g. "Site A" gives selection 6.
        mAddProjectNameEt!!.setSelection(projectName.length)
    }

    /**
     * Copies the API label into a new BusinessLabelBean and widens the three ids to Long. Calling
     * this before onCreate throws at mSingleList!!. The label text shows only the first and third
     * names, e.g. "Civil" and "Walls" give "Civil-Walls".
     */
    fun setBusinessLabelBean(mBean: ProjectListApi.BusinessLabel) {
        mBusinessLabelBean = BusinessLabelBean()
        mBusinessLabelBean!!.oneLabelId = mBean.oneLabelId.toLong()
        mBusinessLabelBean!!.twoLabelId = mBean.twoLabelId.toLong()
        mBusinessLabelBean!!.threeLabelId = mBean.threeLabelId.toLong()
        mBusinessLabelBean!!.oneLabelName = mBean.oneLabelName
        mBusinessLabelBean!!.twoLabelName = mBean.twoLabelName
        mBusinessLabelBean!!.threeLabelName = mBean.threeLabelName
        mSingleList!!.add(mBusinessLabelBean!!)
        if (mSingleList != null && mSingleList!!.isNotEmpty()) {
            mAddProjectLabelTv!!.text =
                mBusinessLabelBean!!.oneLabelName + "-" + mBusinessLabelBean!!.threeLabelName
        } else {
            mAddProjectLabelTv!!.text = ""
        }
    }

    interface OnAddProjectListener {
        /**
         * 添加项目
         *
         * @param projectName        项目名称
         * @param mBusinessLabelBean 业务大类
         */
        fun add(projectName: String?, mBusinessLabelBean: BusinessLabelBean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_project)
        mSingleList = ArrayList<BusinessLabelBean>()
        mAddProjectLabelRl!!.setOnClickListener { view: View? -> }
        // Checks run in order: empty name first, then missing label. Only when both pass is the
        // listener given the raw text and the stored label, and then the dialog closes. A name of
        // only spaces passes, since TextUtils.isEmpty checks length only. mListener must be set
        // beforehand or the !! throws.
        mAddProjectCommitSt!!.setOnClickListener { view: View? ->
            if (TextUtils.isEmpty(
                    mAddProjectNameEt!!.text.toString()
                )
            ) {
                ToastUtils.show("请输入项目名称")
            } else if (mBusinessLabelBean == null) {
                ToastUtils.show("请选择项目分项")
            } else {
                val s = mAddProjectNameEt!!.text.toString()
                mListener!!.add(
                    s,
                    mBusinessLabelBean!!
                )
                dismiss()
            }
        }
        mAddProjectCloseIv!!.setOnClickListener { view: View? -> dismiss() }
        //可取消,底部全宽显示
        val window = window
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window!!.setWindowAnimations(R.style.DialogAnimations)
        // Edits the window's layout params and writes them back, which makes the bottom gravity
        // and full width take effect.
        val wl = window.attributes
        wl.gravity = Gravity.BOTTOM
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = wl
    }
}
