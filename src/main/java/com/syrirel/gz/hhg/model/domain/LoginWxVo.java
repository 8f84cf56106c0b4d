/*
 * Carries the three values of a login request: openId, accessToken and unionId. All three are
 * strings that stay null until set, and nothing here checks their form.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 微信登录参数
 */
public class LoginWxVo {
    private String openId;
    private String accessToken;
    private String unionId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
