/*
 * Pre-caches the opening part of videos in the background. Batches of URLs arrive as sticky
 * EventBus messages of type SERVER_DOWNLOAD_VIDEO_PART. Each http or https URL that is neither
 * recorded nor already cached by VideoCacheServer is recorded and downloaded through its proxy URL
 * on a three-thread pool. Each download is cancelled once its progress reaches about ten percent.
 * The service starts itself again when destroyed or unbound.
 */
package com.lannonex.activity.module.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.common.manager.AppConfig;
import com.cyralin.uicore.videocache.VideoCacheServer;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.gaoxin.easttv.framework.net.okhttputils.HttpUtils;
import net.gaoxin.easttv.framework.net.okhttputils.callback.FileDownloadCallback;
import net.gaoxin.easttv.framework.net.okhttputils.request.HttpRequest;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 后台服务用于预先将视频下载到本地
 */

public class DownloadVideoPartServer extends Service {

    private static final String TAG = DownloadVideoPartServer.class.getSimpleName();

    /**
     * Maps each original video URL to its proxy URL; the entry is added before the download
     * starts, so each URL is queued at most once per service instance whether or not its download
     * succeeds.
     */
    private ConcurrentHashMap<String, String> downloadedUrls;

    private ExecutorService videoExecutor;


    private Context context;

    /**
     * Obtained from AppConfig and re-fetched in every entry point where it is still null; it
     * supplies the proxy URL and the cache check.
     */
    private VideoCacheServer videoCache;

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        if (videoCache == null) {
            videoCache = AppConfig.getInstance().getVideoCache();
        }
        if (downloadedUrls == null) {
            downloadedUrls = new ConcurrentHashMap<>();
        }

        // The subscriber is sticky, so the latest sticky EventMessage posted before registration
        // is delivered as soon as registration happens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        restartService();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.context = this;
        if (videoCache == null) {
            videoCache = AppConfig.getInstance().getVideoCache();
        }
        if (downloadedUrls == null) {
            downloadedUrls = new ConcurrentHashMap<>();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        this.context = this;
        if (videoCache == null) {
            videoCache = AppConfig.getInstance().getVideoCache();
        }
        if (downloadedUrls == null) {
            downloadedUrls = new ConcurrentHashMap<>();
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
            case SERVER_DOWNLOAD_VIDEO_PART:
                Log.w("download", "SERVER_DOWNLOAD_VIDEO_PART");
                Object object = event.data;
                if (object instanceof List) {
                    // The list elements are assumed to be URL strings; the cast is unchecked.
                    List<String> videoUrls = (List<String>) object;
                    if (!CollectionUtils.isEmpty(videoUrls)) {
                        for (String entry : videoUrls) {
                            Log.w("download", "url:" + entry);
                            queueVideoUrl(entry);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void queueVideoUrl(String url) {
        if (videoCache == null) {
            videoCache = AppConfig.getInstance().getVideoCache();
        }
        if (downloadedUrls == null) {
            downloadedUrls = new ConcurrentHashMap<>();
        }

        // Only absolute http and https URLs are accepted; anything else, including null, is
        // dropped silently.
        if (!StringUtils.startsWith(url, "http://") && !StringUtils.startsWith(url, "https://")) {
            return;
        }
        // The proxy URL is used both for the cache check and as the address to download, so the
        // download passes through the video cache.
        String cache_key = videoCache.getProxyUrl(url);
        if (!downloadedUrls.containsKey(url) && !videoCache.isCached(cache_key)) {
            // Recording happens before downloadVideoFile, so a repeated URL in the same or a later
            // batch is not queued twice.
            downloadedUrls.put(url, cache_key);
            downloadVideoFile(cache_key);
        }
    }

    /**
     * 下载视频，会自己做缓存
     */
    private synchronized void downloadVideoFile(final String url) {
        // The proxy URL returned by the cache must itself be http or https, or nothing is
        // downloaded.
        if ((StringUtils.startsWith(url, "http://") || StringUtils.startsWith(url, "https://")) && !StringUtils.isEmpty
                (url)) {
            if (videoExecutor == null) {
                // At most three video downloads run at the same time; this pool is created once
                // and reused by later batches.
                videoExecutor = Executors.newFixedThreadPool(3);
            }
            videoExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String url_key = url;
                    // Tagging with the URL lets onProgress cancel exactly this request through
                    // cancelTag.
                    HttpRequest request = HttpUtils.newRequest(url)
                            .tag(url_key);

                    request.execute(new FileDownloadCallback() {
                        @Override
                        public void onSuccess(File file, Call call, Response rawResponse) {

                        }

                        @Override
                        public void onProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                            Log.w("download", "downurl:" + url);
                            Log.w("download", "currentSize>>" + currentSize + "totalSize>>" + totalSize + "progress>>" + progress + "networkSpeed>>" + networkSpeed);

                            // 下载到约10%时取消请求，只预缓存开头部分
                            if ((int) (progress * 10f) == 1) {
                                // Cancels every request tagged with this URL, ending the download
                                // once the leading part is cached.
                                HttpUtils.getInstance().cancelTag(url);
                            }
                        }

                    });
                }
            });
        }
    }

    /**
     * 服务被销毁或解绑时重新启动自身
     */
    private synchronized void restartService() {
        // Re-issues startService for this class while the service is being destroyed or unbound.
        startService(new Intent(this, DownloadVideoPartServer.class));
    }
}
