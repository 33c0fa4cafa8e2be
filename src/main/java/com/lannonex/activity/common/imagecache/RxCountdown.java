package com.lannonex.activity.common.imagecache;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 秒计时：每 period 秒在主线程回调一次，time 为已过的次数（1、2、3…），直到 cancel。同一时间只有一个计时。
 */
public class RxCountdown {

    private static Disposable disposable;

    public interface Callback {
        void onTick(long time);
    }

    public static void start(int period, final Callback callback) {
        cancel();
        disposable = Observable.interval(period, period, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        callback.onTick(tick + 1);
                    }
                });
    }

    public static void cancel() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
