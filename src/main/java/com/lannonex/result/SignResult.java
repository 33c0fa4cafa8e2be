/*
 * Single-field holder for the upload signature, null until set.
 */
package com.lannonex.result;

/**
 * 上传图片前取得的签名。sign 为空表示取签名失败。
 */
public class SignResult {

	private String sign; // 上传签名

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
