/*
 * One data-dictionary entry that pairs a code with the text shown for it. It implements
 * Serializable, so it can be put into a Bundle or Intent as a serializable extra.
 */
package com.syrirel.gz.comm.model;

import java.io.Serializable;

/**
 * 数据字典项：code 编码，desc 显示文字
 */
public class DictionaryBean implements Serializable {
    private String code;
    private String desc;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public DictionaryBean() {
    }

    public DictionaryBean(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
