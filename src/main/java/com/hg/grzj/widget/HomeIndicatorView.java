/*
 * A horizontal RecyclerView tab strip fed with HomeIndicatorBean items, each of which carries its
 * own selected flag. The selection changes from two sources. A tap on an item also notifies the
 * OnItemSelectListener, while a page change in a ViewPager passed to bind does not. Both paths go
 * through updateSelect, which rewrites every bean's flag and redraws the list.
 */
package com.hg.grzj.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hg.grzj.R;
import com.hg.grzj.bean.HomeIndicatorBean;
import com.hg.grzj.ui.adapter.HomeIndicatorAdapter;

import java.util.List;

public class HomeIndicatorView extends FrameLayout {
    private RecyclerView rvInicator;
    private HomeIndicatorAdapter mHomeIndicatorAdapter;
    /**
     * These are the selected and unselected text sizes in pixels, read from XML. Both stay 0 when
     * the view is built without attributes.
     */
    private float mSelectTextSize;
    private float mDefaultTextSize;

    public OnItemSelectListener getOnItemSelectListener() {
        return onItemSelectListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    private OnItemSelectListener onItemSelectListener;

    public HomeIndicatorView(@NonNull Context context) {
        this(context,null);
    }

    public HomeIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomeIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_home_indicator,this);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HomeIndicatorView);
            if (typedArray != null) {
                mDefaultTextSize = typedArray.getDimension(0,0f);
                mSelectTextSize = typedArray.getDimension(1,0f);
                typedArray.recycle();
            }
        }
        initView();
    }

    private void initView() {
        rvInicator = findViewById(R.id.rv_inicator);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvInicator.setLayoutManager(linearLayoutManager);
    }

    public void setIndicatorData(List<HomeIndicatorBean> data) {
        // The first call builds the adapter with the text sizes and the click handler. Later calls
        // only swap in the new list and keep that handler.
        if (mHomeIndicatorAdapter == null) {
            mHomeIndicatorAdapter = new HomeIndicatorAdapter(data,mDefaultTextSize,mSelectTextSize);
            mHomeIndicatorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The flags are updated before the listener runs, so the listener already sees
                    // the new selection in the adapter data.
                    updateSelect(position);
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelect(position);
                    }
                }
            });
            rvInicator.setAdapter(mHomeIndicatorAdapter);
        }else {
            mHomeIndicatorAdapter.setNewData(data);
            mHomeIndicatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One bean is marked when the position is inside the list, and an out-of-range position clears
     * all of them. Because this reads the adapter's data, setIndicatorData must have run before
     * any tap or page change.
     */
    private void updateSelect(int position) {
        List<HomeIndicatorBean> data = mHomeIndicatorAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelect(position == i);
        }
        mHomeIndicatorAdapter.notifyDataSetChanged();
    }

    public void bind(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateSelect(position);
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvInicator.getLayoutManager();
                // Puts the tab before the selected one at the left edge so one neighbour stays
                // visible. For example, page 4 scrolls item 3 to the left edge, and page 0 is
                // clamped to item 0.
                layoutManager.scrollToPositionWithOffset(Math.max(0, position - 1),0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
