/*
 * Pages through job records one card at a time, building each page from scratch in instantiateItem
 * and removing it in destroyItem. setData refills the adapter's own list. Because getItemPosition
 * always returns POSITION_NONE, every notifyDataSetChanged makes the pager discard and rebuild all
 * of its pages. Each card shows a page counter, title, static map image, wages, unit, update age,
 * tag chips, introduction, province, address and distance. Tapping a card opens WorkInfoActivity.
 */
package com.hg.grzj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hg.grzj.R;
import com.hg.grzj.bean.BusinessLabelBean;
import com.hg.grzj.http.oldapi.JobInfoApi;
import com.hg.grzj.other.DateUtil;
import com.hg.grzj.ui.activity.WorkInfoActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TodayPerferenceAdapter extends PagerAdapter {

    private DecimalFormat df;

    /**
     * The adapter owns this list: setData copies entries into it, so later edits to the caller's
     * list do not reach the pager.
     */
    private ArrayList<JobInfoApi.Bean> mData;
    private Context mContext;

    public TodayPerferenceAdapter(Context context) {
        // Distances in kilometres are shown with exactly two decimals, for example 1.5 becomes
        // 1.50.
        this.df = new DecimalFormat("0.00");
        this.mData = new ArrayList<>();
        this.mContext = context;
    }

    public ArrayList<JobInfoApi.Bean> getData() {
        return mData;
    }

    public void setData(ArrayList<JobInfoApi.Bean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(mContext, R.layout.item_todayperference, null);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        TextView moneyTv = (TextView) view.findViewById(R.id.tv_money);
        TextView unitTv = (TextView) view.findViewById(R.id.tv_unit);
        TextView updateTimeTv = (TextView) view.findViewById(R.id.tv_updatetime);
        RecyclerView rv_worker_tags = (RecyclerView) view.findViewById(R.id.rv_worker_tags);
        TextView work_info_introduce_tv = (TextView) view.findViewById(R.id.work_info_introduce_tv);
        TextView work_info_ip_address_tv = (TextView) view.findViewById(R.id.work_info_ip_address_tv);
        ImageView img_map = (ImageView) view.findViewById(R.id.img_map);
        TextView work_info_address_tv = (TextView) view.findViewById(R.id.work_info_address_tv);
        TextView work_info_distance_tv = (TextView) view.findViewById(R.id.work_info_distance_tv);
        TextView tv_currentPos = (TextView)view.findViewById(R.id.tv_currentPos);
        TextView tv_total = (TextView)view.findViewById(R.id.tv_total);

        // The counter is 1-based: position 0 of 5 pages shows 1 and /5.
        tv_currentPos.setText(""+(position+1));
        tv_total.setText("/"+mData.size());

        final JobInfoApi.Bean item = mData.get(position);
        titleTv.setText(item.getTitle());

        String lng = item.getLng();
        String lat = item.getLat();
        String url = "https://restapi.amap.com/v3/staticmap?location="+lng+","+ lat+"&zoom=17&size=";

        // A freshly inflated view has not been laid out yet, so its size is normally 0 and the
        // fixed 1000*130 size is requested instead.
        if(img_map.getWidth()>0&&img_map.getHeight()>0){
            url = url+img_map.getWidth()+"*"+img_map.getHeight();
        }else{
            url = url+"1000*130";
        }

        url = url+"&markers=mid,,A:"+ lng+","+ lat+"&key=YOUR_AMAP_KEY";

        Glide.with(mContext).load(url).into(img_map);

        // The wage range appears only when both ends are non-empty; otherwise the view is removed
        // from the layout with GONE.
        if (!TextUtils.isEmpty(item.getMinWages()) && !TextUtils.isEmpty(item.getMaxWages())) {
            moneyTv.setVisibility(View.VISIBLE);
            moneyTv.setText(item.getMinWages() + "-" + item.getMaxWages());
        } else {
            moneyTv.setVisibility(View.GONE);
        }
        // An empty unit name falls back to the fixed text 面议.
        if(TextUtils.isEmpty(item.getUnitValueName())) {
            unitTv.setText("面议");
        } else {
            unitTv.setText(item.getUnitValueName());
        }
        updateTimeTv.setText(DateUtil.getTimeAgo(DateUtil.getLongTime(item.getUpdateTime())));

        // Tags are collected in this order: business label names, other requirements, pay methods,
        // then recruit number, personnel structure and work experience, each added only when
        // non-empty.
        ArrayList<String> worker_tags = new ArrayList<>();
        List<BusinessLabelBean> businessLabel = item.getBusinessLabel();
        for (BusinessLabelBean labelBean:businessLabel) {
            worker_tags.add(labelBean.getThreeLabelName());
        }
        if (item.getOtherRequirementsValue()!=null) {
            for (JobInfoApi.OtherRequirementsValue tagName:item.getOtherRequirementsValue()) {
                worker_tags.add(tagName.getValue());
            }
        }
        if (item.getPayMethodValue()!=null) {
            for (JobInfoApi.PayMethodValue tagName:item.getPayMethodValue()) {
                worker_tags.add(tagName.getValue());
            }
        }
        if (!TextUtils.isEmpty(item.getRecruitNumValue())) {
            worker_tags.add(item.getRecruitNumValue());
        }
        if (!TextUtils.isEmpty(item.getPersonnelStructureValue())) {
            worker_tags.add(item.getPersonnelStructureValue());
        }
        if (!TextUtils.isEmpty(item.getWorkExperienceValueName())) {
            worker_tags.add(item.getWorkExperienceValueName());
        }
        // Rows wrap from left to right, so chips flow onto new lines as needed. Each page inflates
        // a new RecyclerView, so a fresh adapter is always attached.
        if(rv_worker_tags.getLayoutManager()==null){
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
            //设置主轴排列方式
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rv_worker_tags.setLayoutManager(flexboxLayoutManager);
        }

        rv_worker_tags.setAdapter(new WorkerTagsAdapter(worker_tags));
        work_info_introduce_tv.setText(item.getIntroduce());
        work_info_ip_address_tv.setText("IP属地："+item.getProvinceCodeName());
        work_info_address_tv.setText(item.getAddressName());

        // Distance is read as metres. Above 1000 it is shown in km, for example 1500 gives 1.50km;
        // otherwise the raw string gets an m suffix, so 1000 shows as 1000m. A null or unparseable
        // value leaves the text as inflated.
        try {
            double distance = Double.parseDouble(item.getDistance());

            if (distance>1000) {
                distance = distance/1000;
                work_info_distance_tv.setText(df.format(distance)+"km");
            } else {
                work_info_distance_tv.setText(item.getDistance()+"m");
            }
        } catch (Exception e) {
            //ignore
        }



        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record was captured at bind time, so a click always opens the record this
                // page was built for, passing its id and coordinates as string extras.
                Intent intent = new Intent(mContext, WorkInfoActivity.class);
                intent.putExtra("recruitId",item.getRecruitId().toString());
                intent.putExtra("lat",item.getLat().toString());
                intent.putExtra("lng",item.getLng().toString());
                mContext.startActivity(intent);
            }
        });

        // The view must be added here. The pager matches it back through isViewFromObject and
        // removes it in destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
