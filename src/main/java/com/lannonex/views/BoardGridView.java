/*
 * Adds no behavior beyond GridView; its constructors only pass through, so any moving of items is
 * done by whatever listener or adapter is attached.
 */
package com.lannonex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 版块编辑页下方“未订阅版块”的网格，点击一项将其移到上方的订阅网格。
 */
public class BoardGridView extends GridView {

	public BoardGridView(Context context) {
		super(context);
	}

	public BoardGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BoardGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
