/*
 * Turns connectivity-change broadcasts into NetStateBean events on the default EventBus. It posts
 * 1001 when the active network is connected Wi-Fi, 1002 for connected mobile data, and 1003 when
 * there is no active network or it is not connected. The wifiConnected flag belongs to this
 * receiver instance and suppresses repeated Wi-Fi events, so 1001 is posted only on a change into
 * Wi-Fi, while 1002 and 1003 are posted on every matching broadcast.
 */
package com.lannonex.activity.module.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lannonex.activity.bean.NetStateBean;

import org.greenrobot.eventbus.EventBus;

public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * True after a 1001 event has been posted, until a broadcast reports mobile, disconnected or
     * no network.
     */
    private boolean wifiConnected = false;

    @Override
    public void onReceive( Context context, Intent intent ) {
        // 这个监听网络连接的设置，包括wifi和移动数据的打开和关闭。
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //获取联网状态的NetworkInfo对象
            //获取当前的网络连接信息
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Log.i("NetWorkStateReceiver", "CONNECTIVITY_ACTION");
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            //判断是否有网络连接
            if (networkInfo != null) {
                if (networkInfo.isConnected()) {
                    // A connected network that is neither Wi-Fi nor mobile posts nothing and
                    // leaves the flag as it was.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (!wifiConnected) {
                            wifiConnected = true;
                            EventBus.getDefault().post( new NetStateBean( 1001 ) );
                        }
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        wifiConnected = false;
                        EventBus.getDefault().post( new NetStateBean( 1002 ) );
                    }
                } else {
                    wifiConnected = false;
                    EventBus.getDefault().post( new NetStateBean( 1003 ) );
                }
            } else {
                wifiConnected = false;
                EventBus.getDefault().post( new NetStateBean( 1003 ) );
            }

        }
    }
}
