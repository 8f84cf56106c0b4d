/*
 * One meeting material item: its name, a file URL and a thumbnail URL, plus two numeric codes for
 * how it is read and for its status.
 */
package com.syrirel.gz.hhg.model.domain;

/**
 * 会议资料
 */
public class MeetingResourceBean {
    private String rsName;
    private String fileUrl;
    private String thumbnailUrl;
    /**
     * The readType and resourceStatus fields are primitive ints with no named values in this
     * class, so 0 is both the unset value and possibly a real code; callers must know the codes to
     * branch on them.
     */
    private int readType;
    private int resourceStatus;

    public String getRsName() {
        return rsName;
    }

    public void setRsName(String rsName) {
        this.rsName = rsName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getReadType() {
        return readType;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public int getResourceStatus() {
        return resourceStatus;
    }

    public void setResourceStatus(int resourceStatus) {
        this.resourceStatus = resourceStatus;
    }
}
