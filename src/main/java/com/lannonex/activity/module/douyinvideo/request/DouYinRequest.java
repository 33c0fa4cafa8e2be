/*
 * Wraps an ApiClient call in RxJava. The request runs on the io scheduler, while the body is
 * parsed and the callback invoked on the main thread. The body is read into the given server class
 * with Gson, and the bean's public code and msg fields are read by reflection, so any bean shape
 * works. A non-zero code goes to onFailure; otherwise the converter runs and its result goes to
 * onSuccess. Transport and parse errors reach onFailure with code "-1", and the Response argument
 * passed to the callback is always null.
 */
package com.lannonex.activity.module.douyinvideo.request;

import com.google.gson.Gson;
import com.lannonex.activity.utils.network.ApiClient;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * One request of the short videos on the newer API: the answer is read into the server bean; code
 * "0" (or a bean without a code) hands the converted data to onSuccess, any other code to
 * onFailure with the bean's msg. Answers come on the main thread.
 */
public class DouYinRequest {

    private static final Gson GSON = new Gson();

    /**
     * Turns the parsed server bean into what the callback receives; it runs on the main thread
     * just before onSuccess.
     */
    public interface Converter<S, T> {
        T convert(S server);
    }

    public static <S, T> void get(String path, Map<String, String> params, Class<S> serverClass, Converter<S, T> converter,
                                  RequestCallback<S, T> callback) {
        call(ApiClient.getInstance().get(path, params), serverClass, converter, callback);
    }

    public static <S, T> void post(String path, Map<String, String> fields, Class<S> serverClass, Converter<S, T> converter,
                                   RequestCallback<S, T> callback) {
        call(ApiClient.getInstance().postForm(path, fields), serverClass, converter, callback);
    }

    private static <S, T> void call(Observable<ResponseBody> request, final Class<S> serverClass,
                                    final Converter<S, T> converter, final RequestCallback<S, T> callback) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        // body.string() reads the whole body here, on the main thread. An
                        // exception from parsing or from the converter ends in the error consumer,
                        // and so in onFailure with code "-1".
                        S server = GSON.fromJson(body.string(), serverClass);
                        String code = field(server, "code");
                        // A bean with no code field, or a null code, counts as success. A numeric
                        // code of 0 becomes "0" and succeeds, while 500 becomes "500" and fails.
                        if (code != null && !"0".equals(code)) {
                            callback.onFailure(code, field(server, "msg"), null, null);
                            return;
                        }
                        callback.onSuccess(converter.convert(server), server, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // A Throwable that is not an Exception, such as an Error, is passed on as
                        // null.
                        callback.onFailure("-1", e.getMessage(), null, e instanceof Exception ? (Exception) e : null);
                    }
                });
    }

    /**
     * Reads a public field by name, inherited ones included, and returns it as text; a missing
     * field gives null instead of an error.
     */
    private static String field(Object server, String name) {
        try {
            Object value = server.getClass().getField(name).get(server);
            return value == null ? null : String.valueOf(value);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
