/*
 * Hands a subscription straight back to the caller, unchanged, and keeps no record of it.
 */
package com.lannonex.activity.module.search;

import io.reactivex.disposables.Disposable;

/**
 * 搜索页的订阅：请求的订阅交还给调用者，不另外保管（请求结束即释放）。
 */
public class RxUtils {

    public static Disposable subscribe(Disposable disposable) {
        return disposable;
    }
}
