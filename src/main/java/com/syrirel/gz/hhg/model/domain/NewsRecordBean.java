/*
 * Holds six fields with pass-through getters and setters. recordType is an Integer rather than an
 * int, so it stays null until set, which keeps "not set" distinct from 0.
 */
package com.syrirel.gz.hhg.model.domain;

import com.syrirel.gz.comm.model.DictionaryBean;
import java.util.Date;

/**
 * 浏览、点赞、收藏记录，也作查询条件
 */
public class NewsRecordBean {
    private String id;
    private String bizId;
    private String theme;
    /**
     * type is a DictionaryBean reference stored and returned as the same object.
     */
    private DictionaryBean type;
    private Integer recordType;
    /**
     * createTime is a mutable Date shared by reference with whoever set it.
     */
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public DictionaryBean getType() {
        return type;
    }

    public void setType(DictionaryBean type) {
        this.type = type;
    }

    public Integer getRecordType() {
        return recordType;
    }

    public void setRecordType(Integer recordType) {
        this.recordType = recordType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
