package com.hg.grzj.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hg.grzj.R;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.db.DbUserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Date;
import java.util.List;

/**
 * Lists conversations with a name, avatar, last message, time and unread count, using the
 * ease_item_row_chat_history row layout.
 */
public class MessageSystemAdapter extends BaseQuickAdapter<EMConversation, BaseViewHolder> {
    public MessageSystemAdapter(List<EMConversation> data) {
        super(R.layout.ease_item_row_chat_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMConversation item) {
        if (item == null) return;
        // The conversation id is shown as the name first. Later steps replace it only when a
        // better name is found.
        String username = item.conversationId();
        helper.setText(R.id.name, username);
        // A recycled row drops the previous conversation's avatar; the branches below load this one's.
        Glide.with(mContext).clear((ImageView) helper.getView(R.id.avatar));

        // Name and avatar lookups run only for one-to-one chats. Other conversation types keep
        // their id as the title.
        if (item.getType() == EMConversation.EMConversationType.Chat) {
            if (username.equals("laboradmin")) {
                helper.setText(R.id.name, "在线客服");
                Glide.with(mContext).load(R.drawable.kefu).centerCrop()
                        .into((ImageView) helper.getView(R.id.avatar));
            } else {
                // A user missing from the local user store triggers a refresh_other_info event
                // carrying the id. This repeats on every bind until the user is stored.
                if (DbUserHelper.getInstance().isExUser(username)) {
                    EaseUser user = DbUserHelper.getInstance()
                            .queryUserByUserIdFromEaseUser(username);
                    if (user != null) {
                        if (!TextUtils.isEmpty(user.getNickname())) {
                            helper.setText(R.id.name, user.getNickname());
                        }

                        if (!TextUtils.isEmpty(user.getAvatar())) {
                            Glide.with(mContext).load(user.getAvatar())
                                    .into((ImageView) helper.getView(R.id.avatar));
                        }
                    }
                } else {
                    LiveEventBus.get("refresh_other_info").post(username);
                }
            }
        }

        // With no messages at all, the message text, time and failure state are left as they were.
        if (item.getAllMsgCount() != 0) {
            // show the content of latest message
            EMMessage lastMessage = item.getLastMessage();
            helper.setText(R.id.message, EaseSmileUtils.getSmiledText(mContext, (EaseCommonUtils.getMessageDigest(lastMessage, (mContext)))));
            helper.setText(R.id.time, EaseDateUtils.getTimestampString(mContext, new Date(lastMessage.getMsgTime())));

            // setGone takes a visibility flag: true shows the view. The failure marker appears
            // only for sent messages whose status is FAIL.
            if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                helper.setGone(R.id.msg_state, true);
            } else {
                helper.setGone(R.id.msg_state, false);
            }
        }

        if (item.getUnreadMsgCount() > 0) {
            // show unread message count
            helper.setGone(R.id.unread_msg_number, true);
            // The count is converted to a string so setText uses it as text rather than as a
            // resource id.
            helper.setText(R.id.unread_msg_number, item.getUnreadMsgCount() + "");
        } else {
            helper.setGone(R.id.unread_msg_number, false);
        }
    }
}
