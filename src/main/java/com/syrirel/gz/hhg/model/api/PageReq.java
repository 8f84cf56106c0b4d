/*
 * Carries one paging request: which page to fetch, how many items per page, and a query object of
 * type T that holds the filter conditions.
 */
package com.syrirel.gz.hhg.model.api;

/**
 * 分页请求：{"pageNo": 1, "pageSize": 20, "data": {...查询条件}}
 */
public class PageReq<T> {
    private int pageNo;
    private int pageSize;
    private T data;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
