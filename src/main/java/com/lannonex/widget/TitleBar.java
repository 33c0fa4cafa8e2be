/*
 * Builds a title bar by inflating a fixed layout once and adding it as this LinearLayout's only
 * child. Setters then fill its left image button, its title text and its right image button.
 * Clicks on either button go to one listener field, which is read at click time, so the listener
 * may be set before or after initTitleBar. The overridden removeAllViews clears the buttons and
 * the title but leaves the inflated layout attached, so initTitleBar can fill it again.
 */
package com.lannonex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.activity.R;

public class TitleBar extends LinearLayout {
	
	/**
	 * Field initializers run after the LinearLayout super constructor returns, so getContext()
	 * already has a value here.
	 */
	private View parent = inflate(getContext(), R.layout.widget_titlebar, null);
	private ImageView left = (ImageView) parent.findViewById(R.id.bt_titlebar_left);
	private ImageView right = (ImageView) parent.findViewById(R.id.bt_titlebar_right);
	private TextView mtitle = (TextView) parent.findViewById(R.id.tv_titlebar_title);
	
	private OnTitlebarClickListener mListener;
	
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(parent);
	}
	
	/**
	 * An int argument of 0 or a null title leaves that part unchanged. backgroundcolor is used as
	 * a resource id, while titlecolor is passed as a color value.
	 */
	public void initTitleBar(int backgroundcolor,int leftpic,String title,int titlecolor,int rightpic){
		
		if(backgroundcolor != 0){
			parent.setBackgroundResource(backgroundcolor);
		}
		if(leftpic != 0){
			left.setImageResource(leftpic);
			left.setVisibility(View.VISIBLE);
			// Each call with a nonzero leftpic attaches a new click handler, which replaces the
			// earlier one.
			left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onLeftButtonClick();
					}
				}
			});
		}
		if(title != null){
			mtitle.setText(title);
		}
		if(titlecolor != 0){
			mtitle.setTextColor(titlecolor);
		}
		if(rightpic != 0){
			right.setImageResource(rightpic);
			right.setVisibility(View.VISIBLE);
			right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onRightButtonClick();
					}
				}
			});
		}else {
			// With no right image, the button gets a fallback image and becomes INVISIBLE, so it
			// keeps its layout space.
			right.setImageResource(R.drawable.selector_btn_fh);
			right.setVisibility(View.INVISIBLE);
		}
	}
	
	public void initButtonBackground(int leftbackground,int rightbackground){
		if(leftbackground != 0){
			left.setBackgroundResource(leftbackground);
		}
		if(rightbackground != 0){
			right.setBackgroundResource(rightbackground);
		}
	}
	public void setOnTitlebarClickListener(OnTitlebarClickListener titlebarClickListener) {
		this.mListener = titlebarClickListener;
	}

	public void setTitle(String stitle){
		mtitle.setText(stitle);
	}
	
	@Override
	public void removeAllViews(){
		left.setImageResource(0);
		left.setVisibility(View.GONE);
		right.setImageResource(0);
		right.setVisibility(View.GONE);
		mtitle.setText("");
		mtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}
	public interface OnTitlebarClickListener {

		public void onLeftButtonClick();
		
		public void onRightButtonClick();
	}
}
