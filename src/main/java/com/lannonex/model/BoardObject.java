/*
 * Pairs one parent BoardItem with its list of child BoardItems, a two-level grouping of board
 * entries.
 */
package com.lannonex.model;

import java.util.List;

public class BoardObject {
	private BoardItem parent;
	private List<BoardItem> childList;
	
	public BoardItem getParent() {
		return parent;
	}
	public void setParent(BoardItem parent) {
		this.parent = parent;
	}
	public List<BoardItem> getChildList() {
		return childList;
	}
	public void setChildList(List<BoardItem> childList) {
		this.childList = childList;
	}
	
	
	
	
}
