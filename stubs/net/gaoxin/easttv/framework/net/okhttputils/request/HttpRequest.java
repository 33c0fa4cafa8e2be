/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.net.okhttputils.request.HttpRequest): one GET
 * request on the shared OkHttp client. execute runs it on the calling thread and hands the answer to the
 * callback (see AbsCallback); with CacheMode.IF_NONE_CACHE_REQUEST a body kept under the cache key answers
 * without asking the server, and a new answer is kept there.
 */
package net.gaoxin.easttv.framework.net.okhttputils.request;

import android.os.Handler;

import net.gaoxin.easttv.framework.net.okhttputils.NetworkManager;
import net.gaoxin.easttv.framework.net.okhttputils.cache.CacheMode;
import net.gaoxin.easttv.framework.net.okhttputils.callback.AbsCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRequest {

    private final String url;
    private Object tag;
    private String cacheKey;
    private CacheMode cacheMode = CacheMode.NO_CACHE;

    public HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public HttpRequest cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public HttpRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public <T> void execute(final AbsCallback<T> callback) {
        Request.Builder builder = new Request.Builder().url(url);
        if (tag != null) {
            builder.tag(tag);
        }
        Request request = builder.build();
        final Call call = NetworkManager.getInstance().getClient().newCall(request);
        Response response = null;
        try {
            File cacheFile = cacheMode == CacheMode.IF_NONE_CACHE_REQUEST && cacheKey != null
                    ? new File(new File(NetworkManager.getCacheDir(), "http_cache"), cacheKey) : null;
            if (cacheFile != null && cacheFile.isFile()) {
                response = fromBytes(request, readFile(cacheFile));
            } else {
                response = call.execute();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                if (cacheFile != null) {
                    byte[] bytes = response.body().bytes();
                    writeFile(cacheFile, bytes);
                    response = fromBytes(request, bytes);
                }
            }
            final T data = callback.convertResponse(response);
            final Response answer = response;
            deliver(callback, new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(data, call, answer);
                }
            });
        } catch (final Exception e) {
            final Response answer = response;
            deliver(callback, new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, answer, e);
                }
            });
        } finally {
            if (response != null && response.body() != null) {
                response.close();
            }
        }
    }

    private static void deliver(AbsCallback<?> callback, Runnable runnable) {
        if (callback.isBackground()) {
            runnable.run();
        } else {
            Handler handler = NetworkManager.getInstance().getMainHandler();
            handler.post(runnable);
        }
    }

    private static Response fromBytes(Request request, byte[] bytes) {
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create((MediaType) null, bytes)).build();
    }

    private static byte[] readFile(File file) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            return bytes;
        }
    }

    private static void writeFile(File file, byte[] bytes) throws IOException {
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
