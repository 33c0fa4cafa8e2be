/*
 * Stand-in for the Baidu location SDK's location result (com.baidu.location.BDLocation): the province
 * (getProvince()) and city (getCity()) the device is in, empty when unknown.
 */
package com.baidu.location;

public class BDLocation {

    private final String province;
    private final String city;

    public BDLocation(String province, String city) {
        this.province = province == null ? "" : province;
        this.city = city == null ? "" : city;
    }

    /** Province. */
    public String getProvince() {
        return province;
    }

    /** City. */
    public String getCity() {
        return city;
    }
}
