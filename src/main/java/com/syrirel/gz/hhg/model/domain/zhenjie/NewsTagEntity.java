/*
 * Pairs a tag code with its display text desc, both strings stored and returned as set.
 */
package com.syrirel.gz.hhg.model.domain.zhenjie;

/**
 * 新闻分类标签
 */
public class NewsTagEntity {
    private String code;
    private String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
