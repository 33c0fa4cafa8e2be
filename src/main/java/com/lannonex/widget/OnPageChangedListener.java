package com.lannonex.widget;

/**
 * An interface through which an external listener can monitor paging
 * 
 */
public interface OnPageChangedListener {
	/**
	 * Receives the grid whose page changed and its new page number.
	 */
	public void onPageChanged(PagedDragDropGrid pdd, int newPageNum);
}
