// Replacement for the Hyphenate chat SDK (com.hyphenate.chat), whose native library and server do not run here: only the members this app calls.
package com.hyphenate.chat;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's conversations, kept in memory from the chat store (GET /im/conversations,
 * newest first) and refreshed by EMClient's polling, which tells the listeners about messages
 * received since the last look.
 */
public class EMChatManager {
    private final EMClient client;
    private final Object refreshLock = new Object();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private Map<String, EMConversation> conversations = new LinkedHashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /** Reads the conversations from the store now (on the main thread: soon, in the background). */
    public void loadAllConversations() {
        // On the main thread the read is only queued, so the conversations are not there yet when
        // this returns, unlike the SDK, which loads them from its local database before returning.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            client.execute(() -> refresh(false));
        } else {
            refresh(false);
        }
    }

    public EMConversation getConversation(String id) {
        return getConversation(id, EMConversation.EMConversationType.Chat, false);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation c : conversations.values()) {
            count += c.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Adds the message to its conversation at once and sends it in the background; the message's
     * status callback hears the outcome. Image and voice messages fail: the store carries neither.
     */
    public void sendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).addMessage(message);
        client.execute(() -> {
            EMCallBack callback = message.getMessageStatusCallback();
            // Image and voice messages always fail here with MESSAGE_INVALID, unlike the SDK,
            // which uploads the file and sends them.
            if (message.getType() != EMMessage.Type.TXT && message.getType() != EMMessage.Type.CUSTOM) {
                message.setStatus(EMMessage.Status.FAIL);
                if (callback != null) callback.onError(EMError.MESSAGE_INVALID, "only text and custom messages can be sent");
                return;
            }
            try {
                JsonObject data = client.http().post("/im/send", message.toSendJson()).getAsJsonObject();
                message.sent(data.get("msgId").getAsString(), data.get("time").getAsLong());
            } catch (ImHttp.Failure f) {
                message.setStatus(EMMessage.Status.FAIL);
                if (callback != null) callback.onError(f.code, f.getMessage());
                return;
            } catch (RuntimeException e) {
                message.setStatus(EMMessage.Status.FAIL);
                if (callback != null) callback.onError(EMError.NETWORK_ERROR, e.toString());
                return;
            }
            if (callback != null) callback.onSuccess();
        });
    }

    /**
     * Reads one conversation's whole history from the store (GET /im/messages), oldest first.
     * Blocks: call it off the main thread. On failure the messages held so far are returned.
     */
    public List<EMMessage> fetchHistoryMessages(String conversationId) {
        EMConversation conversation = getConversation(conversationId, EMConversation.EMConversationType.Chat, true);
        String me = client.getCurrentUser();
        if (me != null) {
            try {
                // A failed read is swallowed and the messages already held are returned, where the
                // SDK's fetchHistoryMessages throws HyphenateException.
                conversation.setMessages(fetch(me, conversationId));
            } catch (ImHttp.Failure ignored) {
            }
        }
        return conversation.getAllMessages();
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    void markRead(String peer) {
        String me = client.getCurrentUser();
        if (me == null) return;
        Map<String, String> body = new HashMap<>();
        body.put("user", me);
        body.put("peer", peer);
        client.execute(() -> {
            try {
                client.http().post("/im/read", body);
            } catch (ImHttp.Failure ignored) {
            }
        });
    }

    synchronized void clear() {
        conversations = new LinkedHashMap<>();
    }

    /** Reads the conversation list; with notify, tells the listeners what arrived since the last look. */
    void refresh(boolean notify) {
        synchronized (refreshLock) {
            String me = client.getCurrentUser();
            if (me == null) return;
            List<EMMessage> received = new ArrayList<>();
            Map<String, EMConversation> next = new LinkedHashMap<>();
            try {
                JsonElement data = client.http().get("/im/conversations", Collections.singletonMap("user", me));
                for (JsonElement e : data.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    String peer = o.get("peer").getAsString();
                    EMConversation conversation = getConversation(peer, EMConversation.EMConversationType.Chat, true);
                    JsonElement last = o.get("last");
                    if (last != null && last.isJsonObject()) {
                        EMMessage lastMessage = EMMessage.fromJson(last.getAsJsonObject(), me);
                        String known = conversation.getLastSyncedId();
                        if (!lastMessage.getMsgId().equals(known)) {
                            if (known == null && !notify) {
                                conversation.setMessages(Collections.singletonList(lastMessage));
                            } else {
                                List<EMMessage> all = fetch(me, peer);
                                received.addAll(newlyReceived(all, known, o.get("unread").getAsInt()));
                                conversation.setMessages(all);
                            }
                        }
                    }
                    conversation.setUnreadMsgCount(o.get("unread").getAsInt());
                    next.put(peer, conversation);
                }
            } catch (ImHttp.Failure | RuntimeException ignored) {
                return;
            }
            synchronized (this) {
                if (!me.equals(client.getCurrentUser())) return;
                for (Map.Entry<String, EMConversation> e : conversations.entrySet()) {
                    if (!next.containsKey(e.getKey())) next.put(e.getKey(), e.getValue());
                }
                conversations = next;
            }
            if (notify && !received.isEmpty()) {
                for (EMMessageListener listener : listeners) {
                    listener.onMessageReceived(received);
                }
            }
        }
    }

    private List<EMMessage> fetch(String me, String peer) throws ImHttp.Failure {
        Map<String, String> query = new HashMap<>();
        query.put("user", me);
        query.put("peer", peer);
        List<EMMessage> all = new ArrayList<>();
        for (JsonElement e : client.http().get("/im/messages", query).getAsJsonArray()) {
            all.add(EMMessage.fromJson(e.getAsJsonObject(), me));
        }
        return all;
    }

    /** Messages from the other user after the one last seen (for a chat not seen before: the unread ones). */
    private static List<EMMessage> newlyReceived(List<EMMessage> all, String known, int unread) {
        int start = Math.max(0, all.size() - unread);
        if (known != null) {
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getMsgId().equals(known)) {
                    start = i + 1;
                    break;
                }
            }
        }
        List<EMMessage> result = new ArrayList<>();
        for (EMMessage m : all.subList(start, all.size())) {
            if (m.direct() == EMMessage.Direct.RECEIVE) result.add(m);
        }
        return result;
    }
}
