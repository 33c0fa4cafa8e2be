/*
 * Holds a list of TagBean as result, stored and returned by reference, null until set.
 */
package com.lannonex.result;

import com.lannonex.model.TagBean;

import java.util.List;

public class TagResult {
	private List<TagBean> result;

	public List<TagBean> getResult() {
		return result;
	}

	public void setResult(List<TagBean> result) {
		this.result = result;
	}
}
