/*
 * Runs the resend countdown in FindPassWordActivity. Each message shows the remaining seconds,
 * decrements timeoutSeconds and posts message 1 again one second later, repeating until the value
 * falls outside 1 to 30.
 */
package com.lannonex.activity;

import android.os.Handler;
import android.os.Message;

class FindPassWordCountdownHandler extends Handler {
    private final FindPassWordActivity activity;
    
    FindPassWordCountdownHandler(FindPassWordActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Starting from 30, the text shows 30, 29 and so on down to 1. The next message finds 0,
        // so it re-enables the text, shows "获取验证码" and resets the count to 30, about 30 seconds
        // after the first message.
        if (this.activity.timeoutSeconds > 0 && this.activity.timeoutSeconds <= 30) {
            this.activity.resendMailText.setText(this.activity.timeoutSeconds
                                                 + "秒后重新发送");
            this.activity.timeoutSeconds--;
            this.activity.handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            this.activity.resendMailText.setEnabled(true);
            this.activity.resendMailText.setText("获取验证码");
            this.activity.timeoutSeconds = 30;
        }
    }
}
