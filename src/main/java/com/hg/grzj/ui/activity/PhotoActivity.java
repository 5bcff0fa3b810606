/*
 * Shows a full-screen, swipeable gallery of images whose URLs arrive in the launching Intent as a
 * string list, opening on the page given by an index extra. initView hides the status bar, finds
 * the pager and the page counter, and attaches the page listener. initData then reads the extras,
 * writes the counter and installs the adapter, so it depends on the view fields that initView
 * fills. The counter reads "current/total" with a 1-based current page and is rewritten on every
 * page selection. Each page is a zoomable photo view that Glide fills from the URL at that
 * position.
 */
package com.hg.grzj.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.hg.grzj.R;
import com.hg.grzj.app.AppActivity;
import com.lxj.xpopup.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends AppActivity {
    /**
     * Intent extra key for the ArrayList<String> of image URLs shown as pages.
     */
    public static String PHOTODATAS = "photodatas";
    /**
     * Intent extra key for the 0-based page to open on; when it is absent the gallery starts at 0.
     */
    public static String PHOTODCURRENTITEM = "photodcurrentitem";


    private ViewPager easyinfoActivityPhotoVp;
    private TextView easyinfoActivityPhotoTvPage;
    /**
     * URL list read from the Intent; it stays null when the extra is missing, and then no adapter
     * is set and the counter text is left as the layout defines it.
     */
    private ArrayList<String> mDatas;


    private void initListener() {
        easyinfoActivityPhotoVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is 0-based, so the label adds 1: selecting the third of five images
                // (position 2) shows "3/5". The null and size checks keep an absent or empty list
                // from producing a label.
                try {
                    if (mDatas != null && mDatas.size() > 0) {
                        easyinfoActivityPhotoTvPage.setText((position + 1) + "/" + mDatas.size());
                    }
                } catch (Exception ex) {

                }

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void initData() {
        mDatas = getIntent().getStringArrayListExtra(PHOTODATAS);
        // The label is written from this raw value before the pager is positioned; with index 0
        // and four URLs it reads "1/4".
        int  index =  getIntent().getIntExtra(PHOTODCURRENTITEM,0);
        if(mDatas!=null){
            easyinfoActivityPhotoTvPage.setText((index+1)+"/"+mDatas.size());
            easyinfoActivityPhotoVp.setAdapter(new SamplePagerAdapter(mDatas));
            // This runs after setAdapter because the pager needs the adapter's page count before
            // it can move to a page.
            easyinfoActivityPhotoVp.setCurrentItem(index);

        }
    }

    @Override
    protected void initView() {
        BarUtils.setStatusBarVisibility(this,false);
        easyinfoActivityPhotoVp = (ViewPager) findViewById(R.id.ac_photo_vp);
        easyinfoActivityPhotoTvPage = (TextView) findViewById(R.id.ac_photo_tv_page);
        initListener();
    }

    /**
     * Pages are built on demand: the pager calls instantiateItem for pages near the current one
     * and destroyItem when they leave that range. The returned PhotoView is also the page key,
     * which isViewFromObject matches by identity.
     */
    private class SamplePagerAdapter extends PagerAdapter {
        private List<String> mDatas;

        public SamplePagerAdapter(List<String> mDats) {
            this.mDatas = mDats;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            Glide.with(container.getContext())
                    .load(mDatas.get(position))
                    .into(photoView);

            // Adding the view to the container here is part of the PagerAdapter contract;
            // destroyItem removes this same view.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
