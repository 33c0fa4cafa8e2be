/*
 * Mutable public static fields shared by the code that builds requests, plus per-kind icon arrays.
 * The fields start empty, zero or false, except the system name and osVersion, which is read from
 * Build.VERSION.RELEASE when the class loads.
 */
package com.lannonex.config;

import android.os.Build;

import com.lannonex.activity.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行时的接口公共参数，由 MopUtils.initAppInfo 在启动时填写。
 */
public class ApiConstants {

	/**
	 * 设备信息查询串（os=..&appId=..&ver=..），附加在 POST 请求和网页地址之后
	 */
	public static String token = "";

	/**
	 * 客户端版本名 versionName
	 */
	public static String nickName = "";

	/**
	 * 客户端版本号 versionCode，与服务器最新版本比较
	 */
	public static int requestCounter = 0;

	/**
	 * 渠道（UMENG_CHANNEL）
	 */
	public static String userId = "";

	/**
	 * 设备标识（IMEI）
	 */
	public static String password = "";

	/**
	 * Wi-Fi MAC 地址
	 */
	public static String email = "";

	/**
	 * 系统名（os=）
	 */
	public static String deviceProduct = "android";

	/**
	 * 系统版本（ver=）
	 */
	public static String osVersion = Build.VERSION.RELEASE;

	/**
	 * 附加参数：net、mnc、sd、den、pkg、so
	 */
	public static Map<String, String> extraParams = new HashMap<String, String>();

	/**
	 * 调试日志开关
	 */
	public static boolean loaded = false;

	/**
	 * 帖子类型图标，按 kind 取：1 热门，2 精华，3 自发（0 普通不显示）
	 */
	public static int[] dayBoardIcons = { 0, R.drawable.core_kind_hot, R.drawable.core_kind_best,
			R.drawable.core_kind_own };

	/**
	 * Uses the same index order as dayBoardIcons; entry 0 is 0, meaning no icon resource.
	 */
	public static int[] nightBoardIcons = { 0, R.drawable.core_kind_hot_night,
			R.drawable.core_kind_best_night, R.drawable.core_kind_own_night };
}
