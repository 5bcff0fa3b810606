/*
 * Shows skill images in a horizontal RecyclerView. The list overload of initData scans at most the
 * first three skills and shows the first image of each, labelled with the skill name. The
 * single-skill overload shows all of that skill's images with empty labels. Attributes are read
 * before the list is set up, and each initData call replaces the adapter.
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

import com.hg.grzj.R;
import com.hg.grzj.http.oldapi.SkillListApi;
import com.hg.grzj.ui.adapter.WorkerSkillPreviewImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkerSkillPreviewView extends FrameLayout {

    private RecyclerView rvSkillImgs;
    private boolean mShowName;

    public WorkerSkillPreviewView(@NonNull Context context) {
        this(context, null);
    }

    public WorkerSkillPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkerSkillPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_workerskillpreview,this);
        initAttrs(context, attrs);
        initView();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WorkerSkillPreviewView);
        mShowName = typedArray.getBoolean(0, true);
        typedArray.recycle();
    }

    public void initData(List<SkillListApi.Bean> skillInfo){
        ArrayList<WorkerSkillPreviewImageAdapter.SkillImageData> skillImageDatas = new ArrayList<>();

        if (skillInfo != null) {
            for (int i = 0; i < skillInfo.size(); i++) {
                SkillListApi.Bean skillBean = skillInfo.get(i);
                if (skillBean != null) {
                    // A null or empty skill, or one with no images, adds nothing, so fewer than
                    // three items can result.
                    if (skillBean.getOssList() != null && skillBean.getOssList().size() > 0) {
                        skillImageDatas.add(new WorkerSkillPreviewImageAdapter.SkillImageData(skillBean.getOssList().get(0).getUrl(), skillBean.getVocationalSkillsName()));
                    }
                }
                // Stopping after index 2 limits the scan to the first three skills, and skipped
                // skills still count toward that limit. Example: with five skills where the second
                // has no images, indices 0 and 2 add items and the loop stops, so two items show.
                if (i == 2) {
                    break;
                }
            }
        }
        // Only this overload passes true to the adapter, and only this overload supplies skill
        // names.
        WorkerSkillPreviewImageAdapter workerSkillPreviewImageAdapter = new WorkerSkillPreviewImageAdapter(skillImageDatas, true);
        rvSkillImgs.setAdapter(workerSkillPreviewImageAdapter);
    }
    public void initData(SkillListApi.Bean skillBean){
        ArrayList<WorkerSkillPreviewImageAdapter.SkillImageData> skillImageDatas = new ArrayList<>();

        if (skillBean != null) {
            if (skillBean.getOssList().size() > 0) {
                for (int i = 0; i < skillBean.getOssList().size(); i++) {
                    // Adds every image of the skill, each with an empty name.
                    skillImageDatas.add(new WorkerSkillPreviewImageAdapter.SkillImageData(skillBean.getOssList().get(i).getUrl(), ""));
                }
            }
        }
        WorkerSkillPreviewImageAdapter workerSkillPreviewImageAdapter = new WorkerSkillPreviewImageAdapter(skillImageDatas, false);
        rvSkillImgs.setAdapter(workerSkillPreviewImageAdapter);
    }


    private void initView() {
        rvSkillImgs = findViewById(R.id.rv_skill_imgs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvSkillImgs.setLayoutManager(linearLayoutManager);
    }
}
