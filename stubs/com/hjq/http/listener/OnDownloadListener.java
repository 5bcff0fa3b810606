// Replacement for EasyHttp (com.hjq.http), which no registry serves: only the members this app calls.
package com.hjq.http.listener;

import java.io.File;

/** Receives a download's progress on the main thread; onEnd follows onComplete or onError. */
public interface OnDownloadListener {

    default void onStart(File file) {
    }

    /** progress: 0..100, reported when the server gives the length. */
    default void onProgress(File file, int progress) {
    }

    void onComplete(File file);

    void onError(File file, Exception e);

    default void onEnd(File file) {
    }
}
