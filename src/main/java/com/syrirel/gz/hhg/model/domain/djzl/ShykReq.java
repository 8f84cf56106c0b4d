/*
 * Collects the string parameters of a meeting query or leave request: listType, type, selectType,
 * mid and reason.
 */
package com.syrirel.gz.hhg.model.domain.djzl;

/**
 * 三会一课查询 / 请假参数
 */
public class ShykReq {
    private String listType;
    private String type;
    private String selectType;
    /**
     * Every field is a String that stays null until set, so one instance can carry only the fields
     * a given call needs and leave the rest null.
     */
    private String mid;
    private String reason;

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
