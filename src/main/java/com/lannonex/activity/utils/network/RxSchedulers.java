/*
 * Hands out three shared transformers for thread switching: io then main, io only, and main only.
 * Each one is a raw, stateless instance, so a single object serves every element type through an
 * unchecked cast. Most of the public methods are aliases that return one of these three.
 */
package com.lannonex.activity.utils.network;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：请求在 io 线程执行，结果回到主线程。
 */
public class RxSchedulers {

    private static final ObservableTransformer IO_TO_MAIN = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            // subscribeOn runs the upstream work on the io pool; observeOn then moves every event
            // to the main thread.
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    };

    private static final ObservableTransformer IO = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            // With no observeOn, downstream operators and the observer also run on an io thread,
            // so they must not touch views.
            return upstream.subscribeOn(Schedulers.io());
        }
    };

    private static final ObservableTransformer MAIN = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream.observeOn(AndroidSchedulers.mainThread());
        }
    };

    /**
     * Unchecked because the raw instance is returned as any T. It only switches threads and never
     * changes elements, so the cast cannot fail.
     */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return IO_TO_MAIN;
    }

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> ioMain() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> io_main() {
        return applySchedulers();
    }

    /**
     * Returns the io-to-main transformer like the aliases above, so results arrive on the main
     * thread; applyIo and its aliases are the ones that stay on io.
     */
    public static <T> ObservableTransformer<T, T> io() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> transformer() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> getSchedulers() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> applyReplySchedulers() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> create() {
        return applySchedulers();
    }

    /** Work on the io thread only, the result stays there. */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> applyIo() {
        return IO;
    }

    public static <T> ObservableTransformer<T, T> getIoScheduler() {
        return applyIo();
    }

    public static <T> ObservableTransformer<T, T> ioThread() {
        return applyIo();
    }

    /** Local work already on its thread: only the result goes to the main thread. */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> mainThread() {
        return MAIN;
    }

    public static <T> ObservableTransformer<T, T> main() {
        return mainThread();
    }

    public static <T> ObservableTransformer<T, T> applyLocalSchedulers() {
        return mainThread();
    }
}
