/*
 * Carries the full detail of one meeting record: id and name, two dictionary-typed
 * classifications, a state, speaker, start and end times, place and content, a set of tallies, two
 * boolean flags, and attached files as FileInfo entries. It is a flat holder with no logic, and
 * each getter returns what its setter stored.
 */
package com.syrirel.gz.hhg.model.domain.djzl;

import com.syrirel.gz.comm.model.DictionaryBean;
import java.util.Date;
import java.util.List;

/**
 * 三会一课详情
 */
public class ShykDetailEntity {
    private String id;
    private String name;
    private DictionaryBean meetingType;
    private DictionaryBean meetingShape;
    private String meetingState;
    private String speaker;
    /**
     * startTime and entTime are Dates; XUtils.date().getDateStrByDate formats them with yyyy-MM-dd
     * HH:mm:ss when no pattern is given and returns an empty string when a time is null.
     */
    private Date startTime;
    private Date entTime;
    private String addr;
    private String content;
    /**
     * personSum is a primitive int and reads 0 until set, while the five tallies below are Strings
     * that start null; to add or compare them they must be parsed, e.g. with Integer.parseInt,
     * which throws NumberFormatException on null or non-numeric text.
     */
    private int personSum;
    private String isRedSum;
    private String isNotRedSum;
    private String isLeaveSum;
    private String isSigninSum;
    private String isNotSignninSum;
    /**
     * leave and signin default to false; their getters are named isLeave and isSignin, so
     * bean-style readers see the properties as leave and signin.
     */
    private boolean leave;
    private boolean signin;
    /**
     * Null until set; each entry pairs a submitted file name with its URL.
     */
    private List<FileInfo> fileList;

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

    public DictionaryBean getMeetingShape() {
        return meetingShape;
    }

    public void setMeetingShape(DictionaryBean meetingShape) {
        this.meetingShape = meetingShape;
    }

    public String getMeetingState() {
        return meetingState;
    }

    public void setMeetingState(String meetingState) {
        this.meetingState = meetingState;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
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

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPersonSum() {
        return personSum;
    }

    public void setPersonSum(int personSum) {
        this.personSum = personSum;
    }

    public String getIsRedSum() {
        return isRedSum;
    }

    public void setIsRedSum(String isRedSum) {
        this.isRedSum = isRedSum;
    }

    public String getIsNotRedSum() {
        return isNotRedSum;
    }

    public void setIsNotRedSum(String isNotRedSum) {
        this.isNotRedSum = isNotRedSum;
    }

    public String getIsLeaveSum() {
        return isLeaveSum;
    }

    public void setIsLeaveSum(String isLeaveSum) {
        this.isLeaveSum = isLeaveSum;
    }

    public String getIsSigninSum() {
        return isSigninSum;
    }

    public void setIsSigninSum(String isSigninSum) {
        this.isSigninSum = isSigninSum;
    }

    public String getIsNotSignninSum() {
        return isNotSignninSum;
    }

    public void setIsNotSignninSum(String isNotSignninSum) {
        this.isNotSignninSum = isNotSignninSum;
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

    public List<FileInfo> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileInfo> fileList) {
        this.fileList = fileList;
    }

    /**
     * Static nested, so a FileInfo is built on its own, without an outer ShykDetailEntity, and
     * then collected into fileList.
     */
    public static class FileInfo {
        private String submittedFileName;
        private String url;

        public String getSubmittedFileName() {
            return submittedFileName;
        }

        public void setSubmittedFileName(String submittedFileName) {
            this.submittedFileName = submittedFileName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
