/*
 * Holds one nearby place, copied from a search result by
 * MapViewPointSelectActivity.getPoiForNearbyList and shown by LifeRecycleAdapter. It is a plain
 * holder with a getter and setter per field and no checks, so each field stays null until it is
 * set.
 */
package cn.welnevan.hussars.map;

import com.amap.api.services.core.LatLonPoint;

/**
 * A place near the chosen point: name (title), street address (snippet), province, city,
 * district (adName) and position.
 */
public class LifePoiEntity {

    private String title;
    private String snippet;
    private String provinceName;
    private String cityName;
    private String adName;
    /**
     * Kept as the search library's own point type. The setter stores the reference it is given.
     */
    private LatLonPoint latLonPoint;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }
}
