/*
 * Holds one carousel slide. Both a post id and a link are carried, and productSource alone picks
 * which one a tap uses, so the unused one may be null.
 */
package com.lannonex.model;

/**
 * 推荐页顶部的轮播图。productSource 为 3 时打开 subUrl，否则打开帖子 subId。
 */
public class TopPicInfo {

	private String pic; // 图片地址
	private String title; // 标题
	private String subId; // 帖子id
	private String subUrl; // 链接
	/**
	 * An unset field reads 0, so such a slide falls on the subId branch.
	 */
	private int productSource; // 来源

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

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public String getSubUrl() {
		return subUrl;
	}

	public void setSubUrl(String subUrl) {
		this.subUrl = subUrl;
	}

	public int getProductSource() {
		return productSource;
	}

	public void setProductSource(int productSource) {
		this.productSource = productSource;
	}
}
