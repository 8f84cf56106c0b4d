package com.syrirel.gz.hhg.model.domain.zhenjie;

/**
 * 新闻分类标签
 */
public class NewsTagEntity {
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
