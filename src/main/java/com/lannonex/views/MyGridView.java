/*
 * GridView that measures tall enough to show every row, for use inside a scrolling parent.
 */
package com.lannonex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

	//这里复写这些构造器方法是为了在XML文件中使用MyGridView
	
	public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
	public MyGridView(Context context) {
		super(context);
	}
 
	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 复写使其不滚动
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits the MeasureSpec size bits. With
		// AT_MOST the grid takes the full height of all its rows, so it never needs to scroll
		// itself.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
