/*
 * Stand-in for the AMap (Gaode) SDK (com.amap.api.*), a map renderer, a location device and a
 * place search service, none of them served: only the members the app and its framework call.
 * The map draws nothing and keeps its settings; the location answers with Android's last known
 * position (LocationManager) and the place search with Android's Geocoder.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain FrameLayout holding one AMap; the lifecycle calls have nothing to do. */
public class MapView extends FrameLayout {

    private AMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap();
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
