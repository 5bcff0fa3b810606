/*
 * Opens a chat screen for one conversation by hosting a ChatFragment in fl_fragment, handing it
 * the conversation id and chat type that arrive as intent extras. actionStart launches the screen
 * only when a token is stored. initView sets the title from the nickname in the local user store.
 * If the nickname is missing, it hands the id to FetchUserInfoList, and a later "refresh_user"
 * event re-reads the store to fill the title. initData also listens for "record_permission" events
 * to request microphone access. For every conversation except "laboradmin" it sends an
 * AddImContractApi request whose result is ignored.
 */
package com.hg.grzj.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.hg.grzj.R
import com.hg.grzj.app.AppActivity
import com.hg.grzj.easeutil.FetchUserInfoList
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.AddImContractApi
import com.hg.grzj.other.OtherUtil
import com.hg.grzj.other.SpConfigUtil
import com.hg.grzj.ui.dialog.PermissingInfoDialog
import com.hg.grzj.ui.dialog.PermissionTipsDialog
import com.hg.grzj.ui.fragment.ChatFragment
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import com.hyphenate.easeui.db.DbUserHelper
import com.jeremyliao.liveeventbus.LiveEventBus

class ChatMessageActivity : AppActivity() {

    companion object {
        /**
         * Returns silently when no token is stored, so the caller cannot tell whether the screen
         * opened.
         */
        fun actionStart(context: Context, conversationId: String?, chatType: Int) {
            if (TextUtils.isEmpty(SpConfigUtil.getToken())) {
                return
            }
            val intent = Intent(context, ChatMessageActivity::class.java)
            // These extra keys must match the reads in initView.
            intent.putExtra("conversationId", conversationId)
            intent.putExtra("chatType", chatType)
            context.startActivity(intent)
        }
    }

    private var conversationId: String? = null
    private var chatType = 0
    private val mFl: FrameLayout by lazy { findViewById(R.id.fl_fragment) }
    private var fragment: ChatFragment? = null
    private var mPInfoDialog: PermissingInfoDialog? = null
    private var mWindowHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The white status bar plus the light-status-bar flag give dark status icons on a white
        // background.
        window.statusBarColor = getColor(R.color.white)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chat_message
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    override fun isStatusBarDarkFont(): Boolean {
        return true
    }

    override fun initView() {
        conversationId = intent.getStringExtra("conversationId")
        // A missing chat type defaults to 1. A missing conversationId stays null, fails the
        // "laboradmin" comparison and falls through to the user lookup.
        chatType = intent.getIntExtra("chatType", 1)
        if (conversationId.equals("laboradmin")) {
            setTitle("在线客服")
        } else {
            val easeUser = DbUserHelper.getInstance().queryUserByUserIdFromEaseUser(conversationId)
            if (easeUser != null) setTitle(easeUser.nickname) else {
                // The title stays unset until a "refresh_user" event finds the user in the local
                // store.
                FetchUserInfoList.getInstance().addUserId(conversationId)
            }
        }
        // Runs after the extras are read because the fragment copies conversationId and chatType
        // into its arguments.
        initChatFragment()
    }

    override fun initData() {
        // observe(this) binds both subscriptions to this activity's lifecycle. The event payload
        // is ignored; each event only checks and possibly requests RECORD_AUDIO.
        LiveEventBus.get("record_permission", String::class.java)
                .observe(this) {
                    if (!XXPermissions.isGranted(this, Permission.RECORD_AUDIO)) {

                        // The explanation dialog is shown before the system request so it is
                        // visible alongside the prompt, and both callbacks dismiss it.
                        val vv = PermissionTipsDialog(this, R.style.home_vip_dialog)
                        vv.show()
                        vv.setTitleTips("权限说明")
                        vv.setInfo("录音权限：允许易聘通访问您的录音权限来实现向对方发送语音消息")
                        XXPermissions.with(getActivity())
                                .permission(Permission.RECORD_AUDIO)
                                .request(object : OnPermissionCallback {
                                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                                        vv.dismiss()
                                    }

                                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                                        vv.dismiss()
                                        ToastUtils.show("你拒绝了权限，无法使用录音权限")
                                    }
                                })
                    }
                }
        LiveEventBus.get("refresh_user", String::class.java)
                .observe(this){
                    // Re-queries the same local store as initView; if the user is still absent,
                    // the title is left as it was.
                    val easeUser = DbUserHelper.getInstance().queryUserByUserIdFromEaseUser(conversationId)
                    if(easeUser != null){
                        setTitle(easeUser.nickname)
                    }
                }
        // Relies on conversationId having been set by initView.
        if(!conversationId.equals("laboradmin")){
            addImContract()
        }
    }

    private fun addImContract(){
        EasyHttp.get(this)
            .api(AddImContractApi().setUserId(OtherUtil.getUserId(conversationId).toLong()))
            .request(object :OnHttpListener<HttpData<Any>>{
                override fun onSucceed(result: HttpData<Any>?) {

                }

                override fun onFail(e: java.lang.Exception?) {

                }
            })
    }

    private fun initChatFragment() {
        fragment = ChatFragment()
        val args = Bundle()
        args.putString("conversationId", conversationId)
        args.putInt("chatType", chatType)
        fragment!!.arguments = args
        val manager = supportFragmentManager
        val fragTransaction = manager.beginTransaction()
        // replace removes any fragment already in fl_fragment and tags this one "chat"; commit
        // applies the change asynchronously.
        fragTransaction.replace(R.id.fl_fragment, fragment!!, "chat")
        fragTransaction.commit()
    }
}
