/*
 * Tab strip built as a vertical LinearLayout. It holds a row of equal-weight TextView tabs with
 * 1px dividers between them, a coloured indicator bar, and a gray rule at the bottom. Every
 * selection goes through IndicatorAnimator.slideTo, whether it comes from a tap, selectTab or
 * refresh. slideTo recolours the old and new tab, slides the indicator and notifies the listener.
 * Colours depend on the night-mode setting and are read again on each refresh.
 */
package com.lannonex.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

import java.util.ArrayList;

public class TabBar extends LinearLayout{
	private LinearLayout tabContainer;
	private ImageView indicator;
	private int totalWidth;
	private int selectedIndex = 0;
	private int tabCount = 1;
	private ArrayList<TextView> tabViews = new ArrayList<TextView>();
	/**
	 * Replaced in the constructor by equal-weight params, so this initial value is never used for
	 * a tab.
	 */
	private LayoutParams tabParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
	private LayoutParams dividerParams = new LayoutParams(1,LayoutParams.MATCH_PARENT);
	private IndicatorAnimator animator;
	/**
	 * Extra gap around the indicator inside each tab slot. It is added twice into the per-tab
	 * step.
	 */
	private int indicatorOffset = 0;
	private int indicatorWidth;
	private int normalTextColor = Color.BLACK;
	private int selectedTextColor = Color.RED;
	private int dividerColor ;
	private OnTabSelectedListener listener;
	
	public TabBar(Context context,String [] titles,int width) {
		super(context);
		dividerParams.topMargin = 2;
		dividerParams.bottomMargin = 2;
		dividerColor = Color.GRAY;
		// Runs before the tabs are created, so they are built with the theme's normal colour.
		applyTheme();
		tabParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
		tabParams.gravity = Gravity.CENTER;
		setOrientation(LinearLayout.VERTICAL);
		tabCount = titles.length;
		totalWidth = width;
		indicator = new ImageView(context);
		indicator.setScaleType(ImageView.ScaleType.MATRIX);
		// The indicator is one tab slot wide and totalWidth/200 high; for example, width 1080 with
		// 4 tabs gives 270 by 5. titles must be non-empty, because tabCount divides here.
		indicator.setLayoutParams(new LayoutParams(totalWidth / tabCount,totalWidth / 200));
		indicator.setPadding(0, 0, 0,-1);
		indicatorWidth = totalWidth / tabCount;
		// Because indicatorWidth equals totalWidth / tabCount, this works out to 0; for example,
		// (270 - 270) / 4 = 0.
		indicatorOffset = (totalWidth / tabCount - indicatorWidth) / tabCount;
		Matrix matrix = new Matrix();
		matrix.postTranslate(indicatorOffset, 0);
		indicator.setImageMatrix(matrix);
		
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setPadding(10, 10, 10, 10);
		// Child order sets the vertical stack: tab row, then indicator, then a 1px gray rule.
		addView(tabContainer);
		addView(indicator);
		View dView = new View(context);
		dView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		dView.setBackgroundColor(Color.GRAY);
		addView(dView);
		for (int i = 0; i < tabCount; i++) {
			TextView tab = new TextView(context);
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(19);
			tab.setTextColor(normalTextColor);
			tab.setOnClickListener(new TabClickListener(i));
			tabContainer.addView(tab,tabParams);
			// Dividers go only between tabs, so n tabs get n - 1 dividers.
			if(i != tabCount - 1){
				View divider = new View(context);
				divider.setBackgroundColor(dividerColor);
				tabContainer.addView(divider,dividerParams);
			}
			tabViews.add(tab);
		}
		// Must come after indicatorWidth and indicatorOffset are set, because IndicatorAnimator's
		// field initializers read them when it is constructed. Created earlier, its step would be
		// 0.
		animator = new IndicatorAnimator();
		// Highlights tab 0 and places the indicator. No listener is set yet, so nothing is
		// notified.
		refresh();
	}
	
	/**
	 * Sets only the background and the stored colours. Existing tabs are recoloured by refresh.
	 */
	private void applyTheme(){
		boolean night = SettingsPrefs.isNightMode(getContext());
		setBackgroundColor(MopUtils.getColorByTheme(getContext(), night,R.color.white,R.color.bg_title_night));
		if(night){
			normalTextColor = getResources().getColor(R.color.color_six9);
			selectedTextColor = getResources().getColor(R.color.tag_text_checked_night);
		}else{
			normalTextColor = Color.BLACK;
			selectedTextColor = Color.RED;
		}
	}
	
	public void setOnTabSelectedListener(OnTabSelectedListener listener){
		this.listener = listener;
	}
	
	/**
	 * 选择指定位置的Tab
	 * @param index Tab位置，从0开始
	 */
	public void selectTab(int index){
		animator.slideTo(index);
	}
	
	public int getSelectedIndex(){
		return selectedIndex;
	}
	
	public void setTabText(String text,int index){
		// Indexes at or past the tab count are ignored.
		if(tabViews.size() > index){
			tabViews.get(index).setText(text);
		}
	}
	
	/**
	 * Re-reads the theme, resets every tab to the normal colour and recolours the indicator. It
	 * then reselects the current tab, which animates over zero distance and notifies the listener
	 * again.
	 */
	public void refresh(){
		applyTheme();
		for (int i = 0; i < tabViews.size(); i++) {
			tabViews.get(i).setTextColor(normalTextColor);
		}
		indicator.setImageDrawable(new ColorDrawable(selectedTextColor));
		animator.slideTo(selectedIndex);
	}
	
	/**
	 * Captures its tab's index when the tab is built, so a tap selects that tab.
	 */
	private class TabClickListener implements android.view.View.OnClickListener{
		private int tabIndex = 0;
		public TabClickListener(int index){
			tabIndex = index;
		}
		@Override
		public void onClick(View arg0) {
			animator.slideTo(tabIndex);
		}
		
	}
	
	public class IndicatorAnimator{
		/**
		 * Horizontal step per tab, indicatorWidth + 2 * indicatorOffset; with the sizes above this
		 * is 270.
		 */
		int startOffset = indicatorWidth + 2 * indicatorOffset;
		int slideDistance = startOffset * 2;
		public void slideTo(int index){
			// Slides from the old tab's x to the new one's; for example, going from tab 1 to tab 3
			// with a step of 270 moves from 270 to 810.
			Animation ta = new TranslateAnimation(selectedIndex * startOffset, index * startOffset, 0, 0);  
			// The range checks only guard recolouring; the indicator and listener still act on any
			// index.
			if (selectedIndex >= 0 && selectedIndex < tabViews.size()) {
				tabViews.get(selectedIndex).setTextColor(normalTextColor);
			}
			selectedIndex = index;
			if (selectedIndex >= 0 && selectedIndex < tabViews.size()) {
				tabViews.get(selectedIndex).setTextColor(selectedTextColor);
			}
            // Keeps the indicator at the end position, because the animation does not move the
            // view's real layout position.
            ta.setFillAfter(true);
            ta.setDuration(300);  
            indicator.startAnimation(ta);  
            // Called even when the index is unchanged.
            if (listener != null) {
            	listener.onTabSelected(index);
            }
		}
	}
	
	public interface OnTabSelectedListener{
		void onTabSelected(int position);
	}
}
