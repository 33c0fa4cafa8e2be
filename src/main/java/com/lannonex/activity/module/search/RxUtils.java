/*
 * Adds each Disposable to one static CompositeDisposable and returns it unchanged, so a call can
 * be wrapped inline.
 */
package com.lannonex.activity.module.search;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 搜索页的订阅：请求的订阅放在一处保管。
 */
public class RxUtils {

    private static final CompositeDisposable DISPOSABLES = new CompositeDisposable();

    public static Disposable subscribe(Disposable disposable) {
        DISPOSABLES.add(disposable);
        return disposable;
    }
}
