// Replacement for the Hyphenate chat SDK (com.hyphenate), whose native library and server do not run here: only the members this app calls.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
