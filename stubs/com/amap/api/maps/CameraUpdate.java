/*
 * Stand-in for the AMap (Gaode) SDK (com.amap.api.*), a map renderer, a location device and a
 * place search service, none of them served: only the members the app and its framework call.
 * The map draws nothing and keeps its settings; the location answers with Android's last known
 * position (LocationManager) and the place search with Android's Geocoder.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** A camera move: a new target (null keeps it) and zoom (NaN keeps it). */
public class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
