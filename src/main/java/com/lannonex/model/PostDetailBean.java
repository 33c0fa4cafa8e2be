/*
 * Mutable reply record with public fields and defaults that mark the "not set" states.
 */
package com.lannonex.model;

import java.util.ArrayList;
import java.util.List;

public class PostDetailBean{
	public boolean isLoaded = false;
	public int id = 0; //内容id
	public String content;
	public String time;
	public String user;
	public int type = 0;//回复的类别
	public int hiddenFlag = 0; //是否隐藏标识，1隐藏，0未隐藏
    public String adUrl;
    public String imgUrl;
	/**
	 * -1 means no floor has been assigned yet, just as pictureIndex uses -1 for no picture.
	 */
	public int floor = -1;
	public String arg0;
	public boolean isPraised = false; //是否当前用户对主题的回复点过赞
	public boolean isAuther = false; //是否主题帖作者
	public int pictureIndex = -1; //本回复包含图片时，图片在subReplys中的index,如果没有则为-1
	public int pageNum = 1;//当前子回复的页数，用于加载下一页
	public int userId = 0;
	public int praiseCount = 0;
	public String equipName;
	public int subReplyCount = 0;
	public int replyId; //回复ID
	/**
	 * Starts as an empty list, so it is null only if reassigned.
	 */
	public List<ReplyBean> subReplyList = new ArrayList<ReplyBean>();
}
