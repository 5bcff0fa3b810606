// Replacement for the "base" library (com.hjq.base), which no registry serves: only the members this app calls.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.AnimAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.ResourcesAction;

/** Popup window built by {@link Builder}; dismissed by a tap outside it. */
public class BasePopupWindow extends PopupWindow implements ActivityAction, HandlerAction {

    private final Context mContext;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void dismiss() {
        removeCallbacks();
        super.dismiss();
    }

    /** Collects the content and window settings, then creates and shows the popup. */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>>
            implements ActivityAction, ClickAction, ResourcesAction {

        private final Context mContext;
        private BasePopupWindow mPopupWindow;
        private View mContentView;

        private int mAnimStyle = AnimAction.ANIM_DEFAULT;
        private int mGravity = Gravity.NO_GRAVITY;
        /** 0 means: take it from the content view's layout params. */
        private int mWidth;
        private int mHeight;

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            // Inflated against a throw-away parent so the root's layout_width / layout_height are kept.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            if (mPopupWindow != null) {
                mPopupWindow.setContentView(view);
            }
            return (B) this;
        }

        /** Gravity for {@link #showAtLocation(View)} and for {@link #showAsDropDown(View)} against the anchor. */
        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return (B) this;
        }

        /** An {@link AnimAction} constant or any window animation style. */
        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            if (mPopupWindow != null) {
                mPopupWindow.setAnimationStyle(id);
            }
            return (B) this;
        }

        public BasePopupWindow create() {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView was not called");
            }
            if (isCreated()) {
                return mPopupWindow;
            }
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            int width = mWidth != 0 ? mWidth : params != null ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = mHeight != 0 ? mHeight : params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;

            mPopupWindow = new BasePopupWindow(mContext);
            mPopupWindow.setContentView(mContentView);
            mPopupWindow.setWidth(width);
            mPopupWindow.setHeight(height);
            mPopupWindow.setAnimationStyle(mAnimStyle);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return mPopupWindow;
        }

        private boolean canShow() {
            Activity activity = getActivity();
            return activity == null || !(activity.isFinishing() || activity.isDestroyed());
        }

        public void showAsDropDown(View anchor) {
            if (!canShow()) {
                return;
            }
            int gravity = mGravity == Gravity.NO_GRAVITY ? Gravity.TOP | Gravity.START : mGravity;
            create().showAsDropDown(anchor, 0, 0, gravity);
        }

        public void showAtLocation(View parent) {
            if (!canShow()) {
                return;
            }
            int gravity = mGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : mGravity;
            create().showAtLocation(parent, gravity, 0, 0);
        }

        public void dismiss() {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }

        public boolean isCreated() {
            return mPopupWindow != null;
        }

        public boolean isShowing() {
            return mPopupWindow != null && mPopupWindow.isShowing();
        }

        public BasePopupWindow getPopupWindow() {
            return mPopupWindow;
        }

        public View getContentView() {
            return mContentView;
        }

        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView == null ? null : mContentView.findViewById(id);
        }

        @NonNull
        @Override
        public Context getContext() {
            return mContext;
        }
    }
}
