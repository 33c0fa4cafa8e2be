/*
 * Another user's profile as one object: level and level map, follow, fan, post and reply counts,
 * follow relation, mood, avatar, VIP entries, union and a nested UserMop with the basic account
 * fields. The counts and the follow type are Strings, so callers must parse them before doing
 * arithmetic. It is Serializable and holds no logic, only stored fields.
 */
package com.lannonex.model;

import java.io.Serializable;
import java.util.List;

public class TargetUser implements Serializable{
	
	/**
	 * In this class each Chinese line comment labels the field declared just above it, so 等级
	 * describes level and 关注类型 describes followType.
	 */
	private String level;
	//等级
	private LevelMap levelMap;
	//等级头条
	private String followCount;
	//关注人数
	private String followType;
	//关注类型，0没有关注，1，关注了，2，互相关注
	private String fansCount;
	//粉丝数量
	private String subjectCount;
	//发表的帖子数量
	private String replyCount;
	//回复数量
	private String mood;
	//用户心情
	private String headImg;
	//用户头像
	private List<VipMop> listVip;
	
	/**
	 * The union appears both here and inside the nested user object; nothing in this class keeps
	 * the two in step.
	 */
	private Union union;
	
	public Union getUnion() {
		return union;
	}

	public void setUnion(Union union) {
		this.union = union;
	}

	/**
	 * Holds the basic account fields, which include their own level and union separate from the
	 * ones on this object.
	 */
	private UserMop user;
	
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public LevelMap getLevelMap() {
		return levelMap;
	}

	public void setLevelMap(LevelMap levelMap) {
		this.levelMap = levelMap;
	}

	public String getFollowCount() {
		return followCount;
	}

	public void setFollowCount(String followCount) {
		this.followCount = followCount;
	}

	public String getFollowType() {
		return followType;
	}

	public void setFollowType(String followType) {
		this.followType = followType;
	}

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getSubjectCount() {
		return subjectCount;
	}

	public void setSubjectCount(String subjectCount) {
		this.subjectCount = subjectCount;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getMood() {
		return mood;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	/**
	 * Here the VIP info is a List of VipMop objects, whereas UserInfo and UserMop hold it as a
	 * single String.
	 */
	public List<VipMop> getListVip() {
		return listVip;
	}

	public void setListVip(List<VipMop> listVip) {
		this.listVip = listVip;
	}

	public UserMop getUser() {
		return user;
	}

	/**
	 * Replaces the nested object wholesale; it is stored as given and may be null.
	 */
	public void setUser(UserMop user) {
		this.user = user;
	}                        
}
