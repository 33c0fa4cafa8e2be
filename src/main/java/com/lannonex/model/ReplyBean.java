/*
 * Holds one reply, either a floor or a reply nested under a floor, in one self-referencing type: a
 * floor's subReplyList holds further ReplyBean objects. Plain fields with getters and setters and
 * no logic.
 */
package com.lannonex.model;

import java.util.List;

/**
 * 帖子的一条回复（楼层或楼中楼）。楼层的 subReplyList 带前几条楼中楼，subReplyCount 是楼中楼总数。
 */
public class ReplyBean {

	private int replyId; // 回复id
	/**
	 * An int here, while the other models keep post ids as Strings, so comparing them needs a
	 * conversion.
	 */
	private int subjectId; // 帖子id
	private int userId; // 回复人id
	private String userName; // 回复人
	private String body; // 回复内容
	private int floor; // 楼层
	private long postTime; // 回复时间（毫秒）
	private int praiseNum; // 赞数
	/**
	 * Mutable, so a praise tapped locally must update it together with praiseNum.
	 */
	private int isPraise; // 当前用户是否已赞，1 已赞
	private String equipName; // 回复人的装备
	private int hiddenFlag; // 匿名为 1
	/**
	 * Can exceed the size of subReplyList; the gap is how many nested replies are not yet loaded.
	 */
	private int subReplyCount; // 楼中楼总数
	/**
	 * Kept as the list passed in, not copied; it may be null for a reply without nested ones.
	 */
	private List<ReplyBean> subReplyList; // 楼中楼

	public int getReplyId() {
		return replyId;
	}

	public void setReplyId(int replyId) {
		this.replyId = replyId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public long getPostTime() {
		return postTime;
	}

	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public String getEquipName() {
		return equipName;
	}

	public void setEquipName(String equipName) {
		this.equipName = equipName;
	}

	public int getHiddenFlag() {
		return hiddenFlag;
	}

	public void setHiddenFlag(int hiddenFlag) {
		this.hiddenFlag = hiddenFlag;
	}

	public int getSubReplyCount() {
		return subReplyCount;
	}

	public void setSubReplyCount(int subReplyCount) {
		this.subReplyCount = subReplyCount;
	}

	public List<ReplyBean> getSubReplyList() {
		return subReplyList;
	}

	public void setSubReplyList(List<ReplyBean> subReplyList) {
		this.subReplyList = subReplyList;
	}
}
