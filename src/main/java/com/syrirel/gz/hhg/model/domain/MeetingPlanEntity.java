/*
 * One row of a meeting agenda held as text for display: the date, the start and the end as
 * strings, the content, and a plan type code.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 会议日程
 */
public class MeetingPlanEntity {
    private String dateStr;
    private String startStr;
    private String endStr;
    private String content;
    /**
     * A primitive int, so an unset type reads 0 and cannot be told apart from a real type of 0.
     * The date and time fields are plain strings, so nothing here parses or orders them.
     */
    private int planType;

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getStartStr() {
        return startStr;
    }

    public void setStartStr(String startStr) {
        this.startStr = startStr;
    }

    public String getEndStr() {
        return endStr;
    }

    public void setEndStr(String endStr) {
        this.endStr = endStr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }
}
