/*
 * Draws calendar cells that show shaded date ranges, each a SectionTime with a job type and start
 * and end timestamps, plus a second list of work ranges that only recolours a small indicator. For
 * each bound cell, getView turns the bean's date into a midnight timestamp with getTimeTimestamp
 * and compares it with every range: containment picks the background tint, while hitting a range's
 * first or last day picks rounded corners and a tag label. Both range lists are adapter state set
 * from outside. A tap stores the date in the selection fields, passes it to the callback and
 * redraws.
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
import com.hg.grzj.other.DateUtil;
import com.hg.grzj.widget.calendarview.bean.CalendarDateBean;
import com.hg.grzj.widget.calendarview.widget.CalendarView;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

import java.util.ArrayList;
import java.util.List;

public class PersistentCalendarAdapter extends BaseAdapter {

    private Context mContext;
    private List<CalendarDateBean> mData;
    /**
     * Selection as year, bean-style month and day; the constructor seeds these and a tap
     * overwrites them.
     */
    private int mSelectYear = 0;
    private int mSelectMonth = 0;
    private int mSelectDay = 0;


    private CalendarView.OnDateSelectCallBack onDateSelectCallBack;

    public PersistentCalendarAdapter(int mSelectYear, int mSelectMonth, int mSelectDay, List<CalendarDateBean> list, Context ctx) {
        mData = list;
        mContext = ctx;
        this.mSelectYear = mSelectYear;
        this.mSelectMonth = mSelectMonth;
        this.mSelectDay = mSelectDay;
    }

    /**
     * Joins year, month and day with hyphens, without zero padding, adds a midnight time and hands
     * the string to DateUtil.getLongTime. getView passes the bean month plus 1, so a bean month of
     * 8 and day 3 produce "...-9-3 00:00:00". Range bounds must come from the same conversion,
     * because getView detects first and last days by exact equality.
     */
    public static long getTimeTimestamp(int year, int month, int day) {
        return DateUtil.getLongTime(year + "-" + month + "-" + day + " 00:00:00");
    }

    /**
     * Only appends the midnight time to an already formatted date, so its result matches the
     * three-argument form only when the string uses the same year-month-day layout.
     */
    public static long getTimeTimestamp(String time) {

        return DateUtil.getLongTime(time + " 00:00:00");
    }

    public ArrayList<SectionTime> getSectionTimes() {
        return sectionTimes;
    }

    /**
     * Replacing the shaded ranges redraws the grid at once.
     */
    public void setSectionTimes(ArrayList<SectionTime> sectionTimes) {
        this.sectionTimes = sectionTimes;
        notifyDataSetChanged();
    }

    public ArrayList<SectionTime> getWorkSectionTimes() {
        return workSectionTimes;
    }

    /**
     * Unlike setSectionTimes, this does not redraw; call notifyDataSetChanged for new work ranges
     * to appear.
     */
    public void setWorkSectionTimes(ArrayList<SectionTime> workSectionTimes) {

        this.workSectionTimes = workSectionTimes;
    }

    /**
     * Both lists start empty; getView also skips either loop when a list is null.
     */
    private ArrayList<SectionTime> sectionTimes = new ArrayList<>();
    private ArrayList<SectionTime> workSectionTimes = new ArrayList<>();

    public CalendarView.OnDateSelectCallBack getOnDateSelectCallBack() {
        return onDateSelectCallBack;
    }

    public void setOnDateSelectCallBack(CalendarView.OnDateSelectCallBack onDateSelectCallBack) {
        this.onDateSelectCallBack = onDateSelectCallBack;
    }

    public List<CalendarDateBean> getData() {
        return mData;
    }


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
            convertView = View.inflate(mContext, R.layout.item_persistent_calendar, null);
            holder = new ViewHolder();
            holder.tvDate =  convertView.findViewById(R.id.tvDate);
            holder.flItemContainer = (FrameLayout)  convertView.findViewById(R.id.flItemContainer);
            holder.tvLunar = (TextView)  convertView.findViewById(R.id.tvLunar);
            holder.srtvTag = convertView.findViewById(R.id.srtv_tag);
            holder.sflBg = convertView.findViewById(R.id.sfl_bg);
            holder.svWork = convertView.findViewById(R.id.sv_work);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        final CalendarDateBean bean = mData.get(position);
        // Here a day of 0 hides the whole container, not just the number.
        if (bean.getDay() != 0) {
            holder.tvDate.setText(bean.getDay() + "");
            holder.flItemContainer.setVisibility(View.VISIBLE);
        } else {
            holder.tvDate.setText("");
            holder.flItemContainer.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(bean.getFestival())){
            holder.tvLunar.setText(bean.getLunar());
        }else {
            holder.tvLunar.setText(bean.getFestival());

        }

        // Reset before the loops: a recycled view may still carry the tint, corners or visible tag
        // of another date, and a cell outside every range must end up transparent with square
        // corners and no tag.
        holder.sflBg.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#00000000")).setRadius(0, 0, 0, 0).intoBackground();
        holder.srtvTag.setVisibility(View.GONE);

        // Ranges are checked in list order and the loop never stops early, so where ranges overlap
        // the last matching one decides tint, corners and tag.
        if (sectionTimes!=null) {
            for (int i = 0; i < sectionTimes.size(); i++) {
                SectionTime sectionTime = sectionTimes.get(i);

                long time = getTimeTimestamp(bean.getYear(), bean.getMonth() + 1, bean.getDay());
                // Bounds are inclusive. Job types "1" and "2" each get their own tint, and any
                // other type value gets the third one.
                if (time >= sectionTime.startTime && time <= sectionTime.endTime) {
                    if (sectionTime.getJobType().equals("1")) {
                        holder.sflBg.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#F2F9FF")).intoBackground();
                    } else if (sectionTime.getJobType().equals("2")) {
                        holder.sflBg.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#F5FFF9")).intoBackground();
                    } else {
                        holder.sflBg.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFF7F8")).intoBackground();
                    }
                }
                // A one-day range, where start equals end, gets all corners rounded; only job type
                // "1" shows a tag here, and other types leave the tag as it was.
                if (time == sectionTime.startTime && time == sectionTime.endTime) {
                    holder.sflBg.getShapeDrawableBuilder().setRadius(10, 10, 10, 10).intoBackground();
                    if (sectionTime.getJobType().equals("1")) {
                        holder.srtvTag.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#3CA4FF")).intoBackground();
                        holder.srtvTag.setText("日");
                        holder.srtvTag.setVisibility(View.VISIBLE);
                    }
                } else if (time == sectionTime.startTime) {
                    holder.srtvTag.setVisibility(View.GONE);
                    holder.sflBg.getShapeDrawableBuilder().setRadius(10, 0, 10, 0).intoBackground();
                } else if (time == sectionTime.endTime) {
                    holder.sflBg.getShapeDrawableBuilder().setRadius(0, 10, 0, 10).intoBackground();
                    if (sectionTime.getJobType().equals("2")) {
                        holder.srtvTag.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#A5D63F")).intoBackground();
                        holder.srtvTag.setText("短");
                    } else {
                        holder.srtvTag.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FF443D")).intoBackground();
                        holder.srtvTag.setText("长");
                    }
                    holder.srtvTag.setVisibility(View.VISIBLE);
                } else if (time >= sectionTime.startTime && time <= sectionTime.endTime) {
                    holder.srtvTag.setVisibility(View.GONE);
                }
            }
        }

        // The work indicator starts grey on each bind and turns red when the cell's timestamp lies
        // in any work range, both ends included.
        holder.svWork.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#A6A6A6")).intoBackground();

        if (workSectionTimes!=null) {
            for (int i = 0; i < workSectionTimes.size(); i++) {
                SectionTime workSectionTime = workSectionTimes.get(i);

                long time = getTimeTimestamp(bean.getYear(), bean.getMonth() + 1, bean.getDay());

                if (time >= workSectionTime.startTime && time <= workSectionTime.endTime) {
                    holder.svWork.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FF443D")).intoBackground();
                }

            }
        }
        // Rebound on every bind so a recycled view never reports an old bean. A tap acts only when
        // a callback is set; it stores the bean's month unchanged but passes month + 1 to the
        // callback.
        convertView.setOnClickListener(v -> {
            if (onDateSelectCallBack != null) {

                mSelectYear = bean.getYear();
                mSelectMonth =  bean.getMonth();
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

        public ShapeFrameLayout sflBg;
        public ShapeView svWork;

        private ShapeTextView srtvTag;
    }

    /**
     * One shaded range: a job type string compared with "1" and "2" in getView, and inclusive
     * start and end timestamps, which need to be midnight values from getTimeTimestamp so the
     * first-day and last-day equality checks can match.
     */
    public static class SectionTime {

        private String jobType;
        private long startTime;
        private long endTime;

        public SectionTime(String jobType, long startTime, long endTime) {
            this.jobType = jobType;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public String getJobType() {
            return jobType;
        }

        public void setJobType(String jobType) {
            this.jobType = jobType;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }
}
