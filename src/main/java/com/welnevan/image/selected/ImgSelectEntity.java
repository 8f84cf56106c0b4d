package com.welnevan.image.selected;

/**
 * An image chosen and uploaded: the server's file id, the local path shown in the grid and the
 * server's URL.
 */
public class ImgSelectEntity {

    private String id;
    private String filePath;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
