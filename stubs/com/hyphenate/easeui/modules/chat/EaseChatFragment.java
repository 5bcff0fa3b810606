// Replacement for the EaseIMKit UI kit (com.hyphenate.easeui), built on the Hyphenate SDK replacement: only the members this app calls or overrides.
package com.hyphenate.easeui.modules.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

import java.util.List;

/**
 * A one-to-one chat with the user named by the "conversationId" argument ("chatType": 1): the
 * messages, read from the chat store when shown and again whenever that user's messages arrive,
 * and an input row whose send button sends the text. Shown messages are marked read.
 */
public class EaseChatFragment extends Fragment implements MessageListItemClickListener {
    public static final String EXTRA_CONVERSATION_ID = "conversationId";
    public static final String EXTRA_CHAT_TYPE = "chatType";

    protected String conversationId;
    protected int chatType;
    protected RecyclerView messageList;
    protected EditText inputView;
    protected EaseMessageAdapter messageAdapter;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EMMessageListener messageListener = messages -> {
        for (EMMessage message : messages) {
            if (message.conversationId().equals(conversationId)) {
                mainHandler.post(this::refreshMessages);
                return;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            conversationId = args.getString(EXTRA_CONVERSATION_ID);
            // chatType is kept, but this class never reads it again. Every chat opens as a
            // one-to-one conversation, because refreshMessages always asks for
            // EMConversationType.Chat. EaseIMKit's chat fragment also handles group and chat-room
            // chats.
            chatType = args.getInt(EXTRA_CHAT_TYPE, 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageList = view.findViewById(R.id.message_list);
        inputView = view.findViewById(R.id.et_sendmessage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        messageAdapter = new EaseMessageAdapter(this);
        messageList.setAdapter(messageAdapter);
        view.findViewById(R.id.btn_send).setOnClickListener(v -> {
            String text = inputView.getText().toString().trim();
            if (text.isEmpty() || conversationId == null) return;
            inputView.setText("");
            sendTextMessage(text);
            refreshMessages();
        });
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (conversationId == null) return;
        new Thread(() -> {
            EMClient.getInstance().chatManager().fetchHistoryMessages(conversationId);
            mainHandler.post(this::refreshMessages);
        }, "ease-chat-load").start();
    }

    /** Lets a kind of message have its own row (the delegate added last wins). */
    protected void addMessageDelegate(EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> delegate) {
        messageAdapter.addDelegate(delegate);
    }

    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTextSendMessage(content, conversationId);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                mainHandler.post(EaseChatFragment.this::refreshMessages);
            }

            @Override
            public void onError(int code, String error) {
                mainHandler.post(EaseChatFragment.this::refreshMessages);
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** Shows the messages the SDK holds for this chat and marks them read while the screen is in front. */
    protected void refreshMessages() {
        if (messageAdapter == null || getView() == null || conversationId == null) return;
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(conversationId, EMConversation.EMConversationType.Chat, true);
        List<EMMessage> messages = conversation.getAllMessages();
        messageAdapter.setData(messages);
        if (!messages.isEmpty()) messageList.scrollToPosition(messages.size() - 1);
        if (isResumed() && conversation.getUnreadMsgCount() > 0) conversation.markAllMessagesAsRead();
    }

    @Override
    public boolean onBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        mainHandler.removeCallbacksAndMessages(null);
        messageAdapter = null;
        super.onDestroyView();
    }
}
