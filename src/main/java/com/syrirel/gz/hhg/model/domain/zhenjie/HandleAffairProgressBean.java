/*
 * Plain holder for one progress step: when it happened, as a Date, and a text describing it.
 */
package com.syrirel.gz.hhg.model.domain.zhenjie;

import java.util.Date;

/**
 * 办事进度
 */
public class HandleAffairProgressBean {
    /**
     * Null until set; XUtils.date().getDateStrByDate turns a null time into an empty string
     * instead of failing.
     */
    private Date doTime;
    private String content;

    public Date getDoTime() {
        return doTime;
    }

    public void setDoTime(Date doTime) {
        this.doTime = doTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
