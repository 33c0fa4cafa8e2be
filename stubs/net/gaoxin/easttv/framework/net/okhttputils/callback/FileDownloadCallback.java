/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.net.okhttputils.callback.FileDownloadCallback):
 * writes the answer's body to a file (by default in the cache folder's "download" folder, named after the
 * URL's last part), telling onProgress (on the request's thread) how far it is; onSuccess gets the file.
 */
package net.gaoxin.easttv.framework.net.okhttputils.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.gaoxin.easttv.framework.net.okhttputils.NetworkManager;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileDownloadCallback extends AbsCallback<File> {

    private final File destDir;
    private final String fileName;

    public FileDownloadCallback() {
        this(null, null);
    }

    public FileDownloadCallback(String destDir, String fileName) {
        this.destDir = destDir != null ? new File(destDir) : null;
        this.fileName = fileName;
    }

    /** Called while the body is written: bytes so far, total bytes (-1 when unknown), 0..1, bytes/second. */
    public void onProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    @Override
    public File convertResponse(Response response) throws Exception {
        File dir = destDir != null ? destDir
                : new File(NetworkManager.getCacheDir(), "download");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = fileName;
        if (name == null || name.isEmpty()) {
            java.util.List<String> segments = response.request().url().pathSegments();
            name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            if (name.isEmpty()) {
                name = String.valueOf(response.request().url().toString().hashCode());
            }
        }
        File file = new File(dir, name);
        ResponseBody body = response.body();
        long total = body != null ? body.contentLength() : -1;
        long start = System.currentTimeMillis();
        long current = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long elapsed = Math.max(1, System.currentTimeMillis() - start);
                onProgress(current, total, total > 0 ? (float) current / total : 0f, current * 1000 / elapsed);
            }
        }
        return file;
    }
}
