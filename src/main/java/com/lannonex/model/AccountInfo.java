/*
 * Holds the email, mobile and binding flags returned by the first password-recovery step, plus an
 * error text, in plain fields with getters and setters and no logic.
 */
package com.lannonex.model;

/**
 * 找回密码第一步返回的帐号绑定信息。bindEmail、bindMobile 为 1 表示已绑定。
 */
public class AccountInfo {

	private String error; // 错误提示
	private String email; // 绑定的邮箱
	private String mobile; // 绑定的手机号
	/**
	 * An int rather than a boolean, so an unset field's default 0 reads as not bound.
	 */
	private int bindEmail; // 是否绑定邮箱，1 已绑定
	private int bindMobile; // 是否绑定手机，1 已绑定

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getBindEmail() {
		return bindEmail;
	}

	public void setBindEmail(int bindEmail) {
		this.bindEmail = bindEmail;
	}

	public int getBindMobile() {
		return bindMobile;
	}

	public void setBindMobile(int bindMobile) {
		this.bindMobile = bindMobile;
	}
}
