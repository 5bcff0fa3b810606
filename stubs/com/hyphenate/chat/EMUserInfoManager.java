// Replacement for the Hyphenate chat SDK (com.hyphenate.chat), whose native library and server do not run here: only the members this app calls.
package com.hyphenate.chat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Nicknames and avatars kept by the chat store (POST/GET /im/userinfo). */
public class EMUserInfoManager {
    private final EMClient client;

    EMUserInfoManager(EMClient client) {
        this.client = client;
    }

    /** Stores the signed-in user's nickname and avatar; onSuccess gets the stored info as JSON. */
    public void updateOwnInfo(EMUserInfo info, EMValueCallBack<String> callback) {
        client.execute(() -> {
            String user = client.getCurrentUser();
            if (user == null) {
                callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
                return;
            }
            Map<String, String> body = new HashMap<>();
            body.put("user", user);
            body.put("nickname", info.getNickname());
            body.put("avatar", info.getAvatarUrl());
            try {
                client.http().post("/im/userinfo", body);
            } catch (ImHttp.Failure f) {
                callback.onError(f.code, f.getMessage());
                return;
            }
            info.setUserId(user);
            callback.onSuccess(new Gson().toJson(info));
        });
    }

    /** Fetches the nickname and avatar of each user, keyed by user name. */
    public void fetchUserInfoByUserId(String[] userIds, EMValueCallBack<Map<String, EMUserInfo>> callback) {
        client.execute(() -> {
            JsonElement data;
            try {
                data = client.http().get("/im/userinfo", Collections.singletonMap("users", String.join(",", userIds)));
            } catch (ImHttp.Failure f) {
                callback.onError(f.code, f.getMessage());
                return;
            }
            Map<String, EMUserInfo> result = new HashMap<>();
            if (data.isJsonArray()) {
                for (JsonElement e : data.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    EMUserInfo info = new EMUserInfo();
                    info.setUserId(EMMessage.string(o, "user"));
                    info.setNickname(EMMessage.string(o, "nickname"));
                    info.setAvatarUrl(EMMessage.string(o, "avatar"));
                    result.put(info.getUserId(), info);
                }
            }
            callback.onSuccess(result);
        });
    }
}
