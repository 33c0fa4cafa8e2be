/*
 * Shows a toast describing a Throwable after printing its stack trace. The instanceof tests run in
 * order and the first match picks the text. Known network, HTTP and timeout types get short fixed
 * messages, and anything unmatched shows its class and message for the long duration.
 */
package com.lannonex.manager;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpException;

public class ErrorToaster {

	/**
	 * 提示异常
	 */
	public static void showError(Context context, Throwable t) {
		t.printStackTrace();
		if (t instanceof UnknownHostException || t instanceof ConnectException || t instanceof IOException)
			Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
		else if (t instanceof HttpException)
			Toast.makeText(context, "HttpException", Toast.LENGTH_SHORT).show();
		else if (t instanceof SocketException)
			Toast.makeText(context, "SocketException", Toast.LENGTH_SHORT).show();
		else if (t instanceof TimeoutException)
			Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(context, t.getClass() + "  " + t.getMessage(), Toast.LENGTH_LONG).show();
	}

}
