/*
 * Plain data holder grouping three lists: township entries, slideshow entries and town-street data
 * entries. Each getter and setter returns or stores the list reference as given, with no copying
 * and no null checks, so every field stays null until its setter is called.
 */
package com.syrirel.gz.hhg.model.domain.zhenjie;

import java.util.List;

public class ZhenJieEntity {
    private List<TownShipEntity> townshipList;

    /**
     * 轮播图
     */
    private List<SlideShowEntity> slideshowList;
    /**
     * 镇街数据
     */
    private List<ZhenJieDataEntity> dataList;

    public List<SlideShowEntity> getSlideshowList() {
        return slideshowList;
    }

    public void setSlideshowList(List<SlideShowEntity> slideshowList) {
        this.slideshowList = slideshowList;
    }

    public List<ZhenJieDataEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<ZhenJieDataEntity> dataList) {
        this.dataList = dataList;
    }

    public List<TownShipEntity> getTownshipList() {
        return townshipList;
    }

    public void setTownshipList(List<TownShipEntity> townshipList) {
        this.townshipList = townshipList;
    }
}
