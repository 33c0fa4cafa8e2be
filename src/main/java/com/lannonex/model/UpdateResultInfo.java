/*
 * One class serves both change-type replies and version-check replies, so in any single reply only
 * the fields that apply are filled and the rest stay null; it holds values only, with no parsing
 * or checks.
 */
package com.lannonex.model;

import java.util.List;

/**
 * 修改类操作（绑定手机等）和版本检查的返回信息。
 * 版本检查时带新版本的版本号、地址、说明，以及广告设置、启动页广告和版块版本。
 */
public class UpdateResultInfo {

	private String error; // 错误提示
	private String success; // 成功提示
	/**
	 * Kept as a String, so any numeric comparison with the installed version must parse it first.
	 */
	private String versionCode; // 最新版本号
	private String versionName; // 最新版本名
	private String url; // 下载地址
	private String message; // 更新说明
	private String versionBoard; // 版块数据版本
	private SDKAdSetting adSetting; // 广告设置
	/**
	 * setAd keeps the list reference it is given, and the field stays null until set.
	 */
	private List<AdInfo> ad; // 启动页广告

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

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getVersionBoard() {
		return versionBoard;
	}

	public void setVersionBoard(String versionBoard) {
		this.versionBoard = versionBoard;
	}

	public SDKAdSetting getAdSetting() {
		return adSetting;
	}

	public void setAdSetting(SDKAdSetting adSetting) {
		this.adSetting = adSetting;
	}

	public List<AdInfo> getAd() {
		return ad;
	}

	public void setAd(List<AdInfo> ad) {
		this.ad = ad;
	}
}
