/*
 * The notice attachment of a meeting: a numeric notice type and a file URL. It is Serializable
 * because MeetingEntity, itself Serializable, holds one in a field.
 */
package com.syrirel.gz.hhg.model.domain;

import java.io.Serializable;

/**
 * 会议通知
 */
public class MeetingNoticeBean implements Serializable {
    private int noticeType;
    private String fileUrl;

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
