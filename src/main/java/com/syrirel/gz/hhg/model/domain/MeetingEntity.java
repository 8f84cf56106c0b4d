/*
 * Holds one meeting as seen by one person. It covers the identifiers, the name, the type and a
 * status code, several counts, start and end times, the schedule slots, the address and
 * coordinates, contacts, traffic and notice text, a banner, a briefing key, an evaluation flag and
 * a notice attachment. It is Serializable and nests MeetTimeBean and MeetingNoticeBean, which are
 * both Serializable too, so the whole object graph can be written out as one.
 */
package com.syrirel.gz.hhg.model.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 会议
 */
public class MeetingEntity implements Serializable {
    /**
     * The id, meetId and peopleId fields are three separate strings; none is derived from another
     * here, so each must be set from its own source.
     */
    private String id;
    private String meetId;
    private String peopleId;
    private String meetName;
    private int meetType;  // 0 视频 1 小型 2 中型 3 大型会议室
    private int status;  // 0 待确认 1 已确认 2 委托中/待我确定 3 已委托/代他人参会
    /**
     * A boxed Boolean, so an unset value is null. Writing if (getIsOfMe()) unboxes it and throws
     * in that case, whereas Boolean.TRUE.equals(getIsOfMe()) just returns false.
     */
    private Boolean isOfMe;
    /**
     * The planNum, readNum and readCount fields are primitive ints that read 0 when not set, so a
     * 0 cannot show whether the value was absent or really zero.
     */
    private int planNum;
    private int readNum;
    private int readCount;
    /**
     * These cover the meeting as a whole, while each MeetTimeBean in meetDate carries its own slot
     * times. Nothing here checks that endTime comes after startTime or that the slots fall between
     * them.
     */
    private Date startTime;
    private Date endTime;
    /**
     * Holds the schedule slots as MeetTimeBean objects. It is null until set, and the getter
     * returns the stored list itself.
     */
    private ArrayList<MeetTimeBean> meetDate;
    private String meetAddr;
    /**
     * The lon and lat fields are strings, unlike the double fields of MeetTimeBean. Turning them
     * into numbers needs parsing, and Double.parseDouble throws on null or non-numeric text.
     */
    private String lon;
    private String lat;
    private String trafficControl;
    private String department;
    private String contactPerson;
    private String contactPhone;
    private String notice;
    private String bannerUrl;
    private String briefingId;
    private int evaluationStatus;  // 1 已评价
    /**
     * A nested MeetingNoticeBean, which must stay Serializable for this class to serialize; it is
     * null until set.
     */
    private MeetingNoticeBean meetNotice;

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

    public String getPeopleId() {
        return peopleId;
    }

    public void setPeopleId(String peopleId) {
        this.peopleId = peopleId;
    }

    public String getMeetName() {
        return meetName;
    }

    public void setMeetName(String meetName) {
        this.meetName = meetName;
    }

    public int getMeetType() {
        return meetType;
    }

    public void setMeetType(int meetType) {
        this.meetType = meetType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Boolean getIsOfMe() {
        return isOfMe;
    }

    public void setIsOfMe(Boolean isOfMe) {
        this.isOfMe = isOfMe;
    }

    public int getPlanNum() {
        return planNum;
    }

    public void setPlanNum(int planNum) {
        this.planNum = planNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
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

    public ArrayList<MeetTimeBean> getMeetDate() {
        return meetDate;
    }

    public void setMeetDate(ArrayList<MeetTimeBean> meetDate) {
        this.meetDate = meetDate;
    }

    public String getMeetAddr() {
        return meetAddr;
    }

    public void setMeetAddr(String meetAddr) {
        this.meetAddr = meetAddr;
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

    public String getTrafficControl() {
        return trafficControl;
    }

    public void setTrafficControl(String trafficControl) {
        this.trafficControl = trafficControl;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBriefingId() {
        return briefingId;
    }

    public void setBriefingId(String briefingId) {
        this.briefingId = briefingId;
    }

    public int getEvaluationStatus() {
        return evaluationStatus;
    }

    public void setEvaluationStatus(int evaluationStatus) {
        this.evaluationStatus = evaluationStatus;
    }

    public MeetingNoticeBean getMeetNotice() {
        return meetNotice;
    }

    public void setMeetNotice(MeetingNoticeBean meetNotice) {
        this.meetNotice = meetNotice;
    }
}
