/*
 * Runs one GET through ApiClient's generic get, sending the request on the io scheduler and
 * handling the result on the Android main thread. The response body is parsed with Gson into the
 * caller's server class, and its public code field is checked by reflection. The caller's
 * Converter then turns the bean into the value passed to onSuccess. Parse errors, missing fields,
 * converter exceptions and transport errors all reach onFailure with code "-1".
 */
package com.lannonex.activity.module.home.api;

import com.google.gson.Gson;
import com.lannonex.activity.utils.network.ApiClient;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 新版接口（配置、广告、任务）的一次 GET 请求，经应用唯一的客户端 ApiClient：应答 JSON 读成服务端 bean
 * （code、msg、data），code 为 "0"（或 bean 没有 code）时由 Converter 取出调用方要的数据交给 onSuccess，
 * 否则交给 onFailure；回调都在主线程。
 */
public class ApiCall {

    private static final Gson GSON = new Gson();

    /**
     * Turns the parsed server bean into the caller's data; any exception it throws is reported as
     * a "-1" failure.
     */
    public interface Converter<S, T> {
        T convert(S server) throws Exception;
    }

    public static <S, T> void get(String path, Map<String, String> params, final Class<S> serverClass,
                                  final Converter<S, T> converter, final RequestCallback<S, T> callback) {
        // A null params map is replaced by an empty one before the call.
        ApiClient.getInstance().get(path, params == null ? new HashMap<String, String>() : params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) {
                        S server;
                        T data;
                        try {
                            server = GSON.fromJson(body.string(), serverClass);
                            // getField sees only public fields, so a bean without a public code
                            // field skips the check and goes straight to conversion.
                            // String.valueOf lets a String or int code pass when it is 0, while a
                            // null code becomes "null" and fails. For example,
                            // {"code":"3","msg":"busy"} gives onFailure("3", "busy", null, null).
                            // If code is public but msg is not, getField throws and the call fails
                            // with "-1".
                            if (hasField(serverClass, "code")) {
                                String code = String.valueOf(serverClass.getField("code").get(server));
                                if (!"0".equals(code)) {
                                    String msg = String.valueOf(serverClass.getField("msg").get(server));
                                    callback.onFailure(code, msg, null, null);
                                    return;
                                }
                            }
                            data = converter.convert(server);
                        } catch (Exception e) {
                            callback.onFailure("-1", e.getMessage(), null, e);
                            return;
                        }
                        // onSuccess gets both the converted data and the raw bean, and it is
                        // reached only when every step above succeeded.
                        callback.onSuccess(data, server, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // A Throwable that is not an Exception, such as an Error, is reported with
                        // a null exception.
                        callback.onFailure("-1", e.getMessage(), null, e instanceof Exception ? (Exception) e : null);
                    }
                });
    }

    /** The same GET, its server bean handed to onSuccess as it is. */
    public static <S> void get(String path, Map<String, String> params, Class<S> serverClass,
                               RequestCallback<S, S> callback) {
        get(path, params, serverClass, new Converter<S, S>() {
            @Override
            public S convert(S server) {
                return server;
            }
        }, callback);
    }

    private static boolean hasField(Class<?> type, String name) {
        try {
            type.getField(name);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }
}
