/*
 * Pairs an id with a jobTitle; both are plain strings stored as set, and either is null if never
 * set.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 参会人职务修改参数
 */
public class MeetingUserVo {
    private String id;
    private String jobTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }
}
