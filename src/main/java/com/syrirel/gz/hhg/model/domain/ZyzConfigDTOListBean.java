/*
 * Holds an id and a start and end Date with plain getters and setters. It implements Serializable,
 * and both Date fields are returned as the same mutable instances that were set.
 */
package com.syrirel.gz.hhg.model.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * 志愿活动服务时段
 */
public class ZyzConfigDTOListBean implements Serializable {
    private String id;
    /**
     * The two times are not compared here, so an end before the start is stored as given.
     */
    private Date serviceStartTime;
    private Date serviceEndTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getServiceStartTime() {
        return serviceStartTime;
    }

    public void setServiceStartTime(Date serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    public Date getServiceEndTime() {
        return serviceEndTime;
    }

    public void setServiceEndTime(Date serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }
}
