/*
 * Runs the resend countdown on ThreeRegisterActivity's code button. Each message re-posts itself
 * through the activity's handler field one second later, reading and updating the activity's
 * countdownSeconds.
 */
package com.lannonex.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Resend countdown of ThreeRegisterActivity's code button: one tick a second from 120 down to 1.
 */
class CountdownHandler extends Handler {
    final ThreeRegisterActivity activity;

    CountdownHandler(ThreeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Starting from 120 the button shows 120, 119, … 1. At 0 it is re-enabled and reset to 120
        // for the next request, and any value outside 1–120 ends the countdown at once.
        if (activity.countdownSeconds > 0 && activity.countdownSeconds <= 120) {
            activity.getCodeButton.setText(activity.countdownSeconds + "秒后重新发送");
            activity.countdownSeconds--;
            activity.handler.sendEmptyMessageDelayed(1, 1000L);
        } else {
            activity.getCodeButton.setEnabled(true);
            activity.getCodeButton.setText("获取验证码");
            activity.countdownSeconds = 120;
        }
    }
}
