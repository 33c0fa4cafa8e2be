/*
 * Holds one SubjectObject as result, null until setResult stores a reference.
 */
package com.lannonex.result;

import com.lannonex.model.SubjectObject;

/**
 * 
 * 主题列表
 */
public class SubjectListResult {
	private SubjectObject result;

	public SubjectObject getResult() {
		return result;
	}

	public void setResult(SubjectObject result) {
		this.result = result;
	}
	
	
}
