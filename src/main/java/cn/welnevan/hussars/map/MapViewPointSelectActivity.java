/*
 * Runs a map screen that finds the device once, marks that spot and lets the subclass fetch the
 * places around it. onCreate sets the subclass layout, searches it for a MapView, then starts one
 * location request; a fix goes first to refreshMark and then to loadNearbyPointData. latitude,
 * longitude and address are shared state: refreshMark writes them and getPoiForNearbyList reads
 * them as the search centre, so a search made before the first fix is centred on 0, 0. The
 * lifecycle overrides pass each event on to the MapView so the map follows the screen's state.
 */
package cn.welnevan.hussars.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;

import cn.welnevan.map.amap.base.MapCallback;
import cn.welnevan.map.amap.location.AMapLocate;
import cn.welnevan.map.amap.location.AMapLocationEntity;

/**
 * Picking a point on a map: the screen shows the subclass's layout (with a MapView somewhere in
 * it), locates the device, marks that point and asks the subclass to load the places near it.
 * The point marked last is kept in latitude, longitude and address.
 */
public abstract class MapViewPointSelectActivity extends AppCompatActivity {

    protected double latitude;
    protected double longitude;
    protected String address = "";

    private MapView mapView;
    private AMap aMap;

    protected abstract int getLayoutId();

    /** Called once the device is located, with its position. */
    protected abstract void loadNearbyPointData(double latitude, double longitude);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Searches the whole window, so the MapView may sit anywhere in the layout. If none is
        // found, mapView and aMap stay null and every map call below is skipped.
        mapView = findMapView(getWindow().getDecorView());
        if (mapView != null) {
            // The MapView gets the saved state before getMap is used. The zoom is set now, before
            // any fix, and the later newLatLng moves keep it.
            mapView.onCreate(savedInstanceState);
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
        }

        new AMapLocate().locationOnce(this, new MapCallback<AMapLocationEntity>() {
            @Override
            public void onSuccess(AMapLocationEntity entity) {
                // A non-zero code means no fix: the user sees a toast and nothing is marked or
                // loaded, so the fields keep their previous values.
                if (entity.getCode() != 0) {
                    Toast.makeText(MapViewPointSelectActivity.this, "定位失败，请检查后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                refreshMark(entity.getLatitude(), entity.getLongitude(), entity.getAddress());
                loadNearbyPointData(entity.getLatitude(), entity.getLongitude());
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(MapViewPointSelectActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Depth-first search that checks a view before its children, in child order, and returns the
     * first MapView it meets. Returns null when the tree holds none.
     */
    private static MapView findMapView(View view) {
        if (view instanceof MapView) {
            return (MapView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MapView found = findMapView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Makes the given point the chosen one: keeps it, and marks and centres it on the map. */
    protected void refreshMark(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        if (aMap != null) {
            LatLng point = new LatLng(latitude, longitude);
            // Clearing first removes everything drawn before, so only the newest marker shows.
            aMap.clear();
            aMap.addMarker(new MarkerOptions().position(point).title(address));
            aMap.moveCamera(CameraUpdateFactory.newLatLng(point));
        }
    }

    /**
     * The places matching keyWord ("" for any) within radius metres of the chosen point, page
     * pageNum (from 1) of pageSize. onFail gets the search's error code as text.
     */
    protected void getPoiForNearbyList(Context context, String keyWord, int pageNum, int pageSize, int radius,
                                       final MapCallback<ArrayList<LifePoiEntity>> callback) {
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", "");
        query.setPageNum(pageNum);
        query.setPageSize(pageSize);
        PoiSearch search = new PoiSearch(context, query);
        // The centre is read from the fields when the search is set up, so it is the point marked
        // last. radius is in metres.
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), radius));
        search.setOnPoiSearchListener((result, rCode) -> {
            // Any code other than 1000, or a missing result, goes to onFail as the code's text,
            // and onSuccess is not called.
            if (rCode != 1000 || result == null) {
                callback.onFail(String.valueOf(rCode));
                return;
            }
            ArrayList<LifePoiEntity> list = new ArrayList<>();
            // Each PoiItem becomes a LifePoiEntity with its six fields copied over, in the
            // search's order. An empty page gives an empty list to onSuccess.
            for (PoiItem item : result.getPois()) {
                LifePoiEntity entity = new LifePoiEntity();
                entity.setTitle(item.getTitle());
                entity.setSnippet(item.getSnippet());
                entity.setProvinceName(item.getProvinceName());
                entity.setCityName(item.getCityName());
                entity.setAdName(item.getAdName());
                entity.setLatLonPoint(item.getLatLonPoint());
                list.add(entity);
            }
            callback.onSuccess(list);
        });
        // Results arrive later through the listener, not as a return value to the caller.
        search.searchPOIAsyn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }
}
