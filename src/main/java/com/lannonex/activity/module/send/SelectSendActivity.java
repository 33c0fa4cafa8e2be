/*
 * Screen for choosing whether to send an image or a video. Each choice opens the send page,
 * passing 2 for an image and 1 for a video, and then finishes this activity. The close icon and
 * the back key share onBackPressed, which plays a bottom-close transition. The lifecycle overrides
 * report each stage to the NBS tracing agent.
 */
package com.lannonex.activity.module.send;

import android.os.Bundle;

import butterknife.OnClick;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class SelectSendActivity extends BaseActivity implements TraceFieldInterface {

    @Override
    public int getLayoutId() {
        return R.layout.activity_selectsend;
    }

    @Override
    public void initUi() {

    }

    @Override
    public void initListener() {

    }

    @OnClick(R.id.ll_image)
    void sendImage() {
        UserProfileNavigator.openSendPage(this, 2);
        // Finishing right after launching takes this chooser off the back stack, so leaving the
        // send page does not return here.
        finish();
    }

    @OnClick(R.id.ll_video)
    void sendVideo() {
        UserProfileNavigator.openSendPage(this, 1);
        finish();
    }

    @Override
    @OnClick(R.id.iv_close)
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super, so the bottom-close animation replaces the default exit
        // transition of that finish.
        overridePendingTransition(R.anim.anim_keep, R.anim.activity_close_bottom);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts only after the base activity has finished its own onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // The start is reported to the monitor before super.onStart runs; onStop below uses the
        // same order.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
