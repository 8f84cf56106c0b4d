/*
 * Holds two properties of a news item: whether it is an external link and its source text, set
 * through the constructor or setters.
 */
package com.syrirel.gz.hhg.model;

public class NewsSubBean {
    /**
     * 是否为外部链接
     */
    private boolean isExternalLink;

    /**
     * 新闻来源
     */
    private String source;

    /**
     * Leaves the flag false and the source null until the setters run.
     */
    public NewsSubBean(){}

    public NewsSubBean(boolean isExternalLink, String source) {
        this.isExternalLink = isExternalLink;
        this.source = source;
    }

    public boolean isExternalLink() {
        return isExternalLink;
    }

    public void setExternalLink(boolean externalLink) {
        isExternalLink = externalLink;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
