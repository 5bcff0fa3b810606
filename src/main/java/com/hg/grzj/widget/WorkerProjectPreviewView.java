/*
 * Shows one project experience: its name, completion time, address, an optional description and a
 * sideways-scrolling row of images. initView sets up the horizontal image list once, at
 * construction. Each initProjectData call fills the text views and builds a new image adapter from
 * the bean's attachment URLs.
 */
package com.hg.grzj.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hg.grzj.R;
import com.hg.grzj.http.oldapi.ProjectExperienceApi;
import com.hg.grzj.ui.adapter.WorkerProjectPreviewImageAdapter;

import java.util.ArrayList;

public class WorkerProjectPreviewView extends FrameLayout {

    private TextView tvAddress;
    private TextView tvTime;
    private TextView tvProjectname;
    private RecyclerView rvProjectImgs;
    private TextView tvDesc;

    public WorkerProjectPreviewView(@NonNull Context context) {
        this(context, null);
    }

    public WorkerProjectPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkerProjectPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_workerprojectproject,this);
        initView();
    }

    public void initProjectData(ProjectExperienceApi.Bean data){
        // An empty name, time or address is skipped, which leaves that view's current text
        // unchanged.
        if (!TextUtils.isEmpty(data.getItemName())) {
            tvProjectname.setText(data.getItemName());
        }
        if (!TextUtils.isEmpty(data.getCompletionTime())) {
            tvTime.setText(data.getCompletionTime());
        }
        if (!TextUtils.isEmpty(data.getItemAddressName())) {
            tvAddress.setText(data.getItemAddressName());
        }
        // Unlike the other fields, the description view is hidden when the description is empty.
        if (!TextUtils.isEmpty(data.getItemIntroduce())) {
            tvDesc.setText(data.getItemIntroduce());
            tvDesc.setVisibility(VISIBLE);
        } else {
            tvDesc.setVisibility(GONE);
        }

        // Collects each entry's URL from getOssList, in order. A null list gives no images.
        ArrayList<String> strings = new ArrayList<>();
        if (data.getOssList() != null) {
            for (int i = 0; i < data.getOssList().size(); i++) {
                strings.add(data.getOssList().get(i).getUrl());
            }
        }
        WorkerProjectPreviewImageAdapter previewImageAdapter = new WorkerProjectPreviewImageAdapter(strings);
        rvProjectImgs.setAdapter(previewImageAdapter);
        // With no URLs the list is hidden, although an empty adapter is still attached.
        if (strings.size() <= 0) {
            rvProjectImgs.setVisibility(GONE);
        } else {
            rvProjectImgs.setVisibility(VISIBLE);
        }
    }


    private void initView() {
        tvProjectname = findViewById(R.id.tv_projectname);
        tvTime = findViewById(R.id.tv_time);
        tvAddress = findViewById(R.id.tv_address);
        rvProjectImgs = findViewById(R.id.rv_project_imgs);
        tvDesc = findViewById(R.id.tv_desc);

        // Horizontal, so the project images form one row that scrolls sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvProjectImgs.setLayoutManager(linearLayoutManager);
    }
}
