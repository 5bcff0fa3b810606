// Replacement for the EaseIMKit UI kit (com.hyphenate.easeui), built on the Hyphenate SDK replacement: only the members this app calls or overrides.
package com.hyphenate.easeui.interfaces;

import com.hyphenate.chat.EMMessage;

/** Clicks on a chat message row; return true when handled. */
public interface MessageListItemClickListener {
    boolean onBubbleClick(EMMessage message);
}
