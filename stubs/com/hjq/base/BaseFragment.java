// Replacement for the "base" library (com.hjq.base), which no registry serves: only the members this app calls.
package com.hjq.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.BundleAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.HandlerAction;
import com.hjq.base.action.KeyboardAction;

/** Fragment base: layout id, initView/initData steps, argument reads and resume hooks. */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment
        implements ActivityAction, ClickAction, HandlerAction, BundleAction, KeyboardAction {

    private A mActivity;

    /** True until the first onResume has run. */
    private boolean mFirstResume = true;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (A) requireActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() > 0) {
            return inflater.inflate(getLayoutId(), container, false);
        }
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean first = mFirstResume;
        mFirstResume = false;
        // While the activity itself is resuming, its lifecycle has not reached RESUMED yet.
        if (!first && mActivity != null && !mActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            onActivityResume();
        }
        onFragmentResume(first);
    }

    /** Every time the fragment resumes; first is true only the first time. */
    protected void onFragmentResume(boolean first) {}

    /** When the fragment resumes again because its activity resumed (before onFragmentResume). */
    protected void onActivityResume() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeCallbacks();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public A getAttachActivity() {
        return mActivity;
    }

    @Override
    public <V extends View> V findViewById(@IdRes int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    @Nullable
    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    /** Finishes the activity this fragment is attached to. */
    public void finish() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
