// Replacement for the HighLight guide library (zhy.com.highlight), which no registry serves: only the members this app calls.
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

/** Puts a tip below its target, offset px further down, aligned with the target's left edge. */
public class OnBottomPosCallback implements HighLight.OnPosCallback {
    private final float offset;

    public OnBottomPosCallback(float offset) {
        this.offset = offset;
    }

    @Override
    public void getPos(RectF target, HighLight.MarginInfo marginInfo) {
        marginInfo.leftMargin = target.left;
        marginInfo.topMargin = target.bottom + offset;
    }
}
