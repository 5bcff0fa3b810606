// Replacement for the Hyphenate chat SDK (com.hyphenate), whose native library and server do not run here: only the members this app calls.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
