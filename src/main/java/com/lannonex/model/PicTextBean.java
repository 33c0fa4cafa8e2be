/*
 * Holds one uploaded picture of a post with its description, all as strings, so a list of these
 * can go straight into the post's JSON.
 */
package com.lannonex.model;

/**
 * 贴贴发帖的一张图片：上传后的地址、尺寸和描述，发帖时整个列表转成 JSON 提交。
 */
public class PicTextBean {

	private String url; // 图片地址
	private String desc; // 图片描述
	/**
	 * Width and height are strings, so callers parse them before doing arithmetic.
	 */
	private String width; // 宽
	private String height; // 高

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}
