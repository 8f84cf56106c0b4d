/*
 * Carries the two string ids of a sign-up, requestId and userId, which start null and are read
 * back through the getters exactly as set.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 志愿活动报名参数
 */
public class ZyzHuoDongVo {
    private String requestId;
    private String userId;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
