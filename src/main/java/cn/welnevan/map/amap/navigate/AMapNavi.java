/*
 * Builds a route-planning URI in each map app's own scheme and fires an ACTION_VIEW intent limited
 * to that app's package. The three public methods differ only in scheme and parameter names. All
 * of them pass the destination name and the caller's package through Uri.encode and hand the
 * result to open.
 */
package cn.welnevan.map.amap.navigate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a route to the destination (GCJ-02 coordinates, the ones AMap uses) to an installed map
 * app. mode: 0 drive, 1 public transport, 2 walk, 3 ride.
 */
public class AMapNavi {

    /**
     * Indexed by mode, 0 to 3. A mode outside that range throws ArrayIndexOutOfBoundsException
     * here, while openGaodeMap passes mode through unchecked as t.
     */
    private static final String[] BAIDU_MODES = {"driving", "transit", "walking", "riding"};
    private static final String[] TENCENT_MODES = {"drive", "bus", "walk", "bike"};

    public static void openGaodeMap(Context context, String address, double lng, double lat, int mode) {
        open(context, "com.autonavi.minimap", "amapuri://route/plan/?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(address) + "&dev=0&t=" + mode);
    }

    public static void openBaiduMap(Context context, String address, double lng, double lat, int mode) {
        open(context, "com.baidu.BaiduMap", "baidumap://map/direction?destination=name:" + Uri.encode(address)
                + "|latlng:" + lat + "," + lng + "&coord_type=gcj02&mode=" + BAIDU_MODES[mode]
                + "&src=" + Uri.encode(context.getPackageName()));
    }

    public static void openTencentMap(Context context, String address, double lng, double lat, int mode) {
        open(context, "com.tencent.map", "qqmap://map/routeplan?type=" + TENCENT_MODES[mode] + "&to=" + Uri.encode(address)
                + "&tocoord=" + lat + "," + lng + "&referer=" + Uri.encode(context.getPackageName()));
    }

    private static void open(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        // Needed when context is not an Activity. If the package is not installed, startActivity
        // throws ActivityNotFoundException, which is not caught here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
