/*
 * Holds what an image upload returned: the address to show it at, its source path and its pixel
 * size; fields are plain storage and stay null or 0 until set.
 */
package com.lannonex.model;

/**
 * 上传后的图片信息。
 */
public class UploadBean {

	private String accessUrl; // 图片访问地址
	private String primUri; // 图片的原始路径
	private int width; // 宽
	private int height; // 高

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

	public String getPrimUri() {
		return primUri;
	}

	public void setPrimUri(String primUri) {
		this.primUri = primUri;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
