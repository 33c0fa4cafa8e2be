/*
 * Shared base for result classes; subclasses inherit the three fields and their accessors, and
 * nothing here sets or checks them, so an unset value reads as null.
 */
package com.lannonex.result;

/**
 * 接口返回的错误信息，带 error 的结果类都继承它。
 * error 和 success 是提示文字，errorCode 是错误代码（如 "userNotLogin"）；没有返回时都是 null。
 */
public class ErrorResult {

	private String error; // 错误提示
	private String errorCode; // 错误代码
	private String success; // 成功提示

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
}
