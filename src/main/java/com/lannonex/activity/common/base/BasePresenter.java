package com.lannonex.activity.common.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lannonex.activity.common.help.EventMessage;

import net.gaoxin.easttv.framework.infrastructure.bijection.Presenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新版页面的 Presenter 基类：绑定的页面（Activity 或 Fragment）、其 Activity、事件总线与一个复用的事件对象。
 * 子类注册到 eventBus 后在 onEventMainThread 收到主线程事件。
 */
public class BasePresenter<V> extends Presenter<V> {

    protected EventBus eventBus = EventBus.getDefault();

    protected EventMessage eventMessage = EventMessage.obtain();

    /** 页面是 Activity 时为它本身，是 Fragment 时为其宿主 */
    public Activity getActivity() {
        V view = getView();
        if (view instanceof Activity) {
            return (Activity) view;
        }
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        return null;
    }

    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
    }

    @Override
    protected void onDestroy() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }
}
