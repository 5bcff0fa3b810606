/*
 * Screen for managing workers that offers three ways to add one: a dialog for entering a name and
 * phone number, the phone contacts screen, or the team invitation code screen. initView registers
 * the three entry views for clicks, and onClick dispatches on the view id. Views are looked up
 * lazily, so each lookup runs on first access after the layout from getLayoutId is in place.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.other.DialogFactory

/**
 * @describe 工人管理
 */
class WorkerManagementActivity : AppActivity(){
    private val llAdd: LinearLayout by lazy { findViewById(R.id.ll_add) }
    private val llPhoneadd: LinearLayout by lazy { findViewById(R.id.ll_phoneadd) }
    private val llProjectcode: LinearLayout by lazy { findViewById(R.id.ll_projectcode) }
    private val etSearch: EditText by lazy { findViewById(R.id.et_search) }
    private val rvWorker: RecyclerView by lazy { findViewById(R.id.rv_worker) }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, such as an application
         * context, because Android requires it when starting an activity from outside an activity
         * task.
         */
        fun start(context: Context) {
            val intent = Intent(context, WorkerManagementActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_workermanagement

    override fun initView() {
        // These ids must match the branches in onClick, or the tap reaches onClick with no
        // matching branch.
        setOnClickListener(R.id.ll_add,R.id.ll_phoneadd,R.id.ll_projectcode)
    }

    override fun initData() {
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.ll_add -> {
                // The negative callback closes the dialog. The positive callback receives the
                // dialog together with the entered name and phone number.
                val dialog =
                    DialogFactory.createAddWorkerFriendDialog(
                        this,
                        negativeListener = { it.dismiss() },
                        positiveListener = { dialog, name, phoneNumber ->
                            // Close the dialog once the entry is confirmed
                            dialog.dismiss()
                        }
                    )
                dialog.show()
            }
            R.id.ll_phoneadd -> {
                // Passing this as an Activity means start does not add the new-task flag.
                PhoneContactActivity.start(this)
            }
            R.id.ll_projectcode -> {
                TeamInvitationCodeActivity.start(this)
            }
        }
    }
}
