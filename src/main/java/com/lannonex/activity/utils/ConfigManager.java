package com.lannonex.activity.utils;

import com.lannonex.activity.bean.AppConfigInfo;
import com.lannonex.activity.module.home.api.ApiCall;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.RxSchedulers;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 应用配置：启动时取服务端的应用配置（启动页的广告图等）。
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public Disposable requestAppConfig(HttpCallbacks.BaseObserver observer) {
        return (Disposable) Observable.fromCallable(new Callable<AppConfigInfo>() {
            @Override
            public AppConfigInfo call() throws Exception {
                return ApiCall.fetch("/config/app", AppConfigInfo.class);
            }
        }).compose(RxSchedulers.<AppConfigInfo>ioToMain()).subscribeWith(observer);
    }
}
