/*
 * Holds the lists that make up a main page response: data items, slideshow entries, post types,
 * the two news lists and townships. Each setter stores the list reference it is given, and each
 * getter returns that same list, so changes a caller makes to a returned list show up here.
 */
package com.syrirel.gz.hhg.model.domain;

import java.util.ArrayList;
import java.util.List;

public class MainPageAo {


    private List<DataListBean> dataList;
    private List<SlideshowListBean> slideshowList;

    /**
     * Because of the wildcard element type, callers read elements only as Object and cannot add
     * anything but null.
     */
    private List<?> postTypeList;
    //期望辅办
    private ArrayList<NewsBean> qwfbList;

    public ArrayList<NewsBean> getQwfbList() {
        return qwfbList;
    }

    public void setQwfbList(ArrayList<NewsBean> qwfbList) {
        this.qwfbList = qwfbList;
    }

    public List<NewsBean> getXwrbList() {
        return xwrbList;
    }

    public void setXwrbList(List<NewsBean> xwrbList) {
        this.xwrbList = xwrbList;
    }

    private List<NewsBean> xwrbList;
    private List<TownshipBean> townshipList;


    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public List<TownshipBean> getTownshipList() {
        return townshipList;
    }

    public void setTownshipList(List<TownshipBean> townshipList) {
        this.townshipList = townshipList;
    }

    public List<SlideshowListBean> getSlideshowList() {
        return slideshowList;
    }

    public void setSlideshowList(List<SlideshowListBean> slideshowList) {
        this.slideshowList = slideshowList;
    }

    public List<?> getPostTypeList() {
        return postTypeList;
    }

    public void setPostTypeList(List<?> postTypeList) {
        this.postTypeList = postTypeList;
    }
}
