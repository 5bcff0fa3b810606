// Stand-in for CameraX (androidx.camera), a device API: it is served only as 1.5.3/1.6.1, which need an androidx.core far newer than the 1.6.0 this build is capped at. Only the members this app calls.
package androidx.camera.core;

/** What ProcessCameraProvider.bindToLifecycle takes: Preview and ImageCapture. */
public abstract class UseCase {
    UseCase() {
    }
}
