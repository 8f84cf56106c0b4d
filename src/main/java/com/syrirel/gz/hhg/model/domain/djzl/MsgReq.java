/*
 * Wraps the notice-type code in a nested NoticeType, so the code sits one level down and is read
 * as getNoticeType().getCode().
 */
package com.syrirel.gz.hhg.model.domain.djzl;

/**
 * 消息提醒查询条件
 */
public class MsgReq {
    private NoticeType noticeType;

    public NoticeType getNoticeType() {
        return noticeType;
    }

    /**
     * noticeType starts null: build a NoticeType, set its code, and pass it here before the
     * request is read.
     */
    public void setNoticeType(NoticeType noticeType) {
        this.noticeType = noticeType;
    }

    public static class NoticeType {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
