/*
 * Holds seven fields with plain getters and setters and no logic. There is both a single id and an
 * ids array; the two are independent, and setting one never updates the other.
 */
package com.syrirel.gz.hhg.model.domain;

import com.syrirel.gz.comm.model.DictionaryBean;
import java.util.Date;

/**
 * 我的消息，也作查询条件 / 已读参数
 */
public class NoticeBean {
    private String id;
    /**
     * The getter returns the same array that was set, so writing an element through it changes
     * this bean.
     */
    private String[] ids;
    private String bizId;
    private DictionaryBean noticeType;
    private String noticeContent;
    /**
     * noticeTime is a mutable Date returned by reference.
     */
    private Date noticeTime;
    /**
     * noticeState is a Boolean, so besides true and false it can be null, meaning never set.
     */
    private Boolean noticeState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String[] getIds() {
        return ids;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public DictionaryBean getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(DictionaryBean noticeType) {
        this.noticeType = noticeType;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public Date getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(Date noticeTime) {
        this.noticeTime = noticeTime;
    }

    public Boolean getNoticeState() {
        return noticeState;
    }

    public void setNoticeState(Boolean noticeState) {
        this.noticeState = noticeState;
    }
}
