/*
 * Describes one meeting member by name, job title, id, type, photo, sign-in status and an
 * empty-seat flag, with a getter and setter for each field.
 */
package com.syrirel.gz.hhg.model.domain;

public class MeetingMemberEntity {
    private String peopleName;//人员名称

    private String jobTitle;//职务
    private String bizId;//人员id

    private String peopleType;//人员类型

    private String photo;//照片
    /**
     * This is a plain int, so it reads 0 until set; the code here gives no meaning to particular
     * values.
     */
    private int signStatus;//签到状态
    /**
     * Since the field is a boolean, its getter is isNullUser rather than getNullUser, which
     * matters to code that maps properties by accessor name. It defaults to false.
     */
    private boolean nullUser;//空席

    public String getPeopleName() {
        return peopleName;
    }

    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(String peopleType) {
        this.peopleType = peopleType;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public boolean isNullUser() {
        return nullUser;
    }

    public void setNullUser(boolean nullUser) {
        this.nullUser = nullUser;
    }
}
