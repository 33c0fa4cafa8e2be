/*
 * Closes the web screen on any message. A what of 0 first sets RESULT_OK, while 1 or any other
 * value finishes without setting a result.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class WebViewCloseHandler extends Handler {

	final WebViewActivity activity;

	WebViewCloseHandler(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
      public void handleMessage(Message msg) {
          int what = msg.what;
          switch (what) {
              case 0:
                  activity.setResult(Activity.RESULT_OK);
                  break;
              case 1:
                  break;
          }
          activity.finish();
      }

  }
