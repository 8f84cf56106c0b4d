/*
 * Plain data for one administrative area (a street): an id, a short name and a full name, each a
 * string with its own getter and setter.
 */
package com.syrirel.gz.comm.model;

/**
 * 行政区域（街道）
 */
public class AreaBean {
    private String id;
    private String name;
    private String fullName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }
}
