/*
 * Plain holder for the QQ login grant; no serialVersionUID is declared, so Java computes one from
 * the class shape, and changing the fields changes it.
 */
package com.lannonex.result;

import java.io.Serializable;

/**
 * QQ 登录回调返回的授权信息，作为 Intent 的 extra 传给第三方注册页，所以是 Serializable。
 */
public class LoginQQResult implements Serializable {

	private String access_token; // 授权令牌
	private String openid; // QQ 用户的 openid

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
