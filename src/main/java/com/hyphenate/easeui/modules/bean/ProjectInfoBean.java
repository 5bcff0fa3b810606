/*
 * A plain holder for a project card's data, with a getter and setter for each field. No field is
 * checked or given a default, so each stays null until set.
 */
package com.hyphenate.easeui.modules.bean;

import java.util.List;

/**
 * A project card sent in chat (EaseMessageUtil.sendProjectMsg): its fields travel as the custom
 * message's params under the EaseCustomType.EaseCustomMsgKey keys.
 */
public class ProjectInfoBean {
    private String projectID;
    private String projectName;
    private String projectLogo;
    /**
     * Kept as a list here; the chat row reads the tags back from the params as one JSON array of
     * strings.
     */
    private List<String> tagArray;
    /**
     * The sender's note; the chat row hides its line when the note is empty.
     */
    private String msg;

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectLogo() {
        return projectLogo;
    }

    public void setProjectLogo(String projectLogo) {
        this.projectLogo = projectLogo;
    }

    public List<String> getTagArray() {
        return tagArray;
    }

    public void setTagArray(List<String> tagArray) {
        this.tagArray = tagArray;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
