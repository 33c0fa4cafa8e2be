/*
 * Wrapper that holds a list of BoardObject entries in its result field.
 */
package com.lannonex.model;

import java.util.List;

public class BoardDataObject {

	private List<BoardObject> result;

	public List<BoardObject> getResult() {
		return result;
	}

	public void setResult(List<BoardObject> result) {
		this.result = result;
	}
	
	
}
