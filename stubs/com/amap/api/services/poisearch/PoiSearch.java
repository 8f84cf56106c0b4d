/*
 * Stand-in for the AMap (Gaode) SDK (com.amap.api.*), a map renderer, a location device and a
 * place search service, none of them served: only the members the app and its framework call.
 * The map draws nothing and keeps its settings; the location answers with Android's last known
 * position (LocationManager) and the place search with Android's Geocoder.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Places around a point: the Geocoder's addresses for the bound's centre that lie within its
 * radius and contain the query's keyword, one page of them. The listener is called on the main
 * thread with rCode 1000 on success, 1900 when the Geocoder fails.
 */
public class PoiSearch {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_UNKNOWN_ERROR = 1900;

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                PoiResult result = new PoiResult(search());
                if (listener != null) {
                    listener.onPoiSearched(result, CODE_SUCCESS);
                }
            } catch (IOException e) {
                if (listener != null) {
                    listener.onPoiSearched(null, CODE_UNKNOWN_ERROR);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() throws IOException {
        ArrayList<PoiItem> items = new ArrayList<>();
        LatLonPoint center = bound.center;
        List<Address> addresses = new Geocoder(context).getFromLocation(center.getLatitude(), center.getLongitude(),
                query.pageNum * query.pageSize);
        if (addresses == null) {
            return items;
        }
        float[] distance = new float[1];
        int skip = (query.pageNum - 1) * query.pageSize;
        for (Address address : addresses) {
            String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
            String title = address.getFeatureName() != null ? address.getFeatureName() : line;
            if (!query.query.isEmpty() && !(title + line).contains(query.query)) {
                continue;
            }
            if (address.hasLatitude() && address.hasLongitude()) {
                Location.distanceBetween(center.getLatitude(), center.getLongitude(),
                        address.getLatitude(), address.getLongitude(), distance);
                if (distance[0] > bound.radius) {
                    continue;
                }
            }
            if (skip-- > 0) {
                continue;
            }
            LatLonPoint point = address.hasLatitude() && address.hasLongitude()
                    ? new LatLonPoint(address.getLatitude(), address.getLongitude()) : center;
            PoiItem item = new PoiItem(String.valueOf(items.size()), point, title, line);
            item.setProvinceName(address.getAdminArea());
            item.setCityName(address.getLocality());
            item.setAdName(address.getSubLocality());
            items.add(item);
        }
        return items;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
    }

    /** A keyword search (category and city are not used here), paged from 1. */
    public static class Query {

        private final String query;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.query = query == null ? "" : query;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle: centre and radius in metres. */
    public static class SearchBound {

        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }
}
