/*
 * Holds eleven fields with pass-through getters and setters and no logic. One type covers
 * submitted content, reply data and a recordType value, so for any one use some fields are simply
 * left null. areaId is a string here, unlike the Long used in VolunteerMemberEntity.
 */
package com.syrirel.gz.hhg.model.domain;

import com.syrirel.gz.comm.model.DictionaryBean;
import java.util.Date;

/**
 * 帮我（求助）记录，也作提交参数 / 查询条件
 */
public class ZyzBangWoEntity {
    private String title;
    private String content;
    private String name;
    private String phone;
    private String areaId;
    private String addr;
    private DictionaryBean type;
    /**
     * createTime is a mutable Date returned by reference.
     */
    private Date createTime;
    /**
     * replyContent and orgName are independent of the submitted fields, and nothing here requires
     * them to be set together.
     */
    private String replyContent;
    private String orgName;
    /**
     * recordType is an Integer, so null means unset and stays distinct from 0.
     */
    private Integer recordType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public DictionaryBean getType() {
        return type;
    }

    public void setType(DictionaryBean type) {
        this.type = type;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public Integer getRecordType() {
        return recordType;
    }

    public void setRecordType(Integer recordType) {
        this.recordType = recordType;
    }
}
