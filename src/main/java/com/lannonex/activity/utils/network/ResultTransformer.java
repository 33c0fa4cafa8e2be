/*
 * Unwraps each HttpResult reply. A failing code or a missing result is thrown, which the chain
 * delivers to onError; otherwise only the result goes downstream.
 */
package com.lannonex.activity.utils.network;

import com.lannonex.activity.bean.HttpResult;
import com.lannonex.activity.utils.network.excepiton.ApiException;
import com.lannonex.activity.utils.network.excepiton.EmptyDataException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * 拆开接口的回复 {@link HttpResult}：code 不为 0（也不是 200）时抛出带服务器信息的 {@link ApiException}，
 * 没有 result 时抛出 {@link EmptyDataException}，否则往下传 result。
 */
public class ResultTransformer<T> implements ObservableTransformer<HttpResult<T>, T>, Function<HttpResult<T>, T> {

    @Override
    public ObservableSource<T> apply(Observable<HttpResult<T>> upstream) {
        // The cast picks the single-reply apply overload for map.
        return upstream.map((Function<HttpResult<T>, T>) this);
    }

    /** One reply unwrapped (also usable with map). */
    @Override
    public T apply(HttpResult<T> result) {
        // Both 0 and 200 mean success. Code 500 with msg "busy" throws ApiException("busy"); with
        // a null or empty msg it throws ApiException(500).
        if (result.getCode() != 0 && result.getCode() != 200) {
            throw result.getMsg() == null || result.getMsg().isEmpty()
                    ? new ApiException(result.getCode()) : new ApiException(result.getMsg());
        }
        if (result.getResult() == null) {
            throw new EmptyDataException();
        }
        return result.getResult();
    }
}
