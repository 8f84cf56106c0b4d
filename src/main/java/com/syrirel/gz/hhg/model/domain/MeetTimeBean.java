/*
 * One time slot in a meeting schedule: content text, a plan type code, start and end times, and a
 * position as latitude and longitude. It is Serializable because MeetingEntity, itself
 * Serializable, keeps a list of these, and any element that cannot be serialized would make
 * serializing that entity fail.
 */
package com.syrirel.gz.hhg.model.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * 会议时间安排（签到、活动、餐饮、议程）
 */
public class MeetTimeBean implements Serializable {
    private String id;
    private String content;
    private int planType;  // 0 签到 1 活动 2 餐饮 3 议程
    private Date startTime;
    private Date endTime;
    /**
     * Primitive doubles, so an absent position reads as 0.0, 0.0 rather than null. MeetingEntity,
     * by contrast, keeps its lat and lon as strings.
     */
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
