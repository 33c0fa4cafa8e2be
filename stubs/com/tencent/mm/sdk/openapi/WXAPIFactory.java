/*
 * Stand-in for the WeChat OpenSDK's API factory (WXAPIFactory). There is no WeChat app: the API it
 * makes accepts a registered app id and "sends" every well-formed request (share: done), keeping the
 * last one.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;
            private SendMessageToWX.Req lastRequest;

            @Override
            public boolean registerApp(String id) {
                if (TextUtils.isEmpty(id)) {
                    return false;
                }
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req request) {
                if (request == null || request.message == null || request.message.mediaObject == null
                        || TextUtils.isEmpty(registeredAppId)) {
                    return false;
                }
                lastRequest = request;
                return true;
            }
        };
    }
}
