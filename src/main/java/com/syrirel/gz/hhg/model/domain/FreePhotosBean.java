/*
 * Holds one submitted photo record for display: who posted it, its text and address, when it last
 * changed, a review reply and the list of images.
 */
package com.syrirel.gz.hhg.model.domain;

import java.util.ArrayList;
import java.util.Date;

/**
 * 随手拍记录
 */
public class FreePhotosBean {
    private String name;
    private String content;
    private String addr;
    /**
     * Held as a java.util.Date, so the caller does any formatting for display; it is null until
     * set.
     */
    private Date updateTime;
    private String auditContent;
    /**
     * This is null rather than empty when never set, so code that loops over it needs a null
     * check. The getter returns the stored list itself, so changing that list changes this record.
     */
    private ArrayList<String> imgList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getAuditContent() {
        return auditContent;
    }

    public void setAuditContent(String auditContent) {
        this.auditContent = auditContent;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }
}
