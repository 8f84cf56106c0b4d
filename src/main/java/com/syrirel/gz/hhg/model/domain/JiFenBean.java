/*
 * Holds one scoring entry for a list screen and can also serve as a query filter: a modular code,
 * a type label, a description, the score of the entry, a total and the creation time.
 */
package com.syrirel.gz.hhg.model.domain;

import java.util.Date;

/**
 * 红豆 / 积分记录，也作列表查询条件
 */
public class JiFenBean {
    private Integer modular;
    private String typeDesc;
    private String description;
    /**
     * The score field is a primitive int, so it reads 0 when absent. The modular and total fields
     * are Integer and stay null instead, so a filter built from this class can show "unset" only
     * for those two.
     */
    private int score;
    private Integer total;
    private Date createTime;

    public Integer getModular() {
        return modular;
    }

    public void setModular(Integer modular) {
        this.modular = modular;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
