/*
 * Plain holder for one notice: id, text, time and a state, each stored and returned as set.
 */
package com.syrirel.gz.hhg.model.domain.djzl;

import java.util.Date;

/**
 * 党建消息提醒
 */
public class MsgEntity {
    private String id;
    private String noticeContent;
    /**
     * A Date, ready for XUtils.date().getFriendlyDate, which turns it into texts like 5分钟前 and
     * gives an empty string for null.
     */
    private Date noticeTime;
    /**
     * Boxed, so null (not given) is kept distinct from true and false.
     */
    private Boolean noticeState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
