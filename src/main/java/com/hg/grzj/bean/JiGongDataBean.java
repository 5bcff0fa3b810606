/*
 * Holds the form values of one work-hours entry as text: hours, overtime hours and a note. The
 * photo list starts empty rather than null, and setmList replaces it with the caller's list.
 */
package com.hg.grzj.bean;

import java.util.ArrayList;

/** One work-hours entry being recorded: hours, overtime hours, note and photo urls. */
public class JiGongDataBean {

    private String workHour;
    private String overTimeHour;
    private String desc;
    /**
     * Non-null from construction, so getmList can be appended to directly.
     */
    private ArrayList<String> mList = new ArrayList<>();

    public String getWorkHour() { return workHour; }
    public void setWorkHour(String workHour) { this.workHour = workHour; }

    public String getOverTimeHour() { return overTimeHour; }
    public void setOverTimeHour(String overTimeHour) { this.overTimeHour = overTimeHour; }

    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }

    public ArrayList<String> getmList() { return mList; }
    public void setmList(ArrayList<String> mList) { this.mList = mList; }
}
