/*
 * Holds one sign-in record as six mutable fields, each read and written through a plain getter and
 * setter with no validation or conversion. The date and the sign window stay strings exactly as
 * set, while createTime is a Date and result is a primitive int.
 */
package com.syrirel.gz.hhg.model.domain;

import java.util.Date;

/**
 * 会议签到记录
 */
public class MeetingSignInEntity {
    private String dateStr;
    private String signStartTime;
    private String signEndTime;
    /**
     * The getter returns the same Date instance that was set, so changing it through either
     * reference changes this record too.
     */
    private Date createTime;
    private String signAddr;
    /**
     * As a primitive, result reads 0 until set, so an unset value looks the same as an explicit 0.
     */
    private int result;

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getSignStartTime() {
        return signStartTime;
    }

    public void setSignStartTime(String signStartTime) {
        this.signStartTime = signStartTime;
    }

    public String getSignEndTime() {
        return signEndTime;
    }

    public void setSignEndTime(String signEndTime) {
        this.signEndTime = signEndTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getSignAddr() {
        return signAddr;
    }

    public void setSignAddr(String signAddr) {
        this.signAddr = signAddr;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
