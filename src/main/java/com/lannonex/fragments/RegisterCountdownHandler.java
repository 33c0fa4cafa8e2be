/*
 * Drives a once-per-second countdown on RegisterFragement's getCodeButton by re-posting message 1
 * to the fragment's handler and resetting when it runs out.
 */
package com.lannonex.fragments;

import android.os.Handler;
import android.os.Message;

class RegisterCountdownHandler extends Handler {
	final RegisterFragement fragment;

	RegisterCountdownHandler(RegisterFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// For values 1 to 120 it shows the value, decrements and reschedules after 1000 ms; any
		// other value, such as 0 after the last tick, re-enables the button, restores its label
		// and resets the counter to 120.
		if (this.fragment.countdownSeconds > 0 && this.fragment.countdownSeconds <= 120) {
			this.fragment.getCodeButton.setText(this.fragment.countdownSeconds + "秒后重新发送");
			this.fragment.countdownSeconds = this.fragment.countdownSeconds - 1;
			this.fragment.handler.sendEmptyMessageDelayed(1, 1000L);
		} else {
			this.fragment.getCodeButton.setEnabled(true);
			this.fragment.getCodeButton.setText("获取验证码");
			this.fragment.countdownSeconds = 120;
		}
	}
}
