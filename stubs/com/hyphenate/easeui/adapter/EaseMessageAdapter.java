// Replacement for the EaseIMKit UI kit (com.hyphenate.easeui), built on the Hyphenate SDK replacement: only the members this app calls or overrides.
package com.hyphenate.easeui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.delegate.EaseMessageAdapterDelegate;
import com.hyphenate.easeui.delegate.EaseTextAdapterDelegate;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

import java.util.ArrayList;
import java.util.List;

/** The chat's messages, oldest first; the delegate added last that claims a message draws it. */
public class EaseMessageAdapter extends RecyclerView.Adapter<EaseChatRowViewHolder> {
    private final List<EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder>> delegates = new ArrayList<>();
    private final List<EMMessage> messages = new ArrayList<>();
    private final MessageListItemClickListener listener;

    public EaseMessageAdapter(MessageListItemClickListener listener) {
        this.listener = listener;
        delegates.add(new EaseTextAdapterDelegate());
    }

    public void addDelegate(EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> delegate) {
        delegates.add(delegate);
        notifyDataSetChanged();
    }

    public void setData(List<EMMessage> data) {
        messages.clear();
        messages.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = messages.get(position);
        int index = delegates.size() - 1;
        while (index > 0 && !delegates.get(index).isForViewType(message, position)) {
            index--;
        }
        return index * 2 + (message.direct() == EMMessage.Direct.SEND ? 1 : 0);
    }

    @NonNull
    @Override
    public EaseChatRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegates.get(viewType / 2).onCreateViewHolder(parent, viewType % 2 == 1, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull EaseChatRowViewHolder holder, int position) {
        holder.setData(messages.get(position), position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
