/*
 * Selectable tag chip built in code: a label with a check icon pinned to its lower right corner
 * inside a RelativeLayout. The selected flag is kept in this class. setSelected stores it, and
 * applyState swaps the icon's visibility, the label's background drawable and its text color,
 * choosing day or night backgrounds from the night-mode setting at that moment.
 */
package com.lannonex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.util.MopUtils;

public class TagButton extends LinearLayout {

	private TextView label;
	private ImageView checkIcon;
	private boolean selected;
	private Context context;
	/**
	 * Fixed id given to the label so the check icon can be aligned to it by RelativeLayout rules.
	 */
	private int checkViewId = 1001;

	public TagButton(Context context) {
		this(context, null);
	}

	public TagButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		RelativeLayout.LayoutParams checkIconParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		RelativeLayout tagLayout = new RelativeLayout(context);
		tagLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, MopUtils
						.dpToPx(this.context, 35.0F)));

		label = new TextView(context);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, MopUtils
						.dpToPx(this.context, 30.0F));
		labelParams.topMargin = MopUtils.dpToPx(this.context, 10.0F);
		label.setLayoutParams(labelParams);
		label.setId(checkViewId);
		tagLayout.addView(label);

		checkIcon = new ImageView(context);
		checkIcon.setImageResource(R.drawable.tag_check);
		checkIcon.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The icon sits on the tag's bottom edge with its right edge lined up with the label's
		// right edge. The params passed to addView replace those set on the icon just before.
		checkIconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		checkIconParams.addRule(RelativeLayout.ALIGN_RIGHT, checkViewId);
		tagLayout.addView(checkIcon, checkIconParams);
		// selected is still false here, so every new tag starts with the unchecked look.
		this.applyState(selected);
		this.addView(tagLayout);
	}

	public void setLabel(String label) {
		this.label.setText(label);
		// Padding is 5 raw pixels on each side, not density-scaled.
		this.label.setPadding(5, 5, 5, 5);
	}

	@Override
	public boolean isSelected() {
		return this.selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
		this.applyState(selected);
	}

	private void applyState(boolean selected) {
		if (!selected) {
			checkIcon.setVisibility(View.INVISIBLE);
			// Night mode is read on every call, so a theme change shows only after setSelected
			// runs again.
			label.setBackgroundResource(com.lannonex.util.SettingsPrefs.isNightMode(context) ? R.drawable.selector_btn_tag_bg_night : R.drawable.selector_btn_tag_bg);
			label.setTextColor(context.getResources().getColor(R.color.tag_text_night));
		} else {
			checkIcon.setVisibility(View.VISIBLE);
			label.setBackgroundResource(com.lannonex.util.SettingsPrefs.isNightMode(context) ? R.drawable.selector_btn_tag_checked_bg_night : R.drawable.selector_btn_tag_checked_bg);
			label.setTextColor(context.getResources().getColor(R.color.tag_text_checked));
		}
	}
}
