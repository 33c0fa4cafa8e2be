/*
 * Runs a Retrofit call on the io pool and reports the outcome on the main thread to the
 * framework's RequestCallback. Only the Converter knows the server bean: it supplies the code and
 * the message, and builds the page data once the code is "0". The returned Disposable cancels the
 * request together with its callbacks.
 */
package com.lannonex.activity.utils.network;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * 以服务器 bean 回复的接口（code、msg、data）交给框架的 {@link RequestCallback}：在主线程回调，code 为 "0"
 * 时把服务器 bean 转成页面要的数据交给 onSuccess，否则（或网络失败）交给 onFailure。
 */
public class ServerCall {

    /** Turns the server bean into what the page wants; the code has been checked. */
    public interface Converter<S, T> {
        T convert(S server);

        String code(S server);

        String msg(S server);
    }

    public static <S, T> Disposable enqueue(Observable<Response<S>> call, final Converter<S, T> converter,
                                            final RequestCallback<S, T> callback) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<S>>() {
                    @Override
                    public void accept(Response<S> response) {
                        S server = response.body();
                        // HTTP failures and empty bodies report the HTTP status as the code; for
                        // example, a 404 gives onFailure("404", message, raw, null).
                        if (!response.isSuccessful() || server == null) {
                            callback.onFailure(String.valueOf(response.code()), response.message(), response.raw(), null);
                        } else if (!"0".equals(converter.code(server))) {
                            callback.onFailure(converter.code(server), converter.msg(server), response.raw(), null);
                        } else {
                            callback.onSuccess(converter.convert(server), server, response.raw());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Thrown errors, such as a lost connection, use "-1" and carry no raw
                        // response. A Throwable that is not an Exception gets wrapped so the
                        // callback always receives one.
                        callback.onFailure("-1", e.getMessage(), null, e instanceof Exception ? (Exception) e : new Exception(e));
                    }
                });
    }
}
