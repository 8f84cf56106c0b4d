/*
 * Holds twenty-five fields about a volunteer with pass-through getters and setters and no logic
 * between them. Most values are strings, including birthday, sex and the three duration fields, so
 * any parsing, arithmetic or format check must happen where they are read. areaId is a Long and
 * education a DictionaryBean, so both can be null when unset. Setting one field never changes
 * another.
 */
package com.syrirel.gz.hhg.model.domain;

import com.syrirel.gz.comm.model.DictionaryBean;

/**
 * 志愿者
 */
public class VolunteerMemberEntity {
    private String id;
    /**
     * orgId is a plain string; this class does not check that it matches any organisation.
     */
    private String orgId;
    private String name;
    private String phone;
    private String idcard;
    /**
     * birthday is a string with no enforced format, so different date layouts are kept exactly as
     * given.
     */
    private String birthday;
    /**
     * idPhoto and photo are two separate strings; setting one never fills the other.
     */
    private String idPhoto;
    private String photo;
    /**
     * qqNum, weixin, email and postalCode are plain strings with no format checks here.
     */
    private String qqNum;
    private String weixin;
    private String email;
    private String postalCode;
    /**
     * areaId is a Long while areaName is a string, and the two are not kept in step here, so one
     * can be null while the other is set.
     */
    private Long areaId;
    private String areaName;
    private String addr;
    private String workAddr;
    private String profession;
    /**
     * sex is a string here, whereas other classes in this package use an int or a DictionaryBean
     * for a field of the same name, so values need converting before being copied across.
     */
    private String sex;
    private String politiCountenance;
    private String specialty;
    /**
     * familyDay and singleDay are free strings with no format rule in this class.
     */
    private String familyDay;
    private String singleDay;
    /**
     * education is a DictionaryBean reference, stored and returned as the same object.
     */
    private DictionaryBean education;
    /**
     * duration, thisYearDuration and lastYearDuration are strings, and nothing here derives one
     * from the others; values such as "12.5" and "3" must be parsed before they can be summed or
     * compared.
     */
    private String duration;
    private String thisYearDuration;
    private String lastYearDuration;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdPhoto() {
        return idPhoto;
    }

    public void setIdPhoto(String idPhoto) {
        this.idPhoto = idPhoto;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getQqNum() {
        return qqNum;
    }

    public void setQqNum(String qqNum) {
        this.qqNum = qqNum;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getWorkAddr() {
        return workAddr;
    }

    public void setWorkAddr(String workAddr) {
        this.workAddr = workAddr;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPolitiCountenance() {
        return politiCountenance;
    }

    public void setPolitiCountenance(String politiCountenance) {
        this.politiCountenance = politiCountenance;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getFamilyDay() {
        return familyDay;
    }

    public void setFamilyDay(String familyDay) {
        this.familyDay = familyDay;
    }

    public String getSingleDay() {
        return singleDay;
    }

    public void setSingleDay(String singleDay) {
        this.singleDay = singleDay;
    }

    public DictionaryBean getEducation() {
        return education;
    }

    public void setEducation(DictionaryBean education) {
        this.education = education;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getThisYearDuration() {
        return thisYearDuration;
    }

    public void setThisYearDuration(String thisYearDuration) {
        this.thisYearDuration = thisYearDuration;
    }

    public String getLastYearDuration() {
        return lastYearDuration;
    }

    public void setLastYearDuration(String lastYearDuration) {
        this.lastYearDuration = lastYearDuration;
    }
}
