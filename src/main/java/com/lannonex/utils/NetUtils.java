/*
 * Reports the active network and flags WAP mobile connections that must go through the system
 * default proxy, returning the proxy host and port for them.
 */
package com.lannonex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * 当前网络类型；WAP 接入点（如 cmwap）需经运营商代理访问网络。
 */
public class NetUtils {

	public static class NetType {
		private String typeName;
		private boolean wap;
		private String proxy;
		private int port;

		public String getTypeName() {
			return typeName;
		}

		public boolean isWap() {
			return wap;
		}

		public String getProxy() {
			return proxy;
		}

		public int getPort() {
			return port;
		}
	}

	/**
	 * @return 当前连接的网络，未联网时为 null
	 */
	@SuppressWarnings("deprecation")
	public static NetType getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a disconnected network both yield null.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return null;
		}
		NetType netType = new NetType();
		netType.typeName = info.getTypeName();
		String apn = info.getExtraInfo();
		// Example: a mobile network whose APN extra is "cmwap" with a default proxy host set gives
		// wap true; Wi-Fi or an APN without "wap" leaves wap false, proxy null and port 0.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && apn != null
				&& apn.toLowerCase().contains("wap") && Proxy.getDefaultHost() != null) {
			netType.wap = true;
			netType.proxy = Proxy.getDefaultHost();
			netType.port = Proxy.getDefaultPort();
		}
		return netType;
	}
}
