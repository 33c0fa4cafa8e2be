/*
 * Stand-in for the Baidu location SDK's request options (com.baidu.location.LocationClientOption; the
 * switches c(boolean) and d(boolean) keep their shrunk names). The options are only kept:
 * the stand-in client always looks up the last known position and its province and city.
 */
package com.baidu.location;

public class LocationClientOption {

    /**
     * These values are only stored; the client here never reads them, whereas in the SDK they
     * steer how a location is found.
     */
    String serviceName;
    boolean openGps;
    String addressType;
    int priority;
    int poiNumber;
    boolean needAddress;

    /** Service name. */
    public void setServiceName(String value) {
        serviceName = value;
    }

    /** Use GPS (shrunk name). */
    public void c(boolean value) {
        openGps = value;
    }

    /** Address type, "all" for province and city. */
    public void setAddrType(String value) {
        addressType = value;
    }

    /** Priority, 1 for GPS first (2 network first). */
    public void setPriority(int value) {
        priority = value;
    }

    /** Most nearby places a result holds. */
    public void setPoiNumber(int value) {
        poiNumber = value;
    }

    /** Address wanted (shrunk name). */
    public void d(boolean value) {
        needAddress = value;
    }
}
