/*
 * Gathers eleven string fields, each with a plain getter and setter and no checks, so any subset
 * may be null. Coordinates and times are strings rather than numbers or dates, so any parsing or
 * range check happens wherever they are read.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 会议请求参数
 */
public class MeetingVo {
    /**
     * id and meetId are independent fields; setting one never fills in the other.
     */
    private String id;
    private String meetId;
    private String entrusterName;
    private String entrusterPhone;
    private String signPeople;
    private String timePlanId;
    /**
     * lon and lat are separate strings with no pairing rule here, so one can be set while the
     * other stays null.
     */
    private String lon;
    private String lat;
    private String signAddr;
    /**
     * startTime and endTime are not compared in this class, so an end before the start is kept as
     * given.
     */
    private String startTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMeetId() {
        return meetId;
    }

    public void setMeetId(String meetId) {
        this.meetId = meetId;
    }

    public String getEntrusterName() {
        return entrusterName;
    }

    public void setEntrusterName(String entrusterName) {
        this.entrusterName = entrusterName;
    }

    public String getEntrusterPhone() {
        return entrusterPhone;
    }

    public void setEntrusterPhone(String entrusterPhone) {
        this.entrusterPhone = entrusterPhone;
    }

    public String getSignPeople() {
        return signPeople;
    }

    public void setSignPeople(String signPeople) {
        this.signPeople = signPeople;
    }

    public String getTimePlanId() {
        return timePlanId;
    }

    public void setTimePlanId(String timePlanId) {
        this.timePlanId = timePlanId;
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

    public String getSignAddr() {
        return signAddr;
    }

    public void setSignAddr(String signAddr) {
        this.signAddr = signAddr;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
