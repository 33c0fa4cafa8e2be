/*
 * Holds everything a post detail page shows: content, author, board, counters and the current
 * user's flags, as plain fields with getters and setters and no logic. Both channels share this
 * one type, so fields that fit only one channel, such as pics, stay unset for the other. Callers
 * must check error before reading the rest.
 */
package com.lannonex.model;

import java.util.List;

/**
 * 帖子详情（大杂烩和贴贴）。error 不为空表示帖子取不到。
 * isPraise、isFavorite、isFollow 为 1 表示当前用户已赞、已收藏、已关注作者。
 */
public class PostsDetailObject {

	private String error; // 错误提示
	/**
	 * A code kept as a String beside the readable error text.
	 */
	private String errorCode; // 错误代码
	private String subId; // 帖子id
	/**
	 * Also tells where the pictures are: in pics for one channel, inside body for the other.
	 */
	private int channel; // 频道，1大杂烩2贴贴
	private String title; // 标题
	/**
	 * Pictures are embedded as markup, so showing the text means finding each img pair and
	 * replacing it with an image.
	 */
	private String body; // 正文，图片写成 [img]地址[/img]
	private int uid; // 作者id
	private String userName; // 作者
	private String headImage; // 作者头像
	private String equipName; // 作者的装备
	private int mainPlate; // 版块id
	private String mainPlateName; // 版块名
	private long postTime; // 发表时间（毫秒）
	/**
	 * Counters and flags are independent fields. Toggling a praise or favourite locally therefore
	 * means changing both the count and the matching is-flag, such as praiseNum with isPraise.
	 */
	private int replyNum; // 回复数
	private int praiseNum; // 赞数
	private int readNum; // 阅读数
	private int floorNum; // 楼层数
	private int favoriteNum; // 收藏数
	/**
	 * An int flag; the default 0 of an unset field is not the anonymous value.
	 */
	private int hiddenFlag; // 匿名帖为 1
	/**
	 * Only 1 means yes for these three; an unset field reads 0.
	 */
	private int isPraise; // 是否已赞
	private int isFavorite; // 是否已收藏
	private int isFollow; // 是否已关注作者
	/**
	 * Kept as the list passed in; it may be null when the post carries its pictures in body
	 * instead.
	 */
	private List<PicTextBean> pics; // 贴贴帖子的图片和描述（大杂烩的图片在 body 里）

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getEquipName() {
		return equipName;
	}

	public void setEquipName(String equipName) {
		this.equipName = equipName;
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

	public long getPostTime() {
		return postTime;
	}

	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getReadNum() {
		return readNum;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public int getFloorNum() {
		return floorNum;
	}

	public void setFloorNum(int floorNum) {
		this.floorNum = floorNum;
	}

	public int getFavoriteNum() {
		return favoriteNum;
	}

	public void setFavoriteNum(int favoriteNum) {
		this.favoriteNum = favoriteNum;
	}

	public int getHiddenFlag() {
		return hiddenFlag;
	}

	public void setHiddenFlag(int hiddenFlag) {
		this.hiddenFlag = hiddenFlag;
	}

	public int getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}

	public int getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public List<PicTextBean> getPics() {
		return pics;
	}

	public void setPics(List<PicTextBean> pics) {
		this.pics = pics;
	}
}
