/*
 * Title bar that inflates its layout once and is then themed and filled by configure. configure
 * shows or hides the back button and picks the logo, title and background colors for a dark or
 * light look. It also places up to three icon buttons and one caller-supplied view on the right,
 * each wired to its own click listener that receives this bar. The left and right listener objects
 * are only stored here; this class does not call them.
 */
package com.lannonex.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

public class TitleBar extends LinearLayout {

	public TextView titleText; // 标题

	private View titleView;
	private LinearLayout returnLayout; // 返回按钮背景
	private ImageView returnIcon; // 返回按钮图标
	private LinearLayout rightOneLayout; // 最右边按钮
	private ImageView rightTwoIcon; // 第二个按钮
	private ImageView rightThreeIcon; // 第三个按钮
	private ImageView rightFourIcon; // 第四个按钮
	private LinearLayout titleBackground; // 标题栏背景
	private View bottomLine; // 标题栏底部分割线
	private ImageView logoIcon; // Logo

	private Context context;
	private SharedPreferences preferences;
	
	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		
		// The inflated layout is added as the single child, and every field below points into it.
		titleView = inflate(getContext(), R.layout.titlebar_title, null);
		returnLayout = (LinearLayout) titleView.findViewById(R.id.layout_return);
		titleText = (TextView) titleView.findViewById(R.id.tv_title_txt);
		returnIcon = (ImageView) titleView.findViewById(R.id.iv_return);
		rightOneLayout = (LinearLayout) titleView
				.findViewById(R.id.layout_right_btn_one);
		rightTwoIcon = (ImageView) titleView.findViewById(R.id.iv_right_btn_two);
		rightThreeIcon = (ImageView) titleView
				.findViewById(R.id.iv_right_btn_three);
		rightFourIcon = (ImageView) titleView
				.findViewById(R.id.iv_right_btn_four);
		logoIcon = (ImageView) titleView.findViewById(R.id.iv_title_logo);
		titleBackground = (LinearLayout) titleView
				.findViewById(R.id.layout_title_bg);
		bottomLine = titleView.findViewById(R.id.layout_title_line);

		addView(titleView);
	}

	TitleBarActionListener leftListener;

	public void setLeftListener(TitleBarActionListener leftListener) {
		this.leftListener = leftListener;
	}

	TitleBarMenuListener rightListener;

	public void setRightListener(TitleBarMenuListener rightListener) {
		this.rightListener = rightListener;
	}

	public interface TitleBarActionListener {
		void onLeftAction();

		void onRightAction();
	}

	/**
	 * Parameters do not line up with the slot names: button1Res fills the fourth icon, button2Res
	 * the third and button3Res the second. button4Res, a view, replaces the contents of the
	 * rightmost layout.
	 */
	public void configure(boolean isDark, boolean canReturn, String title, int button1Res,
			int button2Res, int button3Res, View button4Res) {

		// 设置返回按钮是否可用及显示主题
		if (canReturn) {
			returnIcon.setVisibility(View.VISIBLE);
			// With a back button the logo uses the logo pair of drawables; without one it uses the
			// logo_mop pair.
			returnIcon.setImageResource(isDark ? R.drawable.abs__ic_ab_back_holo_dark : R.drawable.abs__ic_ab_back_holo_light);
			returnLayout.setEnabled(true);
			logoIcon.setImageDrawable(isDark ? getResources().getDrawable(R.drawable.logo_night) : getResources().getDrawable(R.drawable.logo));
		} else {
			returnIcon.setVisibility(View.GONE);
			returnLayout.setEnabled(false);
			// Without a back button, the return area is disabled and painted with the title
			// background, and its color follows the stored night-mode setting rather than isDark.
			returnLayout.setBackgroundColor(MopUtils.getColorByTheme(context,
					SettingsPrefs.isNightMode(context), R.color.white,
					R.color.bg_title_night));
			logoIcon.setImageResource(isDark ? R.drawable.logo_mop_night : R.drawable.logo_mop);
		}

		titleText.setText(title);
		titleText.setTextColor(MopUtils.getColorByTheme(context, isDark,
				R.color.color_six3, R.color.color_six9));
		titleBackground.setBackgroundColor(MopUtils.getColorByTheme(context, isDark, R.color.white, R.color.bg_title_night));
		// findViewById on a view returns that view when its own id matches, so this colors the
		// same bottom line.
		bottomLine
				.findViewById(R.id.layout_title_line)
				.setBackgroundColor(
						MopUtils.getColorByTheme(context, isDark,
								R.color.title_bottom_line_color_day,
								R.color.title_bottom_line_color_night));

		// A disabled return area delivers no clicks, so this listener only fires when canReturn
		// was true.
		returnLayout.setOnClickListener(new TitleBarBackClickListener(this));

		// 第四个按钮
		if (button1Res != 0) {
			rightFourIcon.setImageResource(button1Res);
			rightFourIcon.setVisibility(View.VISIBLE);
			rightFourIcon.setOnClickListener(new TitleBarMenuClickListener(this));
		}
		// 第三个按钮
		if (button2Res != 0) {
			rightThreeIcon.setImageResource(button2Res);
			rightThreeIcon.setVisibility(View.VISIBLE);
			rightThreeIcon.setOnClickListener(new TitleBarSearchClickListener(this));
		}
		// 第二个按钮
		if (button3Res != 0) {
			rightTwoIcon.setImageResource(button3Res);
			rightTwoIcon.setVisibility(View.VISIBLE);
			rightTwoIcon.setOnClickListener(new TitleBarShareClickListener(this));
		}
		// 第一个按钮
		if (button4Res != null) {
			// Earlier contents are removed first, so repeated calls keep only the latest view.
			rightOneLayout.removeAllViews();
			rightOneLayout.addView(button4Res);
			rightOneLayout.setOnClickListener(new TitleBarHomeClickListener(this));
		} 
	}

	public interface TitleBarMenuListener {
		
		void onMenuOne();
		
		void onMenuTwo();
		
		void onMenuThree();
		
		void onMenuFour();
		
		void onMenuFive();
	}

}
