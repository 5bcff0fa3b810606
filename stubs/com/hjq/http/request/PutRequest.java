// Replacement for EasyHttp (com.hjq.http), which no registry serves: only the members this app calls.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

/** A PUT request. */
public final class PutRequest extends HttpRequest<PutRequest> {

    public PutRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    protected String getMethod() {
        return "PUT";
    }
}
