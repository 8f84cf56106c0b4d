/*
 * Holds one page of a paged result: the records of that page, the current page index and the total
 * page count, which a caller can compare to decide whether to ask for another page.
 */
package com.syrirel.gz.hhg.model.api;

import java.util.ArrayList;

/**
 * 分页数据：{"records": [...], "current": 当前页, "pages": 总页数}
 */
public class AppPageData<T> {
    private ArrayList<T> records;
    private int current;
    private int pages;

    public ArrayList<T> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<T> records) {
        this.records = records;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
