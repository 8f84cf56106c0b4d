/*
 * Holds one feedback or comment entry: an id, its text and two dictionary entries that classify
 * it.
 */
package com.syrirel.gz.hhg.model.domain;

import com.syrirel.gz.comm.model.DictionaryBean;

/**
 * 意见反馈 / 评论
 */
public class FeedbackEntity {
    private String id;
    private String content;
    /**
     * The type and modular fields are both DictionaryBean objects, not strings, so code that reads
     * either one needs a null check before it uses the object's fields.
     */
    private DictionaryBean type;
    private DictionaryBean modular;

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

    public DictionaryBean getType() {
        return type;
    }

    public void setType(DictionaryBean type) {
        this.type = type;
    }

    public DictionaryBean getModular() {
        return modular;
    }

    public void setModular(DictionaryBean modular) {
        this.modular = modular;
    }
}
