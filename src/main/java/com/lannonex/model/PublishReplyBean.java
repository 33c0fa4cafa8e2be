/*
 * Holds a reply outcome. Unlike PublishBean it has an explicit success flag, and the new reply's
 * details sit in a nested ReplyResultObject.
 */
package com.lannonex.model;

/**
 * 回复结果：result 里是新回复的楼层和id，失败时 errorMeg 是提示、errorCode 是错误代码。
 */
public class PublishReplyBean {

	private boolean success; // 是否成功
	/**
	 * Null unless set, so read it only after checking success.
	 */
	private ReplyResultObject result; // 新回复的楼层和id
	private String errorMeg; // 错误提示
	private String errorCode; // 错误代码

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public ReplyResultObject getResult() {
		return result;
	}

	public void setResult(ReplyResultObject result) {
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
