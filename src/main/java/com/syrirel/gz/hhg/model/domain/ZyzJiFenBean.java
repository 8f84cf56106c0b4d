/*
 * Plain holder for one row of the points ranking, whose same fields can also be filled in as a
 * query filter; nothing is computed, and each getter returns what its setter stored.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 志愿积分排行，也作查询条件；街道列表项
 */
public class ZyzJiFenBean {
    private String id;
    private String orgId;
    private String orgName;
    private String inMark;
    private String userName;
    private String photo;
    /**
     * A primitive int, so an unset score reads as 0 and cannot be told apart from a real score of
     * zero, while the String fields start null instead.
     */
    private int score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getInMark() {
        return inMark;
    }

    public void setInMark(String inMark) {
        this.inMark = inMark;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
