// Stand-in for the Baidu face liveness and identity check SDK (com.baidu.idl), a licensed service that is not rebuilt: only the members this app calls.
package com.baidu.idl.face.api.manager;

/** The answer to the licence check: a result code (0 = accepted) and a message. */
public interface FaceInitCallback {

    void onCallback(int resultCode, String resultMsg);
}
