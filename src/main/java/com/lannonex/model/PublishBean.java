/*
 * Holds a publish outcome as three strings with no success flag, so callers decide by whether
 * result or errorMeg is set.
 */
package com.lannonex.model;

/**
 * 发帖结果：成功时 result 是新帖子的 id，失败时 errorMeg 是提示、errorCode 是错误代码。
 */
public class PublishBean {

	private String result; // 新帖子id
	/**
	 * The name is errorMeg, and PublishReplyBean uses the same spelling.
	 */
	private String errorMeg; // 错误提示
	private String errorCode; // 错误代码

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getErrorMeg() {
		return errorMeg;
	}

	public void setErrorMeg(String errorMeg) {
		this.errorMeg = errorMeg;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
