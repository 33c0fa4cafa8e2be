/*
 * Holds one row for every post list, including rows that are not posts: productSource tells
 * whether a row stands for an external link or carries a Baidu feed ad instead of post data. All
 * fields are plain, with getters and setters. The ad object is set by the app after the list is
 * read; the rest arrive with the data.
 */
package com.lannonex.model;

import com.baidu.mobad.feeds.NativeResponse;

/**
 * 帖子列表的一项（大杂烩、贴贴、搜索、我的帖子、收藏等列表）。
 * productSource：1大杂烩，2贴贴，3外链（打开 subUrl），8百度信息流广告（baiduAd）；kind 和 picFlag 决定标题前的标记。
 */
public class SubjectBean {

	/**
	 * A String, while ReplyBean keeps the post id as an int.
	 */
	private String subId; // 帖子id
	private String title; // 标题
	private String summary; // 摘要
	private String body; // 正文（我的回复列表里是回复内容）
	private int uid; // 作者id
	private String userName; // 作者
	private int mainPlate; // 版块id
	private String mainPlateName; // 版块名
	private int kind; // 标题标记（版块图标）
	private int picFlag; // 热帖标记
	/**
	 * picNum counts pictures while picUrl holds only the first, so a row with several pictures
	 * still has one address here.
	 */
	private int picNum; // 图片数
	private String picUrl; // 第一张图片地址
	private long postTime; // 发表时间（毫秒）
	private int praiseNum; // 赞数
	private int replyNum; // 回复数
	/**
	 * For 3 and 8 many post fields may be empty, so row code should branch on this before reading
	 * subId.
	 */
	private int productSource; // 来源
	/**
	 * Read for external-link rows, productSource 3; other rows may leave it null.
	 */
	private String subUrl; // 外链地址
	private int hiddenFlag; // 匿名帖为 1
	/**
	 * 列表里插入的百度广告，由 app 自己设置；transient，不参与 JSON。
	 */
	private transient NativeResponse baiduAd;

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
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

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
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

	public int getMainPlate() {
		return mainPlate;
	}

	public void setMainPlate(int mainPlate) {
		this.mainPlate = mainPlate;
	}

	public String getMainPlateName() {
		return mainPlateName;
	}

	public void setMainPlateName(String mainPlateName) {
		this.mainPlateName = mainPlateName;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getPicFlag() {
		return picFlag;
	}

	public void setPicFlag(int picFlag) {
		this.picFlag = picFlag;
	}

	public int getPicNum() {
		return picNum;
	}

	public void setPicNum(int picNum) {
		this.picNum = picNum;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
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

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	public int getProductSource() {
		return productSource;
	}

	public void setProductSource(int productSource) {
		this.productSource = productSource;
	}

	public String getSubUrl() {
		return subUrl;
	}

	public void setSubUrl(String subUrl) {
		this.subUrl = subUrl;
	}

	public int getHiddenFlag() {
		return hiddenFlag;
	}

	public void setHiddenFlag(int hiddenFlag) {
		this.hiddenFlag = hiddenFlag;
	}

	/**
	 * Null for every row the app has not set an ad on, including any row rebuilt through Java
	 * serialization, since the field is transient.
	 */
	public NativeResponse getBaiduAd() {
		return baiduAd;
	}

	/**
	 * Setting an ad here leaves productSource unchanged; the two are set separately.
	 */
	public void setBaiduAd(NativeResponse baiduAd) {
		this.baiduAd = baiduAd;
	}
}
