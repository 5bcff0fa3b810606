// Replacement for the EaseIMKit UI kit (com.hyphenate.easeui), built on the Hyphenate SDK replacement: only the members this app calls or overrides.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseCommonUtils {
    /** Chat type passed to the chat screen for a one-to-one conversation. */
    public static final int CHAT_TYPE_SINGLE = 1;

    /** One line describing a message, for conversation lists. */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            default:
                EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
                String text = body.getParams().get("msg");
                return text == null || text.isEmpty() ? "[" + body.event() + "]" : text;
        }
    }

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getChatType(EMConversation conversation) {
        return CHAT_TYPE_SINGLE;
    }
}
