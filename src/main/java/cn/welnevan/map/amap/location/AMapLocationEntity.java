package cn.welnevan.map.amap.location;

/**
 * One location result: code 0 is a fix (latitude, longitude, address); any other code is AMap's
 * error code and the position is not set.
 */
public class AMapLocationEntity {

    private int code;
    private double latitude;
    private double longitude;
    private String address;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
