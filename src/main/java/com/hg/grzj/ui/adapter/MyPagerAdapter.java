/*
 * Feeds a ViewPager with fragments from a caller-supplied list and tab titles from a parallel
 * array, both indexed by position. getCount follows the fragment list and treats null as zero
 * pages, so titles needs at least as many entries as the list, or getPageTitle throws.
 */
package com.hg.grzj.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragmentList;

    private String[] mTitles;

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> list, String[] titles) {
        super(fm);
        this.fragmentList = list;
        this.mTitles = titles;
    }

    //得到页签数
    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    /*
    得到页签名
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    //返回每个页签的fragment
    @Override
    public Fragment getItem(int position) {
        if (fragmentList != null && fragmentList.size() > 0) {
            return fragmentList.get(position);
        }
        return null;
    }

}
