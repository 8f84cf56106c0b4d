/*
 * Declares one static method taking a place name with boxed latitude and longitude.
 */
package com.syrirel.gz.comm.util;

public class TempMapUtil {
    //todo 地图工具类
    public static void gotoNaviMap(String name, Double addressLatitude, Double addressLongitude) {
    }
}
