/*
 * Stand-in for the Baidu location SDK's location result (kept under its shrunk name
 * com.baidu.location.a, the only name the app gives it; members too): where the device is, with the
 * province (u()) and city (v()) of the place, empty when unknown.
 */
package com.baidu.location;

public class a {

    private final String province;
    private final String city;
    private final double latitude;
    private final double longitude;

    public a(String province, String city, double latitude, double longitude) {
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Province (shrunk name). */
    public String u() {
        return province;
    }

    /** City (shrunk name). */
    public String v() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
