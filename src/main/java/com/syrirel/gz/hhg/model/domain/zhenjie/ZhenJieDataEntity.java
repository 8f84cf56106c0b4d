/*
 * Groups news under one category: type names the category and typeDataList holds its NewsBean
 * items.
 */
package com.syrirel.gz.hhg.model.domain.zhenjie;

import com.syrirel.gz.hhg.model.domain.NewsBean;
import java.util.List;

/**
 * 镇街新闻分类
 */
public class ZhenJieDataEntity {
    private String type;
    /**
     * Null until set, so check it for null before iterating it or reading its size.
     */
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
