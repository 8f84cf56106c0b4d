/*
 * Query condition carrying the organisation id whose team members are looked up.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 团队成员查询条件
 */
public class ZyzTuanDuiVo {
    private String orgId;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
