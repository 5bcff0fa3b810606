// Replacement for EasyHttp (com.hjq.http), which no registry serves: only the members this app calls.
package com.hjq.http.listener;

import okhttp3.Call;

/** Receives a request's outcome on the main thread; T is the type the response is parsed into. */
public interface OnHttpListener<T> {

    default void onStart(Call call) {
    }

    void onSucceed(T result);

    default void onFail(Exception e) {
    }

    default void onEnd(Call call) {
    }
}
