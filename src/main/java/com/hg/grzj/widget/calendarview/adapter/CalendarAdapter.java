/*
 * Turns a list of CalendarDateBean cells into calendar grid views, each showing its day number and
 * either its festival name or its lunar text. Views are reused through a ViewHolder kept in the
 * view tag. Each bind installs a click listener that writes the tapped date into the static
 * CalendarView.SelectDate setters, reports it through the callback and calls notifyDataSetChanged
 * so the grid rebinds.
 */
package com.hg.grzj.widget.calendarview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hg.grzj.R;
import com.hg.grzj.widget.calendarview.bean.CalendarDateBean;
import com.hg.grzj.widget.calendarview.widget.CalendarView;

import java.util.List;

public class CalendarAdapter extends BaseAdapter {

    private Context mContext;
    private List<CalendarDateBean> mData;
    private CalendarView.OnDateSelectCallBack onDateSelectCallBack;

    /**
     * Keeps the given list itself rather than a copy, so getCount and getView read whatever the
     * caller later puts in it.
     */
    public CalendarAdapter(List<CalendarDateBean> list, Context ctx) {
        mData = list;
        mContext = ctx;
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
        // Every position reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A view is inflated only when no recycled one is offered; otherwise the holder cached in
        // its tag avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_calendar, null);
            holder = new ViewHolder();
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.flItemContainer = (FrameLayout) convertView.findViewById(R.id.flItemContainer);
            holder.tvLunar =convertView.findViewById(R.id.tvLunar);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        final CalendarDateBean bean = mData.get(position);
        // A day of 0 marks a cell with no date, which is shown with empty text.
        if (bean.getDay() != 0) {
            holder.tvDate.setText(bean.getDay() + "");
        } else {
            holder.tvDate.setText("");
        }

        // A festival name, when present, takes the place of the lunar text in the same TextView.
        if (TextUtils.isEmpty(bean.getFestival())){
            holder.tvLunar.setText(bean.getLunar());
        }else {
            holder.tvLunar.setText(bean.getFestival());

        }

        // The listener is replaced on every bind because a recycled view would otherwise keep the
        // previous cell's bean. With no callback set, a tap does nothing at all, not even a
        // selection update.
        convertView.setOnClickListener(v -> {
            if (onDateSelectCallBack != null) {
                CalendarView.SelectDate.setSELECT_YEAR(bean.getYear());
                CalendarView.SelectDate.setSELECT_MONTH(bean.getMonth());
                CalendarView.SelectDate.setSELECT_DAY(bean.getDay());
                // The bean's month goes into SelectDate unchanged, but 1 is added for the
                // callback, so a bean month of 0 reaches the callback as 1.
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
    }

}
