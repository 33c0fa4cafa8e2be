/*
 * Pre-downloads post JSON and the leading gallery images in the background. Batches arrive as
 * sticky EventBus messages of type SERVER_DOWNLOAD_POST_PART that carry a list of posts. Each post
 * whose JSON URL is not yet recorded is fetched on a six-thread pool and parsed into the Post by
 * ColumnParser. On success its URL is recorded, and up to three gallery images are queued on a
 * three-thread pool. A new batch shuts both pools down before queueing. The service starts itself
 * again when destroyed or unbound.
 */
package com.lannonex.activity.module.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.common.http.callback.JsonCallback;
import com.lannonex.activity.common.parser.ColumnParser;
import com.lannonex.activity.common.serverbean.ServerPostJsonData;
import com.lannonex.activity.utils.ImageUtils;
import com.lannonex.activity.utils.NetworkUtils;
import com.cyralin.imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.gaoxin.easttv.framework.net.okhttputils.HttpUtils;
import net.gaoxin.easttv.framework.net.okhttputils.cache.CacheMode;
import net.gaoxin.easttv.framework.net.okhttputils.request.HttpRequest;
import net.gaoxin.easttv.framework.utils.CollectionUtils;
import net.gaoxin.easttv.framework.utils.coder.StringCoder;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 后台服务用于预先将帖子分页JSON数据下载到本地
 */

public class DownloadPostPartServer extends Service {

    private static final String TAG = DownloadPostPartServer.class.getSimpleName();

    /**
     * Maps each post JSON URL to its post id. Entries are added only after a successful fetch, so
     * a URL whose request is still pending or has failed passes the check in downloadPost again.
     */
    private ConcurrentHashMap<String, String> downloadedMap;

    /**
     * Created lazily by fetchPostJson and dropped by shutdownExecutors, so each batch gets a fresh
     * pool.
     */
    private ExecutorService postExecutor;

    /**
     * Created lazily by downloadPics and dropped by shutdownExecutors together with postExecutor.
     */
    private ExecutorService picExecutor;

    /**
     * Used off the main thread by the image-cache check and the preload call in downloadPics.
     */
    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        // The map is created once and then kept, so URLs recorded by earlier batches keep being
        // skipped for the life of this instance.
        if (downloadedMap == null) {
            downloadedMap = new ConcurrentHashMap<>();
        }
        // The subscriber is sticky, so the most recent sticky EventMessage posted before
        // registration is delivered right after this call.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Asks Android to start this service again while it is being destroyed.
        restartService();
        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.context = this;
        if (downloadedMap == null) {
            downloadedMap = new ConcurrentHashMap<>();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        this.context = this;
        if (downloadedMap == null) {
            downloadedMap = new ConcurrentHashMap<>();
        }
        return new LocalBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        restartService();
        return super.onUnbind(intent);
    }

    public class LocalBinder extends Binder {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventMessage event) {
        if (CollectionUtils.isEmpty(event)) {
            return;
        }
        switch (event.type) {
            case SERVER_DOWNLOAD_POST_PART:
                Object object = event.data;
                if (object instanceof List) {
                    // The list elements are assumed to be Post objects; the cast is unchecked.
                    List<Post> postList = (List<Post>) object;
                    if (!CollectionUtils.isEmpty(postList)) {
                        // Stops the previous batch first; shutdownNow drops its queued tasks and
                        // interrupts running ones, and the next fetch creates new pools.
                        shutdownExecutors();
                        for (Post entry : postList) {
                            downloadPost(entry);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重新下载前关闭已有的线程池
     */
    private synchronized void shutdownExecutors() {
        if (postExecutor != null) {
            postExecutor.shutdownNow();
            postExecutor = null;
        }

        if (picExecutor != null) {
            picExecutor.shutdownNow();
            picExecutor = null;
        }
    }

    private void downloadPost(Post p) {
        if (downloadedMap == null) {
            downloadedMap = new ConcurrentHashMap<>();
        }

        if (!CollectionUtils.isEmpty(p) && !StringUtils.isEmpty(p.getJsonUrl())) {
            String url = p.getJsonUrl();
            // Posts whose JSON URL is already recorded are not fetched again.
            if (!downloadedMap.containsKey(url)) {
                fetchPostJson(p);
            }
        }
    }

    /**
     * 下载图文帖子的文本内容到本地
     */
    private synchronized void fetchPostJson(Post p) {
        if (CollectionUtils.isEmpty(p) || StringUtils.isEmpty(p.getJsonUrl())) {
            return;
        }
        if (postExecutor == null) {
            // At most six post JSON requests run at the same time.
            postExecutor = Executors.newFixedThreadPool(6);
        }

        postExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String entry = p.getJsonUrl();
                // The cache key encodes the URL concatenated with the post id, so the same URL
                // used by two different ids gets two cache entries.
                String cache_key = StringCoder.encode(entry + p.getId());
                HttpRequest request = HttpUtils.newRequest(entry).cacheKey(cache_key)
                        .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);

                request.execute(new JsonCallback<ServerPostJsonData>() {
                    @Override
                    public void onSuccess(ServerPostJsonData serverPostJsonData, Call call, Response rawResponse) {
                        // The URL is recorded before parsing, marking this post as done for later
                        // batches.
                        downloadedMap.put(p.getJsonUrl(), p.getId());
                        // The gallery list is read before ColumnParser.parse runs, and
                        // downloadPics compares the post's gallery after parsing against this
                        // earlier list.
                        ArrayList<Pic> curFecthedPic = p.getGalleryList();
                        ColumnParser.parse(p, serverPostJsonData);

                        downloadPics(p, curFecthedPic);
                    }
                }.setBackground(true));
            }
        });

    }

    /**
     * 服务被销毁或解绑时重新启动自身
     */
    private synchronized void restartService() {
        // Re-issues startService for this class; for a service that is already running, Android
        // only delivers another onStartCommand.
        startService(new Intent(this, DownloadPostPartServer.class));
    }

    /**
     * 在线程池中预下载帖子的前三张图片
     */
    private synchronized void downloadPics(final Post p, final ArrayList<Pic> curFetchedPic) {
        // Without a connection nothing is queued, and the shown code does not retry these images
        // later.
        boolean connected = NetworkUtils.isConnected();
        if (connected) {
            if (picExecutor == null) {
                picExecutor = Executors.newFixedThreadPool(3);
            }
            picExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The post is checked again here because its gallery may be empty after
                    // parsing.
                    if (CollectionUtils.isEmpty(p) || CollectionUtils.isEmpty(p.getGalleryList())) {
                        return;
                    }
                    ArrayList<Pic> prePics = p.getGalleryList();

                    // At most three images per post are preloaded: a gallery of five gives indices
                    // 0, 1 and 2, and a gallery of two gives 0 and 1.
                    for (int i = 0; i < prePics.size() && i < 3; i++) {
                        Pic pic = prePics.get(i);
                        // An image is preloaded only if it is not in the image cache and its URL
                        // did not already appear in the gallery list from before parsing.
                        boolean shouldDownloadPic = !ImageUtils.isImageCached(context, pic.getPicUrl());
                        if (curFetchedPic != null) {
                            for (Pic referPic : curFetchedPic) {
                                if (StringUtils.equals(pic.getPicUrl(), referPic.getPicUrl())) {
                                    shouldDownloadPic = false;
                                    break;
                                }
                            }

                        }

                        if (shouldDownloadPic) {
                            //下载图片
                            ImageLoader2.getInstance().preload(context, pic.getPicUrl(), Integer.MIN_VALUE,
                                    Integer.MIN_VALUE);
                        }
                    }

                }
            });
        }
    }

}
