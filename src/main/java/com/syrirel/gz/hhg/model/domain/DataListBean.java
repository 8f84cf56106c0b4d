/*
 * One category for a list screen: the category name and the news items in it, so a screen can show
 * a heading followed by its items.
 */
package com.syrirel.gz.hhg.model.domain;

import java.util.List;

/**
 * 首页新闻分类：分类名和该类新闻
 */
public class DataListBean {
    private String type;
    private List<NewsBean> typeDataList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<NewsBean> getTypeDataList() {
        return typeDataList;
    }

    public void setTypeDataList(List<NewsBean> typeDataList) {
        this.typeDataList = typeDataList;
    }
}
