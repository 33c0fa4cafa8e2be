/*
 * Returns a random UUID that is created once and stored in a file under the app's files directory,
 * so later launches return the same id. getInstallationId writes the file only when it is missing,
 * reads it back and caches the string. Synchronization keeps two first calls from running at the
 * same time.
 */
package com.lannonex.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
	/**
	 * 每次程序安装时，仅需一次，创建一个UUID文件，保证下次使用时获取的UUID不发生改变
	 */

	private static String cachedInstallationId = null;

	private static final String installationFileName = "INSTALLATION";

	/**
	 * 普通获取UUID
	 */
	public synchronized static String getInstallationId(Context context) {
		if (cachedInstallationId == null) {
			File installationFile = new File(context.getFilesDir(),
					installationFileName);
			try {
				if (!installationFile.exists())
					writeInstallationFile(installationFile);
				// The id is always taken from the file, even right after writing it, so the file
				// holds the single value.
				cachedInstallationId = readInstallationFile(installationFile);
			} catch (Exception e) {
				// I/O failures become an unchecked exception and leave the cache null, so the next
				// call tries again.
				throw new RuntimeException(e);
			}
		}
		return cachedInstallationId;
	}

	/**
	 * 读取UUID文件
	 */
	private static String readInstallationFile(File installation)
			throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		// Reads the whole file into one array sized by its length.
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	/**
	 * 写入UUID文件
	 */
	private static void writeInstallationFile(File installation)
			throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		out.write(id.getBytes());
		out.close();
	}
}
