/*
 * Converts the response body with one shared Gson, taking the target type from the type argument
 * the subclass declares.
 */
package com.lannonex.activity.common.http.callback;

import com.google.gson.Gson;

import net.gaoxin.easttv.framework.net.okhttputils.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 把回复的 JSON 按子类给出的类型（JsonCallback&lt;T&gt; 的 T）用 Gson 转成对象。
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private static final Gson GSON = new Gson();

    @Override
    public T convertResponse(Response response) throws Exception {
        // This works only for a class that extends JsonCallback directly with a concrete type,
        // such as new JsonCallback<User>() {}. A subclass of such a class gets its own parent
        // here, and the cast fails if that parent is not parameterized.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return GSON.fromJson(response.body().charStream(), type);
    }
}
