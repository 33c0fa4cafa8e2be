/*
 * Fetches ads for one placement from the server and passes the result to an AdsRequestCallback.
 * Callers share a single instance from getInstance. requestAds sends the placement type and paging
 * fields to "ads/list.json" through ApiCall, turns the ServerAds reply into posts with
 * SplashAdLoader, and then reports either the posts or the failure code and message.
 */
package com.lannonex.activity.module.ads.presenter;

import android.content.Context;

import com.lannonex.activity.common.bean.Column;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerAds;
import com.lannonex.activity.module.home.api.ApiCall;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class AdsRequestManager {

    private static final AdsRequestManager INSTANCE = new AdsRequestManager();

    private static int listTypeIndex = -1;

    private static int normalDetailTypeIndex = -1;

    private static int openTypeIndex = -1;

    private static int videoDetailTypeIndex = -1;

    private static int videoPauseTypeIndex = -1;

    private static int cachedTypeIndex = -1;

    /**
     * Each constant carries the string that requestAds sends as the "type" parameter, for example
     * LIST sends "list".
     */
    public enum AdsRequestType {
        LIST("list"), // 列表广告
        NORMAL_DETAIL("detail"), // 详情页
        OPEN("open"), // 开屏广告
        VIDEO_DETAIL("videodetail"), // 视频详情页
        VIDEO_PAUSE("video");// 暂停页

        private String value;

        AdsRequestType(String value) {
            this.value = value;
        }
    }



    /**
     * Receives the outcome of requestAds, on the success side or the failure side, and gets the
     * requested type back unchanged on success.
     */
    public interface AdsRequestCallback {
        void onSuccess(ArrayList<Post> posts, ArrayList<Post> cachedPosts, String adCode, String msg, String title,
                       AdsRequestType requestType);

        void onFailure(String adCode, String msg);
    }

    public static AdsRequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * 向服务端取一个广告位（type）的广告，列表广告按栏目和页码取。
     */
    public void requestAds(Object tag, Context context, final AdsRequestType type, Column column, String columnId,
                           String position, String pageIndex, final AdsRequestCallback callback) {
        // Null column id, position or page index is sent as an empty string, so all four keys are
        // always present in the request.
        Map<String, String> params = new HashMap<>();
        params.put("type", type.value);
        params.put("columnId", columnId == null ? "" : columnId);
        params.put("position", position == null ? "" : position);
        params.put("page", pageIndex == null ? "" : pageIndex);
        // The converter runs on the parsed ServerAds, and its list is what the success callback
        // receives as posts.
        ApiCall.get("ads/list.json", params, ServerAds.class, new ApiCall.Converter<ServerAds, ArrayList<Post>>() {
            @Override
            public ArrayList<Post> convert(ServerAds server) {
                return SplashAdLoader.toPosts(server);
            }
        }, new RequestCallback<ServerAds, ArrayList<Post>>() {
            @Override
            public void onSuccess(ArrayList<Post> posts, ServerAds server, Response response) {
                // No cached posts are kept here, so success always reports an empty cached list,
                // "0" as the ad code and empty message and title.
                callback.onSuccess(posts, new ArrayList<Post>(), "0", "", "", type);
            }

            @Override
            public void onFailure(String code, String message, Response response, Exception e) {
                // The failure keeps only the server code and message; the response and exception
                // are not forwarded.
                callback.onFailure(code, message);
            }
        });
    }
}
