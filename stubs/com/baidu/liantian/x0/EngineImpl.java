// Stand-in for Baidu's liantian EngineImpl (com.baidu.liantian.x0): the app only reads its static context (for Glide); the app's Application sets it at start.
package com.baidu.liantian.x0;

import android.content.Context;

public class EngineImpl {
    /** The application context. */
    public static Context mContext;
}
