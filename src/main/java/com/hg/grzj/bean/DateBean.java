package com.hg.grzj.bean;

/** A year and a month, as text, of the month picker. */
public class DateBean {

    private String year;
    private String month;

    public DateBean(String year, String month) {
        this.year = year;
        this.month = month;
    }

    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }

    public String getMonth() { return month; }
    public void setMonth(String month) { this.month = month; }
}
