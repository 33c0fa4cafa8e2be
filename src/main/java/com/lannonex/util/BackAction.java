/*
 * One-shot thread: perform() just calls start(), so calling perform() twice on the same instance
 * throws IllegalThreadStateException.
 */
package com.lannonex.util;

import android.app.Instrumentation;
import android.view.KeyEvent;

/**
 * 模拟按一次返回键：当前窗口（页面或弹出框）按返回键处理，关闭弹出框或退出页面。
 * 按键须在主线程之外注入，因此在新线程里发送。
 */
public class BackAction extends Thread {

	public void perform() {
		start();
	}

	@Override
	public void run() {
		try {
			new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
