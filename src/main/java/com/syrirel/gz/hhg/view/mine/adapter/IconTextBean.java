/*
 * Pairs an icon resource id with a label for one feature entry.
 */
package com.syrirel.gz.hhg.view.mine.adapter;

/**
 * 功能入口：图标和文字
 */
public class IconTextBean {
    private int iconResId;
    private String text;

    /**
     * This is the only constructor, so every entry starts with both an icon and a text; the
     * setters can still change them afterwards.
     */
    public IconTextBean(int iconResId, String text) {
        this.iconResId = iconResId;
        this.text = text;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
