/*
 * An ImageView that, once setMatrix(true) is called and a drawable is set, takes the full offered
 * width and picks a height that keeps the drawable's aspect ratio.
 */
package com.lannonex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MopImageView extends ImageView {
	private boolean matrix=false;
	public MopImageView(Context context) {
		super(context);
	}
	
	public MopImageView(Context context,AttributeSet attrs)
    {
        super(context, attrs);
        
    }

	public void setMatrix(boolean matrix) {
		this.matrix = matrix;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if(d!=null&&matrix){
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// For example, an offered width of 300 and a 200x100 drawable give ceil(300 * 100 /
			// 200) = 150.
			int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
			setMeasuredDimension(width, height);
		}else{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}
}
