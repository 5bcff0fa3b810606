/*
 * Drop-down filter panel built on XPopup's partial-shadow popup, offering three fixed work types
 * as toggle chips in a horizontal list. The constructor receives the previous selection and a
 * callback. onCreate builds the item list and pre-marks items whose type matches the previous
 * selection. It then wires a tap to toggle an item, reset to clear every mark, and confirm to
 * collect the marked items, hand them to the callback and dismiss. Selection state lives on the
 * ScreenItemBean objects held by the adapter, which are created fresh on every onCreate.
 */
package com.hg.grzj.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hg.grzj.R;
import com.hg.grzj.bean.ScreenItemBean;
import com.hg.grzj.ui.adapter.old.ScreenItemAdapter;
import com.hjq.shape.view.ShapeTextView;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

public class BookKeepingPartShadowPop extends PartShadowPopupView {
    private Context context;
    /**
     * Option beans created in onCreate; the adapter holds this same list, so marking through
     * getData() changes these objects.
     */
    private List<ScreenItemBean> mList;
    /**
     * Selection passed in by the caller, read only to restore marks; confirm replaces the field
     * with a new list rather than filling the caller's one.
     */
    private List<ScreenItemBean> mSelectList;
    private ScreenItemAdapter mScreenAdapter;
    private RecyclerView mScreenRv;
    private ShapeTextView mScreenRestSt, mScreenConfirmSt;
    private OnScreenSelectListener onScreenSelectListener;

    public BookKeepingPartShadowPop(Context context,List<ScreenItemBean> mSelectList, OnScreenSelectListener onScreenSelectListener) {
        super(context);
        this.context = context;
        this.mSelectList = mSelectList;
        this.onScreenSelectListener = onScreenSelectListener;
    }

    //内置一个点击回调接口
    public interface OnScreenSelectListener {
        void selectScreen(List<ScreenItemBean> mSelectList);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mScreenRv = findViewById(R.id.screen_rv);
        mScreenRestSt = findViewById(R.id.screen_rest_st);
        mScreenConfirmSt = findViewById(R.id.screen_confirm_st);

        mList = new ArrayList<>();
        mList.add(new ScreenItemBean(1, "包工"));
        mList.add(new ScreenItemBean(2, "短包"));
        mList.add(new ScreenItemBean(3, "包量"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mScreenRv.setLayoutManager(linearLayoutManager);
        mScreenAdapter = new ScreenItemAdapter(mList);
        mScreenAdapter.openLoadAnimation();
        mScreenRv.setAdapter(mScreenAdapter);

        //显示上次的选项
        if(mScreenAdapter != null && mSelectList != null && mSelectList.size() > 0) //说明有选择
        {
            for(int i = 0; i < mScreenAdapter.getData().size();i++)
            {
                for(int j = 0;j < mSelectList.size();j++)
                {
                    if(mScreenAdapter.getData().get(i).getType() == mSelectList.get(j).getType())
                    {
                        mScreenAdapter.getData().get(i).setSelect(true);
                    }
                }
            }
            mScreenAdapter.notifyDataSetChanged();
        }

        // Tapping flips the item's mark and redraws just that row.
        mScreenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mScreenAdapter.getData().get(position).isSelect()) {
                    mScreenAdapter.getData().get(position).setSelect(false);
                } else {
                    mScreenAdapter.getData().get(position).setSelect(true);
                }
                mScreenAdapter.notifyItemChanged(position);
            }
        });

        mScreenRestSt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mScreenAdapter.getData().size(); i++) {
                    mScreenAdapter.getData().get(i).setSelect(false);
                }
                mScreenAdapter.notifyDataSetChanged();
            }
        });

        mScreenConfirmSt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new list of the marked adapter beans in display order, so the callback
                // receives those bean objects; the listener must be non-null or this click throws.
                mSelectList = new ArrayList<>();
                for (int i = 0; i < mScreenAdapter.getData().size(); i++) {
                    if (mScreenAdapter.getData().get(i).isSelect()) {
                        mSelectList.add(mScreenAdapter.getData().get(i));
                    }
                }
                onScreenSelectListener.selectScreen(mSelectList);
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popwindow_layout;
    }
}
