/*
 * Starts another activity from a caller, putting an optional Bundle into the Intent either flat or
 * under one key, then choosing between a plain start and a start that returns a result.
 */
package com.lannonex.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lannonex.data.Commons;

/**
 * 页面跳转：参数放进 Intent，按请求码决定是否等待结果。
 */
public class ActivityUtils {

	/** 应用详情页读取的参数名 */
	public static final String DEFAULT_APPID_STRING = "app_id";
	public static final String DEFAULT_APPNAME_STRING = "app_name";
	public static final String DEFAULT_APPURL_STRING = "app_url";

	/** 不用键包装：参数直接作为 Intent 的 extras */
	public static final String TRANSFORM_KEY_NIL = "";

	/**
	 * @param transformKey 非空时参数整体以此键放入 Intent，TRANSFORM_KEY_NIL 时直接作为 extras
	 * @param requestCode  Commons.REQUEST_IGNORE 时不等待结果
	 */
	public static void jump2Activity(Activity activity, Class<?> cls, Bundle param, String transformKey,
			int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (param != null) {
			// TextUtils.isEmpty also treats null as empty, so a null key flattens the Bundle just
			// like TRANSFORM_KEY_NIL.
			if (TextUtils.isEmpty(transformKey)) {
				intent.putExtras(param);
			} else {
				// The receiver must then read the whole Bundle with getBundleExtra(transformKey).
				intent.putExtra(transformKey, param);
			}
		}
		if (requestCode == Commons.REQUEST_IGNORE) {
			activity.startActivity(intent);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}
}
