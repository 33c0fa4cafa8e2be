package com.lannonex.activity.common.http.callback;

import com.google.gson.Gson;

import net.gaoxin.easttv.framework.net.okhttputils.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 应答 JSON 读成子类声明的类型 T（new JsonCallback&lt;ServerXxx&gt;() {...}）。
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(Response response) throws Exception {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(response.body().string(), type);
    }
}
