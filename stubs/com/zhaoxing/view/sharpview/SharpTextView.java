// Replacement for SharpView (com.zhaoxing.view.sharpview), which no registry serves: the app only looks these views up and shows or hides them.
package com.zhaoxing.view.sharpview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SharpTextView extends TextView {

    public SharpTextView(Context context) {
        super(context);
    }

    public SharpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
