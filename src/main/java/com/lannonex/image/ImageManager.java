/*
 * Reads every image row from the external MediaStore, newest modified first, groups the paths by
 * bucket display name and caches the folder list in a process-wide singleton. init must run before
 * getImageBuckets, because the resolver stays null until then and the query would throw. Both
 * methods that touch shared state are synchronized, so all callers share one cached list.
 */
package com.lannonex.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册：从系统媒体库读出全部图片，按所在文件夹分组（新的在前）。
 */
public class ImageManager {

	private static ImageManager instance;

	private ContentResolver resolver;
	private List<ImageFolder> buckets;

	private ImageManager() {
	}

	public static synchronized ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * 图片文件夹列表
	 *
	 * @param refresh 为 false 时沿用已读过的结果
	 */
	public synchronized List<ImageFolder> getImageBuckets(boolean refresh) {
		// Returns the cached list itself, not a copy, so callers share one object until a refresh
		// replaces it.
		if (buckets != null && !refresh) {
			return buckets;
		}
		// Insertion order is kept and rows arrive newest first, so each folder takes the position
		// of its newest image.
		LinkedHashMap<String, ImageFolder> folders = new LinkedHashMap<String, ImageFolder>();
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					String name = cursor.getString(1);
					// Rows without a path are skipped; a null bucket name still groups, because
					// LinkedHashMap accepts a null key.
					if (path == null) {
						continue;
					}
					ImageFolder folder = folders.get(name);
					if (folder == null) {
						folder = new ImageFolder();
						folder.folderName = name;
						folder.imagePaths = new ArrayList<String>();
						folders.put(name, folder);
					}
					folder.imagePaths.add(path);
					folder.imageCount++;
				}
			} finally {
				cursor.close();
			}
		}
		// With a null cursor this caches and returns an empty list.
		buckets = new ArrayList<ImageFolder>(folders.values());
		return buckets;
	}
}
