/*
 * Holds two int counters, score and bean, each 0 until set; the setters accept any int, including
 * negatives.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 我的积分与红豆
 */
public class MyScoreEitity {
    private int score;
    private int bean;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }
}
