/*
 * File helpers for a temp folder on external storage: saving bitmaps as JPEG, creating, testing
 * and deleting entries, and clearing the folder recursively. Other helpers sum and format folder
 * sizes and resolve a content Uri to a file path. Names passed in are joined to TEMP_DIR by string
 * concatenation, so they are relative to it; TEMP_DIR already ends with a slash. getStorageRoot
 * and getUserHeadFile use a separate root that depends on whether external storage is mounted.
 */
package com.lannonex.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.content.CursorLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {
	public static String TEMP_DIR = Environment.getExternalStorageDirectory() + "/appdata/_temp/";
	
	// 保存文件到本地
	public static void saveBitmap(Bitmap bitmap, String fileName) {
		FileOutputStream fOut;
		try {
			// An empty name tests TEMP_DIR itself, which is created if it is missing.
			if (!FileUtils.fileExists("")) {
				FileUtils.createDir("");
			} 
			
			
			File f = new File(FileUtils.TEMP_DIR, fileName + ".JPEG");
			if (f.exists()) {
				// An older file with the same name is removed first, so the new image replaces it.
				f.delete();
			}
			fOut = new FileOutputStream(f);
			// The JPEG is written at quality 90, and the bitmap is recycled afterwards, so callers
			// must not draw it again.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
			fOut.flush();
			fOut.close();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static File createDir(String dir) throws IOException {
		File dirFile = new File(TEMP_DIR + dir);
		String status = android.os.Environment.getExternalStorageState();
		// 判断是否SD卡,后续操作必须
		if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
			System.out.println("createSDDir:" + dirFile.getAbsolutePath());
			System.out.println("createSDDir:" + dirFile.mkdirs());
		}
		return dirFile;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean fileExists(String fileName) {
		File file = new File(TEMP_DIR + fileName);
		file.isFile();
		// True for directories as well as files.
		return file.exists();
	}

	/**
	 * 删除临时目录文件
	 * 
	 * @param fileName
	 */
	public static void deleteFile(String fileName) {
		File file = new File(TEMP_DIR + fileName);
		// Only plain files are deleted; a directory of that name is left in place.
		if (file.isFile()) {
			file.delete();
		}
		file.exists(); 
	}

	/**
	 * 清空并删除临时目录
	 */
	public static void clearTempDir() {
		clearDir(new File(TEMP_DIR));
	}

	// 递归删除目录及其中的文件
	private static void clearDir(File f) {
		// Deletes the files, recurses into subdirectories, and then removes the now-empty
		// directory itself; a null, missing or non-directory argument does nothing.
		if (f == null)
			return;
		if (!f.exists())
			return;
		if (!f.isDirectory())
			return;
		for (File fs : f.listFiles()) {
			if (fs.isFile()) {
				fs.delete();
			} else if (fs.isDirectory()) {
				clearDir(fs);
			}
		}
		f.delete();
	}

	public static boolean exists2(String path) {
		boolean exist = false;
		// Any exception, such as a null path, is swallowed and reported as false.
		try {
			File f = new File(path);
			if (f.exists()) {
				exist = true;
			}
		} catch (Exception e) {
		}
		return exist;
	}

	/**
	 * 取得文件夹大小
	 * 
	 * @param f
	 * @return
	 * @throws Exception
	 */
	public static long getFolderSize(File f) throws Exception {
		long size = 0;
		File flist[] = f.listFiles();
		// f must be a readable directory; otherwise listFiles yields null and the loop throws out
		// of the method.
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFolderSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	/**
	 * 文件大小格式化为KB MB GB等
	 * 
	 * @param fileSize
	 * @return
	 */
	public static String formatSize(long fileSize) {
		DecimalFormat df = new DecimalFormat("###.##");
		String fileSizeString = "";
		// Each tier is tested by integer division and then formatted with at most two decimals:
		// 1536 gives 1536/1024 = 1, which is below 1024, so the result is "1.5KB". Sizes of 1024
		// GB or more return "".
		if (fileSize < 1024) {
			fileSizeString = fileSize + "B";
		} else if (fileSize / 1024 < 1024) {
			fileSizeString = df.format(fileSize / 1024.0) + "KB";
		} else if (fileSize / 1024 / 1024 < 1024) {
			fileSizeString = df.format(fileSize / 1048576.0) + "MB";
		} else if (fileSize / 1024 / 1024 / 1024 < 1024) {
			fileSizeString = df.format(fileSize / 1073741824.0) + "GB";
		} else {
			fileSizeString = "";
		}
		return fileSizeString;
	}

	/**
	 * 应用存储根目录
	 * 
	 * @return
	 */
	public static String getStorageRoot() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory(); // 获取跟目录
		} else {
			sdDir = Environment.getDownloadCacheDirectory();
		}
		// The returned root has no trailing separator.
		return sdDir.toString() + File.separator + "Appdata";
	}

	public static File getUserHeadFile(String file) {
		// The root already ends in "Appdata", so the folder resolves to
		// .../Appdata/Appdata/userHead.
		File config = new File(getStorageRoot() + "/Appdata/userHead");
		if (!config.exists()) {
			config.mkdirs();
		}
		File cacheFile = new File(config.getAbsolutePath() + File.separator + file);
		return cacheFile;
	}

	public static String getRealPathFromUri(Context context, Uri contentUri) {
		String[] proj = { Media.DATA };
		CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
		// loadInBackground runs the MediaStore query on the calling thread; the code assumes at
		// least one row with a DATA column.
		Cursor cursor = loader.loadInBackground();
		int column_index = cursor.getColumnIndexOrThrow(Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
}
