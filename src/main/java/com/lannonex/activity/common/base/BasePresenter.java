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
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        return view instanceof Activity ? (Activity) view : null;
    }

    public void startActivity(Intent intent) {
        getActivity().startActivity(intent);
    }
}
