/*
 * Shows a bottom-anchored dialog with two scrolling picker lists, one for a minimum and one for a
 * maximum salary, each filled from a list of SelectTypeApi.Bean. As either list settles on an
 * item, that item's dictLabel is stored and the summary text is rebuilt as "min - max". The
 * confirm button reads the currently picked position from each PickerLayoutManager and passes both
 * beans to the OnListener. The adapters are only created in onCreate, so setData can be called
 * only after the dialog has been created, for example after show().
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
import com.hg.grzj.http.oldapi.SelectTypeApi
import com.hg.grzj.manager.PickerLayoutManager

class SalaryDialog(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    interface OnListener {
        fun onSelected(mMinBean: SelectTypeApi.Bean, mMaxBean: SelectTypeApi.Bean)
    }

    /**
     * Kept nullable, but onCreate dereferences it with !! when building the adapters.
     */
    private var mContext: Context? = context

    private var mMinManager: PickerLayoutManager? = null
    private var mMinAdapter: PickerAdapter? = null
    private val mMinRv: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.min_rv) }

    private var mMaxManager: PickerLayoutManager? = null
    private var mMaxAdapter: PickerAdapter? = null
    private val mMaxRv: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.max_rv) }

    private val mSalaryTv: TextView? by lazy { findViewById<TextView>(R.id.salary_info_tv) }

    /**
     * Both labels start as "0", so the summary reads "0 - 0" until a picker reports its first
     * pick.
     */
    private var mMinSalary: String? = "0"
    private var mMaxSalary: String? = "0"

    //选择监听
    private var mListener: OnListener? = null

    /**
     * 设置点击监听回调
     */
    fun setListener(mListener: OnListener?) {
        this.mListener = mListener
    }

    /**
     * 设置数据
     */
    fun setData(mMinList: List<SelectTypeApi.Bean>, mMaxList: List<SelectTypeApi.Bean>) {
        // Throws NullPointerException if called before onCreate, because the adapters are still
        // null then; toMutableList hands each adapter its own list.
        mMinAdapter!!.setData(mMinList.toMutableList())
        mMaxAdapter!!.setData(mMaxList.toMutableList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_salary)

        // Each list gets its own manager, because the picked position is later read back from that
        // manager.
        mMinManager = PickerLayoutManager.Builder(context).build()
        mMaxManager = PickerLayoutManager.Builder(context).build()
        mMinRv!!.layoutManager = mMinManager
        mMaxRv!!.layoutManager = mMaxManager
        //给Rv绑定Adapter
        mMinAdapter = PickerAdapter(mContext!!)
        mMaxAdapter = PickerAdapter(mContext!!)
        mMinRv!!.adapter = mMinAdapter
        mMaxRv!!.adapter = mMaxAdapter

        mSalaryTv!!.text = "$mMinSalary - $mMaxSalary"

        findViewById<TextView>(R.id.salary_cancel_tv).setOnClickListener {
            dismiss()
        }
        // The result comes from the managers' picked positions, not from the stored labels.
        // mListener must be set, and each adapter must hold an item at its picked position;
        // otherwise the !! calls throw.
        findViewById<TextView>(R.id.salary_sure_tv).setOnClickListener {
            mListener!!.onSelected(
                mMinAdapter!!.getItem(mMinManager!!.getPickedPosition())!!,
                mMaxAdapter!!.getItem(mMaxManager!!.getPickedPosition())!!
            )
            dismiss()
        }

        // Both pickers write to the same summary view, each using its own new label and the
        // other's stored one. For example, picking "3000" while the max label is "5000" shows
        // "3000 - 5000".
        mMinManager!!.setOnPickerListener(object : PickerLayoutManager.OnPickerListener {
            override fun onPicked(recyclerView: RecyclerView, position: Int) {
                mMinSalary = mMinAdapter!!.getItem(position)!!.dictLabel
                mSalaryTv!!.text = "$mMinSalary - $mMaxSalary"
            }
        })

        mMaxManager!!.setOnPickerListener(object : PickerLayoutManager.OnPickerListener {
            override fun onPicked(recyclerView: RecyclerView, position: Int) {

                mMaxSalary = mMaxAdapter!!.getItem(position)!!.dictLabel
                mSalaryTv!!.text = "$mMinSalary - $mMaxSalary"
            }
        })

        //设置窗口属性
        val window = window
        // Back presses and outside touches do not close the dialog; only the cancel and confirm
        // buttons do.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window!!.setWindowAnimations(R.style.DialogAnimations)
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        //宽度撑满全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
    }

    /**
     * Binds each row's text to the bean's dictLabel.
     */
    class PickerAdapter(context: Context) : AppAdapter<SelectTypeApi.Bean>(context) {
        override fun setData(data: MutableList<SelectTypeApi.Bean?>?) {
            super.setData(data)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppViewHolder(R.layout.picker_item) {
            private val pickerView: TextView? by lazy { findViewById(R.id.tv_picker_name) }
            override fun onBindView(position: Int) {
                pickerView?.text = getItem(position)!!.dictLabel
            }
        }
    }
}
