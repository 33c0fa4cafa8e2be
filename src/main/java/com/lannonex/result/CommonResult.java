/*
 * Holds one CommonResultInfo as result, null until setResult stores a reference.
 */
package com.lannonex.result;

import com.lannonex.model.CommonResultInfo;

public class CommonResult {
	private CommonResultInfo result;

	public CommonResultInfo getResult() {
		return result;
	}

	public void setResult(CommonResultInfo result) {
		this.result = result;
	}
}
