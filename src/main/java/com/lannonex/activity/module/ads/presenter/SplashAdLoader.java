/*
 * Fetches the splash ads from ads/open.json and turns each server entry into a Post carrying an
 * Ads object. The converter runs toPosts on the reply. The caller's Callback then receives those
 * posts with an always-empty type list, or the error code and message. The loader holds no state,
 * so the single instance is shared.
 */
package com.lannonex.activity.module.ads.presenter;

import android.content.Context;

import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.bean.Ads;
import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.StatisticsLog;
import com.lannonex.activity.common.serverbean.ServerAds;
import com.lannonex.activity.common.serverbean.ServerImgJs;
import com.lannonex.activity.module.home.api.ApiCall;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 开屏广告：向服务端取自有的开屏广告，每条广告是一个带 Ads 的 Post。
 */
public class SplashAdLoader {

    private static final SplashAdLoader INSTANCE = new SplashAdLoader();

    public interface Callback {
        void onSuccess(ArrayList<Post> posts, ArrayList<Type> types);

        void onFailure(String code, String msg);
    }

    public static SplashAdLoader getInstance() {
        return INSTANCE;
    }

    public void loadAds(Context context, final Callback callback) {
        ApiCall.get("ads/open.json", null, ServerAds.class, new ApiCall.Converter<ServerAds, ArrayList<Post>>() {
            @Override
            public ArrayList<Post> convert(ServerAds server) {
                return toPosts(server);
            }
        }, new RequestCallback<ServerAds, ArrayList<Post>>() {
            @Override
            public void onSuccess(ArrayList<Post> posts, ServerAds server, Response response) {
                callback.onSuccess(posts, new ArrayList<Type>());
            }

            @Override
            public void onFailure(String code, String message, Response response, Exception e) {
                callback.onFailure(code, message);
            }
        });
    }

    /**
     * 服务端广告列表转为广告帖子（帖子类型 1001）：标题、落地页、图片，下载类广告带下载地址；adidx 为列表广告在列表里的位置。
     */
    static ArrayList<Post> toPosts(ServerAds server) {
        ArrayList<Post> posts = new ArrayList<>();
        // No data gives an empty list rather than a failure.
        if (server.data == null) {
            return posts;
        }
        for (ServerAds item : server.data) {
            Post post = new Post();
            post.setId(item.adv_id);
            post.setPostType(1001);
            post.setTitle(item.topic);
            post.setHtmlUrl(item.url);
            Ads ads = new Ads();
            // NumberUtils.toInt yields 0 for a null or non-numeric adidx, so "3" gives 3 and ""
            // gives 0; the image sizes below behave the same way.
            ads.setPostId(NumberUtils.toInt(item.adidx));
            // Only the first miniimg is used; with none, the post has no picture and the Ads has
            // no image.
            ServerImgJs img = item.miniimg != null && !item.miniimg.isEmpty() ? item.miniimg.get(0) : null;
            if (img != null) {
                post.setPicUrl(img.src);
                post.setPicWidth(NumberUtils.toInt(img.imgwidth));
                post.setPicHeight(NumberUtils.toInt(img.imgheight));
                Pic pic = new Pic();
                pic.setUrl(img.src);
                ads.setImage(pic);
            }
            // Any lbimg entry marks the ad as full screen; the entry's content is not read.
            ads.setFullScreen(item.lbimg != null && !item.lbimg.isEmpty());
            // Only the exact string "1" sets a flag; null or any other value means false.
            ads.setDownloadAd("1".equals(item.isdownload));
            ads.setDownloadUrl(item.downloadurl);
            ads.setDsp("1".equals(item.isdsp));
            post.setAds(ads);
            StatisticsLog log = new StatisticsLog();
            // The position becomes the page type that AdDisplayHelper later sends as the report
            // source.
            log.setPageType(item.position);
            post.setStatisticsLog(log);
            posts.add(post);
        }
        return posts;
    }
}
