/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.network.request.callback.RequestCallback):
 * the answer of one API call. S is the server's bean as parsed, T the data the caller wants from it.
 * The API code calls onSuccess(data, serverBean, response) or onFailure(code, message, response, e);
 * a caller overrides the ones it needs (unless overridden, onSuccess hands on to onResult, onFailure to onError).
 * (The app also names it under the packages http.request, network.http, net.request, net.http, remote.http and
 * common.net, and as ResponseCallback, HttpCallback, DataCallback, RequestCallbackHolder, HotchpotchCallback.)
 */
package net.gaoxin.easttv.framework.network.request.callback;

import okhttp3.Response;

public abstract class RequestCallback<S, T> {

    public void onSuccess(T data, S server, Response response) {
        onResult(data, server, response);
    }

    public void onResult(T data, S server, Response response) {
    }

    public void onFailure(String code, String message, Response response, Exception e) {
        onError(code, message, response, e);
    }

    public void onError(String code, String message, Response response, Exception e) {
    }

    /** A cached answer, handed over before the server's (the app's API code calls it where it keeps one). */
    public void onCache(T data, S server, okhttp3.Call call) {
    }
}
