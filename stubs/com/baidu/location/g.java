/*
 * Stand-in for the Baidu location SDK's request options (kept under its shrunk name
 * com.baidu.location.g, the only name the app gives it; members too). The options are only kept:
 * the stand-in client always looks up the last known position and its province and city.
 */
package com.baidu.location;

public class g {

    String serviceName;
    boolean openGps;
    String addressType;
    int coordinateType;
    int scanSpan;
    boolean needAddress;

    /** Service name (shrunk name). */
    public void d(String value) {
        serviceName = value;
    }

    /** Use GPS (shrunk name). */
    public void c(boolean value) {
        openGps = value;
    }

    /** Address type, "all" for province and city (shrunk name). */
    public void b(String value) {
        addressType = value;
    }

    /** Coordinate type (shrunk name). */
    public void c(int value) {
        coordinateType = value;
    }

    /** Scan span (shrunk name). */
    public void d(int value) {
        scanSpan = value;
    }

    /** Address wanted (shrunk name). */
    public void d(boolean value) {
        needAddress = value;
    }
}
