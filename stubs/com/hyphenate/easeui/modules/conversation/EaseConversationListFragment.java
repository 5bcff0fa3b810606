// Replacement for the EaseIMKit UI kit (com.hyphenate.easeui), built on the Hyphenate SDK replacement: only the members this app calls or overrides.
package com.hyphenate.easeui.modules.conversation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.R;

/**
 * The conversation list screen, with "系统消息" and "在线客服" entries above it. The list reloads
 * whenever the chat SDK receives messages; subclasses handle row clicks in onItemClick.
 */
public class EaseConversationListFragment extends Fragment {

    /** Clicks on the "系统消息" and "在线客服" entries. */
    public interface ClickSystemListener {
        void toSystem();

        void toKefu();
    }

    protected Context mContext;
    protected EaseConversationListLayout conversationListLayout;
    private ClickSystemListener clickSystemListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EMMessageListener messageListener = messages -> mainHandler.post(() -> {
        if (conversationListLayout != null) conversationListLayout.loadDefaultData();
    });

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        conversationListLayout = view.findViewById(R.id.conversation_list);
        conversationListLayout.setOnItemClickListener(this::onItemClick);
        view.findViewById(R.id.conversation_system).setOnClickListener(v -> {
            if (clickSystemListener != null) clickSystemListener.toSystem();
        });
        view.findViewById(R.id.conversation_kefu).setOnClickListener(v -> {
            if (clickSystemListener != null) clickSystemListener.toKefu();
        });
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        initData();
    }

    public void initData() {
        conversationListLayout.loadDefaultData();
    }

    public void onItemClick(View view, int position) {
    }

    public void setClickSystemListener(ClickSystemListener listener) {
        clickSystemListener = listener;
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        mainHandler.removeCallbacksAndMessages(null);
        conversationListLayout = null;
        super.onDestroyView();
    }
}
