/*
 * Stand-in for the AMap (Gaode) SDK (com.amap.api.*), a map renderer, a location device and a
 * place search service, none of them served: only the members the app and its framework call.
 * The map draws nothing and keeps its settings; the location answers with Android's last known
 * position (LocationManager) and the place search with Android's Geocoder.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * A position with AMap's error code: 0 is a fix, 12 a missing location permission, 13 no
 * position known.
 */
public class AMapLocation extends Location {

    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    private int errorCode;
    private String address = "";

    public AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }
}
