/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.net.okhttputils.HttpUtils): builds GET
 * requests on the shared OkHttp client and cancels the running ones by tag.
 */
package net.gaoxin.easttv.framework.net.okhttputils;

import net.gaoxin.easttv.framework.net.okhttputils.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Dispatcher;

public class HttpUtils {

    private static final HttpUtils INSTANCE = new HttpUtils();

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    public static HttpRequest newRequest(String url) {
        return new HttpRequest(url);
    }

    /** Cancels every queued or running call whose request carries this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        Dispatcher dispatcher = NetworkManager.getInstance().getClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
