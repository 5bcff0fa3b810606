/*
 * Draws calendar cells for TimePeriodCalendarDateBean items, colouring each one only by the bean's
 * type value instead of by a selection compared inside the adapter. Three looks are used: a filled
 * green tile on a pale green cell, the pale green cell alone, or nothing. Views are recycled
 * through a ViewHolder kept in the tag, and cells get no click listener here.
 */
package com.hg.grzj.widget.calendarview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hg.grzj.R;
import com.hg.grzj.widget.calendarview.bean.TimePeriodCalendarDateBean;
import com.hg.grzj.widget.calendarview.widget.CalendarView;
import com.hjq.shape.layout.ShapeFrameLayout;

import java.util.List;

public class TimePeriodCalendarAdapter extends BaseAdapter {

    private Context mContext;
    private List<TimePeriodCalendarDateBean> mData;

    private int mSelectYear = 0;
    private int mSelectMonth = 0;
    private int mSelectDay = 0;

    private CalendarView.OnDateSelectCallBack onDateSelectCallBack;

    /**
     * Keeps the given list itself rather than a copy, and stores the selection values in fields.
     */
    public TimePeriodCalendarAdapter(int mSelectYear, int mSelectMonth, int mSelectDay, List<TimePeriodCalendarDateBean> list, Context ctx) {
        mData = list;
        mContext = ctx;
        this.mSelectYear = mSelectYear;
        this.mSelectMonth = mSelectMonth;
        this.mSelectDay = mSelectDay;
    }

    public CalendarView.OnDateSelectCallBack getOnDateSelectCallBack() {
        return onDateSelectCallBack;
    }

    public void setOnDateSelectCallBack(CalendarView.OnDateSelectCallBack onDateSelectCallBack) {
        this.onDateSelectCallBack = onDateSelectCallBack;
    }

    public List<TimePeriodCalendarDateBean> getData() {
        return mData;
    }


    /**
     * Swaps the list without notifying; call notifyDataSetChanged afterwards for the grid to
     * redraw.
     */
    public void setData(List<TimePeriodCalendarDateBean> list) {
        mData = list;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A view is inflated only when no recycled one is offered; otherwise the holder in its tag
        // supplies the child views.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_timeperiod_calendar, null);
            holder = new ViewHolder();
            holder.tvDate =  convertView.findViewById(R.id.tvDate);
            holder.flItemContainer = (FrameLayout)  convertView.findViewById(R.id.flItemContainer);
            holder.tvLunar = (TextView)convertView.findViewById(R.id.tvLunar);
            holder.sflBg = convertView.findViewById(R.id.sfl_bg);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        final TimePeriodCalendarDateBean bean = mData.get(position);
        // A day of 0 marks a cell with no date; its number is cleared and its container hidden.
        if (bean.getDay() != 0) {
            holder.tvDate.setText(bean.getDay() + "");
            holder.flItemContainer.setVisibility(View.VISIBLE);
        } else {
            holder.tvDate.setText("");
            holder.flItemContainer.setVisibility(View.GONE);
        }

        // A festival name, when present, takes the place of the lunar text.
        if (TextUtils.isEmpty(bean.getFestival())){
            holder.tvLunar.setText(bean.getLunar());
        }else {
            holder.tvLunar.setText(bean.getFestival());

        }


        // Types 0, 2 and 3 share the filled look: white text on a green tile over the pale green
        // cell. Each branch sets text colours, tile and cell background together, so a recycled
        // view never keeps part of a previous cell's look.
        if (bean.getType()==0 || bean.getType()==2||bean.getType()==3){
            holder.tvDate.setTextColor(Color.WHITE);
            holder.tvLunar.setTextColor(Color.WHITE);
            holder.sflBg.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#04C26F")).intoBackground();
            holder.flItemContainer.setBackgroundColor(Color.parseColor("#E5F6EF"));
        }else if (bean.getType()==1){
            holder.tvDate.setTextColor(Color.BLACK);
            holder.tvLunar.setTextColor(Color.BLACK);
            holder.sflBg.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#00000000")).intoBackground();
            holder.flItemContainer.setBackgroundColor(Color.parseColor("#E5F6EF"));


        }else{
            holder.tvDate.setTextColor(Color.BLACK);
            holder.tvLunar.setTextColor(Color.BLACK);
            holder.sflBg.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#00000000")).intoBackground();
            holder.flItemContainer.setBackgroundColor(Color.parseColor("#00000000"));

        }


        return convertView;
    }

    static class ViewHolder {
        public TextView tvDate;
        public FrameLayout flItemContainer;
        public TextView tvLunar;

        public ShapeFrameLayout sflBg;

    }
}
