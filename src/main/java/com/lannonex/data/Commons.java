/*
 * Static constants and mutable fields for the older forum screens: query strings, page-size and
 * text-size choices stored as strings, request codes and the titles of the More page.
 */
package com.lannonex.data;

import android.content.res.Resources;

/**
 * 旧版论坛接口与界面共用的常量和运行时参数。
 */
public class Commons {

	/**
	 * 客户端信息查询串，附加在 m.forum.example 接口地址之后，由 MopUtils.initAppInfo 填写
	 */
	public static String appinfo = "";

	/**
	 * 渠道号，附加在 appId 之后
	 */
	public static String CHANNELID = "";

	/**
	 * 本机手机号，非空时作为 mobile 参数上报
	 */
	public static String phoneNum = "";

	/**
	 * Read once from the system resources when the class loads, so these keep the values of that
	 * moment and do not follow a later rotation.
	 */
	public static int phoneWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	public static int phoneHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

	/**
	 * 每页回复数、每页帖子数、字号（0 小，1 中，2 大）的可选值
	 */
	public static String[] setting_reply = { "10", "20", "30" };
	public static String[] setting_list = { "20", "30", "50" };
	public static String[] setting_textsizesetting_num = { "0", "1", "2" };

	/**
	 * startActivityForResult 的请求码
	 */
	public static final int OPENAD_REQUESTCODE = 101;
	/**
	 * The codes 101 to 106 are distinct, so onActivityResult can tell each request apart.
	 */
	public static final int LOGIN_REQUESTCODE = 102;
	public static final int REPLY_REQUESTCODE = 103;
	public static final int COLLECT_REQUESTCODE = 104;
	public static final int UCCOLLECT_REQUESTCODE = 105;
	public static final int REQUEST_IGNORE = 106;

	/**
	 * “更多”页的条目，顺序与 MoreActivity 的点击处理一致
	 */
	public static final String[] MOREABOUT = { "关于我们", "手机门户", "官方微博", "意见反馈", "给我们评分" };
}
