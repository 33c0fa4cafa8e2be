/*
 * Resolves the Activity behind a bound view, whether that view is an Activity or a Fragment, and
 * drops the EventBus registration when the presenter is destroyed.
 */
package com.lannonex.activity.common.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;

/**
 * 新版页面的 Presenter 基类：绑定的页面（activity 或 fragment）所在的 activity，从它打开其他页面。
 */
public class BasePresenter<V> extends Presenter<V> {

    public Activity getActivity() {
        V view = getView();
        // A fragment answers through getActivity(), which is null while it is not attached; any
        // other view type also yields null.
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        return view instanceof Activity ? (Activity) view : null;
    }

    public void startActivity(Intent intent) {
        // Needs getActivity() to be non-null, so call it only while the view is attached.
        getActivity().startActivity(intent);
    }

    // posts: the event bus and the reused event object the home presenters use; they register in onResume
    // and get main-thread events in onEventMainThread.
    protected org.greenrobot.eventbus.EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();

    protected com.lannonex.activity.common.help.EventMessage eventMessage = com.lannonex.activity.common.help.EventMessage.obtain();

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(com.lannonex.activity.common.help.EventMessage event) {
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when registered, and before super.onDestroy(), so presenters that never
        // subscribed are left alone.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }
}
