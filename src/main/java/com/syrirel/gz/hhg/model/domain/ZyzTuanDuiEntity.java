/*
 * Plain holder for one team: its id and parent id, name, image, contact details, description,
 * three counts and two nullable fields. Because the same class also serves as a query, the
 * reference fields start null so an unset filter can be told apart, while the three int counts
 * always read 0 until set.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 志愿团队，也作查询条件
 */
public class ZyzTuanDuiEntity {
    private String id;
    /**
     * parentId holds another team's id as given; nothing here checks that such a team exists or
     * that a chain of parents ends.
     */
    private String parentId;
    private String orgName;
    private String img;
    private String linkPerson;
    private String linkPhone;
    private String email;
    private String description;
    /**
     * plannedNumber, memCount and actCount are primitives, so they cannot be marked unset, and a
     * fresh instance reports 0 for each.
     */
    private int plannedNumber;
    private int memCount;
    private int actCount;
    /**
     * Boxed, so null means not given, which is distinct from false; unboxing a null here, as in if
     * (getInOrg()), throws NullPointerException.
     */
    private Boolean inOrg;
    /**
     * Also boxed, so null stays distinct from any numeric value; check for null or compare with
     * equals before using it as an int.
     */
    private Integer recordType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLinkPerson() {
        return linkPerson;
    }

    public void setLinkPerson(String linkPerson) {
        this.linkPerson = linkPerson;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPlannedNumber() {
        return plannedNumber;
    }

    public void setPlannedNumber(int plannedNumber) {
        this.plannedNumber = plannedNumber;
    }

    public int getMemCount() {
        return memCount;
    }

    public void setMemCount(int memCount) {
        this.memCount = memCount;
    }

    public int getActCount() {
        return actCount;
    }

    public void setActCount(int actCount) {
        this.actCount = actCount;
    }

    public Boolean getInOrg() {
        return inOrg;
    }

    public void setInOrg(Boolean inOrg) {
        this.inOrg = inOrg;
    }

    public Integer getRecordType() {
        return recordType;
    }

    public void setRecordType(Integer recordType) {
        this.recordType = recordType;
    }
}
