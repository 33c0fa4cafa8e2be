/*
 * Stand-in for the WeChat OpenSDK's sign-in request and answer (SendAuth). There is no WeChat app: a sign-in
 * request answers at once, on the main thread, with a stand-in authorisation code (standInCode), so the app's
 * own sign-in code after it runs.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Handler;
import android.os.Looper;

public class SendAuth {

    /** The stand-in authorisation code (a test may set another, e.g. one the backend has bound). */
    public static String standInCode = "WX-CODE-2001";

    public static class Req {
        public String scope;
        public String state;
    }

    public static class Resp {
        public int errCode;
        public String code;
        public String state;
    }

    public interface Callback {
        void onResp(Resp resp);
    }

    /** Asks for a sign-in; the answer comes to the callback. */
    public static void send(final Req req, final Callback callback) {
        // Always answers with errCode left 0 (ERR_OK); in the OpenSDK the answer comes from WeChat
        // to an IWXAPIEventHandler's onResp.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Resp resp = new Resp();
                resp.code = standInCode;
                resp.state = req.state;
                callback.onResp(resp);
            }
        });
    }
}
