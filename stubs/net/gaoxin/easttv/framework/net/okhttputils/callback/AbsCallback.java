/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.net.okhttputils.callback): the answer of an
 * HttpRequest. convertResponse turns the HTTP answer into T on the request's thread; onSuccess / onError
 * are then called on the main thread, or on the request's thread after setBackground(true).
 */
package net.gaoxin.easttv.framework.net.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    private boolean background;

    public abstract T convertResponse(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public AbsCallback<T> setBackground(boolean background) {
        this.background = background;
        return this;
    }

    public boolean isBackground() {
        return background;
    }
}
