/*
 * Shows a message screen with a short list of message categories from the server on top and the
 * local chat conversations from the EMClient SDK below it. The category list sits inside a header
 * view that is attached to the conversation adapter, so both lists scroll as one RecyclerView.
 * `loadHeadData` replaces the categories over HTTP, and `loadConversationData` rebuilds the
 * conversations from the SDK. These loaders run from `initData`, `onResume`, pull-to-refresh and
 * several LiveEventBus keys. Both loaders use the lateinit adapters, so `initView` must have run
 * before either loader is called.
 */
package com.hg.grzj.ui.fragment.old

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hg.grzj.R
import com.hg.grzj.app.AppFragment
import com.hg.grzj.http.model.HttpData
import com.hg.grzj.http.oldapi.MessageHeadApi
import com.hg.grzj.ui.activity.ChatMessageActivity
import com.hg.grzj.ui.activity.HomeActivity
import com.hg.grzj.ui.activity.PlatformAnnouncementActivity
import com.hg.grzj.ui.activity.SubWorkNewActivity
import com.hg.grzj.ui.activity.SystemMsgActivity
import com.hg.grzj.ui.adapter.MessageHeaderAdapter
import com.hg.grzj.ui.adapter.MessageSystemAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class NewMessageItemFragment : AppFragment<HomeActivity>() {
    private val mMessageRv by lazy { findViewById<RecyclerView>(R.id.message_rv) }
    private val mMessageSm by lazy { findViewById<SmartRefreshLayout>(R.id.message_sm) }

    private lateinit var mHeaderView: View
    private lateinit var mEmptyView: View

    private lateinit var messageHeaderAdapter: MessageHeaderAdapter
    private lateinit var messageSystemAdapter: MessageSystemAdapter

    /**
     * Both lists are replaced by new instances on each load, and the new instance is handed to its
     * adapter.
     */
    private var mHeaderList: ArrayList<MessageHeadApi.Bean> = arrayListOf()
    private var mConversationList: ArrayList<EMConversation> = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_message_item
    }

    override fun initView() {
        mConversationList = arrayListOf()
        mHeaderList = arrayListOf()
        mEmptyView = LayoutInflater.from(activity).inflate(R.layout.empty_view, null)
        mHeaderView = LayoutInflater.from(activity).inflate(R.layout.message_header, null)
        mMessageRv.layoutManager = LinearLayoutManager(activity)
        messageSystemAdapter = MessageSystemAdapter(mConversationList)
        messageSystemAdapter.openLoadAnimation()
        mMessageRv.adapter = messageSystemAdapter
        // The header view is added after the adapter is attached to the RecyclerView, so the
        // category list appears as the first row above the conversations.
        messageSystemAdapter.setHeaderAndEmpty(true)
        messageSystemAdapter.addHeaderView(mHeaderView)

        //系统消息类型
        val mHeaderRv = mHeaderView.findViewById<RecyclerView>(R.id.message_head_rv)
        mHeaderRv.layoutManager = LinearLayoutManager(attachActivity)
        messageHeaderAdapter = MessageHeaderAdapter(mHeaderList)
        mHeaderRv.adapter = messageHeaderAdapter
        messageHeaderAdapter.setOnItemClickListener { adapter, view, position ->
            val dataBean = (messageHeaderAdapter.data[position] as MessageHeadApi.Bean)
            when (dataBean.type) {
                //平台公告
                "ptgg" -> {
                    startActivity(PlatformAnnouncementActivity::class.java)
                }
                //系统消息
                "xtxx" -> {
                    startActivity(SystemMsgActivity::class.java)
                }
                //修改工组通知
                "xgztz" -> {
                    startActivity(SubWorkNewActivity::class.java)
                }
            }
        }

        messageSystemAdapter.setOnItemClickListener { adapter, view, position ->
            val conversationBean = messageSystemAdapter.getItem(position) as EMConversation
            // `attachActivity!!` throws if the click arrives while the fragment has no activity.
            // The chat type comes from the conversation itself, so the chat screen gets the
            // matching mode.
            ChatMessageActivity.actionStart(this.attachActivity!!, conversationBean.conversationId(), EaseCommonUtils.getChatType(conversationBean))
        }

        //监听环信消息
        LiveEventBus.get("receive_msg", String::class.java).observe(this) {
            // Each observer is tied to this fragment's lifecycle through `observe(this)`. The
            // posted string is ignored, and any post reloads the conversations.
            loadConversationData()
        }

        //监听通知
        LiveEventBus.get("refresh_user", String::class.java).observe(this) {
            loadConversationData()
        }

        LiveEventBus.get("refresh_msg", String::class.java).observe(this) {
            loadConversationData()
        }
    }

    override fun initData() {
        loadConversationData()

        // Load-more is off because both loaders fetch their lists in full, with no paging.
        mMessageSm.setEnableLoadMore(false)
        // Only `loadConversationData` calls `finishRefresh`, so the spinner stops once the local
        // list is rebuilt, whether or not the HTTP request has finished.
        mMessageSm.setOnRefreshListener {
            loadHeadData()
            loadConversationData()
        }
        LiveEventBus.get<Any>("refresh_sub_work").observe(this) {
            loadHeadData()
        }

        LiveEventBus.get<Any>("refresh_conversion_list").observe(this) {
            loadConversationData()
        }
    }

    /**
     * Reloading both lists on every resume means coming back from a chat or category screen shows
     * current data.
     */
    override fun onResume() {
        super.onResume()
        loadConversationData()
        loadHeadData()
    }

    /**
     * 获取后台消息类型
     */
    private fun loadHeadData() {
        EasyHttp.get(this)
            .api(MessageHeadApi())
            .request(object : OnHttpListener<HttpData<ArrayList<MessageHeadApi.Bean>>> {
                override fun onSucceed(result: HttpData<ArrayList<MessageHeadApi.Bean>>?) {
                    // A null result leaves the categories unchanged, and `onFail` is empty, so on
                    // failure the old categories stay on screen.
                    if (result != null) {
                        messageHeaderAdapter.setNewData(result.data)
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                }
            })
    }

    /**
     * 获取本地会话列表
     */
    private fun loadConversationData() {
        // A new list is created instead of clearing the old one, so the list the adapter currently
        // holds is not emptied before `setNewData` swaps it.
        mConversationList = arrayListOf()
        //获取本地聊天记录
        val conversations = EMClient.getInstance().chatManager().allConversations
        // No sorting is done here. Rows appear in whatever order the SDK map's values yield.
        conversations.values.forEach {
            mConversationList.add(it)
        }
        // Serializes the whole conversation list to JSON and logs it at error level on every load.
        Log.e("会话列表==", Gson().toJson(mConversationList))
        messageSystemAdapter.setNewData(mConversationList)
        mMessageSm.finishRefresh()

    }

}
