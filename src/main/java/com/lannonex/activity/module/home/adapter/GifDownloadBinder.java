/*
 * Binds one GIF cell of a comment's image grid. If HomeAdapterManager already holds a downloaded
 * file for (group, position), the animation loads at once; otherwise the static frame is shown and
 * a tap on the progress view starts a download. The download runs on OkHttp's own thread and
 * streams into the app cache. Every progress step, the failure state or the final result is posted
 * to the main looper, and the file path is registered and loadGifImage called only on success.
 */
package com.lannonex.activity.module.home.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.Type;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 评论图片里的 GIF 格：先显示静态第一帧与“GIF”标记；点一下下载动图文件（显示进度），下完播放，失败显示“点击重试”。
 * 下好的文件登记在 HomeAdapterManager（组是评论的图片组，序号是格的位置）。
 */
public class GifDownloadBinder {

    /**
     * One client is shared by all cells, so downloads reuse its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void bind(final ReplyImgAdapter.DownloadHolder holder, final Type type, ReplyImgAdapter adapter,
                            final Context context, final int group, final int position) {
        holder.setDownloadInfo(position, group, position);
        // A registered entry means this cell was downloaded since the last reset, so no
        // placeholder or click handler is set up.
        if (HomeAdapterManager.getInstance().getEntry(group, position) != null) {
            holder.loadGifImage();
            return;
        }
        ImageLoader2.getInstance().displayStaticImage(type.getPicUrl(), (ImageView) holder.getView(R.id.iv_gif), null);
        // Initial progress state 0 with zero counts; a failed download later sets state -1.
        holder.showProgressState(0, 0, 0);
        holder.getView(R.id.cp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(holder, type, context, group, position);
            }
        });
    }

    private static void download(final ReplyImgAdapter.DownloadHolder holder, Type type, Context context, final int group,
                                 final int position) {
        // The cache file name comes from the URL's hashCode, so the same URL always maps to the
        // same file and a retry overwrites it.
        final File file = new File(context.getCacheDir(), "gif_" + type.getPicUrl().hashCode() + ".gif");
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(type.getPicUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.showProgressState(-1, 0, 0);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // A non-2xx answer takes the same failure path, which shows state -1 on the
                    // main thread.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // contentLength() is -1 when the server sends no length, and that value is passed
                // to updateProgress as the total.
                final long total = response.body().contentLength();
                long soFar = 0;
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop. Each running
                    // total is copied into a final local so that the posted Runnable reports that
                    // chunk's count, for example 8192 and then 16384.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        soFar += n;
                        final long done = soFar;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                holder.updateProgress(3, done, total);
                            }
                        });
                    }
                } catch (IOException e) {
                    // A read or write error ends the download in the failure state without
                    // registering the file.
                    onFailure(call, e);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The entry is written on the main thread, where the posted progress
                        // updates also run, before the GIF is loaded from it.
                        HomeAdapterManager.getInstance().putEntry(group, position, file.getAbsolutePath());
                        holder.loadGifImage();
                    }
                });
            }
        });
    }
}
