package com.lannonex.activity.module.home.api;

import com.google.gson.Gson;

import net.gaoxin.easttv.framework.net.okhttputils.NetworkManager;
import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 新版接口（配置、广告、任务）的一次 GET 请求：应答 JSON 读成服务端 bean（code、msg、data），code 为 "0"
 * （或 bean 没有 code）时由 Converter 取出调用方要的数据交给 onSuccess，否则交给 onFailure；回调都在主线程。
 */
public class ApiCall {

    public static final String HOST = "http://rest.app.example";

    private static final Gson GSON = new Gson();

    public interface Converter<S, T> {
        T convert(S server) throws Exception;
    }

    /**
     * 在当前线程请求并读成服务端 bean（Rx 的 io 线程里用）
     */
    public static <S> S fetch(String path, Class<S> serverClass) throws IOException {
        Response response = NetworkManager.getInstance().getClient()
                .newCall(new Request.Builder().url(HOST + path).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + path);
            }
            return GSON.fromJson(response.body().string(), serverClass);
        } finally {
            response.close();
        }
    }

    public static <S, T> void get(String path, Map<String, String> params, final Class<S> serverClass,
                                  final Converter<S, T> converter, final RequestCallback<S, T> callback) {
        HttpUrl.Builder url = HttpUrl.parse(HOST + path).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        NetworkManager.getInstance().getClient().newCall(new Request.Builder().url(url.build()).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure("-1", e.getMessage(), null, e);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        try {
                            final S server = GSON.fromJson(response.body().string(), serverClass);
                            if (hasField(serverClass, "code")) {
                                String code = String.valueOf(serverClass.getField("code").get(server));
                                String msg = String.valueOf(serverClass.getField("msg").get(server));
                                if (!"0".equals(code)) {
                                    throw new ApiError(code, msg);
                                }
                            }
                            final T data = converter.convert(server);
                            deliver(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(data, server, response);
                                }
                            });
                        } catch (final Exception e) {
                            final String code = e instanceof ApiError ? ((ApiError) e).code : "-1";
                            deliver(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(code, e.getMessage(), response, e);
                                }
                            });
                        } finally {
                            response.close();
                        }
                    }
                });
    }

    private static boolean hasField(Class<?> type, String name) {
        try {
            type.getField(name);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    private static void deliver(Runnable runnable) {
        NetworkManager.getInstance().getMainHandler().post(runnable);
    }

    private static class ApiError extends Exception {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
