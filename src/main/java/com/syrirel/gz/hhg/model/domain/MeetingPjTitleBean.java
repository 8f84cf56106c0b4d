/*
 * Holds a meeting name with three int counts (answers, single and many), each defaulting to 0. The
 * class computes nothing from them, so any relation between the counts is up to the code that
 * fills it.
 */
package com.syrirel.gz.hhg.model.domain;

public class MeetingPjTitleBean {
    private int answers;
    private String meetName;
    private int single;
    private int many;

    public int getSingle() {
        return single;
    }

    public void setSingle(int single) {
        this.single = single;
    }

    public String getMeetName() {
        return meetName;
    }

    public void setMeetName(String meetName) {
        this.meetName = meetName;
    }

    public int getAnswers() {
        return answers;
    }

    public void setAnswers(int answers) {
        this.answers = answers;
    }

    public int getMany() {
        return many;
    }

    public void setMany(int many) {
        this.many = many;
    }
}
