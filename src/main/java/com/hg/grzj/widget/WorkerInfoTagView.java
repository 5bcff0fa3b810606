/*
 * Shows worker info tags as rows that wrap, inside a RecyclerView. The constructor only inflates
 * the layout and finds the RecyclerView. initWorkerTagInfo installs a Flexbox layout manager the
 * first time it is called, then on every call sets a new adapter built from the given beans.
 */
package com.hg.grzj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hg.grzj.R;
import com.hg.grzj.bean.WorkerInfoTagBean;
import com.hg.grzj.ui.adapter.WorkerInfoTagsAdapter;

import java.util.ArrayList;

public class WorkerInfoTagView extends FrameLayout {


    private RecyclerView rvWorkerInfoTags;

    public WorkerInfoTagView(@NonNull Context context) {
        this(context, null);
    }

    public WorkerInfoTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkerInfoTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_worker_info_tag,this);
        initView();
        initData();
    }

    private void initData() {

    }

    public void initWorkerTagInfo(ArrayList<WorkerInfoTagBean> workerInfoTagBeans){
        // The layout manager is created only once, so later calls reuse it and only swap the
        // adapter.
        if (rvWorkerInfoTags.getLayoutManager() == null) {
            //使用FlexboxLayoutManager来支持自动换行
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setAlignItems(AlignItems.STRETCH);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rvWorkerInfoTags.setLayoutManager(layoutManager);
        }
        // Each call's new adapter replaces the previous one and all its items.
        final WorkerInfoTagsAdapter workerInfoTagsAdapter = new WorkerInfoTagsAdapter(workerInfoTagBeans);
        rvWorkerInfoTags.setAdapter(workerInfoTagsAdapter);
    }


    private void initView() {
        rvWorkerInfoTags = findViewById(R.id.rv_worker_info_tags);
    }
}
