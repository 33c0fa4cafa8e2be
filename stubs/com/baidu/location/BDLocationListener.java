/*
 * Stand-in for the Baidu location SDK's listener (com.baidu.location.BDLocationListener).
 */
package com.baidu.location;

public interface BDLocationListener {

    /** A location result arrived. */
    void onReceiveLocation(BDLocation location);

    /** A result with nearby places arrived. */
    void onReceivePoi(BDLocation location);
}
