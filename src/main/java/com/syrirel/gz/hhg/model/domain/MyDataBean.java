/*
 * Four int counters for replies, collections, browses and unread items. They start at 0 and are
 * read back unchanged, and the class does no arithmetic on them.
 */
package com.syrirel.gz.hhg.model.domain;

public class MyDataBean {
    private int replyCount;
    private int collectCount;
    private int browseCount;
    /**
     * A missing value therefore reads as 0, not null, so absence cannot be told apart from zero.
     */
    private int unReadCount;

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
}
