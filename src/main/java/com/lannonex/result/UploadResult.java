/*
 * Holds an errorCode and a primSign as strings plus an UploadBean imgInfo; it does not extend
 * ErrorResult and keeps errorCode as its own field, and all three start null.
 */
package com.lannonex.result;

import com.lannonex.model.UploadBean;

public class UploadResult {
	private String errorCode;
	private String primSign;
	private UploadBean imgInfo;

	public UploadBean getImgInfo() {
		return imgInfo;
	}

	public void setImgInfo(UploadBean imgInfo) {
		this.imgInfo = imgInfo;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getPrimSign() {
		return primSign;
	}

	public void setPrimSign(String primSign) {
		this.primSign = primSign;
	}
}
