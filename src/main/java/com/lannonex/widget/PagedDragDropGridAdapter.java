package com.lannonex.widget;

import android.view.View;

public interface PagedDragDropGridAdapter {

    public static final int AUTOMATIC = -1; //Used to request a number of rows or columns be calculated automatically
    public static final int TOP = 1; //Used to place the item, delete zone etc at the top of the view
    public static final int BOTTOM = 2; //Used to place the item, delete zone etc at the bottom of the view

	public int pageCount();
	
	public int itemCountInPage(int pageNum);
	
	/**
	 * May return AUTOMATIC instead of a count to have rows calculated.
	 */
	public int rowCount();
	
	/**
	 * May return AUTOMATIC instead of a count to have columns calculated.
	 */
	public int columnCount();
	
	public View view(int gridPosition, int pageNum);
	
	public void printLayout();
	
	/**
	 * Both positions are on the same page, pageNum.
	 */
	public void swapItems(int pageNum, int position1, int position2);
	
	public void moveItemToPreviousPage(int pageNum, int position);
	
	/**
	 * Moves the item at position on pageNum to the following page.
	 */
	public void moveItemToNextPage(int pageNum, int position);
	
	/**
	 * Return true to have a "delete" drop zone generated on each page
	 * 
	 * @return	true if the adapter would like to include a delete drop zone
	 */
	public boolean showRemoveDropZone();

	/**
	 * Return the location at which the remove drop zone should be placed.  Intended values for this method are
	 * PagedDragDropGridAdapter.AUTOMATIC, PagedDragDropGridAdapter.TOP or PagedDragDropGridAdapter.BOTTOM.
	 * Only applicable if showRemoveDropZone() returns true
	 * 
	 * @return	the position at which the delete drop zone should be placed
	 */
	public int deleteDropZoneLocation();
	
	/**
	 * Called when a user drops an item in the delete drop zone, so that whatever clean up is
	 * needed for that item can be done.
	 */
	public void deleteItem(int pageNum, int position);
}
