/*
 * Near-invisible trampoline started from a tapped JPush notification. It shrinks its own window to
 * one pixel, then either opens the pushed detail directly or, when directLaunch is false, stores
 * the PushBean as a sticky EventBus event and starts WelcomeActivity. It always finishes itself.
 */
package com.lannonex.activity.module.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lannonex.activity.bean.PushBean;
import com.lannonex.activity.module.WelcomeActivity;
import com.lannonex.activity.utils.UserProfileNavigator;

import org.greenrobot.eventbus.EventBus;

public class SkipActivity extends AppCompatActivity {

    PushBean pushBean;
    /**
     * Chooses the path taken in onCreate; this class only reads it.
     */
    public static boolean directLaunch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushBean = (PushBean) getIntent().getSerializableExtra("pushBean");
        Window window = getWindow();
        // A 1x1 window pinned to the top-right corner stops the activity from visibly covering the
        // screen while it forwards and finishes.
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.height = 1;
        attrs.width = 1;
        attrs.x = 1;
        attrs.y = 1;
        window.setAttributes(attrs);

        if (directLaunch) {
            openPushDetail(this, pushBean);
        } else {
            // Sticky posting keeps the event for subscribers that register after this activity is
            // gone.
            if (pushBean != null)
                EventBus.getDefault().postSticky(pushBean);
            startActivity(new Intent(this, WelcomeActivity.class));
        }

        finish();

    }

    public static void openPushDetail(Activity activity, PushBean push) {
        if (push != null) {
            // Only push type 1 leads anywhere, to a product detail; a null push or any other type
            // does nothing.
            if (push.getPushType() == 1)
                UserProfileNavigator.openProductDetail(activity, Long.valueOf(push.getSubId()), push.getProductSource(), push.getJsonUrl(), true);
        }
    }


}
