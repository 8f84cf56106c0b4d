/*
 * Holds one row of the meeting list: a subset of the detail type's fields (id, name, type, state,
 * start and end times, and the two flags) without tallies, content or files.
 */
package com.syrirel.gz.hhg.model.domain.djzl;

import com.syrirel.gz.comm.model.DictionaryBean;
import java.util.Date;

/**
 * 三会一课列表项
 */
public class ShykListEntity {
    private String id;
    private String name;
    private DictionaryBean meetingType;
    private String meetingState;
    /**
     * Both times are Dates; a row can show them through XUtils.date(), e.g. getWeek for the
     * weekday or getFriendlyDate for a relative time, and each of these gives an empty string when
     * the time is null.
     */
    private Date startTime;
    private Date entTime;
    /**
     * Primitives that default to false and are read through isLeave and isSignin.
     */
    private boolean leave;
    private boolean signin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DictionaryBean getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(DictionaryBean meetingType) {
        this.meetingType = meetingType;
    }

    public String getMeetingState() {
        return meetingState;
    }

    public void setMeetingState(String meetingState) {
        this.meetingState = meetingState;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEntTime() {
        return entTime;
    }

    public void setEntTime(Date entTime) {
        this.entTime = entTime;
    }

    public boolean isLeave() {
        return leave;
    }

    public void setLeave(boolean leave) {
        this.leave = leave;
    }

    public boolean isSignin() {
        return signin;
    }

    public void setSignin(boolean signin) {
        this.signin = signin;
    }
}
