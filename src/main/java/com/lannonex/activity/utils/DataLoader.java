/*
 * Declares the callback a home page implements: HomeDataHelper calls onDataReceived after load,
 * and onReload and then onDataReady during refresh.
 */
package com.lannonex.activity.utils;

/**
 * 首页启动数据的接收方（见 {@link HomeDataHelper}）。
 */
public class DataLoader {

    public interface DataListener {

        /** The device and session data: session key, device id, access token, and the content mode. */
        void onDataReceived(String sessionKey, String imei, String accessToken, int cms);

        /** A refresh started. */
        void onReload();

        /** The refreshed data are there. */
        void onDataReady();
    }
}
