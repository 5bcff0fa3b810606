package com.hg.grzj.ui.fragment

import android.os.Bundle
import android.view.View
import com.hyphenate.easeui.delegate.EaseProjectAdapterDelegate
import com.hyphenate.easeui.modules.chat.EaseChatFragment
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The chat screen ChatMessageActivity hosts, with the "conversationId" and "chatType" arguments it
 * passes: the kit's one-to-one chat, plus project cards.
 */
class ChatFragment : EaseChatFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addMessageDelegate(EaseProjectAdapterDelegate())
    }

    /**
     * Leaving the chat refreshes the unread badge and the conversation lists, which now count
     * this chat's messages as read.
     */
    override fun onPause() {
        super.onPause()
        LiveEventBus.get<String>("refresh_msg").post("")
    }
}
