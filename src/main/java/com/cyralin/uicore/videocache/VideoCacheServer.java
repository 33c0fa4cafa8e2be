package com.cyralin.uicore.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 视频缓存代理：本机的一个 HTTP 代理，播放器或下载经 getProxyUrl 得到的地址取视频，代理一边从源地址取一边
 * 转给请求方并写进缓存；整段取完的视频算已缓存，之后 getProxyUrl 直接给出缓存文件。
 */
public class VideoCacheServer {

    private static final String PROXY_HOST = "127.0.0.1";

    /**
     * Shared by all request threads; each origin address maps to one file here, named by
     * cacheFile.
     */
    private final File cacheDir;
    private final ServerSocket serverSocket;

    public VideoCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
        cacheDir.mkdirs();
        try {
            // Port 0 lets the system choose a free port, which getLocalPort reads back later;
            // binding to the loopback address means only this device can connect.
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
        } catch (IOException e) {
            // A proxy that cannot bind fails construction, so every instance holds a bound socket.
            throw new IllegalStateException("video cache proxy cannot start", e);
        }
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "video-cache-proxy");
        // Daemon, so the accept loop does not keep the process from exiting.
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The address to fetch the video from: the cached file, or the proxy that caches it. */
    public String getProxyUrl(String url) {
        // The lookup is keyed by the origin address, so a video already cached is played as a file
        // URI without going through the proxy.
        File file = cacheFile(url);
        if (file.isFile()) {
            return Uri.fromFile(file).toString();
        }
        try {
            return "http://" + PROXY_HOST + ":" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the origin address, which plays without caching.
            return url;
        }
    }

    /** Whether the whole video of this address (original or proxy address) is in the cache. */
    public boolean isCached(String url) {
        // Takes either form because originOf maps a proxy address back to its origin, and cache
        // files are keyed by the origin.
        return cacheFile(originOf(url)).isFile();
    }

    private String originOf(String url) {
        // The prefix uses this instance's current port, so an address with any other port is
        // treated as an origin and returned unchanged.
        String prefix = "http://" + PROXY_HOST + ":" + serverSocket.getLocalPort() + "/";
        if (url != null && url.startsWith(prefix)) {
            try {
                return URLDecoder.decode(url.substring(prefix.length()), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return url;
            }
        }
        return url;
    }

    private File cacheFile(String url) {
        try {
            // MD5 of the UTF-8 bytes; String.valueOf turns a null address into the text null, so
            // even null maps to a file.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, so the name is always 32 hex digits, even when the
            // digest's top byte is 0.
            return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            // Fallback name from the string hash if the digest or formatting throws.
            return new File(cacheDir, String.valueOf(String.valueOf(url).hashCode()));
        }
    }

    private void accept() {
        // Loops until the socket is closed; any accept failure also ends the loop.
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                // One thread per connection, so a long download does not hold up other requests.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "video-cache-request").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers one request: the origin's body goes to the client and into a part file, kept when it arrived whole. */
    private void serve(Socket socket) {
        File part = null;
        try {
            // Only the request line and headers are read as text; any request body is left unread.
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            for (String header = reader.readLine(); header != null && !header.isEmpty(); header = reader.readLine()) {
                // headers are not needed: the whole video is always fetched
            }
            // A line such as GET /http%3A... HTTP/1.1 needs at least a method and a path; anything
            // shorter closes the socket with no reply.
            if (requestLine == null || requestLine.split(" ").length < 2) {
                return;
            }
            // substring(1) drops the leading slash that getProxyUrl put before the encoded
            // address.
            String origin = URLDecoder.decode(requestLine.split(" ")[1].substring(1), "UTF-8");
            File file = cacheFile(origin);
            // The thread id in the name keeps two concurrent requests for the same video from
            // writing to the same part file.
            part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".download");
            HttpURLConnection connection = (HttpURLConnection) new URL(origin).openConnection();
            // Connecting and reading the status happen here; a network failure goes to the
            // IOException handler and the client gets no reply.
            int code = connection.getResponseCode();
            OutputStream out = socket.getOutputStream();
            // -1 when the origin sends no length; then no Content-Length is passed on and the
            // completeness check below is skipped.
            long length = connection.getContentLengthLong();
            out.write(("HTTP/1.1 " + code + " OK\r\nContent-Type: " + connection.getContentType()
                    + (length >= 0 ? "\r\nContent-Length: " + length : "") + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            // For error statuses the error body is relayed instead; getErrorStream can return
            // null, which the loop treats as an empty body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            long written = 0;
            // Each chunk goes to the part file before the client, so written counts exactly the
            // bytes that reached the file.
            FileOutputStream cache = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                // If a write to the client throws, the loop exits with part still set, so the
                // partial file is deleted.
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    cache.write(buffer, 0, n);
                    written += n;
                    out.write(buffer, 0, n);
                }
            } finally {
                // Closed in finally so the file handle is released even when the client
                // disconnects mid-copy.
                cache.close();
                if (in != null) {
                    in.close();
                }
            }
            out.flush();
            // Kept only for a status below 400 and, when a length was announced, exactly that many
            // bytes: length 1000 with 600 written deletes the part. A failed rename also leaves
            // part set for deletion.
            if (code < 400 && (length < 0 || written == length) && part.renameTo(file)) {
                // Marks the download as kept so the finally block skips deletion.
                part = null;
            }
        } catch (IOException e) {
            // the client went away (a cancelled pre-cache): the part is not a whole video
        } finally {
            // Every unfinished, failed or error-status body is removed, so a partial file never
            // becomes a cache hit.
            if (part != null) {
                part.delete();
            }
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }
}
