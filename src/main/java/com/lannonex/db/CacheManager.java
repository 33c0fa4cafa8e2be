/*
 * Singleton over MopDataBaseHelper that stores boards in the board table, with type, boardid,
 * parent and isbooking as queryable columns and the whole BoardItem as Gson JSON. Other caches are
 * kept as name/content rows in the cache table. init must run before any other call, since
 * dbHelper stays null until then. Writes are synchronized on the instance, and board reads return
 * rows in _id order.
 */
package com.lannonex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannonex.database.MopDataBaseHelper;
import com.lannonex.model.BoardItem;
import com.lannonex.model.SubjectBean;
import com.lannonex.model.TopPicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存，存在应用的数据库（mopDataBase.db）中：
 * 两个频道（0 大杂烩，1 贴贴）的版块及订阅顺序、首页专题图、三个列表的首屏帖子、帖子书签。
 * 版块按保存的先后排序，父版块的 parent 为 0，子版块的 parent 为父版块 id。
 * 使用前由 Session.onCreate 调用 init。
 */
public class CacheManager {

	private static CacheManager instance;

	private MopDataBaseHelper dbHelper;
	private final Gson gson = new Gson();

	private CacheManager() {
	}

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	public void init(Context context) {
		dbHelper = new MopDataBaseHelper(context.getApplicationContext());
	}

	/**
	 * 保存版块，同一频道里 id 相同的版块被替换，排在最后
	 *
	 * @param type 频道：0 大杂烩，1 贴贴
	 */
	public synchronized void saveBoards(List<BoardItem> boards, int type) {
		// The rows are committed together at the end, and nothing is committed if the loop throws
		// before setTransactionSuccessful.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (BoardItem board : boards) {
				ContentValues cv = new ContentValues();
				cv.put("type", type);
				cv.put("boardid", board.getId());
				cv.put("parent", board.getParent());
				cv.put("isbooking", board.getIsbooking());
				cv.put("content", gson.toJson(board));
				db.insert(MopDataBaseHelper.BOARD_TABLE_NAME, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 删除频道的父版块（子版块保留，保存时按 id 替换）
	 */
	public synchronized void clearBoards(int type) {
		// Only rows with parent 0 are deleted, so the channel's sub-boards stay.
		dbHelper.getWritableDatabase().delete(MopDataBaseHelper.BOARD_TABLE_NAME,
				"type = ? and parent = 0", new String[] { String.valueOf(type) });
	}

	/**
	 * 已订阅的父版块，按订阅顺序
	 */
	public List<BoardItem> getBookedBoards(int type) {
		return queryBoards("type = ? and parent = 0 and isbooking = 1", String.valueOf(type));
	}

	/**
	 * 未订阅的父版块
	 */
	public List<BoardItem> getUnbookedBoards(int type) {
		return queryBoards("type = ? and parent = 0 and isbooking = 0", String.valueOf(type));
	}

	/**
	 * 频道的全部父版块
	 */
	public List<BoardItem> getTopBoards(int type) {
		return queryBoards("type = ? and parent = 0", String.valueOf(type));
	}

	/**
	 * 父版块的子版块
	 */
	public List<BoardItem> getSubBoards(int parentId) {
		// Matches on the parent id alone, without filtering by channel type.
		return queryBoards("parent = ?", String.valueOf(parentId));
	}

	/**
	 * 频道已缓存的父版块数，0 表示从未加载过
	 */
	public int getBoardCount(int type) {
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
				"select count(*) from " + MopDataBaseHelper.BOARD_TABLE_NAME + " where type = ? and parent = 0",
				new String[] { String.valueOf(type) });
		try {
			// count(*) always returns one row; the fallback of 0 only covers an empty cursor.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private List<BoardItem> queryBoards(String selection, String arg) {
		List<BoardItem> boards = new ArrayList<BoardItem>();
		Cursor cursor = dbHelper.getReadableDatabase().query(MopDataBaseHelper.BOARD_TABLE_NAME,
				new String[] { "content", "isbooking" }, selection, new String[] { arg }, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				BoardItem board = gson.fromJson(cursor.getString(0), BoardItem.class);
				// The isbooking column overrides the value in the JSON, so the column decides the
				// flag.
				board.setIsbooking(cursor.getInt(1));
				boards.add(board);
			}
		} finally {
			cursor.close();
		}
		return boards;
	}

	/**
	 * 首页顶部专题图
	 */
	public void saveTopPics(List<TopPicInfo> topPics) {
		put("topPics", gson.toJson(topPics));
	}

	public List<TopPicInfo> getTopPics() {
		List<TopPicInfo> topPics = gson.fromJson(get("topPics"), new TypeToken<List<TopPicInfo>>() {
		}.getType());
		// get returns null for a missing name and Gson gives null for null input, so an empty list
		// is returned instead.
		return topPics == null ? new ArrayList<TopPicInfo>() : topPics;
	}

	/**
	 * 帖子列表的首屏缓存
	 *
	 * @param type 0 推荐，1 大杂烩，2 贴贴
	 */
	public void saveTopicList(List<SubjectBean> subjects, int type) {
		// One key per list; for example, type 2 is stored under "topicList2".
		put("topicList" + type, gson.toJson(subjects));
	}

	public List<SubjectBean> getTopicList(int type) {
		List<SubjectBean> subjects = gson.fromJson(get("topicList" + type), new TypeToken<List<SubjectBean>>() {
		}.getType());
		return subjects == null ? new ArrayList<SubjectBean>() : subjects;
	}

	/**
	 * 记下帖子的书签
	 */
	public void saveBookmark(String subId, String key) {
		put("bookmark" + subId, key);
	}

	/**
	 * 帖子最后一次保存的书签，没有时为 null
	 */
	public String getBookmark(String subId) {
		return get("bookmark" + subId);
	}

	private synchronized void put(String name, String content) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("content", content);
		// A plain insert: a row with the same name is not removed here.
		dbHelper.getWritableDatabase().insert(MopDataBaseHelper.CACHE_TABLE_NAME, null, cv);
	}

	private String get(String name) {
		Cursor cursor = dbHelper.getReadableDatabase().query(MopDataBaseHelper.CACHE_TABLE_NAME,
				new String[] { "content" }, "name = ?", new String[] { name }, null, null, null);
		try {
			// Returns null when no row has this name.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
