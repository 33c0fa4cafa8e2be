/*
 * Copies a tapped view's tag, as text, into the launch activity's cachedToken, reached through the
 * owning VersionCheckHandler.
 */
package com.lannonex.activity;

import android.view.View;

class AdClickListener implements View.OnClickListener {

    final VersionCheckHandler handler;

    AdClickListener(VersionCheckHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.launchActivity.cachedToken = String.valueOf(v.getTag());
    }

}
