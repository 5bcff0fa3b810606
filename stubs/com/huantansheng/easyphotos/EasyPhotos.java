// Replacement for EasyPhotos (com.huantansheng.easyphotos), which no registry serves: only the members this app calls.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images with the system's get-content picker (several at once when more than one may be
 * chosen), copies each chosen one into the app's cache folder and hands them to the callback.
 */
public final class EasyPhotos {
    private static final String FRAGMENT_TAG = "easyphotos_picker";

    private final FragmentActivity activity;
    private int count = 1;
    private String fileProviderAuthority;

    private EasyPhotos(FragmentActivity activity) {
        this.activity = activity;
    }

    /** showCamera, useWidth and the engine concern the album screen, which the system picker replaces. */
    public static EasyPhotos createAlbum(FragmentActivity activity, boolean showCamera, boolean useWidth, ImageEngine imageEngine) {
        return new EasyPhotos(activity);
    }

    /** The most images that may be chosen. */
    public EasyPhotos setCount(int count) {
        this.count = count;
        return this;
    }

    /** Kept; it served the album's camera, which the system picker does not offer. */
    public EasyPhotos setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
        return this;
    }

    public void start(SelectCallback callback) {
        FragmentManager fm = activity.getSupportFragmentManager();
        PickerFragment fragment = new PickerFragment();
        fragment.count = count;
        fragment.callback = callback;
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.pick();
    }

    /** A fragment without a view that asks for the images and receives them. */
    public static class PickerFragment extends Fragment {
        private static final int REQUEST_PICK = 0x5E1;

        int count;
        SelectCallback callback;

        void pick() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (count > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                finish(null);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            if (resultCode != Activity.RESULT_OK || data == null) {
                finish(null);
                return;
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            ArrayList<Photo> photos = new ArrayList<>();
            for (Uri uri : uris) {
                // The system picker sets no upper limit, so any images beyond count (taken as at
                // least one) are dropped here, whereas the library's album stops the user at the
                // limit.
                if (photos.size() >= Math.max(1, count)) {
                    break;
                }
                File file = copyToCache(uri, photos.size());
                if (file != null) {
                    // The path is that of the copy in the cache folder, not the image's own
                    // location on storage as the library's album reports it.
                    photos.add(new Photo(file.getAbsolutePath(), uri));
                }
            }
            finish(photos);
        }

        private File copyToCache(Uri uri, int index) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(requireContext().getContentResolver().getType(uri));
            File dir = new File(requireContext().getCacheDir(), "easyphotos");
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + "_" + index + "." + (ext == null ? "jpg" : ext));
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    file.delete();
                    return null;
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return file;
            } catch (IOException | SecurityException e) {
                file.delete();
                return null;
            }
        }

        /** Answers the callback (photos, or a cancel for null) and removes this fragment. */
        private void finish(ArrayList<Photo> photos) {
            SelectCallback cb = callback;
            callback = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (cb == null) {
                return;
            }
            if (photos == null) {
                cb.onCancel();
            } else {
                // The original-image flag is always false in this stub, since the system picker
                // has no such option.
                cb.onResult(photos, false);
            }
        }
    }
}
