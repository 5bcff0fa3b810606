/*
 * Backs an adapter view of images picked for upload, where the entry at the last position is
 * always drawn as an "add" tile rather than a picture. Each row is inflated once and its three
 * child views are cached in a ViewHolder stored as the view's tag, so recycled rows skip the
 * lookups. Rows other than the last load their URL with Glide and show a close button. Taps go to
 * two optional listeners with the item's URL and position: a whole-row listener, and a child
 * listener that separates image or add taps from close taps. The list is kept by reference, so
 * callers that change it through getDatas or setDatas must call notifyDataSetChanged themselves.
 */
package com.hg.grzj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hg.grzj.R;
import com.hg.grzj.http.oldapi.UpLoadImagesApi;

import java.util.List;

public class CircleImageAdapter extends BaseAdapter {
    static class ViewHolder {
        public ImageView imgIcon;
        public ImageView imgClose;
        public FrameLayout flAdd;
    }

    private Context mContext;
    private List<UpLoadImagesApi.Bean> mDatas;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CircleImageAdapter(List<UpLoadImagesApi.Bean> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
    }

    public List<UpLoadImagesApi.Bean> getDatas() {
        return mDatas;
    }

    public void setDatas(List<UpLoadImagesApi.Bean> mDatas) {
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
        // Every row reports id 0; BaseAdapter's default hasStableIds of false means these ids are
        // not relied on for identity.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_noticeimg, null);
            viewHolder = new ViewHolder();
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.item_noticeimg_img);
            viewHolder.imgClose = (ImageView) convertView.findViewById(R.id.item_noticeimg_close);
            viewHolder.flAdd = (FrameLayout) convertView.findViewById(R.id.item_noticeimg_fl_add);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final UpLoadImagesApi.Bean bean = mDatas.get(position);

        final String imgUrl = bean.getUrl();
        // The last slot is the add tile: with three entries, positions 0 and 1 show images with
        // close buttons and position 2 shows only the add frame, so the bean at the last position
        // is never drawn and its URL only reaches the click callbacks.
        if (position == mDatas.size() - 1) {

            viewHolder.flAdd.setVisibility(View.VISIBLE);
            viewHolder.imgIcon.setVisibility(View.GONE);
            viewHolder.imgClose.setVisibility(View.GONE);


        } else {

            // Visibility is set in both branches because a recycled row may have been the other
            // kind of tile.
            viewHolder.flAdd.setVisibility(View.GONE);
            viewHolder.imgIcon.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(imgUrl)
                    .into(viewHolder.imgIcon);
            viewHolder.imgClose.setVisibility(View.VISIBLE);

        }

        //注册事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The URL is read from the list when the tap happens, not from the value captured
                // at bind time.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(mDatas.get(position).getUrl(),position);
                }
            }
        });
        // The image and the add frame both report onImageClick, so the receiver tells them apart
        // by comparing the index with the last position.
        if (onItemChildClickListener != null) {

            viewHolder.imgIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemChildClickListener.onImageClick(imgUrl, position);

                }
            });

            viewHolder.flAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemChildClickListener.onImageClick(imgUrl, position);

                }
            });

            viewHolder.imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close taps report onCloseClick with the same URL and position that an image
                    // tap on this row would give.
                    onItemChildClickListener.onCloseClick(imgUrl, position);

                }
            });
        }
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClick(String url,int index);
    }

    public interface OnItemChildClickListener {
        void onCloseClick(String url,int index);

        void onImageClick(String url,int index);
    }
}
