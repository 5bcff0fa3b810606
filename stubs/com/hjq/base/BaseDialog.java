// Replacement for the "base" library (com.hjq.base), which no registry serves: only the members this app calls.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.AnimAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;
import com.hjq.base.action.ResourcesAction;

import java.util.ArrayList;
import java.util.List;

/** Dialog with several show / cancel / dismiss listeners, built by {@link Builder}. */
public class BaseDialog extends AppCompatDialog
        implements ActivityAction, ClickAction, HandlerAction, AnimAction, KeyboardAction,
        DialogInterface.OnShowListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        this(context, R.style.BaseDialogTheme);
    }

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        super.setOnShowListener(this);
        super.setOnCancelListener(this);
        super.setOnDismissListener(this);
    }

    public void addOnShowListener(OnShowListener listener) {
        mShowListeners.add(listener);
    }

    public void addOnCancelListener(OnCancelListener listener) {
        mCancelListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        mDismissListeners.add(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        for (OnCancelListener listener : new ArrayList<>(mCancelListeners)) {
            listener.onCancel(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        removeCallbacks();
        for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    @Override
    public void dismiss() {
        hideKeyboard(getCurrentFocus());
        super.dismiss();
    }

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnCancelListener {
        void onCancel(BaseDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /** Collects the content and window settings, then creates and shows the dialog. */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>>
            implements ActivityAction, ClickAction, KeyboardAction, ResourcesAction {

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;

        @StyleRes
        private int mThemeId = R.style.BaseDialogTheme;
        private int mAnimStyle = AnimAction.ANIM_DEFAULT;
        private int mGravity = Gravity.NO_GRAVITY;
        /** 0 means: take it from the content view's layout params. */
        private int mWidth;
        private int mHeight;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private boolean mBackgroundDimEnabled = true;
        private float mBackgroundDimAmount = 0.5f;

        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            // Inflated against a throw-away parent so the root's layout_width / layout_height are kept.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            if (mDialog != null) {
                mDialog.setContentView(view);
            }
            return (B) this;
        }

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
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null && mCancelable) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            return (B) this;
        }

        public B setBackgroundDimAmount(float amount) {
            mBackgroundDimAmount = amount;
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            if (mDialog != null) {
                mDialog.addOnShowListener(listener);
            } else {
                mShowListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnCancelListener(OnCancelListener listener) {
            if (mDialog != null) {
                mDialog.addOnCancelListener(listener);
            } else {
                mCancelListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            if (mDialog != null) {
                mDialog.addOnDismissListener(listener);
            } else {
                mDismissListeners.add(listener);
            }
            return (B) this;
        }

        /** Hook for builders that need another dialog class. */
        protected BaseDialog createDialog(Context context, @StyleRes int themeId) {
            return new BaseDialog(context, themeId);
        }

        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView was not called");
            }
            if (isCreated()) {
                return mDialog;
            }
            int gravity = mGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : mGravity;
            int animStyle = mAnimStyle;
            if (animStyle == AnimAction.ANIM_DEFAULT) {
                switch (gravity) {
                    case Gravity.TOP:
                        animStyle = AnimAction.ANIM_TOP;
                        break;
                    case Gravity.BOTTOM:
                        animStyle = AnimAction.ANIM_BOTTOM;
                        break;
                    case Gravity.LEFT:
                    case Gravity.START:
                        animStyle = AnimAction.ANIM_LEFT;
                        break;
                    case Gravity.RIGHT:
                    case Gravity.END:
                        animStyle = AnimAction.ANIM_RIGHT;
                        break;
                    default:
                        animStyle = AnimAction.ANIM_SCALE;
                        break;
                }
            }
            int width = mWidth;
            int height = mHeight;
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            if (width == 0) {
                width = params != null ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (height == 0) {
                height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            mDialog = createDialog(mContext, mThemeId);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            if (mCancelable) {
                mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            }
            Window window = mDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = width;
                attributes.height = height;
                attributes.gravity = gravity;
                attributes.windowAnimations = animStyle;
                if (mBackgroundDimEnabled) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    attributes.dimAmount = mBackgroundDimAmount;
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                window.setAttributes(attributes);
            }
            for (OnShowListener listener : mShowListeners) {
                mDialog.addOnShowListener(listener);
            }
            for (OnCancelListener listener : mCancelListeners) {
                mDialog.addOnCancelListener(listener);
            }
            for (OnDismissListener listener : mDismissListeners) {
                mDialog.addOnDismissListener(listener);
            }
            mShowListeners.clear();
            mCancelListeners.clear();
            mDismissListeners.clear();
            return mDialog;
        }

        /** Creates the dialog if needed and shows it, unless its activity is finishing. */
        public BaseDialog show() {
            Activity activity = getActivity();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return mDialog;
            }
            create().show();
            return mDialog;
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public boolean isCreated() {
            return mDialog != null;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public BaseDialog getDialog() {
            return mDialog;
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

        public boolean post(Runnable r) {
            return postDelayed(r, 0);
        }

        /** Runs on the main thread; callbacks still pending when the dialog is dismissed are dropped. */
        public boolean postDelayed(Runnable r, long delayMillis) {
            if (mDialog != null) {
                return mDialog.postDelayed(r, delayMillis);
            }
            return HandlerAction.HANDLER.postDelayed(r, delayMillis);
        }
    }
}
