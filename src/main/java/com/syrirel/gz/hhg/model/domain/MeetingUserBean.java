/*
 * Carries one participant's details as seven fields with pass-through getters and setters. Nothing
 * here validates, trims or formats any value, so phone and idcard are kept exactly as set.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 参会人信息
 */
public class MeetingUserBean {
    private String id;
    private String peopleName;
    private String phone;
    private String idcard;
    /**
     * sex is a primitive int, so it reads 0 until set and looks the same as an explicit 0; this
     * class does not decide which number means what.
     */
    private int sex;
    private String jobTitle;
    /**
     * photo is a plain string; this class neither loads nor checks what it refers to.
     */
    private String photo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPeopleName() {
        return peopleName;
    }

    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
