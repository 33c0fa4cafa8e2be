/*
 * Keeps one bitmap for sharing in a process-wide singleton. loadShareImage or cacheShareImage
 * decode a picture on an RxJava io thread and store it. getShareImage hands that bitmap out and
 * falls back to the launcher logo while nothing is stored. A later load replaces an earlier one,
 * and when two run at once, whichever finishes last wins. clear drops the stored picture.
 */
package com.lannonex.activity.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannonex.activity.R;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 分享用的图：页面打开时先载入（网址或资源），分享时取用；没有载入时用应用图标。
 */
public class ShareConfig {

    private static final ShareConfig INSTANCE = new ShareConfig();
    private Bitmap shareImage;

    public static ShareConfig getInstance() {
        return INSTANCE;
    }

    /** Loads the picture at url in the background as the share image. */
    public Disposable loadShareImage(final String url) {
        return keep(Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // The network read and decoding run on the io thread set by keep, and the stream
                // is closed even when decoding throws.
                InputStream in = new URL(url).openStream();
                try {
                    // An undecodable picture gives null, which RxJava 2 turns into an error.
                    // shareImage then ends up null and the logo is used.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
        }));
    }

    public Disposable cacheShareImage(final int resId) {
        return keep(Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return BitmapFactory.decodeResource(AppContext.getContext().getResources(), resId);
            }
        }));
    }

    /**
     * Subscribes at once, so loading starts when the method is called. Disposing the returned
     * Disposable stops the result from being stored.
     */
    private Disposable keep(Observable<Bitmap> load) {
        return load.subscribeOn(Schedulers.io()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) {
                shareImage = bitmap;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                shareImage = null;
            }
        });
    }

    public Bitmap getShareImage() {
        return shareImage != null ? shareImage : getShareLogo();
    }

    public Bitmap getShareData() {
        return getShareImage();
    }

    public Bitmap getShareLogo() {
        // Decoded fresh on every call; nothing here caches the logo.
        return BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.mipmap.logo);
    }

    public void clear() {
        shareImage = null;
    }

    public void release() {
        clear();
    }
}
