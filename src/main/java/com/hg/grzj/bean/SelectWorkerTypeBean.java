/*
 * Serializable value object holding an id and a display name for each of three label levels, named
 * one, two and three; it has no logic beyond its constructors, getters and setters.
 */
package com.hg.grzj.bean;

import java.io.Serializable;

public class SelectWorkerTypeBean implements Serializable {

    private String threeLabelId;


    private String threeLabelName;

    private String oneLabelId;

    private String oneLabelName;

    private String twoLabelId;

    private String twoLabelName;

    /**
     * The no-argument constructor leaves all six fields null until the setters fill them.
     */
    public SelectWorkerTypeBean() {
    }

    /**
     * Arguments come in the order three, one, two, each as id then name, not in level order, so
     * positional callers must match this order or the levels are silently swapped.
     */
    public SelectWorkerTypeBean(String threeLabelId, String threeLabelName, String oneLabelId, String oneLabelName, String twoLabelId, String twoLabelName) {
        this.threeLabelId = threeLabelId;
        this.threeLabelName = threeLabelName;
        this.oneLabelId = oneLabelId;
        this.oneLabelName = oneLabelName;
        this.twoLabelId = twoLabelId;
        this.twoLabelName = twoLabelName;
    }

    public String getThreeLabelId() {
        return threeLabelId;
    }

    public void setThreeLabelId(String threeLabelId) {
        this.threeLabelId = threeLabelId;
    }

    public String getThreeLabelName() {
        return threeLabelName;
    }

    public void setThreeLabelName(String threeLabelName) {
        this.threeLabelName = threeLabelName;
    }

    public String getOneLabelId() {
        return oneLabelId;
    }

    public void setOneLabelId(String oneLabelId) {
        this.oneLabelId = oneLabelId;
    }

    public String getOneLabelName() {
        return oneLabelName;
    }

    public void setOneLabelName(String oneLabelName) {
        this.oneLabelName = oneLabelName;
    }

    public String getTwoLabelId() {
        return twoLabelId;
    }

    public void setTwoLabelId(String twoLabelId) {
        this.twoLabelId = twoLabelId;
    }

    public String getTwoLabelName() {
        return twoLabelName;
    }

    public void setTwoLabelName(String twoLabelName) {
        this.twoLabelName = twoLabelName;
    }
}
