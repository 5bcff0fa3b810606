// Stand-in for the Baidu face liveness and identity check SDK (com.baidu.idl), a licensed service that is not rebuilt: only the members this app calls.
package com.baidu.idl.face.api.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The licence check stays in force and this stand-in holds no licence: init always refuses
 * (no key is made, nothing is bypassed), and an identity check then answers with the failure code
 * and the message "licence refused" instead of a verdict. Answers come on the main thread.
 */
public class FaceServiceManager {
    private static final int ERROR_LICENSE_REFUSED = -1;
    private static final String LICENSE_REFUSED = "licence refused";

    private static FaceServiceManager instance;

    public static FaceServiceManager getInstance() {
        if (instance == null) {
            instance = new FaceServiceManager();
        }
        return instance;
    }

    public static void release() {
        instance = null;
    }

    /** Checks the licence named by id, file and key name; refused here, always. */
    public void init(Context context, String licenseId, String licenseFileName, String keyName, FaceInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(ERROR_LICENSE_REFUSED, LICENSE_REFUSED));
    }

    /** Would run liveness and compare the face with the police record named in params; without a licence it fails. */
    public void startFaceRecognize(Context context, Map<String, Object> params, FaceRecognizeCallback callback) {
        Map<String, Object> result = new HashMap<>();
        result.put("resultMsg", LICENSE_REFUSED);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(ERROR_LICENSE_REFUSED, result));
    }
}
