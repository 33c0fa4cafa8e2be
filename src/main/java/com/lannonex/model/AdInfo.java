/*
 * Holds one ad slot's picture address, title and click target as plain strings with getters and
 * setters; every field stays null until set.
 */
package com.lannonex.model;

/**
 * 一个广告位的广告：图片、标题和点击打开的地址。
 */
public class AdInfo {

	private String pic; // 广告图片地址
	private String title; // 广告标题
	private String url; // 点击打开的地址

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
