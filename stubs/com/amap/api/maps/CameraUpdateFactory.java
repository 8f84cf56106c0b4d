/*
 * Stand-in for the AMap (Gaode) SDK (com.amap.api.*), a map renderer, a location device and a
 * place search service, none of them served: only the members the app and its framework call.
 * The map draws nothing and keeps its settings; the location answers with Android's last known
 * position (LocationManager) and the place search with Android's Geocoder.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(target, Float.NaN);
    }
}
