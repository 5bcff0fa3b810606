// Replacement for EasyPhotos (com.huantansheng.easyphotos), which no registry serves: only the members this app calls.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

/** A chosen image: the content it came from and the file it was copied to. */
public class Photo {
    public String path;
    public Uri uri;

    public Photo(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }
}
