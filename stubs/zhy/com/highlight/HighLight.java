// Replacement for the HighLight guide library (zhy.com.highlight), which no registry serves: only the members this app calls.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide over the activity's content: the screen is dimmed except for lit shapes around target
 * views, and each target gets its tip layout placed by its position callback. With enableNext the
 * targets are shown one step at a time (next() moves on, and past the last one removes the guide).
 * A tap on the dimmed area moves on or removes the guide only with autoRemove; intercept keeps
 * taps from reaching the views below.
 */
public class HighLight {

    /** Places a tip relative to its target's rectangle (both in the overlay's coordinates, px). */
    public interface OnPosCallback {
        void getPos(RectF target, MarginInfo marginInfo);
    }

    /** Adds the lit area for a target to the path that is cut out of the dimming. */
    public interface LightShape {
        void addShape(Path path, RectF target);
    }

    public interface OnRemoveCallback {
        void onRemove();
    }

    public interface OnShowCallback {
        void onShow();
    }

    public interface OnNextCallback {
        void onNext(View tipView, View targetView, RectF rectF);
    }

    /** Where a tip's top-left corner goes. */
    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
    }

    private static class Step {
        final int viewId;
        final int layoutId;
        final OnPosCallback pos;
        final LightShape shape;
        View tip;

        Step(int viewId, int layoutId, OnPosCallback pos, LightShape shape) {
            this.viewId = viewId;
            this.layoutId = layoutId;
            this.pos = pos;
            this.shape = shape;
        }
    }

    private final Activity activity;
    private final List<Step> steps = new ArrayList<>();
    private boolean autoRemove = true;
    private boolean intercept = true;
    private boolean nextMode;
    private int current;
    private Overlay overlay;
    private OnRemoveCallback onRemoveCallback;
    private OnShowCallback onShowCallback;
    private OnNextCallback onNextCallback;

    public HighLight(Context context) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        activity = (Activity) c;
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighLight intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    public HighLight enableNext() {
        nextMode = true;
        return this;
    }

    /** A target view (by id, looked up in the activity), its tip layout, where the tip goes and the lit shape. */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        steps.add(new Step(viewId, decorLayoutId, onPosCallback, lightShape));
        return this;
    }

    public HighLight setOnRemoveCallback(OnRemoveCallback callback) {
        onRemoveCallback = callback;
        return this;
    }

    public HighLight setOnShowCallback(OnShowCallback callback) {
        onShowCallback = callback;
        return this;
    }

    public HighLight setOnNextCallback(OnNextCallback callback) {
        onNextCallback = callback;
        return this;
    }

    public boolean isShowing() {
        return overlay != null;
    }

    /** True while steps are shown one by one and one remains after the current. */
    public boolean isNext() {
        return nextMode && current < steps.size() - 1;
    }

    public HighLight show() {
        if (overlay != null || steps.isEmpty()) {
            return this;
        }
        current = 0;
        overlay = new Overlay(activity);
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.showSteps(nextMode ? steps.subList(0, 1) : steps);
        if (onShowCallback != null) {
            onShowCallback.onShow();
        }
        return this;
    }

    /** Shows the next step, or removes the guide after the last one. */
    public HighLight next() {
        if (overlay == null) {
            return this;
        }
        if (!isNext()) {
            remove();
            return this;
        }
        current++;
        Step step = steps.get(current);
        overlay.showSteps(steps.subList(current, current + 1));
        if (onNextCallback != null) {
            onNextCallback.onNext(step.tip, activity.findViewById(step.viewId), overlay.targetRect(step));
        }
        return this;
    }

    public void remove() {
        if (overlay == null) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (onRemoveCallback != null) {
            onRemoveCallback.onRemove();
        }
    }

    /** The dimmed layer with the tips on it. */
    private class Overlay extends FrameLayout {
        private final Paint dim = new Paint(Paint.ANTI_ALIAS_FLAG);
        private List<Step> shown = new ArrayList<>();

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            dim.setColor(Color.parseColor("#CC000000"));
        }

        void showSteps(List<Step> list) {
            removeAllViews();
            shown = new ArrayList<>(list);
            for (Step step : shown) {
                step.tip = LayoutInflater.from(activity).inflate(step.layoutId, this, false);
                addView(step.tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            requestLayout();
            invalidate();
        }

        /** The target's bounds in this layer's coordinates, or null when the target is not on screen. */
        RectF targetRect(Step step) {
            View target = activity.findViewById(step.viewId);
            if (target == null || !target.isShown()) {
                return null;
            }
            int[] t = new int[2];
            int[] o = new int[2];
            target.getLocationInWindow(t);
            getLocationInWindow(o);
            float left = t[0] - o[0];
            float top = t[1] - o[1];
            return new RectF(left, top, left + target.getWidth(), top + target.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            for (Step step : shown) {
                RectF rect = targetRect(step);
                step.tip.setVisibility(rect == null ? INVISIBLE : VISIBLE);
                if (rect == null) {
                    continue;
                }
                MarginInfo info = new MarginInfo();
                step.pos.getPos(rect, info);
                float x = Math.max(0f, Math.min(info.leftMargin, getWidth() - step.tip.getWidth()));
                step.tip.setX(x);
                step.tip.setY(info.topMargin);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (Step step : shown) {
                RectF rect = targetRect(step);
                if (rect != null) {
                    step.shape.addShape(path, rect);
                }
            }
            canvas.drawPath(path, dim);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && autoRemove) {
                if (nextMode) {
                    next();
                } else {
                    remove();
                }
            }
            return intercept || autoRemove;
        }
    }
}
