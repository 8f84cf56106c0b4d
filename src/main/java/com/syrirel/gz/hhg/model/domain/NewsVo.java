/*
 * Request parameters with the same names as in MainPageVo, but here modularIndex is an Integer
 * that may be null, and townId is a String rather than a Long.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * des:新闻请求参数
 */
public class NewsVo {

    /**
     * This is boxed, so unboxing a null value into an int throws NullPointerException.
     */
    private Integer modularIndex;
    private String postType;
    private String theme;
    private String townId;

    public Integer getModularIndex() {
        return modularIndex;
    }

    public void setModularIndex(Integer modularIndex) {
        this.modularIndex = modularIndex;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTownId() {
        return townId;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }
}
