/*
 * Holds one FengBiaoInfo as result, null until setResult stores a reference.
 */
package com.lannonex.result;

import com.lannonex.model.FengBiaoInfo;

public class FengBiaoResult {
	private FengBiaoInfo result;

	public FengBiaoInfo getResult() {
		return result;
	}

	public void setResult(FengBiaoInfo result) {
		this.result = result;
	}
}
