package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.db.CacheManager;

import org.apache.http.Header;

/**
 * Handles the type-0 board list reply during launch.
 */
class LaunchConfigHandler extends AsyncHttpResponseHandler {

    final LaunchActivity activity;

    LaunchConfigHandler(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] data) {
        activity.parseBoards(new String(data),
                0);
        // The Tt catalog is chained only if it is uncached or a board-version change set
        // hasBooking; otherwise launch goes on from here.
        if (CacheManager.getInstance().getBoardCount(1) == 0 || activity.hasBooking) {
            activity.loadTtCatalog();
        } else {
            activity.jumpDelayed();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] responseHead, byte[] responseBow, Throwable exception) {
        // On failure it falls back to loadDzhBoards and still requests the Tt catalog.
        activity.loadDzhBoards();
        activity.loadTtCatalog();
    }
}
