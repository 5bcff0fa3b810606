// Replacement for EasyHttp (com.hjq.http), which no registry serves: only the members this app calls.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

/** Turns a successful response into the listener's type, and may replace a failure's exception. */
public interface IRequestHandler {

    Object requestSucceed(LifecycleOwner owner, IRequestApi api, Response response, Type type) throws Exception;

    Exception requestFail(LifecycleOwner owner, IRequestApi api, Exception e);
}
