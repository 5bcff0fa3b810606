// Stand-in for CameraX (androidx.camera), a device API: it is served only as 1.5.3/1.6.1, which need an androidx.core far newer than the 1.6.0 this build is capped at. Only the members this app calls.
package androidx.camera.core;

/** Which camera to bind; the stand-in's pictures are the same from either. */
public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();
    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
