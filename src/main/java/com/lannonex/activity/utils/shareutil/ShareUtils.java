/*
 * Shares a web page or a picture to QQ friends, QZone, WeChat friends, WeChat Moments or Weibo,
 * chosen by the type constants. QQ and QZone go through the Tencent SDK with a Bundle, both WeChat
 * targets go through one sendToWeixin helper, and Weibo uses the Baidu social share panel. A small
 * listener turns each SDK result into a ShareHelper.ShareCallback call. App ids and keys are read
 * from ShareManager on every call. The same constants pick the package for isInstalled and the
 * name for getPlatformName.
 */
package com.lannonex.activity.utils.shareutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * 分享到第三方平台：1 QQ 好友，2 QQ 空间，3 微信好友，4 微信朋友圈，5 微博。QQ 经 QQ 的 SDK，微信经微信的
 * SDK，微博经百度社会化分享（旧版也经它分享）；应用 id 取自 {@link ShareManager} 的分享参数。
 */
public class ShareUtils {

    /**
     * ShareHelper.authorize uses 1, 3 and 5 for the same platforms.
     */
    public static final int QQ = 1;
    public static final int QZONE = 2;
    public static final int WEIXIN = 3;
    public static final int WEIXIN_CIRCLE = 4;
    public static final int WEIBO = 5;

    /** Shares a web page (title, description, link, thumbnail). */
    public static void share(Activity activity, int type, String title, String desc, String url, Bitmap image,
                             ShareHelper.ShareCallback callback) {
        ShareParamsBuilder params = ShareManager.getParams();
        if (type == QQ || type == QZONE) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("summary", desc);
            bundle.putString("targetUrl", url);
            // Only cflag differs between the two targets: QZone gets 1 and QQ friends get 2; the
            // rest of the bundle is the same.
            bundle.putInt("cflag", type == QZONE ? 1 : 2);
            Tencent.createInstance(params.qqAppId, activity).shareToQQ(activity, bundle, qqListener(callback));
        } else if (type == WEIXIN || type == WEIXIN_CIRCLE) {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(page);
            msg.title = title;
            msg.description = desc;
            // Without an image the message has no thumbnail; with one, thumbnail scales it.
            msg.thumbData = image == null ? null : thumbnail(image);
            sendToWeixin(activity, type, msg, "webpage", callback);
        } else if (type == WEIBO) {
            ShareContent content = new ShareContent();
            content.setTitle(title);
            content.setContent(desc);
            content.setLinkUrl(url);
            SocialShare.getInstance(activity, params.weiboAppKey).show(activity.getWindow().getDecorView(), content,
                    SocialShare.UIWidgetStyle.DEFAULT, baiduListener(callback));
        } else if (callback != null) {
            callback.onError(new IllegalArgumentException("unknown share type " + type));
        }
    }

    /** Shares a picture by its URL. */
    public static void share(Activity activity, int type, String imageUrl, ShareHelper.ShareCallback callback) {
        // A picture share sends just the URL, with no title or text.
        if (type == WEIXIN || type == WEIXIN_CIRCLE) {
            WXImageObject picture = new WXImageObject();
            picture.imageUrl = imageUrl;
            sendToWeixin(activity, type, new WXMediaMessage(picture), "img", callback);
        } else if (type == QQ || type == QZONE) {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 5);
            bundle.putString("imageUrl", imageUrl);
            bundle.putInt("cflag", type == QZONE ? 1 : 2);
            Tencent.createInstance(ShareManager.getParams().qqAppId, activity).shareToQQ(activity, bundle, qqListener(callback));
        } else {
            // Weibo and any unknown type fall back to the page share with an empty title and text,
            // the image URL as the link and no thumbnail; an unknown type then ends in that
            // method's IllegalArgumentException.
            share(activity, type, "", "", imageUrl, null, callback);
        }
    }

    private static void sendToWeixin(Context context, int type, WXMediaMessage msg, String kind,
                                     ShareHelper.ShareCallback callback) {
        String appId = ShareManager.getParams().wechatAppId;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the kind, "webpage" or "img", followed by the current milliseconds,
        // so separate shares are told apart.
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        // Moments gets scene 1 and friends get scene 0.
        req.scene = type == WEIXIN_CIRCLE ? 1 : 0;
        // sendReq only tells whether WeChat accepted the request, so onSuccess fires at once,
        // before the user finishes in WeChat, and onCancel is never called for WeChat.
        boolean sent = api.sendReq(req);
        if (callback != null) {
            if (sent) {
                callback.onSuccess();
            } else {
                callback.onError(new IllegalStateException("微信分享失败"));
            }
        }
    }

    private static byte[] thumbnail(Bitmap image) {
        // The width is fixed at 150 and the height keeps the aspect ratio: a 600x400 image becomes
        // 150x100. Math.max guards the division against a zero width.
        Bitmap thumb = Bitmap.createScaledBitmap(image, 150, 150 * image.getHeight() / Math.max(1, image.getWidth()), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 85; these bytes become msg.thumbData.
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    private static IUiListener qqListener(final ShareHelper.ShareCallback callback) {
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(UiError error) {
                if (callback != null) {
                    // A null UiError still yields an Exception, with a fixed message.
                    callback.onError(new Exception(error == null ? "QQ分享失败" : error.errorMessage));
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        };
    }

    private static IBaiduListener baiduListener(final ShareHelper.ShareCallback callback) {
        return new IBaiduListener() {
            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onComplete(JSONObject json) {
                // Both forms that carry a result ignore it and count as plain success.
                onComplete();
            }

            @Override
            public void onComplete(JSONArray json) {
                onComplete();
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(BaiduException ex) {
                if (callback != null) {
                    callback.onError(ex);
                }
            }
        };
    }

    /** True when the platform's app is on the device. */
    public static boolean isInstalled(int type, Context context) {
        // Maps each type to its app's package; an unknown type gives null and so returns false
        // without querying the device.
        String pkg = type == QQ || type == QZONE ? "com.tencent.mobileqq"
                : type == WEIXIN || type == WEIXIN_CIRCLE ? "com.tencent.mm" : type == WEIBO ? "com.sina.weibo" : null;
        return pkg != null && UrlUtils.isPackageInstalled(context, pkg);
    }

    /** The platform's name, sent as wakeupplat with shared links. */
    public static String getPlatformName(int type) {
        switch (type) {
            case QQ:
                return "qq";
            case QZONE:
                return "qzone";
            case WEIXIN:
                return "weixin";
            case WEIXIN_CIRCLE:
                return "weixin_circle";
            case WEIBO:
                return "weibo";
            default:
                // Unknown types give an empty name, not null.
                return "";
        }
    }

    /**
     * Returns the same value as getPlatformName.
     */
    public static String getWakeUpPlat(int type) {
        return getPlatformName(type);
    }
}
