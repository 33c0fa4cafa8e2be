/*
 * Opens the app's SQLite database "mopDataBase.db" at schema version 23 and defines its five
 * tables. onCreate uses "create table if not exists" throughout. That lets onUpgrade call it last
 * to rebuild any tables the upgrade dropped, while existing tables and their rows stay as they
 * are.
 */
package com.lannonex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MopDataBaseHelper extends SQLiteOpenHelper {
	private static final String DATABASENAME = "mopDataBase.db";
	public static final int VERSION = 23;
	public static final String TOPICLIST_TABLE_NAME = "topicListTable";
	public static final String TOPICLIST_CACHE_TABLE_NAME = "topicListCacheTable";
	public static final String BOARDLIST_TABLE_NAME = "boardListTable";
	public static final String BOARD_TABLE_NAME = "boardTable";
	public static final String CACHE_TABLE_NAME = "cacheTable";
	public MopDataBaseHelper(Context context) {
		super(context, DATABASENAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Apart from _id, the topic columns are declared without a type, so SQLite applies no type
		// conversion to stored values. readflag, collectflag and userid default to the text '0'.
		String sql = "create table if not exists " + TOPICLIST_TABLE_NAME
				+ " (_id" + " integer primary key autoincrement, "
				+ "boardId" + ", id" + ", images" + ""
				+ ",imagesCount" + " , lastReplyTime" + ", postTime" + ", replyNum"
				+ ", source" + ", title" + ", url" + ", userName "
				+ " , readflag default '0', collectflag default '0',userid default '0'" + ")";
		db.execSQL(sql);
		
		String cachesql = "create table if not exists "
			+ TOPICLIST_CACHE_TABLE_NAME
			+ " (_id" + " integer primary key autoincrement, "
			+ "boardId" + ", id" + ", images" + ""
			+ ",imagesCount" + " , lastReplyTime" + ", postTime" + ", replyNum"
			+ ", source" + ", title" + ", url" + ", userName  "
			+ ", hotFlag" + ",brief"  + ")";
		db.execSQL(cachesql);
		
		// In the board list table only orderid has a declared type (float), which gives it REAL
		// affinity.
		String boardsql = "create table if not exists "
			+ BOARDLIST_TABLE_NAME
			+ " (_id" + " integer primary key autoincrement, "
			+ "boardid" + ", name" + ", other" + ", shortName "
			+ " , image, selectImage, channel, version,isbooking,orderid float" + ")";
		
		db.execSQL(boardsql);

		// 版块缓存（db.CacheManager）：type 0 大杂烩，1 贴贴；parent 为 0 的是父版块；content 为版块的 JSON
		db.execSQL("create table if not exists " + BOARD_TABLE_NAME
				+ " (_id integer primary key autoincrement, type integer, boardid integer, parent integer,"
				+ " isbooking integer, content text, unique (type, boardid) on conflict replace)");
		// 其他缓存（专题图、帖子列表、书签）：name 为键，content 为 JSON 或文本
		db.execSQL("create table if not exists " + CACHE_TABLE_NAME
				+ " (name text primary key on conflict replace, content text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int from, int to) {
		// From version 15 or older, the topic cache and board list tables are dropped outright.
		// From later versions, the board list table is kept but all its rows are deleted.
		if(from<=15)
		{
			db.execSQL("DROP TABLE IF EXISTS " + TOPICLIST_CACHE_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + BOARDLIST_TABLE_NAME);
		}
		// Any exception in this block, such as a failing ALTER, is swallowed so the upgrade still
		// reaches onCreate.
		try {
			if (from > 15) {
				db.execSQL("DELETE FROM "+BOARDLIST_TABLE_NAME);
			}
			// add the userid column to older topic tables that lack it
			String sql = "select count(1) as c from sqlite_master where type ='table' and name ='"
					+ TOPICLIST_TABLE_NAME.trim() + "' and sql like '%userid%'";
			// sqlite_master holds each table's CREATE text. A count of 0 means the topic table's
			// schema never mentions userid, so the column is added and every existing row is set
			// to '0'.
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				int c = cursor.getInt(0);
				if (c <= 0) {
					String upgradeSql = "alter table "
							+ TOPICLIST_TABLE_NAME + " add userid text";
					String updateData = "update "+TOPICLIST_TABLE_NAME+" set userid='0';";
					db.execSQL(upgradeSql);
					db.execSQL(updateData);
				}
			}
			cursor.close();
		} catch (Exception ex) {

		}
		// Recreates the tables dropped above and skips the ones that still exist; an upgrade from
		// version 15, for example, ends with empty topic cache and board list tables.
		onCreate(db);
	}

}
