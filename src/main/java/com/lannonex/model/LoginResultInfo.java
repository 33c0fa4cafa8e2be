/*
 * Carries uid, names, avatar and both result texts in plain fields. There is no status flag, so
 * callers check error to choose between signing in and the third-party registration page.
 */
package com.lannonex.model;

import java.io.Serializable;
import java.util.List;

/**
 * 登录、注册和第三方登录返回的信息。第三方帐号还没注册时 error 不为空，
 * nickName 和 nameList 用于第三方注册页。作为 Intent 的 extra 传递，所以是 Serializable。
 */
public class LoginResultInfo implements Serializable {

	/**
	 * An int, so an unset uid reads 0.
	 */
	private int uid; // 用户id
	private String userName; // 用户名
	private String nickName; // 第三方帐号的昵称
	private String headImage; // 头像地址
	private String error; // 错误提示
	private String success; // 成功提示
	/**
	 * Kept as the List passed in, not copied, so the list object itself must be Serializable for
	 * the whole result to serialize.
	 */
	private List<String> nameList; // 可用的用户名

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public List<String> getNameList() {
		return nameList;
	}

	public void setNameList(List<String> nameList) {
		this.nameList = nameList;
	}
}
