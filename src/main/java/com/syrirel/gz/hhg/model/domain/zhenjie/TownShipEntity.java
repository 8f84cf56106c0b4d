/*
 * Holds a township's numeric id and a url string.
 */
package com.syrirel.gz.hhg.model.domain.zhenjie;

/**
 * 镇街
 */
public class TownShipEntity {
    /**
     * A boxed Long, so an unset id stays null rather than reading as 0.
     */
    private Long id;
    private String url;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
