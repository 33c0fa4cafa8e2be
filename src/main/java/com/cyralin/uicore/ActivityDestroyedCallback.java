package com.cyralin.uicore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Runs onDestroyed once, when the given activity is destroyed, and stops listening then; the other
 * life-cycle events are ignored. Listening starts when it is created.
 */
public abstract class ActivityDestroyedCallback implements Application.ActivityLifecycleCallbacks {

    private final Activity activity;

    public ActivityDestroyedCallback(Activity activity) {
        this.activity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /** What the activity held is released here. */
    protected abstract void onDestroyed();

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed == activity) {
            onDestroyed();
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle b) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle b) {
    }
}
