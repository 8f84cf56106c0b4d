/*
 * Describes one activity with twenty-two fields and two nested types. An entity holds an optional
 * OrgDTO with contact details, a list of ZyzConfigDTOListBean start and end entries and a list of
 * RequestDTOListBean entries, all stored and returned by reference. Counts such as recNum, perNum
 * and browseTimes are strings while parNum is an int, so comparing or summing them needs parsing
 * first. No method here derives one field from another.
 */
package com.syrirel.gz.hhg.model.domain;

import java.util.ArrayList;
import java.util.Date;

/**
 * 志愿活动
 */
public class ZyzHuoDongEntity {
    private String id;
    private String name;
    private String img;
    private String orgName;
    private String description;
    /**
     * duration is a string, and nothing here computes it from the configDTOList start and end
     * times.
     */
    private String duration;
    private String browseTimes;
    private Date createTime;
    /**
     * recruitEndDate is a mutable Date returned by reference; no method here compares it with the
     * current time.
     */
    private Date recruitEndDate;
    /**
     * recStatus, recProgress and parStatus are free strings; this class fixes no set of allowed
     * values.
     */
    private String recStatus;
    private String recProgress;
    /**
     * recNum and perNum are strings, so checking whether "10" reached "9" needs parsing first:
     * compared as strings, "10" sorts before "9" because '1' precedes '9'.
     */
    private String recNum;
    private String perNum;
    /**
     * parNum is a primitive int and reads 0 until set, unlike the string counts beside it.
     */
    private int parNum;
    private String parStatus;
    private String score;
    private String postId;
    /**
     * inActivity and finishFlag are primitive booleans that read false until set; nothing here
     * keeps them consistent with recruitEndDate or recStatus.
     */
    private boolean inActivity;
    private boolean finishFlag;
    /**
     * orgDTO is null until set, so callers must check it before reading its contact fields.
     */
    private OrgDTO orgDTO;
    /**
     * Both lists are null until set and are returned as the same ArrayList objects, so changes
     * made through a getter's result change this activity.
     */
    private ArrayList<ZyzConfigDTOListBean> configDTOList;
    private ArrayList<RequestDTOListBean> requestDTOList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getBrowseTimes() {
        return browseTimes;
    }

    public void setBrowseTimes(String browseTimes) {
        this.browseTimes = browseTimes;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getRecruitEndDate() {
        return recruitEndDate;
    }

    public void setRecruitEndDate(Date recruitEndDate) {
        this.recruitEndDate = recruitEndDate;
    }

    public String getRecStatus() {
        return recStatus;
    }

    public void setRecStatus(String recStatus) {
        this.recStatus = recStatus;
    }

    public String getRecProgress() {
        return recProgress;
    }

    public void setRecProgress(String recProgress) {
        this.recProgress = recProgress;
    }

    public String getRecNum() {
        return recNum;
    }

    public void setRecNum(String recNum) {
        this.recNum = recNum;
    }

    public String getPerNum() {
        return perNum;
    }

    public void setPerNum(String perNum) {
        this.perNum = perNum;
    }

    public int getParNum() {
        return parNum;
    }

    public void setParNum(int parNum) {
        this.parNum = parNum;
    }

    public String getParStatus() {
        return parStatus;
    }

    public void setParStatus(String parStatus) {
        this.parStatus = parStatus;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public boolean isInActivity() {
        return inActivity;
    }

    public void setInActivity(boolean inActivity) {
        this.inActivity = inActivity;
    }

    public boolean isFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(boolean finishFlag) {
        this.finishFlag = finishFlag;
    }

    public OrgDTO getOrgDTO() {
        return orgDTO;
    }

    public void setOrgDTO(OrgDTO orgDTO) {
        this.orgDTO = orgDTO;
    }

    public ArrayList<ZyzConfigDTOListBean> getConfigDTOList() {
        return configDTOList;
    }

    public void setConfigDTOList(ArrayList<ZyzConfigDTOListBean> configDTOList) {
        this.configDTOList = configDTOList;
    }

    public ArrayList<RequestDTOListBean> getRequestDTOList() {
        return requestDTOList;
    }

    public void setRequestDTOList(ArrayList<RequestDTOListBean> requestDTOList) {
        this.requestDTOList = requestDTOList;
    }

    public static class OrgDTO {
        /**
         * Three contact strings, each stored and returned as set with no format check.
         */
        private String linkPerson;
        private String linkPhone;
        private String email;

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
    }

    /**
     * 招募岗位
     */
    public static class RequestDTOListBean {
        private String id;
        private String name;
        private String recNum;
        /**
         * quantum and recNum are strings that this class never parses.
         */
        private String quantum;
        /**
         * selected reads false until set and is a flag on each entry, so marking one entry never
         * clears another in the same list.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRecNum() {
            return recNum;
        }

        public void setRecNum(String recNum) {
            this.recNum = recNum;
        }

        public String getQuantum() {
            return quantum;
        }

        public void setQuantum(String quantum) {
            this.quantum = quantum;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
