// Stand-in for CameraX (androidx.camera), a device API: it is served only as 1.5.3/1.6.1, which need an androidx.core far newer than the 1.6.0 this build is capped at. Only the members this app calls.
package androidx.camera.core;

/** The preview stream; the stand-in has no frames, so the PreviewView shows nothing. */
public final class Preview extends UseCase {
    private Preview() {
    }

    /** There are no frames to hand to the provider. */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    /** Where preview frames would go (PreviewView.getSurfaceProvider()). */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
