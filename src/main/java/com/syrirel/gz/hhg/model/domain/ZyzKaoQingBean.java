/*
 * Plain holder for one check-in: the activity and config ids, the position and address, and the
 * time, all kept as strings exactly as set.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 志愿活动 / 会议签到记录，也作签到参数
 */
public class ZyzKaoQingBean {
    private String activityId;
    private String configId;
    /**
     * Longitude and latitude are strings here, but XUtils.map().getDistance takes Doubles, so they
     * must be parsed first (for example with Double.valueOf, which throws NumberFormatException on
     * non-numeric text).
     */
    private String lon;
    private String lat;
    private String addr;
    /**
     * A string, not a Date; to use the XUtils.date() helpers it must first go through
     * getDateByDateStr with the matching pattern, which gives null when the text does not parse.
     */
    private String createTime;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
