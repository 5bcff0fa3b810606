/*
 * Shows a list of MineServiceItemBean entries, each as an image loaded through Glide above a name.
 * getView inflates item_mineservice only when no recycled view is offered, caches its two child
 * views in a ViewHolder kept as the view's tag, then binds the bean at that position. Row clicks
 * go to the optional OnItemClickListener. setDatas only swaps the list reference, so callers must
 * request a refresh themselves.
 */
package com.hg.grzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hg.grzj.R;

import java.util.List;

public class MineServiceAdapter extends BaseAdapter {

    /**
     * Read on every getCount and getView call, so it must be non-null.
     */
    private List<MineServiceItemBean> mDatas;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MineServiceAdapter(List<MineServiceItemBean> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    public List<MineServiceItemBean> getDatas() {
        return mDatas;
    }

    public void setDatas(List<MineServiceItemBean> mDatas) {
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means nothing can be recycled. Any other view is assumed to have been
        // inflated here, because its tag is cast back to a ViewHolder.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_mineservice, null);
            holder = new ViewHolder();
            holder.itemIndustryImg = (ImageView) convertView
                    .findViewById(R.id.item_industry_img);
            holder.itemIndustryTv = (TextView) convertView
                    .findViewById(R.id.item_industry_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MineServiceItemBean bean = mDatas.get(position);
        Glide.with(mContext).load(bean.imgRes).into(holder.itemIndustryImg);
        holder.itemIndustryTv.setText(bean.name);
        // The listener is replaced on every bind so that a recycled row reports the position it
        // now shows. The bean is looked up again from mDatas when the click happens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(mDatas.get(position),position);
                }
            }
        });
        return convertView;
    }


    public static class MineServiceItemBean {
        private String name;
        /**
         * The only constructor always overwrites this -1, so imgRes holds whatever the caller
         * passed.
         */
        private int imgRes = -1;
        private int type;

        public MineServiceItemBean(String name, int imgRes, int type) {
            this.name = name;
            this.imgRes = imgRes;
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getImgRes() {
            return imgRes;
        }

        public void setImgRes(int imgRes) {
            this.imgRes = imgRes;
        }
    }

    static class ViewHolder {
        private ImageView itemIndustryImg;
        private TextView itemIndustryTv;
    }

    /**
     * Receives the clicked row's bean and its index in mDatas.
     */
    public interface OnItemClickListener {
        public void onItemClick(MineServiceItemBean bean,int position);
    }
}
