/*
 * Carries the settings for one edit on the InfoEditActivity page. It implements Serializable, so
 * the whole object travels as one intent extra. The strings fill the title, the field, its hint
 * and the tip under it. The two sizes bound the accepted length, and requestCode tags the result.
 */
package com.syrirel.gz.comm.plugin.infoEdit;

import java.io.Serializable;

/**
 * 信息编辑页的参数：标题、内容、输入提示与长度限制、返回的 requestCode
 */
public class KeyValueEntity implements Serializable {
    private String title;
    private String content;
    private String inputHint;
    private String inputTip;
    /**
     * Also caps typing in the field; left at 0, no input is possible.
     */
    private int maxSize;
    /**
     * Checked against the trimmed value, so a minSize of 0 accepts an empty result.
     */
    private int minSize;
    private int requestCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInputHint() {
        return inputHint;
    }

    public void setInputHint(String inputHint) {
        this.inputHint = inputHint;
    }

    public String getInputTip() {
        return inputTip;
    }

    public void setInputTip(String inputTip) {
        this.inputTip = inputTip;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMinSize() {
        return minSize;
    }

    public void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
