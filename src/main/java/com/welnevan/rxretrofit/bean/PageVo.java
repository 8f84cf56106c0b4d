package com.welnevan.rxretrofit.bean;

/** The page a list asks for: its number (from 1) and size. */
public class PageVo<T> {
    private int pageNum;
    private final int pageSize;

    public PageVo(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }
}
