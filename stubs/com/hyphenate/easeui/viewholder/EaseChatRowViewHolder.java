// Replacement for the EaseIMKit UI kit (com.hyphenate.easeui), built on the Hyphenate SDK replacement: only the members this app calls or overrides.
package com.hyphenate.easeui.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/** Holds one EaseChatRow; a click on its bubble goes to onBubbleClick. */
public class EaseChatRowViewHolder extends RecyclerView.ViewHolder {
    protected final MessageListItemClickListener mItemClickListener;
    protected EMMessage message;

    public EaseChatRowViewHolder(@NonNull View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView);
        mItemClickListener = itemClickListener;
        getChatRow().getBubbleLayout().setOnClickListener(v -> onBubbleClick(message));
    }

    public EaseChatRow getChatRow() {
        return (EaseChatRow) itemView;
    }

    public void setData(EMMessage message, int position) {
        this.message = message;
        getChatRow().setUpView(message, position);
    }

    /** Asks the list's listener; true when it handled the click. */
    public boolean onBubbleClick(EMMessage message) {
        return mItemClickListener != null && mItemClickListener.onBubbleClick(message);
    }
}
