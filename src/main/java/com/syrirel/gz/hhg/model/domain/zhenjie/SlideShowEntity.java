/*
 * Holds one carousel slide as two strings, url and openUrl, each null until set and returned
 * unchanged.
 */
package com.syrirel.gz.hhg.model.domain.zhenjie;

/**
 * 镇街轮播图
 */
public class SlideShowEntity {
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
