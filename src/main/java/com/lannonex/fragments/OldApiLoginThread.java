package com.lannonex.fragments;

import com.lannonex.activity.LoginActivity;
import com.lannonex.manager.Session;
import com.lannonex.model.ResponeInfo;
import com.lannonex.net.NetFactory;

/**
 * 旧版页面（帖子、回复、发帖、更多）读 Session 中旧接口登录返回的 userId 和 key：登录成功后用同一帐号
 * 在旧接口登录（旧版页面打开登录页时带的 "LogRegStat" 作统计参数），再关闭登录页。
 */
class OldApiLoginThread extends Thread {
	final LoginFragement fragment;

	OldApiLoginThread(LoginFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		String stat = fragment.activity.getIntent().getStringExtra("LogRegStat");
		try {
			ResponeInfo info = NetFactory.getInstance(fragment.activity).login(fragment.userName, fragment.password,
					stat == null ? "00000000" : stat);
			if ("0".equals(info.state)) {
				((Session) fragment.activity.getApplicationContext()).setResponeInfo(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((LoginActivity) fragment.activity).finish();
			}
		});
	}
}
