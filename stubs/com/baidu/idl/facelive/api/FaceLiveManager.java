// Stand-in for the Baidu face liveness and identity check SDK (com.baidu.idl), a licensed service that is not rebuilt: only the members this app calls.
package com.baidu.idl.facelive.api;

import com.baidu.idl.facelive.api.entity.FaceLiveConfig;

/** Holds the liveness settings the next check would use. */
public class FaceLiveManager {
    private static FaceLiveManager instance;
    private FaceLiveConfig faceConfig;

    public static FaceLiveManager getInstance() {
        if (instance == null) {
            instance = new FaceLiveManager();
        }
        return instance;
    }

    public void setFaceConfig(FaceLiveConfig config) {
        faceConfig = config;
    }
}
