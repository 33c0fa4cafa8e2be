/*
 * A subclass of the platform Switch that adds no behavior of its own. Each of its three
 * constructors passes its arguments to the matching Switch constructor, so it can be used in code
 * or in layouts, with or without a default style.
 */
package com.lannonex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 设置页的开关按钮，点击切换选中状态并回调 OnCheckedChangeListener。
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
