/*
 * Holds ten plain fields with pass-through getters and setters and no logic linking them.
 * Primitive fields read 0 or false when unset, and every reference field reads null.
 */
package com.syrirel.gz.hhg.model.domain;

import java.util.Date;

/**
 * 新闻评论，也作评论列表查询条件
 */
public class NewsCommentsBean {
    private String id;
    /**
     * pid and id are separate strings; nothing here checks that pid refers to an existing record
     * or differs from id.
     */
    private String pid;
    private String theme;
    private String content;
    private String userName;
    private String photo;
    /**
     * clickCount reads 0 and alreadyLiked reads false until set, since both are primitives.
     */
    private int clickCount;
    private boolean alreadyLiked;
    /**
     * createTime is a mutable Date returned as the same instance that was set.
     */
    private Date createTime;
    /**
     * queryType is a free string; this class does not restrict it to any particular values.
     */
    private String queryType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public boolean isAlreadyLiked() {
        return alreadyLiked;
    }

    public void setAlreadyLiked(boolean alreadyLiked) {
        this.alreadyLiked = alreadyLiked;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
