/*
 * EditText that watches its own text and focus, rebuilds its right compound drawable from both,
 * and treats a tap-up over that icon as a clear command.
 */
package com.lannonex.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lannonex.activity.R;

/**
 * 带清除按钮的输入框：有文字且获得焦点时右侧显示清除图标，点击图标清空内容。
 */
public class ClearTextEditText extends EditText implements TextWatcher {

	private Drawable clearDrawable;

	public ClearTextEditText(Context context) {
		super(context);
		init();
	}

	public ClearTextEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearTextEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Bounds must be set by hand because setCompoundDrawables draws with the drawable's
		// existing bounds.
		clearDrawable = getResources().getDrawable(R.drawable.account_ic_clear);
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		addTextChangedListener(this);
		updateClearIcon();
		post(new EditTextPaddingRunnable(this));
	}

	private void updateClearIcon() {
		Drawable[] drawables = getCompoundDrawables();
		boolean show = isFocused() && getText().length() > 0;
		// Only the right slot changes; the left, top and bottom drawables from the layout are
		// kept.
		setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
			// setText fires afterTextChanged, which hides the icon; returning true keeps the tap
			// from reaching the normal text handling.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateClearIcon();
	}
}
