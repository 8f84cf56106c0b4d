/*
 * Pairs two strings, url and openUrl, each stored as set; neither format is checked, and either
 * may be null.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 首页轮播图：图片地址和点击打开的地址
 */
public class SlideshowListBean {
    private String url;
    private String openUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }
}
