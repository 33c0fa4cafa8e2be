/*
 * Keeps three SQLite tables behind one shared object: a board list cache (`boardListTable`),
 * cached topic lists grouped by `hotFlag` (`topicListCacheTable`), and per-topic read and collect
 * flags (`topicListTable`). Callers get the object from `Instance()` and must call `init` before
 * anything else. `init` creates the helper, stores the current board version and opens the `db`
 * handle. Board queries filter on the stored version; the topic methods use the shared `db` field,
 * while the board methods fetch a handle from the helper on each call. Writers are `synchronized`
 * on the single instance, so two writes cannot run at the same time.
 */
package com.lannonex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lannonex.model.SubBoardItem;
import com.lannonex.model.TopicListItem;
import com.lannonex.utils.SpUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class MopDataBaseServer {
	private MopDataBaseHelper dbOpenHelper;
	/**
	 * Opened by `init`. The topic cache, read/collect flag and count methods use this handle
	 * directly, so they depend on `init` having run.
	 */
	SQLiteDatabase db = null;
	private static final String TAG = "TopicListCacheServer";
	
	/**
	 * The version that every public board query binds to `version = ?`. It is read from `SpUtils`
	 * in `init` and re-read by `initBoardVersion`. Rows stored under any other version are
	 * invisible to those queries.
	 */
	private String boardVersion;
	
	private static MopDataBaseServer instance = null;
	private MopDataBaseServer() {}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * the helper, handle and version set by `init` are shared by all callers.
	 */
	public static MopDataBaseServer Instance() {
		if (instance == null)
			instance = new MopDataBaseServer();
		return instance;
	}
	
	/**
	 * Must run first. Most methods skip their work while `dbOpenHelper` is null, but
	 * `getMaxOrderid` and `getBoardListCount` dereference it directly, so they throw if called
	 * before this.
	 */
	public void init(Context context) {
		dbOpenHelper = new MopDataBaseHelper(context);
		boardVersion = SpUtils.getBoardVersion(context);
		db = dbOpenHelper.getReadableDatabase();
	}
	
	/**
	 * Lets callers pick up a board version saved after `init` without reopening the database.
	 */
	public void initBoardVersion(Context context){
		boardVersion = SpUtils.getBoardVersion(context);
	}
	
	/**
	 * Closes both the shared handle and the helper; any exception is printed rather than thrown to
	 * the caller.
	 */
	public void close() {
		try {
			db.close();
			dbOpenHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 批量插入板块列表
	 * 
	 * @param items
	 * */
	public synchronized boolean insertBoardList(ArrayList<SubBoardItem> items) {
		// Returns false only for null or empty input. Once past this check the method returns
		// true, even when the helper is null and nothing is written.
		if (items == null || items.size() == 0) {
			return false;
		}
		if (dbOpenHelper != null) {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			SubBoardItem item;
			ContentValues cv;
			// All inserts share one transaction, so a large list is committed in one step rather
			// than one commit per row.
			db.beginTransaction();
			Iterator<SubBoardItem> it = items.iterator();
			while (it.hasNext()) {
				item = it.next();
				cv = new ContentValues();
				cv.put("boardid", item.id);
				cv.put("name", item.name);
				cv.put("other", item.other);
				cv.put("shortName", item.shortName);
				cv.put("image", item.image);
				cv.put("selectImage", item.nightimage);
				cv.put("channel", item.channel);
				cv.put("version", item.version);
				// `isBooking` is stored as its decimal text, e.g. 1 becomes "1", which is the form
				// the booking query compares against. `orderid` starts at "0" until the order is
				// set by `updateSubBoardList`.
				cv.put("isbooking", item.isBooking+"");
				cv.put("orderid", "0");
				db.insert("boardListTable", null, cv);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return true;
	}
	
	/**
	 * 获取板块列表
	 * 
	 * @return 
	 * */
	public ArrayList<SubBoardItem> getBoardList() {
		String sql ="select boardid, name, other, shortName, image, selectImage, channel, version,isbooking,orderid from boardListTable where version = ?";
		return getBoardList(sql, new String[] { boardVersion });
	}
	/**
	 * 获取订阅板块列表
	 * 
	 * @return 
	 * */
	public ArrayList<SubBoardItem> getBookingBoardList() {
		// Returns only subscribed boards (`isbooking = '1'`) of the current version, sorted by the
		// `orderid` values assigned in `updateSubBoardList`.
		String sql ="select boardid, name, other, shortName, image, selectImage, channel, version,isbooking,orderid from boardListTable where isbooking = '1' and version = ? order by orderid";
		return getBoardList(sql, new String[] { boardVersion });
	}
	/**
	 * 按频道获取板块列表
	 * 
	 * @param channelIndex 频道ID
	 * @return 
	 * */
	public ArrayList<SubBoardItem> getBoardListByChannel(int channelIndex) {
		// The channel number is placed in the SQL as a quoted literal, e.g. 3 becomes `channel =
		// '3'`; only the version is bound as a parameter.
		String sql ="select boardid, name, other, shortName, image, selectImage, channel, version,isbooking,orderid from boardListTable where channel = '" + channelIndex + "' and version = ?";
		return getBoardList(sql, new String[] { boardVersion });
	}

	/**
	 * 获取所有可用于发帖的板块列表(去除精彩荟萃、热门讨论、贴贴精华)
	 * 
	 * @return 
	 * */
	public ArrayList<SubBoardItem> getPostBoardList() {
		// Excludes boards by exact name match against the three listed names, so a board is
		// dropped only if its stored name equals one of them.
		String sql ="select boardid, name, other, shortName, image, selectImage, channel, version,isbooking,orderid from boardListTable where version = ? and name not in ('精彩荟萃','热门讨论','贴贴精华')";
		return getBoardList(sql, new String[] { boardVersion });
	}
	/**
	 * 根据频道ID获取板块列表
	 * 
	 * @return 
	 * */
	public ArrayList<SubBoardItem> getBoardList(int channelid) {
		// Builds the same query as `getBoardListByChannel`, so the two return the same rows for
		// the same channel.
		String sql ="select boardid, name, other, shortName, image, selectImage, channel,version,isbooking,orderid from boardListTable where channel = '"+channelid+"' and version = ?";
		return getBoardList(sql, new String[] { boardVersion });
	}
	/**
	 * 根据频道ID获取可用于发帖的板块列表(去除精彩荟萃、热门讨论、贴贴精华)
	 * 
	 * @return 
	 * */
	public ArrayList<SubBoardItem> getPostBoardList(int channelid) {
		String sql ="select boardid, name, other, shortName, image, selectImage, channel, version,isbooking,orderid from boardListTable where channel = '"+channelid+"' and version = ? and name not in ('精彩荟萃','热门讨论','贴贴精华')";
		return getBoardList(sql, new String[] { boardVersion });
	}

	private ArrayList<SubBoardItem> getBoardList(String sql) {
		return getBoardList(sql, null);
	}

	/**
	 * The cursor indexes 0 to 9 depend on every caller's SELECT naming the ten columns in exactly
	 * this order. If a query fails, the error is logged and the rows read so far are returned.
	 * When the helper or handle is missing, an empty list is returned.
	 */
	private ArrayList<SubBoardItem> getBoardList(String sql, String[] selectionArgs) {
		ArrayList<SubBoardItem> items = new ArrayList<SubBoardItem>();
		SQLiteDatabase db;
		Cursor cursor = null;
		if (dbOpenHelper != null) {
			db = dbOpenHelper.getReadableDatabase();
			if (db != null) {
				try {
					cursor = db.rawQuery(sql, selectionArgs);
					while (cursor.moveToNext()) {
						SubBoardItem item = new SubBoardItem();
						item.id = cursor.getInt(0);// id
						item.name = cursor.getString(1);// name
						item.other = cursor.getString(2);// other
						item.shortName = cursor.getString(3);
						item.image = cursor.getString(4);// image
						item.nightimage = cursor.getString(5);
						item.channel = cursor.getString(6);// channel
						item.version = cursor.getString(7);
						item.isBooking = cursor.getInt(8);
						// The update methods write `orderid` as text such as "300.0"; `getFloat`
						// reads it back as a number.
						item.orderId = cursor.getFloat(9);
						items.add(item);
					}
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				} finally{
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			}
		}
		return items;
	}
	/**
	 * 删除板块列表
	 * */
	public synchronized void deleteBoardListCache(String channelId) {
		String sql = "delete from boardListTable where channel = ?";
		if (dbOpenHelper != null) {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			db.execSQL(sql, new Object[] { channelId });
		}
	}
	/**
	 * 更新板块排序id
	 * 
	 * @return 
	 * */
	public synchronized boolean updateSubBoardItemOrder(SubBoardItem subBoardItem,float orderid){
		if (dbOpenHelper != null) {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			db.beginTransaction();
			ContentValues cv = null;
			cv = new ContentValues();
			cv.put("orderid", String.valueOf(orderid));
			int num = db.update("boardListTable", cv, "boardid=" + subBoardItem.id, null);
			Log.i("+_+_+", String.valueOf(num));
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return true;
	}
	/**
	 * 更新板块排序id
	 * 
	 * @return 
	 * */
	public synchronized boolean updateSubBoardItemOrder(int channel,float boardId,float ordid){
		if (dbOpenHelper != null) {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			db.beginTransaction();
			ContentValues cv = null;
			cv = new ContentValues();
			cv.put("orderid", String.valueOf(ordid));
			int num = db.update("boardListTable", cv, "channel='"+channel+"' and "+"boardid=" + boardId, null);
			Log.i("+_+_+", String.valueOf(num));
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return true;
	}
	/**
	 * 更新板块订阅状态
	 * 
	 * @return 
	 * */
	public synchronized boolean updateSubBoardItemBooking(SubBoardItem subBoardItem,int isbooking){
		if (dbOpenHelper != null) {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			db.beginTransaction();
			ContentValues cv = null;
			cv = new ContentValues();
			cv.put("isbooking", String.valueOf(isbooking));
			int num = db.update("boardListTable", cv, "boardid=" + subBoardItem.id, null);
			Log.i("+_+_+", String.valueOf(num));
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return true;
	}
	
	/**
	 * Updates both image columns for each item in one transaction. `String.valueOf` turns a null
	 * image into the text "null". An empty list commits an empty transaction and returns true.
	 */
	public synchronized boolean updateSubBoardItemImage(ArrayList<SubBoardItem> subBoardItems){
		if (dbOpenHelper != null) {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			db.beginTransaction();
			ContentValues cv = null;
			for(int i=0;i<subBoardItems.size();i++){
				cv = new ContentValues();
				cv.put("image", String.valueOf(subBoardItems.get(i).image));
				cv.put("selectImage", String.valueOf(subBoardItems.get(i).nightimage));
				int num = db.update("boardListTable", cv, "boardid=" + subBoardItems.get(i).id, null);
				Log.i("+_+_+", String.valueOf(num));
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return true;
	}
	/**
	 * 调整订阅板块列表
	 * 
	 * @return 
	 * */
	public synchronized boolean updateSubBoardList(ArrayList<SubBoardItem> items) {
		// Reads the largest existing order before the input check; the value is the base for the
		// new positions.
		float maxorderid = getMaxOrderid();
		if (items == null || items.size() == 0) {
			return false;
		}
		if (dbOpenHelper != null) {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			SubBoardItem item;
			ContentValues cv;
			db.beginTransaction();
			Iterator<SubBoardItem> it = items.iterator();
			// `i` advances for every item, booked or not, so positions keep list order with gaps.
			// Example: maximum order 500 and items [A booked, B unbooked, C booked] give A 600, B
			// 0 and C 800. Newly ordered boards therefore sort after every existing one.
			int i=1;
			while (it.hasNext()) {
				item = it.next();
				cv = new ContentValues();
				cv.put("isbooking", String.valueOf(item.isBooking));
				if(item.isBooking == 1){
					cv.put("orderid", String.valueOf((maxorderid+100*i)));
				}else{
					cv.put("orderid", String.valueOf("0"));
				}
				int num = db.update("boardListTable", cv, "boardid=" + item.id, null);
				Log.i("+_+_+", String.valueOf(num));
				// Logs the computed position even for unbooked items, whose stored `orderid` is
				// "0".
				Log.i("+_+", "boardid="+item.id+"isbooing="+item.isBooking+"orderid="+(maxorderid+100*i));
				i++;
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return true;
	}
	
	/**
	 * Computes the same positions as `updateSubBoardList`, but through one compiled statement that
	 * is re-bound for each item. Unlike that method, it changes only rows whose version is the
	 * literal '1.0.0', whatever `boardVersion` holds.
	 */
	public synchronized boolean updateSubBoardList2(ArrayList<SubBoardItem> items) {
		float maxorderid = getMaxOrderid();
		if (items == null || items.size() == 0) {
			return false;
		}
		if (dbOpenHelper != null) {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			SubBoardItem item;
			db.beginTransaction();
			//更新部分字段
			final SQLiteStatement stmt = db.compileStatement("update boardListTable set isbooking=?,orderid=? where boardid=? and version='1.0.0'");
			Iterator<SubBoardItem> it = items.iterator();
			int i=1;
			while (it.hasNext()) {
				item = it.next();
				// Clears the previous item's values so no binding carries over between executions.
				stmt.clearBindings();
				stmt.bindString(1, item.isBooking+"");
				if(item.isBooking == 1){
					stmt.bindString(2, String.valueOf((maxorderid+100*i)));
				}else{
					stmt.bindString(2, "0");
				}
				stmt.bindString(3, item.id+"");
				stmt.execute();
				i++;
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		return true;
	}

	/**
	 * 获取Max orderid
	 * 
	 * @return maxorderid
	 * */
	public float getMaxOrderid() {
		String sql = "select max(orderid) from boardListTable";
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		float maxorderid = 0;
		if (db != null) {
			try {
				cursor = db.rawQuery(sql, null);
				cursor.moveToFirst();
				maxorderid = cursor.getFloat(0);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}finally{
				if(cursor != null){
					cursor.close();
					cursor = null;
				}
			}
		}
		return maxorderid;
	}
	
	
	/**
	 * 删除板块列表
	 * 
	 * @param channelId 频道id
	 * @param version 版本号
	 * */
	public synchronized void deleteBoardListCache(int channelId,String version) {
		// The channel is concatenated unquoted, e.g. `channel = 3`, while the version is bound.
		String sql = "delete from boardListTable where channel = " + channelId + " and version = ?";
		if (dbOpenHelper != null) {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			db.execSQL(sql, new Object[] { version });
		}
	}
	/**
	 * 删除版本号不等于指定版本的板块列表
	 * 
	 * @param version 版本号
	 * */
	public synchronized void deleteBoardListCacheNotEqualVersion(String version) {
		// With one bound value, `not in (?)` keeps only rows of that exact version. Under SQL
		// rules, rows whose version is NULL are not matched and so are not deleted.
		String sql = "delete from boardListTable where version not in (?)";
		if (dbOpenHelper != null) {
			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
			db.execSQL(sql, new Object[] { version });
		}
	}
	
	/**
	 * 获取板块列表总数 
	 * 
	 * @return count
	 * */
	public int getBoardListCount() {
		// Counts rows of every version, not just `boardVersion`. If the query throws, the error is
		// logged and 0 is returned.
		String sql = "select count(*) from boardListTable";
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		int count = 0;
		if (db != null) {
			try {
				cursor = db.rawQuery(sql, null);
				cursor.moveToFirst();
				count = cursor.getInt(0);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}finally{
				if(cursor != null){
					cursor.close();
					cursor = null;
				}
			}
		}
		return count;
	}
	
	/**
	 * 替换缓存的热帖列表和预加载的贴子列表
	 * 
	 */
	public synchronized void insertTopicListCache(ArrayList<TopicListItem> listitems,int hotFlag) {
		String sql = "delete from topicListCacheTable where hotFlag = " + hotFlag;
		// An empty list returns before the delete, so the old cache for this `hotFlag` is kept. A
		// non-empty list first deletes the old rows, outside the insert transaction.
		if (listitems.size() == 0) {
			return;
		}
		if (dbOpenHelper != null) {
			db.execSQL(sql);
			db.beginTransaction();
			for (int i = 0; i < listitems.size(); i++) {
				ContentValues cv = new ContentValues();
				TopicListItem item = listitems.get(i);
				cv.put("boardId", item.boardId);
				cv.put("id", item.id);
				// Only the first image URL is kept, with "" meaning none; `imagesCount` still
				// holds the full count. `getTopicListCache` therefore restores at most one image.
				cv.put("images", 
						(item.images.size() == 0) ? "" : item.images.get(0));
				cv.put("imagesCount", item.imagesCount);
				cv.put("lastReplyTime", item.lastreplyTime);
				cv.put("postTime", item.postTime);
				cv.put("replyNum", item.replyNum);
				cv.put("source", item.source);
				cv.put("title", item.title);
				cv.put("url", item.url);
				cv.put("userName", item.userName);
				cv.put("hotFlag", hotFlag);
				cv.put("brief", item.bodyBrief);
				db.insert("topicListCacheTable", null, cv);
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Returns the rows written by `insertTopicListCache` for the given flag, or an empty list on
	 * error or before `init`.
	 */
	public ArrayList<TopicListItem> getTopicListCache(int hotFlag) {
		String sql = "select boardId,id,images,imagesCount,lastreplyTime,postTime,replyNum,source,title,url,userName,brief from topicListCacheTable where hotFlag = " + hotFlag;
		ArrayList<TopicListItem> results = new ArrayList<TopicListItem>();
		Cursor cursor = null;
		if (dbOpenHelper != null) {
			try {
				if (db != null) {
					cursor = db.rawQuery(sql, null);
					TopicListItem item;
					String imagesString;
					while (cursor.moveToNext()) {
						item = new TopicListItem();
						item.boardId = cursor.getString(0);
						item.id = cursor.getString(1);
						imagesString = cursor.getString(2);
						// The stored "" marker turns back into an empty image list.
						if (!imagesString.equals("")) {
							item.images.add(imagesString);
						}
						item.imagesCount = cursor.getString(3);
						item.lastreplyTime = cursor.getString(4);
						item.postTime = cursor.getString(5);
						item.replyNum = cursor.getString(6);
						item.source = cursor.getString(7);
						item.title = cursor.getString(8);
						item.url = cursor.getString(9);
						item.userName = cursor.getString(10);
						item.bodyBrief = cursor.getString(11);
						results.add(item);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}finally{
				if(cursor != null){
					cursor.close();
					cursor = null;
				}
			}
		}
		return results;
	}
	
	/**
	 * Clears one `hotFlag` group from the topic cache; the other groups stay.
	 */
	public synchronized void deleteTopicListCache(int hotFlag) {
		String sql = "delete from topicListCacheTable where hotFlag = " + hotFlag;
		if (dbOpenHelper != null) {
			db.execSQL(sql);
			
		}
		
	}
	
	public ArrayList<TopicListItem> getReadTopicList(){
		// Newest read topics first, ordered by the table's `_id` column.
		String sql = "select boardId,id,replyNum,title,userName,readflag,collectflag,postTime from topicListTable where readflag = '1' order by _id desc";
		return getList(sql);
	}
	public ArrayList<TopicListItem> getReadTopicList(int page,int pageSize){
		// `page` is 1-based: page 3 with pageSize 20 gives `limit 20 offset 40`.
		String sql = "select boardId,id,replyNum,title,userName,readflag,collectflag,postTime from topicListTable where readflag = '1' order by _id desc limit "+pageSize+" offset "+(page-1)*pageSize;
		return getList(sql);
	}
	/**
	 * Returns a page count, not a row count: 41 rows with pageSize 20 gives ceil(2.05) = 3. The
	 * division is done in double, so pageSize 0 does not throw.
	 */
	public int getReadTopicListCount(int pageSize){
		String sql = "select count(*) from topicListTable where readflag = '1'";
		int listCount = getListCount(sql);
		int pageCount = (int)Math.ceil((double)listCount/(double)pageSize);
		return pageCount;
	}
	public ArrayList<TopicListItem> getCollectTopicList(){
		// `userid = '0'` selects collections stored without a user, as written by the one-argument
		// `setCollectFlag`.
		String sql = "select boardId,id,replyNum,title,userName,readflag,collectflag,postTime from topicListTable where collectflag = '1' and userid ='0' order by _id desc";
		return getList(sql);
	}
	public ArrayList<TopicListItem> getUserCollectTopicList(String uid){
		// Returns collections saved without a user ('0') together with those of `uid`.
		String sql = "select boardId,id,replyNum,title,userName,readflag,collectflag,postTime from topicListTable where collectflag = '1' and userid in('0' , ? ) order by _id desc";
		return getList(sql, new String[] { uid });
	}
	public ArrayList<TopicListItem> getCollectTopicList(int page,int pageSize,String uid){
		String sql = "select boardId,id,replyNum,title,userName,readflag,collectflag,postTime from topicListTable where collectflag = '1' and userid in('0' , ? ) order by _id desc limit "+pageSize+" offset "+(page-1)*pageSize;
		return getList(sql, new String[] { uid });
	}
	public int getCollectTopicListCount(int pageSize,String uid){
		String sql = "select count(*) from topicListTable where collectflag = '1' and userid in('0' , ? )";
		int listCount = getListCount(sql, new String[] { uid });
		int pageCount = (int)Math.ceil((double)listCount/(double)pageSize);
		return pageCount;
	}
	
	private ArrayList<TopicListItem> getList(String sql){
		return getList(sql, null);
	}

	/**
	 * Packs the two text flags into one code: 3 for read and collected, 1 for read only, 2 for
	 * collected only, and 0 otherwise, including any value other than "0" or "1".
	 */
	private ArrayList<TopicListItem> getList(String sql, String[] selectionArgs){
		ArrayList<TopicListItem> tlItems = new ArrayList<TopicListItem>();
		Cursor cursor = null;
		if (dbOpenHelper != null) {
			try {
				if (db != null) {
					cursor = db.rawQuery(sql, selectionArgs);
					TopicListItem item;
					while (cursor.moveToNext()) {
						item = new TopicListItem();
						item.boardId = cursor.getString(0);
						item.id = cursor.getString(1);
						item.replyNum = cursor.getString(2);
						item.title = cursor.getString(3);
						item.userName = cursor.getString(4);
						String readflag = cursor.getString(5);
						String collectflag = cursor.getString(6);
						item.postTime = cursor.getString(7);
						if(readflag.equals("1") && collectflag.equals("1")){
							item.readflag = 3;
						}else if(readflag.equals("1") && collectflag.equals("0")){
							item.readflag = 1;
						}else if(readflag.equals("0") && collectflag.equals("1")){
							item.readflag = 2;
						}else{
							item.readflag = 0;
						}
						tlItems.add(item);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}finally{
				if(cursor != null){
					cursor.close();
					cursor = null;
				}
			}
		}
		return tlItems;
	}
	
	/**
	 * Returns `{readflag, collectflag}` for the row of this user, or null when no row exists. If
	 * `db` is null or the query throws, the unfilled two-element array is returned instead;
	 * callers' null checks treat that as an existing row.
	 */
	public String[] getTopicListFlag(String boardId, String id,String uid){
		String sql = "select readflag, collectflag from topicListTable where boardId = ? and id = ? and userid = ?";
		String[] s = new String[2];
		Cursor cursor = null;
		if (dbOpenHelper != null) {
			try {
				if (db != null) {
					cursor = db.rawQuery(sql, new String[] { boardId, id, uid });

					if (cursor.moveToNext()) {
						s[0] = cursor.getString(0);
						s[1] = cursor.getString(1);
					} else {
						s = null;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}finally{
				if(cursor != null){
					cursor.close();
					cursor = null;
				}
			}
		}

		return s;
	}
	/**
	 * Has no user condition, so a row saved for any user counts as a match.
	 */
	public String[] getTopicListFlag(String boardId, String id){
		String sql = "select readflag, collectflag from topicListTable where boardId = ? and id = ?";
		String[] s = new String[2];
		Cursor cursor = null;
		if (dbOpenHelper != null) {
			try {
				if (db != null) {
					cursor = db.rawQuery(sql, new String[] { boardId, id });

					if (cursor.moveToNext()) {
						s[0] = cursor.getString(0);
						s[1] = cursor.getString(1);
					} else {
						s = null;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}finally{
				if(cursor != null){
					cursor.close();
					cursor = null;
				}
			}
		}

		return s;
	}
	
	/**
	 * Updates the read flag if the topic already has a row, otherwise inserts one marked read and
	 * not collected. The update matches on board and topic only, so every user's row for the topic
	 * is marked read.
	 */
	public synchronized void setReadFlag(TopicListItem item) {
		Boolean hasTruck = (getTopicListFlag(item.boardId, item.id) != null);

		if (hasTruck) {
			ContentValues cv = new ContentValues();
			cv.put("readflag", "1");
			String where = " boardId = ? and id = ?";
			String[] whereValue = { item.boardId, item.id };
			if (dbOpenHelper != null) {
				db.update("topicListTable", cv, where, whereValue);
			}
		} else {
			ContentValues cv = new ContentValues();
			cv.put("boardId", item.boardId);
			cv.put("id", item.id);
			cv.put("title", item.title);
			cv.put("userName", item.userName);
			cv.put("replyNum", item.replyNum);
			cv.put("readflag", "1");
			cv.put("collectflag", "0");
			cv.put("postTime", item.postTime);
			if (dbOpenHelper != null) {
				db.insert("topicListTable", null, cv);
			}
		}
	}
	
	public synchronized void setCollectFlag(TopicListItem item) {
		// The existence check looks only at rows with `userid` "0". The update below has no
		// `userid` condition, so it rewrites all rows of the topic, setting their owner to "0".
		Boolean hasTruck = (getTopicListFlag(item.boardId, item.id,"0") != null);

		if (hasTruck) {
			ContentValues cv = new ContentValues();
			cv.put("collectflag", String.valueOf(item.collectflag));
			cv.put("userid", "0");
			String where = " boardId = ? and id = ?";
			String[] whereValue = { item.boardId, item.id };
			if (dbOpenHelper != null) {
				db.update("topicListTable", cv, where, whereValue);
			}
		} else {
			// Unlike `setReadFlag`, this insert does not store `postTime`.
			ContentValues cv = new ContentValues();
			cv.put("boardId", item.boardId);
			cv.put("id", item.id);
			cv.put("title", item.title);
			cv.put("userName", item.userName);
			cv.put("replyNum", item.replyNum);
			cv.put("readflag", "0");
			cv.put("collectflag", String.valueOf(item.collectflag));
			cv.put("userid", "0");
			if (dbOpenHelper != null) {
				db.insert("topicListTable", null, cv);
			}
		}
	}
	/**
	 * Same as the one-argument form, but both the lookup and the update are limited to `uid`'s
	 * row, so other users' rows stay unchanged.
	 */
	public synchronized void setCollectFlag(TopicListItem item, String uid) {
		Boolean hasTruck = (getTopicListFlag(item.boardId, item.id,uid) != null);

		if (hasTruck) {
			ContentValues cv = new ContentValues();
			cv.put("collectflag", String.valueOf(item.collectflag));
			cv.put("userid", String.valueOf(uid));
			String where = " boardId = ? and id = ? and userid = ?";
			String[] whereValue = { item.boardId, item.id ,uid };
			if (dbOpenHelper != null) {
				db.update("topicListTable", cv, where, whereValue);
			}
		} else {
			ContentValues cv = new ContentValues();
			cv.put("boardId", item.boardId);
			cv.put("id", item.id);
			cv.put("title", item.title);
			cv.put("userName", item.userName);
			cv.put("replyNum", item.replyNum);
			cv.put("readflag", "0");
			cv.put("collectflag", String.valueOf(item.collectflag));
			cv.put("userid",String.valueOf(uid));
			if (dbOpenHelper != null) {
				db.insert("topicListTable", null, cv);
			}
		}
	}
	
	/**
	 * Like `setCollectFlag(item, uid)`, but it always stores "1" instead of `item.collectflag`.
	 */
	public synchronized void setCollect(TopicListItem item, String uid) {
		Boolean hasTruck = (getTopicListFlag(item.boardId, item.id,uid) != null);

		if (hasTruck) {
			ContentValues cv = new ContentValues();
			cv.put("collectflag", "1");
			cv.put("userid", String.valueOf(uid));
			String where = " boardId = ? and id = ? and userid = ?";
			String[] whereValue = { item.boardId, item.id ,uid };
			if (dbOpenHelper != null) {
				db.update("topicListTable", cv, where, whereValue);
			}
		} else {
			ContentValues cv = new ContentValues();
			cv.put("boardId", item.boardId);
			cv.put("id", item.id);
			cv.put("title", item.title);
			cv.put("userName", item.userName);
			cv.put("replyNum", item.replyNum);
			cv.put("readflag", "0");
			cv.put("collectflag", "1");
			cv.put("userid",String.valueOf(uid));
			if (dbOpenHelper != null) {
				db.insert("topicListTable", null, cv);
			}
		}
	}
	
	private int getListCount(String sql){
		return getListCount(sql, null);
	}

	/**
	 * Uses the shared `db` without checking the helper. It returns 0 when `db` is null or the
	 * query fails.
	 */
	private int getListCount(String sql, String[] selectionArgs){
		Cursor cursor = null;
		int count = 0;
		if (db != null) {
			try {
				cursor = db.rawQuery(sql, selectionArgs);
				cursor.moveToFirst();
				count = cursor.getInt(0);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}finally{
				if(cursor != null){
					cursor.close();
					cursor = null;
				}
			}
		}
		return count;
	}
	
	
}
