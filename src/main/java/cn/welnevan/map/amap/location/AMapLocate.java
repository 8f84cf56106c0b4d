package cn.welnevan.map.amap.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;

import cn.welnevan.map.amap.base.MapCallback;

/**
 * Locates the device through AMap.
 */
public class AMapLocate {

    /**
     * Takes one location and answers on the main thread: onSuccess with the result (code 0 with
     * the position and address, or AMap's error code), onFail if AMap answered nothing.
     */
    public void locationOnce(Context context, final MapCallback<AMapLocationEntity> callback) {
        final AMapLocationClient client = new AMapLocationClient(context);
        client.setLocationListener(location -> {
            client.onDestroy();
            if (location == null) {
                callback.onFail("定位失败");
                return;
            }
            AMapLocationEntity entity = new AMapLocationEntity();
            entity.setCode(location.getErrorCode());
            if (location.getErrorCode() == 0) {
                entity.setLatitude(location.getLatitude());
                entity.setLongitude(location.getLongitude());
                entity.setAddress(location.getAddress());
            }
            callback.onSuccess(entity);
        });
        client.startLocation();
    }
}
