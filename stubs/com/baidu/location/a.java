/*
 * Stand-in for the Baidu location SDK's location result (kept under its shrunk name
 * com.baidu.location.a, the only name the app gives it; members too): the province (u()) and city
 * (v()) the device is in, empty when unknown.
 */
package com.baidu.location;

public class a {

    private final String province;
    private final String city;

    public a(String province, String city) {
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
    }

    /** Province (shrunk name). */
    public String u() {
        return province;
    }

    /** City (shrunk name). */
    public String v() {
        return city;
    }
}
