// Stand-in for CameraX (androidx.camera), a device API: it is served only as 1.5.3/1.6.1, which need an androidx.core far newer than the 1.6.0 this build is capped at. Only the members this app calls.
package androidx.camera.lifecycle;

import java.util.concurrent.Executor;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

/**
 * The stand-in camera is always there, so the provider is ready at once, and binding has nothing to
 * set up: ImageCapture takes its plain picture whichever camera is chosen.
 */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private ProcessCameraProvider() {
    }

    /** Guava's ListenableFuture is not on the app's class path; this holds what the app uses of it. */
    public static ProviderFuture getInstance(Context context) {
        return new ProviderFuture();
    }

    public void unbindAll() {
    }

    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
    }

    /** A future that is already done. */
    public static final class ProviderFuture {
        private ProviderFuture() {
        }

        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        public ProcessCameraProvider get() {
            return INSTANCE;
        }
    }
}
