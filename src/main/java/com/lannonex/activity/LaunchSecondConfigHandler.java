/*
 * Handles the second board-config request at launch: success parses the body as board type 1,
 * failure calls loadTtBoards instead, and both then schedule the delayed jump.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class LaunchSecondConfigHandler extends AsyncHttpResponseHandler {
    final LaunchActivity activity;

    LaunchSecondConfigHandler(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] data) {
        activity.parseBoards(new String(data), 1);
        activity.jumpDelayed();
    }

    @Override
    public void onFailure(int statusCode, Header[] responseHead, byte[] responseBow, Throwable exception) {
        activity.loadTtBoards();
        activity.jumpDelayed();
    }
}
