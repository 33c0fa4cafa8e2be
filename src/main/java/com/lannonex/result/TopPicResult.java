/*
 * Holds a list of TopPicInfo as result, stored and returned by reference, null until set.
 */
package com.lannonex.result;

import com.lannonex.model.TopPicInfo;

import java.util.List;

public class TopPicResult {
	private List<TopPicInfo> result;

	public List<TopPicInfo> getResult() {
		return result;
	}

	public void setResult(List<TopPicInfo> result) {
		this.result = result;
	}
}
