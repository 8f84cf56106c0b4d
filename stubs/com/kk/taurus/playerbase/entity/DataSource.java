/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), the video player library, which is not
 * served: only the members the app calls, with no decoding or playback.
 */
package com.kk.taurus.playerbase.entity;

/** What to play: a title and the media URL (data). */
public class DataSource {

    private String title;
    private String data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
