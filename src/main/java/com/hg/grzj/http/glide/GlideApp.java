package com.hg.grzj.http.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide, without Glide's annotation processor.
 */
public final class GlideApp {

    private GlideApp() {}

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
