/*
 * PopupWindow variant of the same three-option work-type filter, inflated once in the constructor
 * and reused across shows. initView builds the toggle list and the reset and confirm buttons.
 * setSelectList can then mark items by type, and showPopupWindow toggles the window below an
 * anchor view. On confirm the marked beans go to the listener set through
 * setOnScreenSelectListener, which must be set before the first confirm click. Because the adapter
 * and its beans survive between shows, marks persist when the window is dismissed and reopened.
 */
package com.hg.grzj.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hg.grzj.R;
import com.hg.grzj.bean.ScreenItemBean;
import com.hg.grzj.ui.adapter.old.ScreenItemAdapter;
import com.hjq.shape.view.ShapeTextView;

import java.util.ArrayList;
import java.util.List;

public class BookKeepingScreenPop extends PopupWindow {
    private List<ScreenItemBean> mList;
    /**
     * Starts empty and is replaced by a new list on each confirm; setSelectList does not store its
     * argument here.
     */
    private List<ScreenItemBean> mSelectList;
    private ScreenItemAdapter mScreenAdapter;
    private RecyclerView mScreenRv;
    private ShapeTextView mScreenRestSt, mScreenConfirmSt;
    private OnScreenSelectListener onScreenSelectListener;

    public void setOnScreenSelectListener(OnScreenSelectListener onScreenSelectListener) {
        this.onScreenSelectListener = onScreenSelectListener;
    }

    public BookKeepingScreenPop(Context context) {
        super();
        // Inflated with a null parent, so the window's own width and height set below decide its
        // size.
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_layout, null);
        initView(view, context);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setAnimationStyle(R.style.AnimationPreview);
    }

    //内置一个点击回调接口
    public interface OnScreenSelectListener {
        void selectScreen(List<ScreenItemBean> mSelectList);
    }

    /**
     * Only sets marks and never clears them, so marks left from an earlier show stay alongside the
     * new ones. A list holding types 1 and 3 marks the first and third options; a null argument
     * throws.
     */
    public void setSelectList(List<ScreenItemBean> mSelectList)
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

    private void initView(View view, Context context) {
        mScreenRv = view.findViewById(R.id.screen_rv);
        mScreenRestSt = view.findViewById(R.id.screen_rest_st);
        mScreenConfirmSt = view.findViewById(R.id.screen_confirm_st);

        mList = new ArrayList<>();
        mSelectList = new ArrayList<>();
        mList.add(new ScreenItemBean(1, "包工"));
        mList.add(new ScreenItemBean(2, "短包"));
        mList.add(new ScreenItemBean(3, "包量"));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mScreenRv.setLayoutManager(linearLayoutManager);
        mScreenAdapter = new ScreenItemAdapter(mList);
        mScreenAdapter.openLoadAnimation();
        mScreenRv.setAdapter(mScreenAdapter);

        // Tapping flips the item's mark and redraws only that row.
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
                // Collects the marked adapter beans in display order into a fresh list before
                // notifying, then closes the window.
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

    /**
     * Acts as a toggle: calling it while showing closes the window; otherwise it opens with no
     * offset from the anchor's bottom-left corner.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
