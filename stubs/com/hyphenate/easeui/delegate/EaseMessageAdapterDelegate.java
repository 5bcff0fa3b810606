// Replacement for the EaseIMKit UI kit (com.hyphenate.easeui), built on the Hyphenate SDK replacement: only the members this app calls or overrides.
package com.hyphenate.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/** One kind of message in the chat list: which messages it shows, with which row and view holder. */
public abstract class EaseMessageAdapterDelegate<T, VH extends RecyclerView.ViewHolder> {

    public abstract boolean isForViewType(T item, int position);

    protected abstract EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender);

    protected abstract VH createViewHolder(View view, MessageListItemClickListener listener);

    public VH onCreateViewHolder(ViewGroup parent, boolean isSender, MessageListItemClickListener listener) {
        return createViewHolder(getEaseChatRow(parent, isSender), listener);
    }
}
