// Stand-in for the Baidu face liveness and identity check SDK (com.baidu.idl), a licensed service that is not rebuilt: only the members this app calls.
package com.baidu.idl.face.api.manager;

import java.util.Map;

/** The answer to an identity check: a result code (0 = checked, "resultJson" holds the verdict) and the result values. */
public interface FaceRecognizeCallback {

    void onCallback(int resultCode, Map<String, Object> resultMap);
}
