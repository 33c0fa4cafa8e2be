/*
 * Holds one headline entry. id is a String for both kinds, and only the type string tells whether
 * it names a topic or a post.
 */
package com.lannonex.model;

/**
 * 首页头条（封标）。type 为 "topic" 时 id 是话题id，否则是帖子id。
 */
public class FengBiaoInfo {

	private String id; // 话题或帖子id
	private String title; // 标题
	private String type; // 类型

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
