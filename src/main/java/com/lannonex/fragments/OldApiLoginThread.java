/*
 * Runs the old-API login off the UI thread and stores the response in the Session application only
 * when its state is "0". It then closes loginScreen on the UI thread, whatever the outcome.
 */
package com.lannonex.fragments;

import android.app.Activity;
import android.content.Context;

import com.lannonex.manager.Session;
import com.lannonex.model.ResponeInfo;
import com.lannonex.net.NetFactory;

/**
 * 旧版页面（帖子、回复、发帖、更多）读 Session 中旧接口登录返回的 userId 和 key：登录成功后用同一帐号
 * 在旧接口登录（旧版页面打开登录页时带的 "LogRegStat" 作统计参数），再关闭登录页；启动时和会话失效后的
 * 自动登录（util/LoginHandler）没有登录页可关。
 */
public class OldApiLoginThread extends Thread {
	final Context context;
	final String userName;
	final String password;
	final Activity loginScreen;

	OldApiLoginThread(LoginFragement fragment) {
		// The fragment's activity serves both as the context and as the screen to close.
		this(fragment.activity, fragment.userName, fragment.password, fragment.activity);
	}

	public OldApiLoginThread(Context context, String userName, String password, Activity loginScreen) {
		this.context = context;
		this.userName = userName;
		this.password = password;
		this.loginScreen = loginScreen;
	}

	@Override
	public void run() {
		// Falls back to "00000000" when there is no screen or the intent has no such extra.
		String stat = loginScreen == null ? null : loginScreen.getIntent().getStringExtra("LogRegStat");
		try {
			ResponeInfo info = NetFactory.getInstance(context).login(userName, password,
					stat == null ? "00000000" : stat);
			// Only state "0" is stored, and the cast needs the application object to be a Session.
			if ("0".equals(info.state)) {
				((Session) context.getApplicationContext()).setResponeInfo(info);
			}
		} catch (Exception e) {
			// A failed request is only logged, and the screen is still closed below.
			e.printStackTrace();
		}
		if (loginScreen == null) {
			return;
		}
		// finish is posted to the UI thread because this thread is not the UI thread.
		loginScreen.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginScreen.finish();
			}
		});
	}
}
