/*
 * Pairs an uploaded file's numeric id and url with a type code.
 */
package com.hg.grzj.bean;

public class UpLoadOssTypeBean {

    private long ossId;
    /**
     * Defaults to 1 because the constructor takes no type; setOssType is the only way to change
     * it.
     */
    private int ossType = 1;
    private String url;

    public UpLoadOssTypeBean(long ossId, String url) {
        this.ossId = ossId;
        this.url = url;
    }

    public long getOssId() {
        return ossId;
    }

    public void setOssId(long ossId) {
        this.ossId = ossId;
    }

    public int getOssType() {
        return ossType;
    }

    public void setOssType(int ossType) {
        this.ossType = ossType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
