/*
 * Downloads over HttpURLConnection into a local file, optionally resuming from the file's current
 * length, and reports whole-percent progress through UpgradeCallback.
 */
package com.lannonex.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载工具：把url指向的文件下载到本地文件，并通过UpgradeCallback报告进度。
 */
public class DownloadUtil {

	/**
	 * 30 seconds, used both for connecting and for each wait on a read.
	 */
	private static final int TIMEOUT = 30 * 1000;

	/**
	 * 下载进度回调
	 */
	public interface UpgradeCallback {
		/** 下载进度，0~100 */
		void onProgress(int progress);

		/** 下载完成 */
		void onComplete();
	}

	/**
	 * Downloads url into file on the calling thread. With append set, an existing partial file is
	 * resumed through a Range request; otherwise the file is written anew. Progress is reported
	 * each time the whole percentage changes, then onComplete once the file is written. Any
	 * network or file error is thrown to the caller, and onComplete is not called.
	 */
	public static void downloadFile(String url, File file, boolean append, UpgradeCallback callback)
			throws IOException {
		// Resume offset: the existing file length when append is set, else 0; for example a
		// 4000-byte partial file sends "bytes=4000-".
		long done = append && file.exists() ? file.length() : 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (done > 0) {
			conn.setRequestProperty("Range", "bytes=" + done + "-");
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("download failed: HTTP " + code + " " + url);
			}
			// A 200 means the server ignored the Range and sent the whole file, so the count
			// restarts and the file is overwritten rather than appended.
			if (code == HttpURLConnection.HTTP_OK) {
				done = 0;
			}
			long total = done + conn.getContentLength();
			in = conn.getInputStream();
			// Appends only when the body continues an existing prefix; otherwise the file is
			// truncated.
			out = new FileOutputStream(file, done > 0);
			byte[] buffer = new byte[8192];
			int lastProgress = -1;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				// Example: done 4000 plus 1000 bytes read, total 10000, gives 5000 * 100 / 10000 =
				// 50; the callback fires only when this whole number changes.
				int progress = total > 0 ? (int) (done * 100 / total) : 0;
				if (progress != lastProgress && callback != null) {
					lastProgress = progress;
					callback.onProgress(progress);
				}
			}
			out.flush();
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			conn.disconnect();
		}
		if (callback != null) {
			callback.onComplete();
		}
	}
}
