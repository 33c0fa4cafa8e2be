/*
 * Subclasses override only the callbacks they need, and the others do nothing. Because this is a
 * DisposableObserver, a subscription can be disposed from outside.
 */
package com.lannonex.activity.base;

import io.reactivex.observers.DisposableObserver;

/**
 * Rx 订阅者的基类：各回调默认不做事，错误只打印。
 */
public class BaseSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
