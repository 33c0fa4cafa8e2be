/*
 * Holds the fields of a login result: code, msg and error strings, plus uid, userName, email,
 * phone, sex, token and clientId. toString prints every field verbatim, token included, so any log
 * that records the object records those values too.
 */
package com.lannonex.activity.common.serverbean;

import java.io.Serializable;

public class ServerLoginInfo implements Serializable {
	public String code;
	public String msg;
	public String uid;
	public String userName;
	public String email;
	public String phone;
	public String sex;
	public String token;
	public String error;
	public String clientId;

	@Override
	public String toString() {
		return "ServerLoginInfo{" +
				"code='" + code + '\'' +
				", msg='" + msg + '\'' +
				", uid='" + uid + '\'' +
				", userName='" + userName + '\'' +
				", email='" + email + '\'' +
				", phone='" + phone + '\'' +
				", sex='" + sex + '\'' +
				", token='" + token + '\'' +
				", error='" + error + '\'' +
				", clientId='" + clientId + '\'' +
				'}';
	}
}
