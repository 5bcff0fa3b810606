package com.hyphenate.easeui.viewholder;

import android.view.View;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.modules.chat.model.MessageLiveEventCode;
import com.hyphenate.easeui.utils.EaseCustomType;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Holds a project card row. A click the list's listener does not take posts the card's project id
 * as MESSAGE_FILE_LOOK, for the screen that opens the project.
 */
public class EaseProjectViewHolder extends EaseChatRowViewHolder {

    public EaseProjectViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }

    @Override
    public boolean onBubbleClick(EMMessage message) {
        if (super.onBubbleClick(message)) {
            return true;
        }
        String projectId = ((EMCustomMessageBody) message.getBody()).getParams()
                .get(EaseCustomType.EaseCustomMsgKey.PROJECT_ID);
        if (projectId == null) {
            return false;
        }
        LiveEventBus.get(MessageLiveEventCode.MESSAGE_FILE_LOOK).post(projectId);
        return true;
    }
}
