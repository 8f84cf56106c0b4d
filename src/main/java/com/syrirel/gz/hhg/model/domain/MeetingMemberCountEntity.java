/*
 * Attendance tally for a meeting, kept as plain int counters that default to 0.
 */
package com.syrirel.gz.hhg.model.domain;

public class MeetingMemberCountEntity {
    private int realNum;//实到
    private int lackNum;//未到
    /**
     * Nothing here keeps allNum equal to realNum plus lackNum; each setter writes its own value
     * alone.
     */
    private int allNum;//总
    private int timeOut;

    public int getRealNum() {
        return realNum;
    }

    public void setRealNum(int realNum) {
        this.realNum = realNum;
    }

    public int getLackNum() {
        return lackNum;
    }

    public void setLackNum(int lackNum) {
        this.lackNum = lackNum;
    }

    public int getAllNum() {
        return allNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
