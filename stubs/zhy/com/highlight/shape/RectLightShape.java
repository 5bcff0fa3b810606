// Replacement for the HighLight guide library (zhy.com.highlight), which no registry serves: only the members this app calls.
package zhy.com.highlight.shape;

import android.graphics.Path;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

/**
 * A (rounded) rectangle around the target, grown by dx/dy px on each side, with corner radii rx/ry.
 * The blur radius is kept; the lit area's edge is drawn sharp.
 */
public class RectLightShape implements HighLight.LightShape {
    private final float dx;
    private final float dy;
    private final float blurRadius;
    private final float rx;
    private final float ry;

    public RectLightShape(float dx, float dy, float blurRadius, float rx, float ry) {
        this.dx = dx;
        this.dy = dy;
        this.blurRadius = blurRadius;
        this.rx = rx;
        this.ry = ry;
    }

    @Override
    public void addShape(Path path, RectF target) {
        path.addRoundRect(new RectF(target.left - dx, target.top - dy, target.right + dx, target.bottom + dy), rx, ry, Path.Direction.CW);
    }
}
