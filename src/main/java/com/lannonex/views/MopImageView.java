/*
 * ImageView that, when height adjusting is on and a drawable is set, measures to the full offered
 * width and a height that keeps the drawable's intrinsic aspect ratio; otherwise it measures
 * normally.
 */
package com.lannonex.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MopImageView extends ImageView {

	private boolean adjustHeight = false;

	public MopImageView(Context context) {
		super(context);
	}

	public MopImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置是否需要自动调整高度
	 * @param adjustHeight 是否需要自动调整高度，true：调整，false：不调整
	 */
	public void setAdjustHeight(boolean adjustHeight){
		// Takes effect on the next measure; no relayout is requested here.
		this.adjustHeight = adjustHeight;
	}

	/**
	 * 根据图片原始高宽比及测量宽度，计算自适应高度
	 * 
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if ((d != null) && adjustHeight) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Height is the width times intrinsic height over intrinsic width, rounded up: width
			// 300 with a 400x200 drawable gives 150. The width is taken from the spec whatever its
			// mode.
			int height = (int) Math.ceil((float) width
					* (float) d.getIntrinsicHeight() / (float) d
							.getIntrinsicWidth());
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
