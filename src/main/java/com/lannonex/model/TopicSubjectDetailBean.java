/*
 * Plain data holder for one post listed under a topic, pairing the post's own fields with its
 * author; values are stored as set and nothing is derived or checked.
 */
package com.lannonex.model;

/**
 * 话题下的一个帖子。id 是帖子id。
 */
public class TopicSubjectDetailBean {

	private int id; // 帖子id
	private String title; // 标题
	private String summary; // 摘要
	private String image; // 图片地址
	/**
	 * Stored as received, not counted from any replies.
	 */
	private int replyNum; // 回复数
	/**
	 * uid and userName are set separately, so nothing here keeps the name matching the id.
	 */
	private int uid; // 作者id
	private String userName; // 作者

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
