// Stand-in for CameraX (androidx.camera), a device API: it is served only as 1.5.3/1.6.1, which need an androidx.core far newer than the 1.6.0 this build is capped at. Only the members this app calls.
package androidx.camera.core;

public final class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
