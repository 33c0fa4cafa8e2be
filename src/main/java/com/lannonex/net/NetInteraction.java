/*
 * Declares the network operations that callers reach through the NetInteraction returned by
 * NetFactory. They cover app lists and search, login and registration, per-user actions, topic
 * lists, content and replies, picture lists and uploads, ads, versions and config. Every method
 * declares throws Exception, so each caller must catch or pass on any failure. Results come back
 * as model objects, lists of them, or a ResponeInfo.
 */
package com.lannonex.net;

import android.graphics.Bitmap;

import com.lannonex.model.ADInfo;
import com.lannonex.model.AppListItem;
import com.lannonex.model.AppType;
import com.lannonex.model.Config;
import com.lannonex.model.ResponeInfo;
import com.lannonex.model.SubBoardItem;
import com.lannonex.model.TopicContent;
import com.lannonex.model.TopicListItem;
import com.lannonex.model.TopicReply;
import com.lannonex.model.UserInfo;
import com.lannonex.model.Version;

import java.util.ArrayList;
import java.util.List;

public interface NetInteraction {

	/**
	 * The app-list methods take paging and time values as strings, while getTopicReply and
	 * getSearchTopic further down take ints.
	 */
	public List<AppListItem> getAppList(String refreshTime, String pageSize,
			String sortType) throws Exception;

	public List<AppListItem> getAppListByKeyword(String sKeyword,
			String searchType, String pageNo) throws Exception;

	public List<AppListItem> getAppListByTypeid(String typeId,
			String pageNo, String sortType) throws Exception;

	public List<AppListItem> getReccomendAppList(String refreshTime,
			String pageSize, String sortType) throws Exception;

	public AppListItem getAppDetail(String UID, String UPWD, String APPID)
			throws Exception;

	public List<AppListItem> getAppHotPicture(String refreshTime)
			throws Exception;

	public List<AppType> getAppTypeList() throws Exception;

	/**
	 * login and regist return a ResponeInfo rather than a user. The calls from postSuggest through
	 * getUserInfo take the user id and token as two separate strings.
	 */
	public ResponeInfo login(String nickname, String passwonrd, String result)
			throws Exception;

	public ResponeInfo regist(String passWord, String nickName, String group,
			String userId, String result) throws Exception;
	
	/**
	 * Returns nothing, so a caller learns of a failure only through the thrown exception.
	 */
	public void imagePV(String nickName) throws Exception;
	
	public ResponeInfo postSuggest(String userId,String token, String content,String device) throws Exception;
	
	public ResponeInfo getMP(String uid,String token
			) throws Exception;
	
	/**
	 * Collecting identifies the topic by a TopicListItem, whereas getTopicContent and
	 * getTopicReply take an int id.
	 */
	public ResponeInfo collectTopic(String userId,String token, TopicListItem aItem) throws Exception;
	
	public ResponeInfo cancleCollectTopic(String userId,String token, TopicListItem aItem) throws Exception;
	
	public  UserInfo getUserInfo(String uid,String token) throws Exception;
	
	public ResponeInfo getSecurity(String result)
			throws Exception;
	
	/**
	 * getVersion and getSubBoardList declare ArrayList rather than List, so implementations must
	 * return that concrete type.
	 */
	public ArrayList<Version> getVersion()	throws Exception;
	
	public Config getConfig()	throws Exception;

	public ResponeInfo reply(String aUid, String aMopToken, String aSourceId,
			String aContent, String images, String quoteId,int startFloor, int endFloor,
			int maxFloor, String append) throws Exception;
	public List<TopicListItem> getHotPicture() throws Exception;
	public List<TopicListItem> getTTHotPicture() throws Exception;
	/**
	 * Overloaded for a Bitmap or raw bytes; both forms give a ResponeInfo.
	 */
	public ResponeInfo uploadPict(Bitmap bitmap) throws Exception;
	public ResponeInfo uploadPict(byte[] data) throws Exception;
	public ArrayList<SubBoardItem> getSubBoardList(int aBoardId,
			String aPlatform) throws Exception;
	public List<TopicListItem> getTopicList(String boardId,
			String subBoardId,String type) throws Exception;
	/**
	 * Single-argument overload keyed by headid, separate from the board and sub-board form above.
	 */
	public List<TopicListItem> getTopicList(String headid) throws Exception;
	public List<TopicListItem> getUserTopicList(String aUid, String aMopToken ,
			String aType,String aPage,String aPagesize) throws Exception;

	public List<ADInfo> getADList() throws Exception;
	public List<TopicListItem> getChaPicture(String boardId) throws Exception;
	public List<TopicListItem> getExtendPicture(String boardId) throws Exception;
	public List<TopicListItem> getSubTopicList(String id, String boardId,
			String board_child_id, String type) throws Exception;
	public TopicContent getTopicContent(int aTopicId, int startFloor, int maxFloor) throws Exception;
	public List<TopicReply> getTopicReply(int aSourceId, int aPage,int aBlockNum,int aTopicType, int aSort) throws Exception;
	public ResponeInfo publish(String userId, String token, String boardId,
			String title, String content, String quoteId) throws Exception;
	public List<TopicListItem> getSearchTopic(String keyword,
			int blockID, int block_num, int aPage) throws Exception;
}
