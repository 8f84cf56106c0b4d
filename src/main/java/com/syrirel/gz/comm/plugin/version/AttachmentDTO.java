/*
 * Holds only the url of a new version's installation package attachment.
 */
package com.syrirel.gz.comm.plugin.version;

/**
 * 新版本安装包附件
 */
public class AttachmentDTO {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
