/*
 * A bottom navigation bar that builds one MMBottomNavItemView per MMBottomNavDataBean inside a
 * LinearLayout container and tracks a selected index. setNavData rebuilds all the tabs and styles
 * the initial one. A tap reports the tab's index to the OnTabSelectListener and then goes through
 * selectItem, which stores the index and restyles every tab. setMsgNum forwards a badge count to
 * one tab by index.
 */
package com.hg.grzj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hg.grzj.R;

import java.util.List;

public class MMBottomNavView extends FrameLayout {
    private LinearLayout container;
    /**
     * Index of the selected tab, starting at 0. setCurrentPos only stores it without restyling any
     * tab, while selectItem both stores it and restyles.
     */
    private int mCurrentPos = 0;

    public int getCurrentPos() {
        return mCurrentPos;
    }

    public void setCurrentPos(int mCurrentPos) {
        this.mCurrentPos = mCurrentPos;
    }

    public MMBottomNavView.OnTabSelectListener getOnTabSelectListener() {
        return onTabSelectListener;
    }

    public void setOnTabSelectListener(MMBottomNavView.OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    private MMBottomNavView.OnTabSelectListener onTabSelectListener;

    public MMBottomNavView(@NonNull Context context) {
        this(context,null);
    }

    public MMBottomNavView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MMBottomNavView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_mmbottom_nav,this);
        container = findViewById(R.id.container);
    }

    public void setNavData(List<MMBottomNavDataBean> datas,int selectPos) {
        // Existing tabs are removed first, so each call replaces the whole bar. Every tab gets
        // width 0 and weight 1 so the width is split equally; four tabs, for example, each take a
        // quarter.
        container.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            MMBottomNavItemView mmBottomNavItemView = new MMBottomNavItemView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            mmBottomNavItemView.setLayoutParams(layoutParams);
            mmBottomNavItemView.setData(datas.get(i));
            // This only styles the tabs. A selectPos outside the list leaves every tab unselected.
            mmBottomNavItemView.selectItem(selectPos == i);
            // The loop index is copied into an effectively final local so that each click listener
            // captures its own tab's index.
            int finalI = i;
            mmBottomNavItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before mCurrentPos changes, so during the callback
                    // getCurrentPos still returns the previously selected tab.
                    if (onTabSelectListener != null) {
                        onTabSelectListener.onSelect(finalI);
                    }
                    mCurrentPos = finalI;
                    selectItem(mCurrentPos);
                }
            });
            container.addView(mmBottomNavItemView);
        }
    }

    public void setMsgNum(int position,int msgNum) {
        // Positions at or beyond the tab count are ignored. For example, position 4 on a four-tab
        // bar does nothing.
        if (container != null && container.getChildCount() > position) {
            MMBottomNavItemView mmBottomNavItemView = (MMBottomNavItemView) container.getChildAt(position);
            mmBottomNavItemView.setMsgNum(msgNum);
        }
    }

    /**
     * Restyles every tab, so exactly one tab is selected when the index is in range and none are
     * otherwise. The parameter shadows the field, which is why the explicit this is needed.
     */
    public void selectItem(int mCurrentPos) {
        this.mCurrentPos = mCurrentPos;
        for (int i = 0; i < container.getChildCount(); i++) {
            MMBottomNavItemView mmBottomNavItemView = (MMBottomNavItemView) container.getChildAt(i);
            mmBottomNavItemView.selectItem(mCurrentPos == i);
        }
    }

    /**
     * Describes the look of one tab: its label, its selected and default text colours as colour
     * ints, and drawable resource ids for the selected and default icons.
     */
    public static class MMBottomNavDataBean {
        private String name;
        private int selectTextColor;
        private int defaultTextColor;
        private int selectImageRes;
        private int defaultImageRes;

        public MMBottomNavDataBean(String name, int selectTextColor, int defaultTextColor, int selectImageRes, int defaultImageRes) {
            this.name = name;
            this.selectTextColor = selectTextColor;
            this.defaultTextColor = defaultTextColor;
            this.selectImageRes = selectImageRes;
            this.defaultImageRes = defaultImageRes;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSelectTextColor() {
            return selectTextColor;
        }

        public void setSelectTextColor(int selectTextColor) {
            this.selectTextColor = selectTextColor;
        }

        public int getDefaultTextColor() {
            return defaultTextColor;
        }

        public void setDefaultTextColor(int defaultTextColor) {
            this.defaultTextColor = defaultTextColor;
        }

        public int getSelectImageRes() {
            return selectImageRes;
        }

        public void setSelectImageRes(int selectImageRes) {
            this.selectImageRes = selectImageRes;
        }

        public int getDefaultImageRes() {
            return defaultImageRes;
        }

        public void setDefaultImageRes(int defaultImageRes) {
            this.defaultImageRes = defaultImageRes;
        }
    }


    public interface OnTabSelectListener {
        void onSelect(int pos);
    }

}
