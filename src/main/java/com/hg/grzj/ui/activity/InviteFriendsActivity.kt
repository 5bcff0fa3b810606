/*
 * Shows an invite-friends grid backed by PlacardAdapter, where any item click opens the
 * DialogFactory invite dialog; start launches it from any Context.
 */
package com.hg.grzj.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.GridView
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.other.DialogFactory
import com.hg.grzj.ui.adapter.PlacardAdapter

/**
 *    desc   : 邀请好友
 *
 */
class InviteFriendsActivity : AppActivity() {

    /**
     * Resolved on first access, so it must only be read after the layout is set; if null, the grid
     * gets no adapter.
     */
    private val gvPlacard: GridView? by lazy { findViewById(R.id.gv_placard) }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, InviteFriendsActivity::class.java)
            // A non-Activity context has no task to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK for this launch.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.szgf_activity_invitefriends
    }

    override fun initView() {

    }

    override fun initData() {
        initType()
        initPlacard()
    }

    /**
     *初始化分类数据
     */
    private fun initType() {

    }

    private fun initPlacard(){

        val data = mutableListOf<String>("","","","","","","","")
        val adapter = PlacardAdapter(data, this)
        // Both click arguments are ignored, so every one of the eight entries opens the same
        // dialog.
        adapter.setOnItemClickListener { _, _ ->
            DialogFactory.createInviteFriendsDialog(this).show()
        }
        gvPlacard?.adapter = adapter
    }


    override fun onClick(view: View) {
        when (view.id) {

        }
    }
}
