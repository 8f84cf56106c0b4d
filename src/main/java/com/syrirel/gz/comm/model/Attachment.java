/*
 * Plain data for one uploaded attachment: a Long id, a bizId string and the url it can be fetched
 * from. Each field stays null until it is set.
 */
package com.syrirel.gz.comm.model;

/**
 * 上传后的附件
 */
public class Attachment {
    private Long id;
    private String bizId;
    private String url;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
