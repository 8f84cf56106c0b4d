/*
 * Request body for submitting a photo record or filtering the list of them: its text, an address,
 * and a position given as lat and lon.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 随手拍提交参数 / 列表查询条件
 */
public class FreePhotosVo {
    private String id;
    private String content;
    private String addr;
    /**
     * The lat and lon fields are strings, not numbers, so they are sent exactly as the caller
     * formatted them; converting them to double is up to the caller.
     */
    private String lat;
    private String lon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
