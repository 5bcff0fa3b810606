// Stand-in for CameraX (androidx.camera), a device API: it is served only as 1.5.3/1.6.1, which need an androidx.core far newer than the 1.6.0 this build is capped at. Only the members this app calls.
package androidx.camera.core;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Taking a picture writes a plain grey JPEG, 640 pixels wide at the requested aspect ratio, to the
 * MediaStore entry the options describe, then reports it on the given executor.
 */
public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    private static final int WIDTH = 640;
    private static final int GREY = 0xFF808080;

    private final int aspectRatio;

    private ImageCapture(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        int height = aspectRatio == AspectRatio.RATIO_16_9 ? WIDTH * 9 / 16 : WIDTH * 3 / 4;
        Bitmap picture = Bitmap.createBitmap(WIDTH, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(GREY);
        try {
            Uri saved = options.resolver.insert(options.collection, new ContentValues(options.values));
            if (saved == null) {
                throw new IOException("no MediaStore entry was made in " + options.collection);
            }
            try (OutputStream out = options.resolver.openOutputStream(saved)) {
                if (out == null || !picture.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("cannot write " + saved);
                }
            }
            executor.execute(() -> callback.onImageSaved(new OutputFileResults(saved)));
        } catch (IOException | RuntimeException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException("Failed to write the picture", e)));
        } finally {
            picture.recycle();
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileOptions {
        final ContentResolver resolver;
        final Uri collection;
        final ContentValues values;

        OutputFileOptions(ContentResolver resolver, Uri collection, ContentValues values) {
            this.resolver = resolver;
            this.collection = collection;
            this.values = values;
        }

        /** A new entry in a MediaStore collection (e.g. MediaStore.Images.Media.EXTERNAL_CONTENT_URI). */
        public static final class Builder {
            private final ContentResolver resolver;
            private final Uri collection;
            private final ContentValues values;

            public Builder(ContentResolver resolver, Uri collection, ContentValues values) {
                this.resolver = resolver;
                this.collection = collection;
                this.values = values;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(resolver, collection, values);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Builder {
        private int aspectRatio = AspectRatio.RATIO_4_3;

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        /** The stand-in has no latency or quality to trade, so the mode changes nothing. */
        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(aspectRatio);
        }
    }
}
