/*
 * Request body for submitting a case or filtering the case list: the case type, a contact name and
 * phone, an area key, an address, a title and the text.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 办事提交参数 / 列表查询条件
 */
public class HandleAffairVo {
    private String id;
    private Integer type;  // 0 求助 1 投诉 2 举报 3 建议
    private String name;
    private String phone;
    /**
     * The areaId field holds a key, and addr holds address text; the two are set separately and
     * neither is derived from the other here.
     */
    private String areaId;
    private String addr;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Boxed, so an unset type stays null. That is different from 0, which is itself one of the
     * listed codes.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
