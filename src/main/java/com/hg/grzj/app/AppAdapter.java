/*
 * Generic RecyclerView adapter keeping a list of T, where a null list counts as empty. setData
 * stores the given list itself and redraws every row; addItem appends, creating the list on first
 * use, and notifies a single insert. Holders are inner subclasses of BaseAdapter's ViewHolder,
 * built from a layout id or a view.
 */
package com.hg.grzj.app;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.hjq.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : RecyclerView 适配器业务基类
 */
public abstract class AppAdapter<T> extends BaseAdapter<AppAdapter<T>.AppViewHolder> {

    /** 列表数据 */
    private List<T> mDataSet;

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /** 获取数据总数 */
    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /** 设置新的数据 */
    public void setData(List<T> data) {
        // Later changes made to this list by the caller show only after the adapter is notified.
        mDataSet = data;
        notifyDataSetChanged();
    }

    /** 获取当前数据 */
    public List<T> getData() {
        return mDataSet;
    }

    /** 获取某个位置上的数据 */
    public T getItem(int position) {
        // No null or range check: call only with a position below getCount.
        return mDataSet.get(position);
    }

    /** 添加单条数据 */
    public void addItem(T item) {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        mDataSet.add(item);
        // The index just appended, e.g. size 3 after the add gives position 2.
        notifyItemInserted(mDataSet.size() - 1);
    }

    public abstract class AppViewHolder extends BaseAdapter<?>.ViewHolder {

        public AppViewHolder(@LayoutRes int id) {
            super(id);
        }

        public AppViewHolder(View itemView) {
            super(itemView);
        }
    }
}
