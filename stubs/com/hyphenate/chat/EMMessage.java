// Replacement for the Hyphenate chat SDK (com.hyphenate.chat), whose native library and server do not run here: only the members this app calls.
package com.hyphenate.chat;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** One chat message. Only text and custom messages travel through the chat store. */
public class EMMessage {
    public enum Type { TXT, IMAGE, VOICE, CUSTOM }

    public enum ChatType { Chat }

    public enum Direct { SEND, RECEIVE }

    public enum Status { CREATE, INPROGRESS, SUCCESS, FAIL }

    private String msgId = "local-" + UUID.randomUUID();
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private Direct direct = Direct.SEND;
    private volatile Status status = Status.CREATE;
    private EMMessageBody body;
    private transient EMCallBack messageStatusCallback;

    private EMMessage(Type type) {
        this.type = type;
    }

    /** A message from the signed-in user; give it a body and a receiver. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createTextSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    public static EMMessage createVoiceSendMessage(Uri voiceUri, int length, String to) {
        EMMessage message = createSendMessage(Type.VOICE);
        // The length argument is ignored, while the SDK keeps it in the voice body.
        message.addBody(new EMFileMessageBody(String.valueOf(voiceUri)));
        message.setTo(to);
        return message;
    }

    public static EMMessage createImageSendMessage(Uri imageUri, boolean sendOriginalImage, String to) {
        EMMessage message = createSendMessage(Type.IMAGE);
        // sendOriginalImage is ignored, while the SDK uses it to choose between sending the
        // original image and a compressed one.
        message.addBody(new EMFileMessageBody(String.valueOf(imageUri)));
        message.setTo(to);
        return message;
    }

    /** A message as the chat store returns it: {msgId, from, to, type, text, event, params, ext, time}. */
    static EMMessage fromJson(JsonObject o, String me) {
        boolean custom = "custom".equals(string(o, "type"));
        EMMessage message = new EMMessage(custom ? Type.CUSTOM : Type.TXT);
        message.msgId = string(o, "msgId");
        message.from = string(o, "from");
        message.to = string(o, "to");
        message.msgTime = o.has("time") ? o.get("time").getAsLong() : 0;
        message.direct = message.from != null && message.from.equals(me) ? Direct.SEND : Direct.RECEIVE;
        message.status = Status.SUCCESS;
        if (custom) {
            EMCustomMessageBody body = new EMCustomMessageBody(string(o, "event"));
            Map<String, String> params = new HashMap<>();
            JsonElement p = o.get("params");
            if (p != null && p.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : p.getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                }
            }
            body.setParams(params);
            message.body = body;
        } else {
            message.body = new EMTextMessageBody(string(o, "text"));
        }
        return message;
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The send request for POST /im/send. */
    Map<String, Object> toSendJson() {
        Map<String, Object> json = new HashMap<>();
        json.put("from", from);
        json.put("to", to);
        if (body instanceof EMCustomMessageBody) {
            EMCustomMessageBody custom = (EMCustomMessageBody) body;
            json.put("type", "custom");
            json.put("text", "");
            json.put("event", custom.event());
            json.put("params", custom.getParams());
        } else {
            json.put("type", "txt");
            json.put("text", ((EMTextMessageBody) body).getMessage());
            json.put("event", "");
            json.put("params", new HashMap<String, String>());
        }
        json.put("ext", new HashMap<String, String>());
        return json;
    }

    void sent(String msgId, long time) {
        this.msgId = msgId;
        this.msgTime = time;
        this.status = Status.SUCCESS;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    /** The other user of a one-to-one chat. */
    public String conversationId() {
        return direct == Direct.SEND ? to : from;
    }
}
