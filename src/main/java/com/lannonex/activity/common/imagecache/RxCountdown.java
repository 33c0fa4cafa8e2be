/*
 * Keeps at most one running interval in a static field. start disposes any previous interval
 * before subscribing, and cancel disposes the field and clears it.
 */
package com.lannonex.activity.common.imagecache;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 倒计时：每隔 period 秒在主线程回调一次已走过的次数（1、2、3……），直到 cancel。同一时间只有一个。
 */
public class RxCountdown {

    public interface Callback {
        void onTick(long time);
    }

    private static Disposable running;

    public static void start(long period, final Callback callback) {
        cancel();
        // The first tick comes after one full period, not at once. With period 5 the callback gets
        // 1 at 5 s and 2 at 10 s, because the zero-based tick is shifted by one.
        running = Observable.interval(period, period, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        callback.onTick(tick + 1);
                    }
                });
    }

    public static void cancel() {
        if (running != null) {
            running.dispose();
            running = null;
        }
    }
}
