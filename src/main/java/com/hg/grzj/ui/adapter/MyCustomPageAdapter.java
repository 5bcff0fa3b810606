package com.hg.grzj.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of a tabbed ViewPager, one fragment each; getShowFragment() is the page on screen. */
public class MyCustomPageAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> mFragments;
    private Fragment mShowFragment;

    public MyCustomPageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof Fragment) {
            mShowFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    /** The fragment of the page on screen (null before the first layout). */
    public Fragment getShowFragment() {
        return mShowFragment;
    }
}
