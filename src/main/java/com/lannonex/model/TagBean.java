/*
 * Holds one hot tag as an id, title and subscription flag with getters and setters. The flag is an
 * int, so an unset field reads 0, not subscribed.
 */
package com.lannonex.model;

/**
 * 热门标签。subscription 为 1 表示已订阅。
 */
public class TagBean {

	private int id; // 标签id
	private String title; // 标签名
	private int subscription; // 是否已订阅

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

	public int getSubscription() {
		return subscription;
	}

	public void setSubscription(int subscription) {
		this.subscription = subscription;
	}
}
