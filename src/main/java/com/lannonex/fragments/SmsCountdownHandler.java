/*
 * Counts down the SMS code resend delay once per second: each message writes the seconds left on
 * the fragment's button, decrements countdownSeconds and posts message 1 again after 1000 ms. Once
 * the count is outside 1 to 120, the button is enabled and the count reset to 120.
 */
package com.lannonex.fragments;

import android.os.Handler;
import android.os.Message;

/**
 * 短信验证码重新发送倒计时的Handler
 */
class SmsCountdownHandler extends Handler {

    final BindePhoneFragement fragment;

    SmsCountdownHandler(BindePhoneFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Example: from 120 the button reads 120, 119 and so on down to 1; the tick after that
        // sees 0 and ends the countdown.
        if (fragment.countdownSeconds > 0 && fragment.countdownSeconds <= 120) {
            fragment.getCodeButton.setText(String.valueOf(fragment.countdownSeconds) + "秒后重新发送");

            fragment.countdownSeconds--;
            fragment.handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            fragment.getCodeButton.setEnabled(true);
            fragment.getCodeButton.setText("获取验证码");
            fragment.countdownSeconds = 120; // reset
        }

    }

}
