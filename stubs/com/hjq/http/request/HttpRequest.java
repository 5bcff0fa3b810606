// Replacement for EasyHttp (com.hjq.http), which no registry serves: only the members this app calls.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A request to EasyConfig's server + api.getApi(). The api's fields (superclasses too; not static, transient,
 * {@link HttpIgnore} or null) are the parameters: the query of a GET/DELETE, the body of a POST/PUT (JSON when the
 * api says {@link BodyType#JSON}, else a form, multipart when a File is among them). Runs on OkHttp's threads and
 * calls the listener on the main thread unless the owner is destroyed by then.
 */
public abstract class HttpRequest<R extends HttpRequest<?>> {

    static final Gson GSON = new Gson();
    private static final String TAG = "EasyHttp";
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;

    HttpRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    @SuppressWarnings("unchecked")
    public R api(IRequestApi api) {
        mApi = api;
        return (R) this;
    }

    protected abstract String getMethod();

    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> target = (OnHttpListener<Object>) listener;
        EasyConfig config = EasyConfig.getInstance();
        Handler main = new Handler(Looper.getMainLooper());
        Type type = resultType(listener.getClass());
        Call call;
        try {
            call = config.getClient().newCall(createRequest(config, null));
        } catch (RuntimeException e) {
            Exception failure = failure(config, e);
            dispatch(main, () -> target.onFail(failure));
            return;
        }
        dispatch(main, () -> target.onStart(call));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                Object result;
                try (Response r = response) {
                    result = parse(config, r, type);
                } catch (Exception e) {
                    fail(e);
                    return;
                }
                dispatch(main, () -> {
                    target.onSucceed(result);
                    target.onEnd(call);
                });
            }

            private void fail(Exception e) {
                Exception failure = failure(config, e);
                dispatch(main, () -> {
                    target.onFail(failure);
                    target.onEnd(call);
                });
            }
        });
    }

    /** Runs r on the main thread if the owner is not destroyed by then. */
    void dispatch(Handler main, Runnable r) {
        main.post(() -> {
            if (mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                r.run();
            }
        });
    }

    /** The exception the listener gets: the handler's replacement, if it gives one. */
    private Exception failure(EasyConfig config, Exception e) {
        IRequestHandler handler = config.getHandler();
        Exception replaced = handler == null ? null : handler.requestFail(mOwner, mApi, e);
        return replaced == null ? e : replaced;
    }

    private Object parse(EasyConfig config, Response response, Type type) throws Exception {
        String text = response.peekBody(Long.MAX_VALUE).string();
        if (config.isLogEnabled()) {
            Log.d(TAG, response.code() + " " + response.request().url() + " " + text);
        }
        if (!response.isSuccessful()) {
            throw new IOException(serverMessage(text, statusText(response)));
        }
        try {
            IRequestHandler handler = config.getHandler();
            if (handler != null) {
                return handler.requestSucceed(mOwner, mApi, response, type);
            }
            return type == String.class ? text : GSON.fromJson(text, type);
        } catch (JsonParseException e) {
            throw new IOException(serverMessage(text, statusText(response)), e);
        }
    }

    static String statusText(Response response) {
        return response.message().isEmpty() ? "HTTP " + response.code() : response.message();
    }

    /** The "msg" of a {"code","msg","data"} body, else otherwise. */
    static String serverMessage(String body, String otherwise) {
        try {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                JsonElement msg = object.get("msg");
                if (object.has("code") && msg != null && msg.isJsonPrimitive()) {
                    return msg.getAsString();
                }
            }
        } catch (JsonParseException e) {
            // not JSON
        }
        return otherwise;
    }

    /** The HTTP request for this api; url, when given, replaces the server + api path. */
    Request createRequest(EasyConfig config, String url) {
        if (url == null) {
            if (mApi == null) {
                throw new IllegalStateException("no api given");
            }
            url = mApi.getApi();
        }
        String method = getMethod();
        Map<String, Object> params = mApi == null ? Collections.emptyMap() : params(mApi);
        HttpUrl.Builder address = HttpUrl.get(joinUrl(config.getServer(), url)).newBuilder();
        RequestBody body = null;
        if (method.equals("GET") || method.equals("DELETE")) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                for (String value : texts(e.getValue())) {
                    address.addQueryParameter(e.getKey(), value);
                }
            }
        } else {
            body = createBody(params);
        }
        Request.Builder builder = new Request.Builder().url(address.build()).method(method, body);
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Request request = builder.build();
        if (config.isLogEnabled()) {
            Log.d(TAG, method + " " + request.url() + " " + params);
        }
        return request;
    }

    private static String joinUrl(String server, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    private RequestBody createBody(Map<String, Object> params) {
        if (mApi instanceof IRequestType && ((IRequestType) mApi).getType() == BodyType.JSON) {
            return RequestBody.create(GSON.toJson(params), JSON_TYPE);
        }
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= value instanceof File
                    || value instanceof Collection && ((Collection<?>) value).stream().anyMatch(v -> v instanceof File);
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                for (String value : texts(e.getValue())) {
                    form.add(e.getKey(), value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Collection<?> values = e.getValue() instanceof Collection
                    ? (Collection<?>) e.getValue() : Collections.singletonList(e.getValue());
            for (Object value : values) {
                if (value instanceof File) {
                    File file = (File) value;
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    parts.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(file, MediaType.get(type == null ? "application/octet-stream" : type)));
                } else {
                    for (String text : texts(value)) {
                        parts.addFormDataPart(e.getKey(), text);
                    }
                }
            }
        }
        return parts.build();
    }

    /**
     * A value as query/form text: a plain value by toString(), a collection of plain values as one entry each,
     * anything else (beans, lists of beans) as its JSON.
     */
    private static List<String> texts(Object value) {
        List<String> out = new ArrayList<>();
        if (isPlain(value)) {
            out.add(value.toString());
        } else if (value instanceof Collection && ((Collection<?>) value).stream().allMatch(HttpRequest::isPlain)) {
            for (Object item : (Collection<?>) value) {
                out.add(item.toString());
            }
        } else {
            out.add(GSON.toJson(value));
        }
        return out;
    }

    private static boolean isPlain(Object value) {
        return value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum;
    }

    /** The api's parameters by field name, the class's own fields before its superclasses'. */
    private static Map<String, Object> params(IRequestApi api) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(HttpIgnore.class) || out.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(api);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value != null) {
                    out.put(field.getName(), value);
                }
            }
        }
        return out;
    }

    /** The T the listener's class gives OnHttpListener (through HttpCallback or any other type); Object if none. */
    private static Type resultType(Class<?> listenerClass) {
        Type type = findListenerType(listenerClass, Collections.emptyMap());
        return type == null || type instanceof TypeVariable ? Object.class : type;
    }

    private static Type findListenerType(Type type, Map<TypeVariable<?>, Type> outer) {
        Class<?> raw;
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            raw = (Class<?>) parameterized.getRawType();
            TypeVariable<?>[] variables = raw.getTypeParameters();
            Type[] arguments = parameterized.getActualTypeArguments();
            for (int i = 0; i < variables.length; i++) {
                Type argument = arguments[i];
                bindings.put(variables[i], outer.containsKey(argument) ? outer.get(argument) : argument);
            }
            if (raw == OnHttpListener.class) {
                return bindings.get(variables[0]);
            }
        } else if (type instanceof Class) {
            raw = (Class<?>) type;
        } else {
            return null;
        }
        for (Type parent : raw.getGenericInterfaces()) {
            Type found = findListenerType(parent, bindings);
            if (found != null) {
                return found;
            }
        }
        Type superclass = raw.getGenericSuperclass();
        return superclass == null ? null : findListenerType(superclass, bindings);
    }
}
