// Replacement for the Hyphenate chat SDK (com.hyphenate.chat): the HTTP link to the app's chat store (POST/GET /im/...), answering {"code":200,"msg":..,"data":..}.
package com.hyphenate.chat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMError;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

final class ImHttp {

    /** A failed call: code is an EMError code, getMessage() the reason. */
    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private volatile String baseUrl;

    void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    JsonElement get(String path, Map<String, String> query) throws Failure {
        HttpUrl url = url(path);
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return call(new Request.Builder().url(builder.build()).get().build());
    }

    JsonElement post(String path, Object body) throws Failure {
        RequestBody requestBody = RequestBody.create(gson.toJson(body), JSON);
        return call(new Request.Builder().url(url(path)).post(requestBody).build());
    }

    private HttpUrl url(String path) throws Failure {
        HttpUrl url = baseUrl == null ? null : HttpUrl.parse(baseUrl + path);
        if (url == null) {
            throw new Failure(EMError.NETWORK_ERROR, "chat server address not set: " + baseUrl);
        }
        return url;
    }

    private JsonElement call(Request request) throws Failure {
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            JsonObject envelope;
            try {
                envelope = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Failure(EMError.NETWORK_ERROR, "HTTP " + response.code() + ": " + text);
            }
            int code = envelope.has("code") ? envelope.get("code").getAsInt() : response.code();
            if (code != 200) {
                JsonElement msg = envelope.get("msg");
                throw new Failure(EMError.GENERAL_ERROR, msg == null || msg.isJsonNull() ? "code " + code : msg.getAsString());
            }
            JsonElement data = envelope.get("data");
            return data == null ? JsonNull.INSTANCE : data;
        } catch (IOException e) {
            throw new Failure(EMError.NETWORK_ERROR, e.toString());
        }
    }
}
