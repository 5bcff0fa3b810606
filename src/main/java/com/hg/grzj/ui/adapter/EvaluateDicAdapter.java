/*
 * Shows dictionary options as labelled tiles whose look follows each bean's select flag: selected
 * tiles get a red fill and white text, the rest a light grey fill and black text. Rows reuse a
 * ViewHolder cached in the view's tag. The adapter only reads the flag; a row tap hands the bean
 * and its position to the optional click listener. The colours change only when getView runs
 * again, so whoever changes a flag needs to call notifyDataSetChanged.
 */
package com.hg.grzj.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hg.grzj.R;
import com.hg.grzj.http.oldapi.SelectTypeApi;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.layout.ShapeRelativeLayout;

import java.util.List;

public class EvaluateDicAdapter extends BaseAdapter {
    static class ViewHolder {
        public TextView tvName;
        public ShapeRelativeLayout srlContainer;
    }

    private Context mContext;
    private List<SelectTypeApi.Bean> mDatas;

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public EvaluateDicAdapter(List<SelectTypeApi.Bean> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    public List<SelectTypeApi.Bean> getDatas() {
        return mDatas;
    }

    public void setDatas(List<SelectTypeApi.Bean> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; with BaseAdapter's default hasStableIds of false these ids carry
        // no identity.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.szgf_item_evaluatedic, null);
            viewHolder = new ViewHolder();
            viewHolder.srlContainer = (ShapeRelativeLayout) convertView.findViewById(R.id.srl_container);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SelectTypeApi.Bean bean = mDatas.get(position);

        viewHolder.tvName.setText(bean.getDictLabel());


        // The builder is edited in place, and intoBackground is what applies the changed fill to
        // the container's background; setting the colour alone would not redraw it.
        ShapeDrawableBuilder shapeDR = viewHolder.srlContainer.getShapeDrawableBuilder();

        // Both branches set the fill and the text colour because a recycled row may still carry
        // the other state.
        if (bean.getSelect()) {

            shapeDR.setSolidColor(Color.parseColor("#FF443D"));
            viewHolder.tvName.setTextColor(Color.WHITE);
            shapeDR
                    .intoBackground();

        } else {
            shapeDR.setSolidColor(Color.parseColor("#F7F8FA"));
            viewHolder.tvName.setTextColor(Color.BLACK);

            shapeDR
                    .intoBackground();


        }

        //注册事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onItemClickListener != null) {
                    // The bean object itself is passed along, so the listener gets the same
                    // instance whose select flag drives the colours.
                    onItemClickListener.onItemClick(bean, position);
                }
            }
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(SelectTypeApi.Bean bean, int position);
    }
}
