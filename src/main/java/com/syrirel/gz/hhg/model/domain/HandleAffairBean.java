/*
 * Holds one case record as shown to a user: the submitter's name and phone, a title and text, the
 * creation time, a state string, a numeric case type, the attached images as strings, and a list
 * of progress steps.
 */
package com.syrirel.gz.hhg.model.domain;

import com.syrirel.gz.hhg.model.domain.zhenjie.HandleAffairProgressBean;
import java.util.ArrayList;
import java.util.Date;

/**
 * 办事（求助、投诉、举报、建议）记录
 */
public class HandleAffairBean {
    private String dataId;
    private String name;
    private String phone;
    private String title;
    private String content;
    private Date createTime;
    /**
     * The state field is a String while type is an Integer code, so only type lends itself to
     * comparison against fixed values.
     */
    private String state;
    private Integer type;  // 0 求助 1 投诉 2 举报 3 建议
    private ArrayList<String> imgList;
    /**
     * Holds HandleAffairProgressBean steps from the zhenjie package. It is null until set, and the
     * getter returns the stored list itself.
     */
    private ArrayList<HandleAffairProgressBean> progressList;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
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

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the boxed Integer; unboxing it into an int, for example in a switch, throws when
     * type was never set.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }

    public ArrayList<HandleAffairProgressBean> getProgressList() {
        return progressList;
    }

    public void setProgressList(ArrayList<HandleAffairProgressBean> progressList) {
        this.progressList = progressList;
    }
}
