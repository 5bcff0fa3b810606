// Replacement for XPopup's PhotoView (com.lxj.xpopup.photoview), which no registry serves: a plain ImageView, as the app only shows images in it.
package com.lxj.xpopup.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
