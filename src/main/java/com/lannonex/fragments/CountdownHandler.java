/*
 * Runs the resend countdown on the fragment's code button, one message per second. The fragment's
 * countdownSeconds field holds the state between messages. SmsCodeResponseHandler starts it by
 * sending the first message after disabling the button.
 */
package com.lannonex.fragments;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

    final LoginFragement fragment;

    CountdownHandler(LoginFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only values from 1 to 120 tick. For example, 120 is shown, becomes 119 and the next
        // message is posted 1000 ms later. After 1 is shown the value is 0, so the next message
        // re-enables the button and resets the value to 120. The message code is not checked.
        if (fragment.countdownSeconds > 0 && fragment.countdownSeconds <= 120) {
            fragment.getCodeButton.setText(fragment.countdownSeconds + "秒后重新发送");
            fragment.countdownSeconds--;
            fragment.countdownHandler.sendEmptyMessageDelayed(1, 1000l);
        } else {
            fragment.getCodeButton.setEnabled(true);
            fragment.getCodeButton.setText("获取验证码");
            fragment.countdownSeconds = 120;
        }
    }

}
