/*
 * Thin wrapper that sends push-service messages to the Android debug log.
 */
package com.lannonex.moppush.util;

import android.util.Log;

/**
 * 推送日志
 */
public class PushLogger {

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
