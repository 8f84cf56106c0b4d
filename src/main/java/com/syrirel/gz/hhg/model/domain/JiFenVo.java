/*
 * A single boxed score value used as a request parameter; null means it was not set.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 积分查询 / 兑换参数
 */
public class JiFenVo {
    private Integer score;

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
