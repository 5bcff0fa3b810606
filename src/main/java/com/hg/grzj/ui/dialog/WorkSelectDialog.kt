/*
 * Shows a dialog of hot work types that the user can tap to continue into SelectWorkTypeActivity,
 * or skip. It also acts as its own LifecycleOwner for EasyHttp requests. onCreate builds the view,
 * wires the buttons and sets up a wrapping flexbox list. It then calls loadData, which fills the
 * adapter from HotWorkApi. onStop marks the lifecycle DESTROYED. onStart re-dispatches ON_CREATE
 * and reloads when it finds that state, so each fresh showing after a stop fetches the list again.
 * mCancelable picks between two modes: a closable mode, and a blocking mode where the skip button
 * goes to HomeActivity.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hg.grzj.R
import com.hg.grzj.bean.BusinessLabelBean
import com.hg.grzj.bean.HotWorkBean
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.HotWorkApi
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.SelectWorkTypeActivity
import com.hg.grzj.ui.adapter.HotWorkTypeAdapter
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener

public class WorkSelectDialog(context: Context, themeResId: Int) : Dialog(context, themeResId),
    LifecycleOwner {
    /**
     * Passed to EasyHttp through this LifecycleOwner, and driven only by onCreate, onStart and
     * onStop below.
     */
    private val mLifecycle = LifecycleRegistry(this)
    private var mContext: Context? = context
    private var mList: ArrayList<HotWorkBean>? = null
    private var mSelectThreeBeans: ArrayList<BusinessLabelBean>? = null
    private var mCancelable = false

    private var mWorkTypeAdapter: HotWorkTypeAdapter? = null

    private val mLjsz by lazy { findViewById<ImageView>(R.id.ljsz) }
    private val mClose by lazy { findViewById<ImageView>(R.id.close) }

    private val jump by lazy { findViewById<ImageView>(R.id.jump) }
    private val mWorkSelectRv by lazy { findViewById<RecyclerView>(R.id.work_select_rv) }


    constructor(context: Context, cancelable: Boolean, themeResId: Int) : this(
        context,
        themeResId
    ) {
        // The secondary constructor always ends in closable mode, which changes the mode codes,
        // the skip action and the cancel settings.
        mCancelable = true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        setContentView(R.layout.dialog_work_select)

        // Opens SelectWorkTypeActivity with mode 4 when closable and mode 1 otherwise, then
        // dismisses in both cases.
        mLjsz!!.setOnClickListener {
            if (mCancelable) {
                SelectWorkTypeActivity.start(mContext!!, 4)
            } else {
                SelectWorkTypeActivity.start(mContext!!, 1)

            }
            dismiss()
        }
        val flexboxLayoutManager = FlexboxLayoutManager(mContext)
        //方向 主轴为水平方向，起点在左端。
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW)
        //子项在交叉轴上拉伸
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        //flex_wrap:换行，flex容器为多行
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP)
        //按正常方向
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START)
        mWorkSelectRv!!.layoutManager = flexboxLayoutManager
        // Nothing in this class fills mList, so the entries come only from loadData.
        mWorkTypeAdapter = HotWorkTypeAdapter(mList)
        mWorkSelectRv!!.adapter = mWorkTypeAdapter
        // Wraps the tapped entry in a one-item list, mapping jobTypeLabelId to threeLabelId. The
        // cast means the dialog must be built with a BaseActivity context, or the tap throws
        // ClassCastException.
        mWorkTypeAdapter!!.setOnItemClickListener { _, _, position ->
            mSelectThreeBeans = ArrayList()
            val labelBeans = BusinessLabelBean()
            labelBeans.oneLabelId = mWorkTypeAdapter!!.data[position].oneLabelId.toLong()
            labelBeans.twoLabelId = mWorkTypeAdapter!!.data[position].twoLabelId.toLong()
            labelBeans.threeLabelId = mWorkTypeAdapter!!.data[position].jobTypeLabelId.toLong()
            labelBeans.threeLabelName = mWorkTypeAdapter!!.data[position].labelName
            mSelectThreeBeans!!.add(labelBeans)
            SelectWorkTypeActivity.startOnResultCallBack(
                mContext as BaseActivity,
                mSelectThreeBeans,
                1
            )
        }
        loadData()

        mClose!!.setOnClickListener {
            dismiss()
        }

        // In closable mode skip only dismisses; otherwise it starts HomeActivity and leaves the
        // dialog showing.
        jump!!.setOnClickListener {

            if (mCancelable) {
                dismiss()
            } else {
                HomeActivity.start(mContext!!)

            }
        }

        val window = window
        // In blocking mode, neither back nor a touch outside closes the dialog.
        setCancelable(mCancelable)
        setCanceledOnTouchOutside(mCancelable)


        window!!.setWindowAnimations(R.style.DialogAnimations)
        window.apply {
            val params = attributes
            params.gravity = Gravity.CENTER
            attributes = params
        }

    }

    fun loadData() {
        EasyHttp.get(this)
            .api(HotWorkApi())
            .request(object : OnHttpListener<HttpData<ArrayList<HotWorkBean>>> {
                override fun onSucceed(result: HttpData<ArrayList<HotWorkBean>>?) {
                    if (result != null) {
                        // Only a non-empty list replaces the adapter data, so a null or empty
                        // result keeps the current entries.
                        if (result.getData() != null && result.getData()!!.size > 0) {
                            mWorkTypeAdapter!!.setNewData(result.getData())
                        }
                    }

                }

                // Failures are ignored, so the list keeps whatever it already shows.
                override fun onFail(e: Exception?) {

                }
            })
    }

    override fun onStart() {
        super.onStart()
        // The lifecycle reaches DESTROYED only through onStop, so this branch runs on re-showing
        // and not on first creation.
        if (mLifecycle.currentState == Lifecycle.State.DESTROYED) {
            mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            loadData()
        }
    }

    override fun onStop() {
        super.onStop()
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override fun getLifecycle(): Lifecycle = mLifecycle
}
