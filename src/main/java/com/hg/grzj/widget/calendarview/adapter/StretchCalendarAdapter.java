/*
 * Draws calendar cells on a light grey tile and highlights the cell matching the stored selected
 * year, month and day with a green tile, white text and a visible marker view. The selection lives
 * in this adapter: the constructor seeds it, and a tap overwrites it from the tapped bean, reports
 * the date through the callback and calls notifyDataSetChanged so every visible cell rebinds and
 * the highlight moves.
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
import com.hg.grzj.widget.calendarview.bean.CalendarDateBean;
import com.hg.grzj.widget.calendarview.widget.CalendarView;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.zhaoxing.view.sharpview.SharpTextView;

import java.util.List;

public class StretchCalendarAdapter extends BaseAdapter {

    private Context mContext;
    private List<CalendarDateBean> mData;
    /**
     * The month is kept in the bean's form, not the one-based form sent to the callback, because
     * getView compares it directly with bean.getMonth(); a constructor month of 9 therefore
     * matches beans whose getMonth() returns 9.
     */
    private int mSelectYear = 0;
    private int mSelectMonth = 0;
    private int mSelectDay = 0;

    private CalendarView.OnDateSelectCallBack onDateSelectCallBack;

    public StretchCalendarAdapter(int mSelectYear, int mSelectMonth, int mSelectDay, List<CalendarDateBean> list, Context ctx) {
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

    public List<CalendarDateBean> getData() {
        return mData;
    }


    /**
     * Swaps the list without notifying; call notifyDataSetChanged afterwards for the grid to
     * redraw.
     */
    public void setData(List<CalendarDateBean> list) {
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_stretch_calendar, null);
            holder = new ViewHolder();
            holder.tvDate =  convertView.findViewById(R.id.tvDate);
            holder.flItemContainer = (FrameLayout)  convertView.findViewById(R.id.flItemContainer);
            holder.tvLunar = (TextView)convertView.findViewById(R.id.tvLunar);
            holder.srtvBg =  convertView.findViewById(R.id.srtv_bg);
            holder.sflBg = convertView.findViewById(R.id.sfl_bg);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        final CalendarDateBean bean = mData.get(position);
        // A day of 0 marks a cell with no date; its number is cleared and its container hidden.
        if (bean.getDay() != 0) {
            holder.tvDate.setText(bean.getDay() + "");
            holder.flItemContainer.setVisibility(View.VISIBLE);
        } else {
            holder.tvDate.setText("");
            holder.flItemContainer.setVisibility(View.GONE);
        }

        // A festival name, when present, replaces the lunar text.
        if (TextUtils.isEmpty(bean.getFestival())){
            holder.tvLunar.setText(bean.getLunar());
        }else {
            holder.tvLunar.setText(bean.getFestival());

        }

        // The day != 0 check keeps blank cells, whose day is 0, from being highlighted when the
        // selected day is also 0.
        if (bean.getDay()!= 0 &&bean.getYear() == mSelectYear && bean.getMonth() == mSelectMonth && bean.getDay() == mSelectDay) {
            holder.tvDate.setTextColor(Color.WHITE);
            holder.tvLunar.setTextColor(Color.WHITE);
            holder.srtvBg.setVisibility(View.VISIBLE);
            holder.sflBg.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#04C26F")).intoBackground();
        } else {
            holder.tvDate.setTextColor(Color.BLACK);
            holder.tvLunar.setTextColor(mContext.getResources().getColor(R.color.color_808080));
            holder.srtvBg.setVisibility(View.INVISIBLE);
            holder.sflBg.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#F5F5F7")).intoBackground();
        }

        // A tap acts only when a callback is set: it moves the selection to this bean, sends month
        // + 1 to the callback, then rebinds all cells so the old highlight clears.
        convertView.setOnClickListener(v -> {
            if (onDateSelectCallBack != null) {

                mSelectYear = bean.getYear();
                mSelectMonth = bean.getMonth();
                mSelectDay = bean.getDay();

                onDateSelectCallBack.onDateSelect(bean.getYear(), bean.getMonth() + 1, bean.getDay());
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

    static class ViewHolder {
        public TextView tvDate;
        public FrameLayout flItemContainer;
        public TextView tvLunar;

        public SharpTextView srtvBg;
        public ShapeFrameLayout sflBg;

    }
}
