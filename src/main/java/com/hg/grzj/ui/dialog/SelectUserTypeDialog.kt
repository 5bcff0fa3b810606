/*
 * A modal dialog asks the user to choose worker (1) or team leader (2), reports the choice to a
 * listener and dismisses itself. While it is open, a shared timer switches a tip text every 1.5
 * seconds. Call setListener before the user can click, because both click handlers dereference the
 * listener with !!.
 */
package com.hg.grzj.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hg.grzj.R
import com.hjq.shape.view.ShapeTextView
import java.util.Timer
import java.util.TimerTask

class SelectUserTypeDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private var mOnSelectUserTypeListener: OnSelectUserTypeListener? = null
    private val mSelectUserTypeWorkerLl: LinearLayout by lazy { findViewById(R.id.select_user_type_worker_ll) }
    private val mSelectUserTypeWorkerIv: ImageView by lazy { findViewById(R.id.select_user_type_worker_iv) }
    private val mSelectUserTypeLeaderLl: LinearLayout by lazy { findViewById(R.id.select_user_type_leader_ll) }
    private val mSelectUserTypeLeaderIv: ImageView by lazy { findViewById(R.id.select_user_type_leader_iv) }
    private val mSelectUserTypeTipsSt: ShapeTextView by lazy { findViewById(R.id.select_user_type_tips_st) }
    private val mSelectUserTypeTipsTv: TextView by lazy { findViewById(R.id.select_user_type_tips_tv) }
    private val mSelectUserTypeTv: TextView by lazy { findViewById(R.id.select_user_type_tv) }

    private val timer = Timer()
    private var task: TimerTask? = null
    /**
     * Holds 1.5 times the tick count. The tick parity picks the tip: 1.5 gives 1 (worker tip), 3.0
     * gives 2 (leader tip).
     */
    private var mNum: Double = 0.0

    fun setListener(mOnSelectUserTypeListener: OnSelectUserTypeListener) {
        this.mOnSelectUserTypeListener = mOnSelectUserTypeListener
    }

    /**
     * Uses views from the layout set in onCreate. A value of 1 marks worker; any other value marks
     * team leader.
     */
    fun setUserType(userType: Int) {
        mSelectUserTypeTipsTv.text = "你当前身份是"
        if (userType == 1) {
            mSelectUserTypeTv.text = "工人"
            mSelectUserTypeWorkerIv.setImageResource(R.mipmap.icon_worker_sel)
            mSelectUserTypeLeaderIv.setImageResource(R.mipmap.icon_team_leader)
        } else {
            mSelectUserTypeTv.text = "班组长"
            mSelectUserTypeWorkerIv.setImageResource(R.mipmap.icon_worker)
            mSelectUserTypeLeaderIv.setImageResource(R.mipmap.icon_team_leader_sel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_user_type)

        mSelectUserTypeWorkerLl.setOnClickListener {
            mOnSelectUserTypeListener!!.selectType(1)
            // Stops the tip rotation so no more posts reach the view after dismissal.
            timer.cancel()
            dismiss()
        }
        mSelectUserTypeLeaderLl.setOnClickListener {
            mOnSelectUserTypeListener!!.selectType(2)
            timer.cancel()
            dismiss()
        }

        // 每1.5秒交替显示两种身份的说明
        task = object : TimerTask() {
            override fun run() {
                mNum += 1.5
                val tip = if ((mNum / 1.5) % 2 > 0)
                    "工人身份下，只可以给自己记工"
                else
                    "班组长身份下，可以给自己和工人记工"
                // The TimerTask runs on the timer's own thread, so the view is updated through
                // post on the UI thread.
                mSelectUserTypeTipsSt.post { mSelectUserTypeTipsSt.text = tip }
                // Resets after 100 ticks to keep the value bounded. Since 100 is even, the next
                // tick (1.5) still shows the other tip.
                if (mNum == 1.5 * 100) mNum = 0.0
            }
        }
        // The first tip change comes after 1.5 seconds; until then the view shows its layout text.
        timer.schedule(task, 1500, 1500)

        var window = getWindow()

        // The dialog closes only through one of the two choices.
        setCancelable(false) // 设置为不可消除的
        setCanceledOnTouchOutside(false) // 点击dialog以外的地方不会关闭
        //动画弹出
        window!!.setWindowAnimations(R.style.DialogAnimations)
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        window.attributes = lp
    }

    interface OnSelectUserTypeListener {
        //1-工人，2-班组长
        fun selectType(userType: Int)
    }
}
