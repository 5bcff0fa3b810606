package com.hg.grzj.engine;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The image engine albums are opened with. The album is the system picker, which draws the
 * images itself, so it asks nothing of this engine.
 */
public final class GlideEngine implements ImageEngine {

    private static final GlideEngine INSTANCE = new GlideEngine();

    private GlideEngine() {}

    public static GlideEngine getInstance() {
        return INSTANCE;
    }
}
