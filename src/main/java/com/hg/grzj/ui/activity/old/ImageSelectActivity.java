/*
 * Runs the EasyPhotos album as a short-lived activity and turns its outcome into a listener call.
 * start launches this activity for a result, with the maximum count as an extra. initData opens
 * the album with that count. The album's callback sets this activity's result (the paths, or
 * cancelled) and finishes. The result callback given to startActivityForResult then calls
 * onSelected or onCancel.
 */
package com.hg.grzj.ui.activity.old;

import android.app.Activity;
import android.content.Intent;

import com.hg.grzj.R;
import com.hg.grzj.app.AppActivity;
import com.hg.grzj.engine.GlideEngine;
import com.hjq.base.BaseActivity;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to a given number of images with the photo album and hands their file paths to the
 * caller's listener (onCancel when nothing was picked).
 */
public final class ImageSelectActivity extends AppActivity {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        start(activity, 1, listener);
    }

    public static void start(BaseActivity activity, int maxSelect, OnPhotoSelectListener listener) {
        // A maximum below 1 is rejected before anything is launched.
        if (maxSelect < 1) {
            throw new IllegalArgumentException("are you ok?");
        }
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            // Missing data counts as no list. RESULT_OK with a null or empty list goes to
            // onCancel, the same as a real cancel.
            ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            if (resultCode == Activity.RESULT_OK && list != null && !list.isEmpty()) {
                listener.onSelected(list);
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {
        // The count limit comes from the maxSelect extra, with 1 as the default given.
        EasyPhotos.createAlbum(this, false, false, GlideEngine.getInstance())
                .setCount(getInt(INTENT_KEY_IN_MAX_SELECT, 1))
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // Only each photo's path is passed back, in the order the album returns
                        // them.
                        ArrayList<String> paths = new ArrayList<>();
                        for (Photo photo : photos) {
                            paths.add(photo.path);
                        }
                        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, paths));
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        // With no data, the caller's result callback sees a null list and reports
                        // onCancel.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                });
    }

    /** 图片选择监听 */
    public interface OnPhotoSelectListener {

        /** 选择结果回调: the picked images' file paths */
        void onSelected(List<String> data);

        /** 取消回调 */
        default void onCancel() {}
    }
}
