/*
 * Extends ErrorResult with a single boolean, false until setResultType is called.
 */
package com.lannonex.result;

public class ResultTypeResult extends ErrorResult {
	private boolean resultType; // 返回类型

	public boolean isResultType() {
		return resultType;
	}

	public void setResultType(boolean resultType) {
		this.resultType = resultType;
	}

}
