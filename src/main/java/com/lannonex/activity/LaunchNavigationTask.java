/*
 * Chooses where the app goes after the launch screen, then finishes LaunchActivity. While the
 * welcome flag is set, WelcomeActivity opens. WelcomeActivity clears that flag when either of its
 * buttons is pressed, so later launches go straight to MainActivity.
 */
package com.lannonex.activity;

import android.content.Intent;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;

class LaunchNavigationTask implements Runnable {
    private final LaunchActivity activity;
    
    LaunchNavigationTask(LaunchActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (SettingsPrefs.isWelcomeShown(this.activity)) {
            Intent intent = new Intent(this.activity, WelcomeActivity.class);
            this.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(this.activity, MainActivity.class);
            intent.putExtra("launch_ad_url", this.activity.cachedToken);
            // The jump extras are added only with a positive jumpType and a non-empty detailId.
            // For example, a jumpType of 0 opens MainActivity without "channel" or "subId".
            if (this.activity.jumpType > 0 && !StringUtils.isEmpty(this.activity.detailId)) {
                intent.putExtra("channel", this.activity.jumpType);
                intent.putExtra("subId", this.activity.detailId);
            }
            this.activity.startActivity(intent);
        }
        this.activity.finish();
    }
}
