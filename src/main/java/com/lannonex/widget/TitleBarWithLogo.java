/*
 * Builds a title bar with a logo, a left image button and two right image buttons by inflating a
 * fixed layout once and adding it as this LinearLayout's only child. initTitleBar sets every part
 * at once, and addLeftButton, changeLogo and setTitle change single parts later. Button clicks go
 * to one listener field that is read at click time, so it may be registered before or after the
 * buttons. setTitle also writes the static current_title, which all instances share.
 */
package com.lannonex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.activity.R;

public class TitleBarWithLogo extends LinearLayout {
	/**
	 * Because it is static, it holds the last title passed to setTitle by any instance. Titles set
	 * through initTitleBar do not update it.
	 */
	public static String current_title = "";
	private boolean flag = false;
	
	private View parent = inflate(getContext(), R.layout.widget_titlebarwithlogo, null);
	private ImageView left = (ImageView) parent.findViewById(R.id.bt_titlebarwithlogo_left);
	private ImageView rightone = (ImageView) parent.findViewById(R.id.bt_titlebarwithlogo_rightone);
	private ImageView righttwo = (ImageView) parent.findViewById(R.id.bt_titlebarwithlogo_righttwo);
	private TextView mtitle = (TextView) parent
			.findViewById(R.id.tv_titlebarwithlogo_title);

	private ImageView logo = (ImageView) parent.findViewById(R.id.iv_titlebarwithlogo_logo);
	private OnTitlebarClickListener mListener;

	
	public TitleBarWithLogo(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(parent);
	}
	
	/**
	 * A 0 image id or a null title leaves that part unchanged. There are two exceptions: a 0 logo
	 * becomes GONE, and a 0 right button gets a fallback image and becomes INVISIBLE, keeping its
	 * layout space.
	 */
	public void initTitleBar(int backgroundpic, int logopic, int leftpic,
			String title,  int rightonepic,int righttwopic) {

		if (backgroundpic != 0) {
			parent.setBackgroundResource(backgroundpic);
		}
		if (logopic != 0){
			logo.setImageResource(logopic);
		}else{
			logo.setVisibility(View.GONE);
		}
		if (leftpic != 0) {
			left.setImageResource(leftpic);
			left.setVisibility(View.VISIBLE);
			left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onLeftButtonClick();
					}
				}
			});
		}
		if (title != null) {
			mtitle.setText(title);	
		}
		if (rightonepic != 0) {
			rightone.setImageResource(rightonepic);
			rightone.setVisibility(View.VISIBLE);
			rightone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onRightOneButtonClick();
					}
				}
			});
		} else {
			rightone.setImageResource(R.drawable.selector_btn_fh);
			rightone.setVisibility(View.INVISIBLE);
		}
		if (righttwopic != 0) {
			righttwo.setImageResource(righttwopic);
			righttwo.setVisibility(View.VISIBLE);
			righttwo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onRightTwoButtonClick();
					}
				}
			});
		} else {
			righttwo.setImageResource(R.drawable.selector_btn_fh);
			righttwo.setVisibility(View.INVISIBLE);
		}

	}
	
	/**
	 * Unlike initTitleBar, a 0 here hides the left button with GONE. A nonzero id attaches a new
	 * click handler, which replaces any earlier one.
	 */
	public void addLeftButton(int leftpic) {
		if (leftpic != 0) {
			left.setImageResource(leftpic);
			left.setVisibility(View.VISIBLE);
			left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onLeftButtonClick();
					}
				}
			});
		}else {
			left.setVisibility(View.GONE);
		}
	}

	/**
	 * A 0 is ignored, and visibility is never changed here, so a logo hidden by initTitleBar stays
	 * hidden.
	 */
	public void changeLogo(int pic) {
		if (pic != 0){
			logo.setImageResource(pic);
		}
	}
	
	public boolean isDropDown() {
		return flag;
	}
	
	public void setOnTitlebarClickListener(OnTitlebarClickListener titlebarClickListener) {
		this.mListener = titlebarClickListener;
	}

	public void setTitle(String stitle) {
		mtitle.setText(stitle);
		
		current_title = stitle;
	}

	public interface OnTitlebarClickListener {
	
		public void onLeftButtonClick();
		
		public void onRightOneButtonClick();
		
		public void onRightTwoButtonClick();
	}
	
	/**
	 * Clears and hides all three buttons and the title but leaves the inflated layout attached.
	 * The logo is not touched.
	 */
	@Override
	public void removeAllViews(){
		left.setImageResource(0);
		left.setVisibility(View.GONE);
		rightone.setImageResource(0);
		rightone.setVisibility(View.GONE);
		righttwo.setImageResource(0);
		righttwo.setVisibility(View.GONE);
		mtitle.setText("");
		mtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}
}
