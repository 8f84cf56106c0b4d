/*
 * Describes one news item as twenty-two fields with plain getters and setters and no logic between
 * them. It implements Serializable, so whether an instance actually serializes also depends on
 * DictionaryBean, the type of postType. Reference-typed fields (Date, ArrayList, DictionaryBean)
 * are stored and returned as the same objects, so callers that mutate them change this bean.
 * Counters are primitive ints and flags primitive booleans, so they read 0 or false when never
 * set.
 */
package com.syrirel.gz.hhg.model.domain;

import com.syrirel.gz.comm.model.DictionaryBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 新闻 / 文章
 */
public class NewsBean implements Serializable {
    /**
     * id is a plain string; nothing here generates it or checks for duplicates.
     */
    private String id;
    private String theme;
    private String description;
    private String content;
    private String imgUrl;
    /**
     * imgUrl and videoUrl are independent; both, either or neither may be set, and neither format
     * is checked here.
     */
    private String videoUrl;
    private String source;
    /**
     * externalLink is a primitive boolean, so an item whose flag was never set reads as false.
     */
    private boolean externalLink;
    private String ptSource;
    /**
     * postType keeps the DictionaryBean reference as given, and the getter hands back that same
     * object.
     */
    private DictionaryBean postType;
    /**
     * releaseTime is a mutable Date shared with whoever set or read it, so altering it through any
     * reference alters this item.
     */
    private Date releaseTime;
    private String publishingDepartment;
    private String publishingName;
    private String firstName;
    private String secondName;
    private String reporter;
    private String photography;
    /**
     * browseTimes, clickCount and commentCount are separate ints; no method here increments them
     * or keeps them consistent with each other.
     */
    private int browseTimes;
    private int clickCount;
    private int commentCount;
    private boolean alreadyCollect;
    /**
     * imageList is null until set, and the getter returns the same ArrayList that was set, so
     * adding to or clearing the returned list changes this bean.
     */
    private ArrayList<String> imageList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isExternalLink() {
        return externalLink;
    }

    public void setExternalLink(boolean externalLink) {
        this.externalLink = externalLink;
    }

    public String getPtSource() {
        return ptSource;
    }

    public void setPtSource(String ptSource) {
        this.ptSource = ptSource;
    }

    public DictionaryBean getPostType() {
        return postType;
    }

    public void setPostType(DictionaryBean postType) {
        this.postType = postType;
    }

    public Date getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(Date releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getPublishingDepartment() {
        return publishingDepartment;
    }

    public void setPublishingDepartment(String publishingDepartment) {
        this.publishingDepartment = publishingDepartment;
    }

    public String getPublishingName() {
        return publishingName;
    }

    public void setPublishingName(String publishingName) {
        this.publishingName = publishingName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getPhotography() {
        return photography;
    }

    public void setPhotography(String photography) {
        this.photography = photography;
    }

    public int getBrowseTimes() {
        return browseTimes;
    }

    public void setBrowseTimes(int browseTimes) {
        this.browseTimes = browseTimes;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isAlreadyCollect() {
        return alreadyCollect;
    }

    public void setAlreadyCollect(boolean alreadyCollect) {
        this.alreadyCollect = alreadyCollect;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }
}
