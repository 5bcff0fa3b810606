// Stand-in for lib_zxing's camera scanner (com.uuzuche.lib_zxing): the camera is a device that is not here, so this screen reads a QR image handed to it.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Scans the QR image named by the launch intent (an image Uri as its data, or a file path in the
 * "image_path" extra) and finishes with a result whose extras hold CodeUtils.RESULT_TYPE
 * (RESULT_SUCCESS or RESULT_FAILED) and, on success, CodeUtils.RESULT_STRING. Without an image it
 * shows that there is no camera and answers RESULT_CANCELED when left.
 */
public class CaptureActivity extends Activity {
    public static final String EXTRA_IMAGE_PATH = "image_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (uri == null && path == null) {
            TextView text = new TextView(this);
            text.setGravity(Gravity.CENTER);
            text.setText("No camera: hand this screen a QR image to scan");
            setContentView(text);
            setResult(RESULT_CANCELED);
            return;
        }
        Bitmap bitmap = load(uri, path);
        String decoded = bitmap == null ? null : CodeUtils.decode(bitmap);
        Bundle bundle = new Bundle();
        if (decoded != null) {
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            bundle.putString(CodeUtils.RESULT_STRING, decoded);
        } else {
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
            bundle.putString(CodeUtils.RESULT_STRING, "");
        }
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    private Bitmap load(Uri uri, String path) {
        try (InputStream in = uri != null ? getContentResolver().openInputStream(uri) : new FileInputStream(path)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
