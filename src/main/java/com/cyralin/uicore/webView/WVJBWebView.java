/*
 * Builds a two-way message bridge between app code and page script. The page posts JSON through
 * the WVJBInterface object's notice; that call is moved to the main thread and dispatched either
 * to a registered handler or to a waiting app callback. The app reaches the page by evaluating
 * _handleMessageFromNative with the JSON. Callbacks on each side are kept by id, js_n in the page
 * and java_n in the app, until the matching responseId arrives. BridgeClient drives timing: a page
 * start begins queueing app messages, and page finish injects the script and flushes the queue.
 */
package com.cyralin.uicore.webView;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with a JavaScript bridge. The page's script and the app call each other's handlers by
 * name: the page through window.WebViewJavascriptBridge.callHandler(name, data, callback), the app
 * through {@link #callHandler}; each side answers through the callback it is handed. The bridge's
 * script is put into every page once it has loaded; calls made before that wait for it.
 */
public class WVJBWebView extends WebView {

    /**
     * Gets the other side's answer as the decoded JSON value, or null when the response held none.
     */
    public interface ResponseCallback<T> {
        void onResult(T data);
    }

    /**
     * Handles a call from the page; the callback sends an answer back only when the page asked for
     * one.
     */
    public interface MessageHandler {
        void handle(Object data, ResponseCallback callback);
    }

    /** Name of the object the page's script reaches the app through. */
    static final String INTERFACE_NAME = "WVJBInterface";

    /**
     * The guard on window.WebViewJavascriptBridge means injecting again keeps the existing
     * handlers and callbacks. A message with responseId resolves and deletes one page callback;
     * any other message runs the named page handler, whose reply goes back under the caller's
     * callbackId.
     */
    private static final String BRIDGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0;"
            + "function send(m){" + INTERFACE_NAME + ".notice(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,c){var m={handlerName:n,data:d};"
            + "if(c){var id='js_'+(++uid);callbacks[id]=c;m.callbackId=id;}send(m);},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];if(c){c(m.responseData);}return;}"
            + "var h=handlers[m.handlerName];if(!h){return;}"
            + "h(m.data,function(r){if(m.callbackId){send({responseId:m.callbackId,responseData:r});}});}};"
            + "})();";

    /**
     * Handlers for page calls, by name; registering a name again replaces the earlier handler.
     */
    private final Map<String, MessageHandler> messageHandlers = new HashMap<String, MessageHandler>();
    /**
     * App callbacks waiting for a page answer, keyed by java_ id and removed when their response
     * arrives.
     */
    private final Map<String, ResponseCallback> responseCallbacks = new HashMap<String, ResponseCallback>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Messages for the page held until the bridge's script is in it; null once it is. */
    private List<JSONObject> startupMessages = new ArrayList<JSONObject>();
    /**
     * The app's own client, which BridgeClient forwards to; null until setWebViewClient is called.
     */
    private WebViewClient client;
    /**
     * Counter for java_ callback ids; the first id is java_1.
     */
    private long uniqueId;

    public WVJBWebView(Context context) {
        super(context);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The bridge script needs JavaScript, so it is enabled on every instance.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void notice(final String message) {
                // notice runs on a WebView background thread; posting moves dispatch, handlers and
                // callbacks to the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchFromPage(message);
                    }
                });
            }
        }, INTERFACE_NAME);
        // super is called directly because this class's setWebViewClient only stores the app's
        // client; BridgeClient must be the client the WebView actually uses.
        super.setWebViewClient(new BridgeClient());
    }

    /** The given client gets every call; the bridge puts its script into each loaded page first. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        this.client = client;
    }

    public void registerHandler(String handlerName, MessageHandler handler) {
        // A null name or handler is ignored rather than stored.
        if (handlerName != null && handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, Object data, ResponseCallback<Object> callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            // A null data removes the field, so the page handler receives undefined.
            message.put("data", data);
            if (callback != null) {
                // The java_ prefix keeps app callback ids apart from the page's js_ ids.
                String callbackId = "java_" + (++uniqueId);
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            // put throws only for a null handlerName or a non-finite number in data; the message
            // is then dropped before any callback is stored.
            return;
        }
        // Until the bridge script is in the page, messages queue and are sent in order from
        // onPageFinished.
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            sendToPage(message);
        }
    }

    private void sendToPage(JSONObject message) {
        // JSONObject's text form is a valid JavaScript object literal, so the message is passed as
        // an argument without extra quoting.
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
    }

    @SuppressWarnings("unchecked")
    private void dispatchFromPage(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        // A responseId marks the page answering an earlier app call rather than making a call of
        // its own.
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            // remove makes each callback fire at most once; an unknown or repeated id is ignored.
            ResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.onResult(message.opt("responseData"));
            }
            return;
        }
        // An unregistered handler name drops the message, and the page gets no answer.
        MessageHandler handler = messageHandlers.get(message.optString("handlerName"));
        if (handler == null) {
            return;
        }
        // Captured so the answer, whenever the handler gives it, reaches the page callback that
        // made the call.
        final String callbackId = message.optString("callbackId", null);
        handler.handle(message.opt("data"), new ResponseCallback<Object>() {
            @Override
            public void onResult(Object data) {
                // The page passed no callback, so there is nobody to answer.
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    return;
                }
                sendToPage(response);
            }
        });
    }

    private class BridgeClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without an app client, returning false lets the WebView load the URL itself.
            return client != null && client.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A new page has lost the old page's bridge, so queueing resumes until the script is
            // injected again.
            if (startupMessages == null) {
                startupMessages = new ArrayList<JSONObject>();
            }
            if (client != null) {
                client.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The script goes in before the queue is flushed, so the queued calls find
            // _handleMessageFromNative defined.
            evaluateJavascript(BRIDGE_SCRIPT, null);
            if (startupMessages != null) {
                // The list is swapped out before sending, so calls made from now on go straight to
                // the page instead of into a list that is being iterated.
                List<JSONObject> messages = startupMessages;
                startupMessages = null;
                for (JSONObject message : messages) {
                    sendToPage(message);
                }
            }
            if (client != null) {
                // The app's client hears of the finish after the bridge is ready, so it can call
                // handlers at once.
                client.onPageFinished(view, url);
            }
        }

        /**
         * Both the request-based and the older code-based error callbacks are forwarded, so the
         * app's client gets whichever one the WebView calls.
         */
        @Override
        public void onReceivedError(WebView view, android.webkit.WebResourceRequest request,
                                    android.webkit.WebResourceError error) {
            if (client != null) {
                client.onReceivedError(view, request, error);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, android.webkit.WebResourceRequest request,
                                        android.webkit.WebResourceResponse errorResponse) {
            if (client != null) {
                client.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (client != null) {
                client.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }
}
