/*
 * Wrapper whose only content is the nested UpdateResultInfo; result is null until set.
 */
package com.lannonex.result;

import com.lannonex.model.UpdateResultInfo;

/**
 * 版本检查的返回结果，result 是版本、广告和版块版本信息。
 */
public class VersionResult {

	private UpdateResultInfo result;

	public UpdateResultInfo getResult() {
		return result;
	}

	public void setResult(UpdateResultInfo result) {
		this.result = result;
	}
}
