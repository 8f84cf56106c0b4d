/*
 * Wraps a single code string, stored and returned as set with no checks.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 填写推荐码参数
 */
public class ShareAppBean {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
