package com.hg.grzj.bean;

import java.io.Serializable;

/**
 * A work type picked on three levels (category, sub-category, trade), with ids and names. Sent to
 * the server inside job, card and team requests and handed between screens.
 */
public class BusinessLabelBean implements Serializable {

    private long oneLabelId;
    private String oneLabelName;
    private long twoLabelId;
    private String twoLabelName;
    private long threeLabelId;
    private String threeLabelName;
    /** Local icon of a recommended work type tile. */
    private int resId;

    public long getOneLabelId() { return oneLabelId; }
    public void setOneLabelId(long oneLabelId) { this.oneLabelId = oneLabelId; }

    public String getOneLabelName() { return oneLabelName; }
    public void setOneLabelName(String oneLabelName) { this.oneLabelName = oneLabelName; }

    public long getTwoLabelId() { return twoLabelId; }
    public void setTwoLabelId(long twoLabelId) { this.twoLabelId = twoLabelId; }

    public String getTwoLabelName() { return twoLabelName; }
    public void setTwoLabelName(String twoLabelName) { this.twoLabelName = twoLabelName; }

    public long getThreeLabelId() { return threeLabelId; }
    public void setThreeLabelId(long threeLabelId) { this.threeLabelId = threeLabelId; }

    public String getThreeLabelName() { return threeLabelName; }
    public void setThreeLabelName(String threeLabelName) { this.threeLabelName = threeLabelName; }

    public int getResId() { return resId; }
    public void setResId(int resId) { this.resId = resId; }
}
