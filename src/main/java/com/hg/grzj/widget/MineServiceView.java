/*
 * A titled group of service entries. setData shows or hides the title, then builds a fresh
 * MineServiceAdapter from the item list and attaches it to wgdItems together with the given click
 * listener.
 */
package com.hg.grzj.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hg.grzj.R;
import com.hg.grzj.ui.adapter.MineServiceAdapter;

import java.util.List;

public class MineServiceView extends FrameLayout {
    private TextView tvTitle;
    private WrapGridView wgdItems;
    private MineServiceAdapter mMineServiceAdapter;

    public MineServiceView(@NonNull Context context) {
        this(context,null);
    }

    public MineServiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MineServiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_mineservice,this);
        tvTitle = findViewById(R.id.tv_title);
        wgdItems = findViewById(R.id.wgd_items);
    }

    public void setData(String title,List<MineServiceAdapter.MineServiceItemBean> mMineServiceItemBeans,MineServiceAdapter.OnItemClickListener onItemClickListener) {
        // Both null and empty titles hide the title view. Any other title shows it again, even
        // after an earlier call hid it.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(GONE);
        }else {
            tvTitle.setText(title);
            tvTitle.setVisibility(VISIBLE);
        }
        // Every call creates a new adapter rather than updating the old one, so the previous
        // adapter and its listener are dropped.
        mMineServiceAdapter = new MineServiceAdapter(mMineServiceItemBeans,getContext());
        mMineServiceAdapter.setOnItemClickListener(onItemClickListener);
        wgdItems.setAdapter(mMineServiceAdapter);
    }
}
