/*
 * Holds one row of the following or suggested-people lists: a user's identity and level, plus
 * fields about their newest post, with getters and setters and no logic.
 */
package com.lannonex.model;

/**
 * 关注列表和感兴趣的人列表的一项：用户和他最新的帖子。
 */
public class InterestManListItem {

	private int uid; // 用户id
	private String userName; // 用户名
	/**
	 * Any other int passes through unchanged; an unset field reads 0, the undisclosed value.
	 */
	private int sex; // 性别，1男2女0保密
	private String levelDesc; // 等级说明
	private String title; // 最新帖子标题
	/**
	 * Separate from title above, though both describe the newest post; only this one is documented
	 * as null when there is no post.
	 */
	private String newestTitle; // 最新帖子标题，没有帖子时为 null
	private long postTime; // 最新帖子的发表时间（毫秒）
	private String subId; // 最新帖子id，没有帖子时为 null
	private int productSource; // 最新帖子的频道，1大杂烩2贴贴
	/**
	 * The only boolean flag here; the other models use 1/0 ints for similar yes-or-no fields.
	 */
	private boolean follow; // 是否已关注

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

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getLevelDesc() {
		return levelDesc;
	}

	public void setLevelDesc(String levelDesc) {
		this.levelDesc = levelDesc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNewestTitle() {
		return newestTitle;
	}

	public void setNewestTitle(String newestTitle) {
		this.newestTitle = newestTitle;
	}

	public long getPostTime() {
		return postTime;
	}

	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public int getProductSource() {
		return productSource;
	}

	public void setProductSource(int productSource) {
		this.productSource = productSource;
	}

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}
}
