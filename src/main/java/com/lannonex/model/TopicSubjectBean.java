/*
 * Plain data holder for one topic in a topic list; it only stores and returns values, with no
 * checks, so unset strings stay null and unset counts stay 0.
 */
package com.lannonex.model;

/**
 * 话题：名称、简介、图片、热度和帖子数。
 */
public class TopicSubjectBean {

	private int id; // 话题id
	private String topicName; // 话题名
	private String summary; // 简介
	private String image; // 图片地址
	/**
	 * hot and subjectNum are set independently; nothing here derives one from the other or keeps
	 * either non-negative.
	 */
	private int hot; // 热度
	private int subjectNum; // 帖子数

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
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

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getSubjectNum() {
		return subjectNum;
	}

	public void setSubjectNum(int subjectNum) {
		this.subjectNum = subjectNum;
	}
}
