package com.lannonex.activity.module.home.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
 * Binds a GIF cell of a reply picture grid: a GIF already downloaded plays; otherwise the cell
 * shows its "GIF" label and the file is fetched, the progress ring following it, and plays once
 * it is there (if the cell still shows it).
 */
class GifDownloadBinder {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void bind(final ReplyImgAdapter.DownloadHolder holder, Type type, ReplyImgAdapter adapter, Context context,
                     final int key, final int position) {
        holder.setDownloadInfo(position, key, position);
        if (HomeAdapterManager.getInstance().getEntry(key, position) != null) {
            holder.loadGifImage();
            return;
        }
        holder.showProgressState(0, 0, 0);
        final File file = new File(context.getCacheDir(), "gif_" + Integer.toHexString(type.getPicUrl().hashCode()) + ".gif");
        CLIENT.newCall(new Request.Builder().url(type.getPicUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.showProgressState(-1, 0, 0);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final long total = response.body().contentLength();
                long soFar = 0;
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        soFar += n;
                        final long done = soFar;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                if (holder.rowId == position && total > 0) {
                                    holder.updateProgress(key, done, total);
                                }
                            }
                        });
                    }
                }
                HomeAdapterManager.getInstance().putEntry(key, position, file.getPath());
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.rowId == position) {
                            holder.loadGifImage();
                        }
                    }
                });
            }
        });
    }
}
