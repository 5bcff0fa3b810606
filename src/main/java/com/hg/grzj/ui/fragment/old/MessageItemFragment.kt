/*
 * Shows the easeui chat conversation list with rounded rectangular avatars and the unread dot on
 * the right, and keeps it current through LiveEventBus messages. The receive_msg, refresh_msg and
 * send_msg_success messages each reload the default data, while refresh_user only redraws the
 * existing list. Tapping a row opens the chat screen for that conversation.
 */
package com.hg.grzj.ui.fragment.old

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.hg.grzj.R
import com.hg.grzj.ui.activity.ChatMessageActivity
import com.hjq.toast.ToastUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment
import com.hyphenate.easeui.modules.conversation.model.EaseConversationSetStyle
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.hyphenate.easeui.widget.EaseImageView
import com.jeremyliao.liveeventbus.LiveEventBus

class MessageItemFragment : EaseConversationListFragment() {
    override fun initData() {
        super.initData()
        //加载会话列表
        conversationListLayout.loadDefaultData()
        conversationListLayout.setAvatarShapeType(EaseImageView.ShapeType.RECTANGLE)
        conversationListLayout.setAvatarRadius(EaseCommonUtils.dip2px(mContext, 10.0f).toInt())
        conversationListLayout.showUnreadDotPosition(EaseConversationSetStyle.UnreadDotPosition.RIGHT)
        conversationListLayout.setTitleTextColor(ContextCompat.getColor(mContext,R.color.black))
        // Observers are bound to this fragment's lifecycle, so they stop receiving events once it
        // is destroyed.
        LiveEventBus.get("receive_msg", String::class.java).observe(this, Observer {
                conversationListLayout.loadDefaultData()
        })
        LiveEventBus.get("refresh_user", String::class.java).observe(this, Observer {
            conversationListLayout.refreshList()
        })
        setClickSystemListener(object : EaseConversationListFragment.ClickSystemListener {
            override fun toSystem() {
                ToastUtils.show("系统消息")
            }

            override fun toKefu() {

            }

        })
        LiveEventBus.get("refresh_msg", String::class.java).observe(this, Observer {
            conversationListLayout.loadDefaultData()
        })
        LiveEventBus.get("send_msg_success", String::class.java).observe(this, Observer {
            conversationListLayout.loadDefaultData()
        })
    }

    /**
     * When logged in, posting refresh_msg also reaches the observer registered in initData, so the
     * list reloads through that path as well as through the direct call below.
     */
    override fun onResume() {
        super.onResume()
        if (EMClient.getInstance().isLoggedIn) {
            LiveEventBus.get<Any>("refresh_msg").post("")
            conversationListLayout.loadDefaultData()
        }
    }

    /**
     * Assumes every list item wraps an EMConversation; its id and the chat type derived from it
     * decide which chat ChatMessageActivity opens.
     */
    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        //跳转到聊天页面
        val conversation = conversationListLayout.getItem(position).info as EMConversation
        (activity as Context)
            .let {
                ChatMessageActivity.actionStart(it,conversation.conversationId(), EaseCommonUtils.getChatType(conversation))
            }

    }
}
