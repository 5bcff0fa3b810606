// Replacement for the Hyphenate chat SDK (com.hyphenate.chat), whose native library and server do not run here: only the members this app calls.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The signed-in user's one-to-one chat with another user, as last seen on the chat store. */
public class EMConversation {
    public enum EMConversationType { Chat }

    private final String conversationId;
    private final EMConversationType type = EMConversationType.Chat;
    private int unreadMsgCount;
    private final List<EMMessage> messages = new ArrayList<>();
    /** msgId of the newest message read from the store, to tell new messages apart. */
    private transient String lastSyncedId;

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /** Marks this chat read here and on the store. */
    public void markAllMessagesAsRead() {
        synchronized (this) {
            unreadMsgCount = 0;
        }
        EMClient.getInstance().chatManager().markRead(conversationId);
    }

    synchronized void setUnreadMsgCount(int count) {
        unreadMsgCount = count;
    }

    synchronized String getLastSyncedId() {
        return lastSyncedId;
    }

    /** Replaces the messages with the store's list, keeping sent messages the store has not got yet. */
    synchronized void setMessages(List<EMMessage> stored) {
        Set<String> ids = new HashSet<>();
        for (EMMessage m : stored) {
            ids.add(m.getMsgId());
        }
        List<EMMessage> pending = new ArrayList<>();
        for (EMMessage m : messages) {
            if (m.status() != EMMessage.Status.SUCCESS && !ids.contains(m.getMsgId())) {
                pending.add(m);
            }
        }
        messages.clear();
        messages.addAll(stored);
        messages.addAll(pending);
        if (!stored.isEmpty()) {
            lastSyncedId = stored.get(stored.size() - 1).getMsgId();
        }
    }

    synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }
}
