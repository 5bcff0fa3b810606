/*
 * Lets the chat message list recognise custom messages that carry the project event, and supplies
 * the project row view and its view holder for them. The list asks isForViewType first, then uses
 * getEaseChatRow and createViewHolder to render a claimed item.
 */
package com.hyphenate.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.utils.EaseCustomType;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.viewholder.EaseProjectViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowProject;

public class EaseProjectAdapterDelegate extends EaseMessageAdapterDelegate<EMMessage, EaseChatRowViewHolder> {
    /**
     * The && evaluates the type check first, so the cast to EMCustomMessageBody only ever runs on
     * CUSTOM messages.
     */
    @Override
    public boolean isForViewType(EMMessage item, int position) {
        // Claims only project messages; another custom event is left to the other delegates.
        return item.getType() == EMMessage.Type.CUSTOM
                && EaseCustomType.EaseCustomMsgEvent.PROJECT_EVENT.equals(((EMCustomMessageBody) item.getBody()).event());
    }

    /**
     * The isSender flag from the base delegate is passed through unchanged.
     */
    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender) {
        return new EaseChatRowProject(parent.getContext(),isSender);
    }

    /**
     * The click listener is handed to the holder, which is how taps on project rows reach the
     * list's callbacks.
     */
    @Override
    protected EaseChatRowViewHolder createViewHolder(View view,MessageListItemClickListener listener) {
        return new EaseProjectViewHolder(view,listener);
    }


}
