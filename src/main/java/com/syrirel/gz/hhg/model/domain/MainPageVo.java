/*
 * Request parameters for main page data, built through overloaded constructors that fill
 * modularIndex plus one or two of theme, postType and townId. Fields not passed stay null, and the
 * empty constructor leaves modularIndex at 0.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 首页数据请求参数
 */
public class MainPageVo {
    private int modularIndex;//1 推荐 2 新闻 3 行政

    private String postType;

    private String theme;
    private Long townId;

    /**
     * These hold the modularIndex values as strings, while the field itself is an int.
     */
    public static final String PAGE_INDEX_TUI_JIAN="1";
    public static final String PAGE_INDEX_XIN_WEN="2";
    public static final String PAGE_INDEX_XING_ZHEN="3";

    public MainPageVo() {
    }

    public MainPageVo(int modularIndex){
        this.modularIndex=modularIndex;
    }

    /**
     * Here a String sets theme, whereas the three-argument form puts its String into postType. A
     * call such as new MainPageVo(1, null) does not compile, because it matches both this overload
     * and the Long one.
     */
    public MainPageVo(int modularIndex, String theme) {
        this.modularIndex = modularIndex;
        this.theme = theme;
    }

    public MainPageVo(int modularIndex, Long townId) {
        this.modularIndex = modularIndex;
        this.townId = townId;
    }

    public MainPageVo(int modularIndex, String postType, Long townId) {
        this.modularIndex = modularIndex;
        this.postType = postType;
        this.townId = townId;
    }

    public int getModularIndex() {
        return modularIndex;
    }

    public void setModularIndex(int modularIndex) {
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

    public Long getTownId() {
        return townId;
    }

    public void setTownId(Long townId) {
        this.townId = townId;
    }
}
