package com.welnevan.widgets.noticeView.marqueeListView.bean;

/**
 * One row of a MarqueeListView: an id, a leading icon, the title, a date text and an object the
 * owner attaches for its click handling.
 */
public class MarqueeListEntity {

    private String id;
    private int iconRes;
    private String title;
    private String date;
    private Object obj;

    public MarqueeListEntity(String id, int iconRes, String title, String date) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
