/*
 * Carries an activity's name, features, status, organisation id and time bounds, all as Strings
 * with a setter for each. Only the default constructor exists, and every field starts null.
 */
package com.syrirel.gz.hhg.model.domain;

public class VolunteerVo {
    private String activityName;
    /**
     * Times are kept as plain text. Nothing here parses them or checks that startTime comes before
     * endTime, so any comparison needs the caller to parse them with a matching format.
     */
    private String currDateTime;
    private String endTime;
    private String features;
    private String recStatus;
    private String startTime;
    private String orgId;

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getCurrDateTime() {
        return currDateTime;
    }

    public void setCurrDateTime(String currDateTime) {
        this.currDateTime = currDateTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getRecStatus() {
        return recStatus;
    }

    public void setRecStatus(String recStatus) {
        this.recStatus = recStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
